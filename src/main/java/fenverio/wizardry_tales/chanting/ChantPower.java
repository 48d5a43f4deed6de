/*
 * Turns a spoken power word into a server-side effect on blocks, entities or items. apply
 * normalizes the word and checks it against POWERS and the codex disable list. It then runs the
 * power once per targeted block, hands it to ChantAdvancedPower, or runs an inline case that
 * charges mana through useMana before it changes anything. Every path that gets past those checks
 * writes the power's element into params.element. Temporary effects keep their undo data in NBT:
 * enchant snapshots under TEMP_ENCHANT, mute expiry on entity data, and size bases beside
 * fixed-UUID attribute modifiers. The public restore, expire and update methods read those keys
 * back later.
 */
package fenverio.wizardry_tales.chanting;

import fenverio.wizardry_tales.api.wizardry.TalesArtemis;
import fenverio.wizardry_tales.data.ChantWorker;
import fenverio.wizardry_tales.data.PacketMagic;
import fenverio.wizardry_tales.data.chanting.SpellParams;
import fenverio.wizardry_tales.data.packets.PacketMute;

import com.artemis.artemislib.compatibilities.sizeCap.ISizeCap;
import com.artemis.artemislib.compatibilities.sizeCap.SizeCapPro;

import electroblob.wizardry.block.BlockStatue;
import electroblob.wizardry.constants.Element;
import electroblob.wizardry.registry.WizardryBlocks;
import electroblob.wizardry.registry.WizardryPotions;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSponge;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;

/**
 * Static-only holder; the private constructor below keeps it from being instantiated.
 */
public final class ChantPower {

    /**
     * Power ids that apply accepts after aliasing. getEnchantName and trimEnchantParameters also
     * use these words as stop words when cutting an enchantment name out of the chant.
     */
    public static final List<String> POWERS = Collections.unmodifiableList(Arrays.asList(
            "explode", "thunder", "freeze", "break", "repair", "rust", "knockback", "mute", "shrink",
            "growth", "vaporize", "disguise", "enchant", "harvest", "grow", "illuminate",
            "reflect", "extinguish", "shield", "barricade", "fortify", "spill", "color", "restore", "resurrect", "ressurect", "revive",
            "disarm", "transform", "locate", "stash", "sense"));

    /**
     * Entity-data key holding the world tick at which a mute ends. apply only moves it later,
     * never earlier.
     */
    public static final String SILENCE_UNTIL = "wizardry_tales_silence_until";
    /**
     * Entity-data key holding the entity's silent flag as it was before a mute that starts while
     * no other mute is running.
     */
    public static final String SILENCE_WAS_SILENT = "wizardry_tales_silence_was_silent";
    /**
     * Entity-data key for the tick at which a changeSize effect ends; expireSize removes it.
     */
    public static final String SIZE_UNTIL = "wizardry_tales_size_until";
    /**
     * Item-tag compound holding "expires", "had_ench" and, when present, "original_ench" for a
     * temporary enchant.
     */
    private static final String TEMP_ENCHANT = "wizardry_tales_temporary_enchant";
    /**
     * Presence of this key marks a size change as active; it stores the capability's trans flag
     * from before the first change. The two base keys below are written at the same time.
     */
    private static final String SIZE_CAP_TRANS = "wizardry_tales_size_cap_trans";
    private static final String SIZE_BASE_WIDTH = "wizardry_tales_size_base_width";
    private static final String SIZE_BASE_HEIGHT = "wizardry_tales_size_base_height";
    /**
     * Fixed ids let removeModifier find the previous chant modifier, so a recast replaces the size
     * instead of stacking on top of it.
     */
    private static final UUID HEIGHT_MODIFIER = UUID.fromString("d5f08d22-e03c-4f5a-aee3-b3f777b7db4c");
    private static final UUID WIDTH_MODIFIER = UUID.fromString("f04270e4-d34a-4fc6-837e-57b6678c65af");
    /**
     * Finds "disguise as <name>" anywhere in the chant, ignoring case, and captures 1 to 16
     * letters, digits or underscores; "now disguise as Foo_2 please" yields "Foo_2".
     */
    private static final Pattern DISGUISE_CHANT = Pattern.compile("(?i)\\bdisguise\\s+as\\s+([A-Za-z0-9_]{1,16})\\b");

    private ChantPower() { }

    /**
     * Entry point for every power. It returns early on unknown or disabled ids and on the flagged
     * world, and it fans out over targeted blocks. For a single target it picks a position and
     * potency, then runs the matching case.
     */
    public static void apply(final String power, final EntityLivingBase caster, final SpellParams params) {
        String id = power == null ? null : power.toLowerCase(Locale.ROOT);
        // The aliases are resolved before the POWERS check, so "colour" (absent from POWERS) is
        // accepted only through this rewrite. A null power gives a null id, which POWERS.contains
        // rejects.
        if ("ressurect".equals(id) || "revive".equals(id)) id = "resurrect";
        if ("colour".equals(id)) id = "color";
        if (!POWERS.contains(id)) return;
        if (ChantingCodex.isPowerDisabled(id)) return;

        final Element powerElement = elementFor(id);
        // When this world flag is set, nothing is charged or changed; only the element is recorded
        // for the caller.
        if (params.world.field_72995_K) {
            params.element = powerElement;
            return;
        }

        if (params.targetedBlocks != null && !params.targetedBlocks.isEmpty()) {
            // These three powers take the whole block list in a single ChantAdvancedPower call,
            // with targetedBlocks still set.
            if ("restore".equals(id) || "resurrect".equals(id) || "sense".equals(id)) {
                ChantAdvancedPower.apply(id, caster, params);
                params.element = powerElement;
                return;
            }
            // Re-run the power once per targeted block; the batch is charged mana only once.
            final List<BlockPos> blocks = params.targetedBlocks;
            final Vec3d oldPos = params.pos;
            final RayTraceResult oldRay = params.ray;
            final Element oldElement = params.element;
            final int oldTargeting = params.castingTargeting;
            final boolean oldBlockBatch = params.processingTargetedBlocks;
            final boolean oldPaid = params.targetedBlocksPaid;
            // Clearing targetedBlocks stops the recursive call from fanning out again.
            // castingTargeting 1 steers each pass into the block branches, and the batch flags
            // make useMana charge only the first successful payment.
            params.targetedBlocks = null;
            params.castingTargeting = 1;
            params.processingTargetedBlocks = true;
            params.targetedBlocksPaid = false;
            try {
                for (final BlockPos blockPos : blocks) {
                    // Each block starts from the caller's element, because explode reads
                    // params.element to choose its fire flag.
                    params.element = oldElement;
                    // For block (10,64,-3), pos becomes (10.5,65.5,-2.5), one block above the
                    // centre, and the ray hit is the centre (10.5,64.5,-2.5) facing up.
                    params.pos = new Vec3d(blockPos.func_177958_n() + 0.5D, blockPos.func_177956_o() + 1.5D, blockPos.func_177952_p() + 0.5D);
                    params.ray = new RayTraceResult(RayTraceResult.Type.BLOCK,
                            new Vec3d(blockPos.func_177958_n() + 0.5D, blockPos.func_177956_o() + 0.5D, blockPos.func_177952_p() + 0.5D),
                            EnumFacing.UP, blockPos);
                    apply(id, caster, params);
                }
            } finally {
                params.targetedBlocks = blocks;
                params.pos = oldPos;
                params.ray = oldRay;
                params.castingTargeting = oldTargeting;
                params.processingTargetedBlocks = oldBlockBatch;
                params.targetedBlocksPaid = oldPaid;
            }
            params.element = powerElement;
            return;
        }

        final World world = params.world;
        // Powers owned by ChantAdvancedPower skip the inline switch below entirely.
        if (ChantAdvancedPower.handles(id)) {
            ChantAdvancedPower.apply(id, caster, params);
            params.element = elementFor(id);
            return;
        }
        Entity target = params.target;
        // Rust and mute fall back to the caster when nothing was targeted, so they can be
        // self-cast.
        if (target == null && ("rust".equals(id) || "mute".equals(id))) target = caster;
        // A block ray gives the hit block itself; otherwise params.pos is floored to a block
        // position.
        final BlockPos pos = params.ray != null && params.ray.field_72313_a == RayTraceResult.Type.BLOCK
                ? params.ray.func_178782_a()
                : new BlockPos(params.pos);
        // Entity targeting (2) with a target uses the entity's exact coordinates; every other case
        // uses the centre of pos.
        final double x = params.castingTargeting == 2 && target != null ? target.field_70165_t : pos.func_177958_n() + 0.5D;
        final double y = params.castingTargeting == 2 && target != null ? target.field_70163_u : pos.func_177956_o() + 0.5D;
        final double z = params.castingTargeting == 2 && target != null ? target.field_70161_v : pos.func_177952_p() + 0.5D;
        // Potency is floored at 1, so weaker values still cost and act as 1.
        float potency = Math.max(1.0F, params.potency.num());
        // The cast binds to the duration before the multiply. A duration of 2.7 gives 2 * 20 = 40
        // ticks, and 0.5 gives 0, which is clamped to 1.
        final int ticks = Math.max(1, (int) params.duration.num() * 20);
        final boolean konras = ChantTheme.isKonras(caster);
        if (konras && "explode".equals(id)) potency = Math.max(5.0F, potency);
        // This override is skipped whenever the chant named a power parameter itself.
        if (konras && ("shrink".equals(id) || "growth".equals(id)) && !params.wasParameterSpecified("power")) potency = 10.0F;
        // Only explode and thunder pay potency squared; potency 3 costs 9 there but 3 in the other
        // cases.
        double manaCost = potency * potency;
        boolean changed = false;

        switch (id) {
            case "explode":
                if (useMana(params, manaCost, true)) {
                    // Strength is capped at 16. The fire flag follows the element in params before
                    // this power writes its own element at the end.
                    world.newExplosion(caster, x, y, z, Math.min(potency, 16.0F), params.element == Element.FIRE, true);
                    changed = true;
                }
                break;
            case "thunder":
                if (useMana(params, manaCost, true)) {
                    final EntityLightningBolt bolt = new EntityLightningBolt(world, x, y, z, false);
                    // The bolt's entity data is tagged with a marker and the caster's UUID, for
                    // code that handles the bolt later.
                    if (konras && caster != null) {
                        bolt.getEntityData().func_74757_a("wizardry_tales_konras_chant_thunder", true);
                        bolt.getEntityData().func_186854_a("wizardry_tales_konras_chant_thunder_caster", caster.func_110124_au());
                    }
                    world.addWeatherEffect(bolt);
                    changed = true;
                }
                break;
            case "freeze":
                // Block mode charges potency before the block is inspected, so a block that
                // matches none of the branches still costs mana.
                if (params.castingTargeting == 1) {
                    if (useMana(params, potency, true)) {
                        final Material material = world.func_180495_p(pos).func_185904_a();
                        BlockPos frozenPos = null;
                        // One material becomes one fixed block state and a second material becomes
                        // another. Anything else gets a snow layer placed on top, if the layer can
                        // stand there.
                        if (material == Material.field_151586_h) {
                            changed = world.func_180501_a(pos, Blocks.field_150432_aD.func_176223_P(), 3);
                            if (changed) frozenPos = pos;
                        } else if (material == Material.field_151587_i) {
                            changed = world.func_180501_a(pos, Blocks.field_150343_Z.func_176223_P(), 3);
                            if (changed) frozenPos = pos;
                        } else {
                            final BlockPos above = pos.func_177984_a();
                            if (Blocks.SNOW_LAYER.func_176196_c(world, above)) {
                                changed = world.func_180501_a(above, Blocks.SNOW_LAYER.func_176223_P(), 3);
                                if (changed) frozenPos = above;
                            }
                        }
                        // Only a position that actually changed is passed to
                        // KonrasChantWorldRules.
                        if (changed && konras && frozenPos != null) {
                            KonrasChantWorldRules.markFrozenBlock(world, frozenPos);
                        }
                    }
                } else if (params.castingTargeting == 2 && target instanceof EntityLiving && useMana(params, potency, true)) {
                    changed = ((BlockStatue) WizardryBlocks.ice_statue).convertToStatue(
                            (EntityLiving) target, caster, konras ? Integer.MAX_VALUE : ticks);
                } else if (params.castingTargeting == 2 && target instanceof EntityLivingBase && useMana(params, potency, true)) {
                    ((EntityLivingBase) target).func_70690_d(new PotionEffect(WizardryPotions.frost, konras ? Integer.MAX_VALUE : ticks,
                            Math.max(0, (int) potency - 1)));
                    changed = true;
                }
                break;
            case "break": {
                final Block block = world.func_180495_p(pos).func_177230_c();
                // These blocks can never be broken by the chant, whatever the potency.
                final boolean protectedBlock = block == Blocks.BEDROCK || block == Blocks.COMMAND_BLOCK
                        || block == Blocks.REPEATING_COMMAND_BLOCK || block == Blocks.CHAIN_COMMAND_BLOCK;
                // Only the block in field_150343_Z has an extra requirement: potency of at least
                // 3. Every other block passes this test.
                final boolean toughObsidian = block != Blocks.field_150343_Z || potency >= 3.0F;
                // Mana is charged only after every other guard passes. destroyBlock is asked to
                // drop the block as an item.
                if (params.castingTargeting != 2 && !protectedBlock && toughObsidian && !world.func_175623_d(pos) && useMana(params, potency, true)) {
                    changed = world.destroyBlock(pos, true);
                }
                break;
            }
            case "repair": {
                // Only a player contributes a main-hand item; other entities are repaired through
                // armour alone.
                EntityLivingBase repairTarget = target instanceof EntityLivingBase ? (EntityLivingBase) target : caster;
                final ItemStack mainHand = repairTarget instanceof EntityPlayer
                        ? ((EntityPlayer) repairTarget).getHeldItemMainhand()
                        : ItemStack.field_190927_a;
                final List<ItemStack> repairStacks = new ArrayList<ItemStack>();
                boolean hasRepairable = !mainHand.func_190926_b() && mainHand.isItemDamaged();
                // On this path every main, armour and offhand slot of a player is scanned and
                // repaired, not just the worn armour.
                if (konras && repairTarget instanceof EntityPlayer) {
                    final EntityPlayer repairPlayer = (EntityPlayer) repairTarget;
                    repairStacks.addAll(repairPlayer.field_71071_by.field_70462_a);
                    repairStacks.addAll(repairPlayer.field_71071_by.field_70460_b);
                    repairStacks.addAll(repairPlayer.field_71071_by.field_184439_c);
                    for (final ItemStack stack : repairStacks) {
                        hasRepairable |= !stack.func_190926_b() && stack.isItemDamaged();
                    }
                } else if (repairTarget != null) {
                    for (final ItemStack stack : repairTarget.getArmorInventoryList()) {
                        repairStacks.add(stack);
                        hasRepairable |= !stack.func_190926_b() && stack.isItemDamaged();
                    }
                }
                // The cast is charged only when at least one damaged stack exists.
                if (hasRepairable && useMana(params, potency, true)) {
                    if (!mainHand.func_190926_b() && mainHand.isItemDamaged()) {
                        // Each stack loses (int) potency * 36 damage, at least 1 and never below
                        // 0; potency 2.5 removes 72.
                        mainHand.setItemDamage(konras ? 0 : Math.max(0,
                                mainHand.getItemDamage() - Math.max(1, (int) potency * 36)));
                    }
                    for (final ItemStack stack : repairStacks) {
                        if (!stack.func_190926_b() && stack.isItemDamaged()) {
                            stack.setItemDamage(konras ? 0 : Math.max(0, stack.getItemDamage() - Math.max(1, (int) potency * 36)));
                        }
                    }
                    changed = true;
                }
                break;
            }
            case "rust": {
                EntityLivingBase rustTarget = target instanceof EntityLivingBase ? (EntityLivingBase) target : caster;
                final int damage = Math.max(1, (int) potency * 36);
                // The target qualifies if either hand or any armour piece can still take damage.
                boolean applies = rustTarget != null && (hasDamageable(rustTarget.getHeldItemMainhand()) || hasDamageable(rustTarget.getHeldItemOffhand()));
                if (rustTarget != null) {
                    for (final ItemStack stack : rustTarget.getArmorInventoryList()) applies |= hasDamageable(stack);
                }
                // With nothing to wear down on the target, the caster is used. That fallback is
                // judged on the caster's main hand alone, but damageLivingEquipment then wears
                // both hands and all armour of the caster.
                if (!applies && caster != null && rustTarget != caster) {
                    rustTarget = caster;
                    applies = hasDamageable(caster.getHeldItemMainhand());
                }
                if (applies && useMana(params, potency, true)) {
                    damageLivingEquipment(rustTarget, damage);
                    changed = true;
                }
                break;
            }
            case "knockback": {
                // The "me" shape always pushes the caster; otherwise only a living target is
                // pushed.
                final EntityLivingBase pushed = isMeShape(params) ? caster
                        : (target instanceof EntityLivingBase ? (EntityLivingBase) target : null);
                if (pushed != null && useMana(params, potency, true)) {
                    // This branch also runs when the target happens to be the caster without the
                    // "me" shape.
                    if (pushed == caster) {
                        Vec3d direction = caster.func_70040_Z();
                        // The look vector is reversed and flattened, so the caster is thrown
                        // backwards horizontally.
                        direction = new Vec3d(-direction.field_72450_a, 0.0D, -direction.field_72449_c);
                        // When looking almost straight up or down, the flattened vector is near
                        // zero and cannot be normalized, so a horizontal vector is built from the
                        // yaw instead.
                        if (direction.func_189985_c() < 0.0001D) {
                            direction = new Vec3d(-Math.sin(Math.toRadians(caster.field_70177_z)), 0.0D,
                                    Math.cos(Math.toRadians(caster.field_70177_z)));
                        } else {
                            direction = direction.func_72432_b();
                        }
                        // Lift is at least 0.25 and grows with potency; potency 4 gives max(0.25,
                        // 0.6) = 0.6.
                        pushed.func_70024_g(direction.field_72450_a * potency, Math.max(0.25D, potency * 0.15D), direction.field_72449_c * potency);
                    } else {
                        // Others are pushed along the line from the focal entity to them, with
                        // extra lift of 0.2 and the same 0.25 floor.
                        final Vec3d direction = pushed.func_174791_d().func_178788_d(params.focal.func_174791_d()).func_72432_b();
                        pushed.func_70024_g(direction.field_72450_a * potency, Math.max(0.25D, direction.field_72448_b * potency + 0.2D), direction.field_72449_c * potency);
                    }
                    pushed.field_70133_I = true;
                    changed = true;
                }
                break;
            }
            case "mute":
                if (target instanceof EntityLivingBase && useMana(params, potency, true)) {
                    final EntityLivingBase muted = (EntityLivingBase) target;
                    final NBTTagCompound data = muted.getEntityData();
                    final long now = world.func_82737_E();
                    final long expiry = now + ticks;
                    // The silent flag is recorded only when no mute is running (the key is missing
                    // or already expired), so an overlapping mute keeps the first saved value.
                    if (!data.func_74764_b(SILENCE_UNTIL) || data.func_74763_f(SILENCE_UNTIL) <= now) {
                        data.func_74757_a(SILENCE_WAS_SILENT, muted.func_174814_R());
                    }
                    // The later end wins. If a mute runs until 1000 and a 40-tick mute is cast at
                    // 900, the result is max(940, 1000) = 1000.
                    data.func_74772_a(SILENCE_UNTIL, Math.max(expiry,
                            data.func_74764_b(SILENCE_UNTIL) ? data.func_74763_f(SILENCE_UNTIL) : expiry));
                    muted.func_174810_b(true);
                    // The packet carries this cast's tick count, not the merged expiry stored
                    // above.
                    PacketMagic.network.sendToDimension(new PacketMute(
                            muted.func_145782_y(),
                            world.field_73011_w.getDimension(),
                            ticks,
                            ChantTheme.isKonras(caster)),
                            world.field_73011_w.getDimension());
                    changed = true;
                }
                break;
            case "shrink":
                if (target instanceof EntityLivingBase && useMana(params, potency, true)) {
                    changed = changeSize((EntityLivingBase) target, params, false, potency);
                }
                break;
            case "growth":
                if (target instanceof EntityLivingBase && useMana(params, potency, true)) {
                    changed = changeSize((EntityLivingBase) target, params, true, potency);
                }
                break;
            case "vaporize":
                // Block mode only. Mana is spent before the block is checked.
                if (params.castingTargeting == 1 && useMana(params, potency, true)) {
                    final IBlockState state = world.func_180495_p(pos);
                    // A wet sponge is simply dried. Any other liquid block starts a flood removal
                    // bounded by potency.
                    if (state.func_177230_c() == Blocks.SPONGE && state.func_177229_b(BlockSponge.WET)) {
                        changed = world.func_180501_a(pos, Blocks.SPONGE.func_176223_P().withProperty(BlockSponge.WET, false), 3);
                    } else if (state.func_185904_a().func_76224_d()) {
                        changed = vaporizeConnectedLiquid(world, pos, Math.max(1, (int) potency));
                    }
                }
                break;
            case "spill":
                // Entity targeting leaves spill without charging anything.
                if (params.castingTargeting == 2) {
                    break;
                }
                final Block fluidBlock = resolveFluidBlock(getSpillFluidName(params));
                if (fluidBlock == null) {
                    // The message is sent only outside a block batch, so a multi-block cast does
                    // not repeat it once per block.
                    if (!params.processingTargetedBlocks && caster != null) {
                        caster.func_145747_a(new TextComponentString("Unknown fluid. Use a registered fluid name or registry id."));
                    }
                    break;
                }
                if (!useMana(params, potency, true)) {
                    break;
                }
                // params.pos is used directly, not the ray's block. In a batch pos sits 1.5 above
                // the block, so block (10,64,-3) spills into (10,65,-3).
                final BlockPos spillPos = params.pos == null ? pos : new BlockPos(params.pos);
                final IBlockState existing = world.func_180495_p(spillPos);
                // The fluid is placed only when the existing block passes one of these three
                // checks; it is skipped otherwise, with the mana already spent.
                if (existing.func_185904_a().func_76224_d()
                        || existing.func_185904_a().func_76222_j()
                        || existing.func_177230_c().func_176200_f(world, spillPos)) {
                    changed = world.func_180501_a(spillPos, fluidBlock.func_176223_P(), 3);
                }
                break;
            case "color":
                // The word after "color" is tried first; getDyeColor returns null when no word
                // follows.
                EnumDyeColor requested = getDyeColor(params.keys == null ? null : params.keys.get("next"));
                if (requested == null && params.keys != null) {
                    final String modifier = params.keys.get("next");
                    final String baseColor = params.keys.get("next2");
                    // Two-word colours arrive split, as in "light blue", which becomes
                    // "light_blue". "light gray" becomes "light_gray", which getDyeColor maps to
                    // "silver".
                    if (modifier != null && baseColor != null
                            && ("light".equalsIgnoreCase(modifier) || "dark".equalsIgnoreCase(modifier))) {
                        requested = getDyeColor(modifier + "_" + baseColor);
                    }
                }
                // An unknown colour costs nothing.
                if (requested == null || !useMana(params, potency, true)) {
                    break;
                }
                if (params.castingTargeting == 2 && target instanceof EntitySheep) {
                    ((EntitySheep) target).func_175512_b(requested);
                    changed = true;
                } else if (params.castingTargeting != 2) {
                    // recolorBlock returns null when the block has no matching colour property;
                    // mana is already spent in that case.
                    final IBlockState recolored = recolorBlock(world.func_180495_p(pos), requested);
                    if (recolored != null) {
                        changed = world.func_180501_a(pos, recolored, 3);
                    }
                }
                break;
            case "disguise":
                // Only server-side players can disguise. The cost is a flat 10, whatever the
                // potency.
                if (caster instanceof EntityPlayerMP) {
                    final String disguiseName = getDisguiseName(params);
                    if (disguiseName != null && useMana(params, 10.0D, true)) {
                        changed = DisguiseManager.disguise((EntityPlayerMP) caster, disguiseName);
                        if (!changed) {
                            caster.func_145747_a(new TextComponentString("Could not apply the disguise name '" + disguiseName + "'."));
                        }
                    }
                }
                break;
            case "enchant":
                if (caster instanceof EntityPlayer) {
                    // Mana is charged inside applyTemporaryEnchant, after the name and held item
                    // are checked.
                    changed = applyTemporaryEnchant((EntityPlayer) caster, params);
                }
                break;
            default:
                break;
        }
        params.element = powerElement;
    }

    /**
     * Maps a power id to its element, with SORCERY as the fallback for unlisted ids. A null id
     * throws NullPointerException from the string switch; apply only passes ids it has already
     * checked against POWERS.
     */
    public static Element elementFor(final String power) {
        switch (power) {
            case "explode":
            case "vaporize":
                return Element.FIRE;
            case "thunder":
                return Element.LIGHTNING;
            case "break":
            case "rust":
                return Element.EARTH;
            case "freeze":
                return Element.ICE;
            case "repair":
            case "knockback":
            case "shrink":
            case "growth":
            case "illuminate":
            case "reflect":
            case "extinguish":
            case "shield":
            case "barricade":
            case "spill":
            case "color":
            case "sense":
                return Element.SORCERY;
            case "fortify":
            case "restore":
                return Element.EARTH;
            case "disarm":
            case "transform":
                return Element.SORCERY;
            case "harvest":
            case "grow":
                return Element.EARTH;
            case "locate":
                return Element.NECROMANCY;
            case "resurrect":
                return Element.NECROMANCY;
            case "mute":
            case "disguise":
                return Element.SORCERY;
            default:
                return Element.SORCERY;
        }
    }

    /**
     * True only when the chant's shape value is "me", ignoring case.
     */
    private static boolean isMeShape(final SpellParams params) {
        return params.shape != null && "me".equalsIgnoreCase(params.shape.val());
    }

    /**
     * The spill fluid is the word after "spill", trimmed and lower-cased. A missing word yields
     * "", which resolveFluidBlock rejects.
     */
    private static String getSpillFluidName(final SpellParams params) {
        if (params.keys == null) return "";
        final String value = params.keys.get("next");
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Water and lava match by plain or "minecraft:" name. Other names go to FluidRegistry; a
     * namespaced name that misses is retried by its path, so "somemod:oil" is also tried as "oil".
     * A fluid without a block gives null.
     */
    private static Block resolveFluidBlock(final String name) {
        if (name == null || name.isEmpty()) return null;
        if ("water".equals(name) || "minecraft:water".equals(name)) return Blocks.field_150355_j;
        if ("lava".equals(name) || "minecraft:lava".equals(name)) return Blocks.field_150353_l;
        Fluid fluid = FluidRegistry.getFluid(name);
        if (fluid == null && name.indexOf(':') >= 0) {
            fluid = FluidRegistry.getFluid(name.substring(name.indexOf(':') + 1));
        }
        return fluid == null ? null : fluid.getBlock();
    }

    /**
     * Spaces become underscores and grey spellings map to gray or silver; the result must equal a
     * dye name, ignoring case.
     */
    private static EnumDyeColor getDyeColor(final String value) {
        if (value == null) return null;
        String normalized = value.toLowerCase(Locale.ROOT).replace(' ', '_');
        if ("grey".equals(normalized)) normalized = "gray";
        if ("light_gray".equals(normalized) || "light_grey".equals(normalized)) normalized = "silver";
        for (final EnumDyeColor color : EnumDyeColor.values()) {
            if (color.func_176610_l().equalsIgnoreCase(normalized)) return color;
        }
        return null;
    }

    /**
     * Returns a new state from the first property named "color" that allows this dye, or null when
     * none does.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static IBlockState recolorBlock(final IBlockState state, final EnumDyeColor color) {
        for (final IProperty<?> property : state.getPropertyKeys()) {
            if (!"color".equalsIgnoreCase(property.func_177701_a())) continue;
            final IProperty colorProperty = property;
            if (!colorProperty.func_177700_c().contains(color)) continue;
            return withColor(state, colorProperty, color);
        }
        return null;
    }

    /**
     * Bridges the raw property to the typed withProperty call; the cast is unchecked, and
     * recolorBlock has already confirmed that the property allows the value.
     */
    private static <T extends Comparable<T>> IBlockState withColor(final IBlockState state, final IProperty<T> property,
                                                                   final Object color) {
        return state.withProperty(property, (T) color);
    }

    /**
     * Outside a block batch, every call charges. Inside a batch, the first successful payment
     * covers all later blocks. A failed attempt leaves the batch unpaid, so the next block tries
     * again.
     */
    private static boolean useMana(final SpellParams params, final double cost, final boolean drain) {
        if (!params.processingTargetedBlocks) {
            return ChantWorker.useMana(params.focal, cost, drain);
        }
        if (params.targetedBlocksPaid) return true;
        final boolean paid = ChantWorker.useMana(params.focal, cost, drain);
        if (paid) params.targetedBlocksPaid = true;
        return paid;
    }

    /**
     * Order matters here: the enchantment and held item are resolved before any mana is taken, and
     * the original enchantments are snapshotted before the list is edited.
     */
    private static boolean applyTemporaryEnchant(final EntityPlayer player, final SpellParams params) {
        final Enchantment enchantment = findEnchantment(getEnchantName(params));
        if (enchantment == null) {
            player.func_145747_a(new TextComponentString("Unknown enchantment. Use its name or registry id."));
            return false;
        }
        ItemStack stack = player.getHeldItemMainhand();
        if (stack.func_190926_b()) stack = player.getHeldItemOffhand();
        if (stack.func_190926_b()) {
            player.func_145747_a(new TextComponentString("Hold an item to enchant it."));
            return false;
        }
        final boolean konras = ChantTheme.isKonras(player);
        if (konras) {
            restoreExpiredEnchantments(stack, Long.MAX_VALUE);
        }
        // Potency is rounded and clamped to 1..Short.MAX_VALUE so it fits the short level field;
        // 2.5 rounds to 3 and costs 9 mana.
        final int level = Math.max(1, Math.min(Short.MAX_VALUE, Math.round(params.potency.num())));
        final int duration = Math.max(1, (int) params.duration.num());
        if (!useMana(params, (double) level * level, true)) return false;

        NBTTagCompound tag = stack.func_77942_o() ? stack.func_77978_p() : new NBTTagCompound();
        NBTTagCompound restore = new NBTTagCompound();
        if (!konras) {
            // The snapshot is taken only on the first cast. A recast keeps the original list and
            // only resets "expires", which can move the end earlier or later.
            restore = tag.func_150297_b(TEMP_ENCHANT, Constants.NBT.TAG_COMPOUND) ? tag.func_74775_l(TEMP_ENCHANT) : new NBTTagCompound();
            if (!restore.func_74764_b("expires")) saveOriginalEnchantments(tag, restore);
            restore.func_74772_a("expires", params.world.func_82737_E() + duration * 20L);
        }
        final int id = Enchantment.REGISTRY.getIDForObject(enchantment);
        // This check runs after mana is paid, so a rejected id still costs.
        if (id < 0 || id > Short.MAX_VALUE) return false;
        NBTTagList list = tag.func_150295_c("ench", Constants.NBT.TAG_COMPOUND);
        boolean replaced = false;
        // An existing entry for the same id has its level replaced; otherwise a new entry is
        // appended.
        for (int i = 0; i < list.func_74745_c(); i++) {
            final NBTTagCompound entry = list.func_150305_b(i);
            if (entry.func_74765_d("id") == (short) id) {
                entry.func_74777_a("lvl", (short) level);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            final NBTTagCompound entry = new NBTTagCompound();
            entry.func_74777_a("id", (short) id);
            entry.func_74777_a("lvl", (short) level);
            list.func_74742_a(entry);
        }
        tag.func_74782_a("ench", list);
        if (konras) tag.func_82580_o(TEMP_ENCHANT); else tag.func_74782_a(TEMP_ENCHANT, restore);
        // The tag is written back explicitly, which also covers a stack that had no tag before.
        stack.func_77982_d(tag);
        return true;
    }

    /**
     * Records whether an "ench" list existed, and if so stores it under original_ench for
     * restoreExpiredEnchantments.
     */
    private static void saveOriginalEnchantments(final NBTTagCompound tag, final NBTTagCompound restore) {
        final boolean had = tag.func_150297_b("ench", Constants.NBT.TAG_LIST);
        restore.func_74757_a("had_ench", had);
        if (had) restore.func_74782_a("original_ench", tag.getTag("ench").func_74737_b());
    }

    /**
     * The name is looked for in three places, in order: the raw chant text, then the word list
     * after "enchant", then the "next" key. The first non-empty result wins.
     */
    private static String getEnchantName(final SpellParams params) {
        if (params.original != null) {
            // Captures up to the next comma; "enchant fire aspect power 3, shape me" yields "fire
            // aspect power 3", which trims to "fire aspect".
            final Matcher matcher = Pattern.compile("(?i)\\benchant\\s+([^,]+)").matcher(params.original);
            if (matcher.find()) {
                final String value = trimEnchantParameters(matcher.group(1).trim());
                if (!value.isEmpty()) return value;
            }
        }
        if (params.set != null) {
            final StringBuilder name = new StringBuilder();
            boolean after = false;
            for (final String word : params.set) {
                if (!after) {
                    after = "enchant".equalsIgnoreCase(word);
                    continue;
                }
                final String normalized = word.toLowerCase(Locale.ROOT);
                // Words are collected until a parameter or power word, so "enchant sharpness power
                // 5" gives "sharpness".
                if (isEnchantParameter(normalized) || POWERS.contains(normalized)) break;
                if (name.length() > 0) name.append(' ');
                name.append(word);
            }
            if (name.length() > 0) return name.toString();
        }
        final String value = params.keys.get("next");
        return value == null ? "" : trimEnchantParameters(value);
    }

    private static String trimEnchantParameters(final String value) {
        // Cuts from the first parameter or power word onward, e.g. "fire aspect power 3" and
        // "fire aspect illuminate" become "fire aspect".
        return value.replaceFirst("(?i)\\s+(power|potency|duration|range|size|delay|shape|" + String.join("|", POWERS) + ")\\b.*$", "").trim();
    }

    private static boolean isEnchantParameter(final String word) {
        return "power".equals(word) || "potency".equals(word) || "duration".equals(word)
                || "range".equals(word) || "size".equals(word) || "delay".equals(word) || "shape".equals(word);
    }

    /**
     * A namespaced name is looked up directly. Otherwise the minecraft namespace is tried first,
     * then the first registry key whose path matches, ignoring case. "Fire Aspect" becomes
     * "fire_aspect" before lookup.
     */
    private static Enchantment findEnchantment(final String value) {
        if (value == null || value.trim().isEmpty()) return null;
        final String text = value.trim().toLowerCase(Locale.ROOT).replace(' ', '_');
        if (text.indexOf(':') >= 0) return Enchantment.REGISTRY.func_82594_a(new ResourceLocation(text));
        Enchantment result = Enchantment.REGISTRY.func_82594_a(new ResourceLocation("minecraft", text));
        if (result != null) return result;
        for (final ResourceLocation key : Enchantment.REGISTRY.func_148742_b()) {
            if (!key.func_110623_a().equalsIgnoreCase(text)) continue;
            result = Enchantment.REGISTRY.func_82594_a(key);
            if (result != null && "minecraft".equalsIgnoreCase(key.func_110624_b())) return result;
            if (result != null) return result;
        }
        return null;
    }

    /**
     * Scans main, armour and offhand slots; skipped under the same world flag that apply checks.
     */
    public static void restoreExpiredEnchantments(final EntityPlayer player) {
        if (player.field_70170_p.field_72995_K) return;
        final long now = player.field_70170_p.func_82737_E();
        for (final ItemStack stack : player.field_71071_by.field_70462_a) restoreExpiredEnchantments(stack, now);
        for (final ItemStack stack : player.field_71071_by.field_70460_b) restoreExpiredEnchantments(stack, now);
        for (final ItemStack stack : player.field_71071_by.field_184439_c) restoreExpiredEnchantments(stack, now);
    }

    /**
     * Puts the snapshot back once now reaches "expires". Stacks without a TEMP_ENCHANT compound
     * are left alone.
     */
    private static void restoreExpiredEnchantments(final ItemStack stack, final long now) {
        if (stack.func_190926_b() || !stack.func_77942_o()) return;
        final NBTTagCompound tag = stack.func_77978_p();
        if (!tag.func_150297_b(TEMP_ENCHANT, Constants.NBT.TAG_COMPOUND)) return;
        final NBTTagCompound restore = tag.func_74775_l(TEMP_ENCHANT);
        if (now < restore.func_74763_f("expires")) return;
        // The stored list is restored when one existed; otherwise "ench" is removed, undoing an
        // enchant on an item that had none.
        if (restore.func_74767_n("had_ench") && restore.func_74764_b("original_ench")) {
            final NBTBase original = restore.getTag("original_ench");
            tag.func_74782_a("ench", original.func_74737_b());
        } else {
            tag.func_82580_o("ench");
        }
        tag.func_82580_o(TEMP_ENCHANT);
        // A tag left empty is replaced by null rather than kept as an empty compound.
        stack.func_77982_d(tag.func_82582_d() ? null : tag);
    }

    /**
     * Requires an item that can be damaged and is still below its maximum damage.
     */
    private static boolean hasDamageable(final ItemStack stack) {
        return stack != null && !stack.func_190926_b() && stack.isItemStackDamageable() && stack.getItemDamage() < stack.getMaxDamage();
    }

    private static String getDisguiseName(final SpellParams params) {
        if (params.original != null) {
            final Matcher matcher = DISGUISE_CHANT.matcher(params.original);
            if (matcher.find()) return matcher.group(1);
        }
        final String first = params.keys.get("next");
        final String second = params.keys.get("next2");
        // From the keys, "as" is skipped, so both "disguise Foo" and "disguise as Foo" give "Foo".
        final String value = "as".equalsIgnoreCase(first) ? second : first;
        return value == null || value.isEmpty() ? null : value;
    }

    /**
     * Damage reaching the maximum calls func_190918_g(1) instead of storing the value; with max
     * 250, damage 240 and amount 36, the total 276 takes that path.
     */
    private static void damageItem(final ItemStack stack, final EntityLivingBase owner, final int amount) {
        if (!hasDamageable(stack)) return;
        final int next = stack.getItemDamage() + amount;
        if (next >= stack.getMaxDamage()) {
            stack.func_190918_g(1);
        } else {
            stack.setItemDamage(next);
        }
    }

    /**
     * Wears both hands and every armour slot by the same amount.
     */
    private static void damageLivingEquipment(final EntityLivingBase living, final int amount) {
        damageItem(living.getHeldItemMainhand(), living, amount);
        damageItem(living.getHeldItemOffhand(), living, amount);
        for (final ItemStack stack : living.getArmorInventoryList()) {
            damageItem(stack, living, amount);
        }
    }

    /**
     * Breadth-first flood over face neighbours with the same liquid material, kept inside a cube
     * of the given radius around start. Radius 3 covers at most 7^3 = 343 blocks. The start is
     * collected unconditionally, since the caller has already checked that it is liquid.
     */
    private static boolean vaporizeConnectedLiquid(final World world, final BlockPos start, final int radius) {
        final Material liquid = world.func_180495_p(start).func_185904_a();
        final ArrayDeque<BlockPos> queue = new ArrayDeque<BlockPos>();
        final Set<BlockPos> visited = new HashSet<BlockPos>();
        queue.add(start);
        visited.add(start);
        final int limit = 16384;
        // The 16384 cap is checked once per dequeued block, so visited can exceed it by up to five
        // before the loop stops.
        while (!queue.isEmpty() && visited.size() < limit) {
            final BlockPos pos = queue.removeFirst();
            for (final EnumFacing facing : EnumFacing.values()) {
                final BlockPos next = pos.func_177972_a(facing);
                if (visited.contains(next)
                        || Math.abs(next.func_177958_n() - start.func_177958_n()) > radius
                        || Math.abs(next.func_177956_o() - start.func_177956_o()) > radius
                        || Math.abs(next.func_177952_p() - start.func_177952_p()) > radius) {
                    continue;
                }
                final Material material = world.func_180495_p(next).func_185904_a();
                if (material != liquid || !material.func_76224_d()) continue;
                visited.add(next);
                queue.addLast(next);
            }
        }
        boolean changed = false;
        // Every collected block is removed only after the search ends, so removals cannot cut the
        // flood short partway.
        for (final BlockPos pos : visited) {
            changed |= world.func_175698_g(pos);
        }
        return changed;
    }

    /**
     * Uses the raw potency, without the floor of 1 that apply applies.
     */
    private static boolean changeSize(final EntityLivingBase target, final SpellParams params, final boolean grow) {
        return changeSize(target, params, grow, params.potency.num());
    }

    /**
     * Without Artemis, only ageable entities change. Growth sets age 0; shrinking sets a negative
     * age of potency * 24000, so potency 2 gives -48000.
     */
    private static boolean changeSize(final EntityLivingBase target, final SpellParams params, final boolean grow, final float potencyValue) {
        if (!TalesArtemis.enabled()) {
            if (!(target instanceof EntityAgeable)) return false;
            ((EntityAgeable) target).setGrowingAge(grow ? 0 : -Math.max(1, (int) potencyValue) * 24000);
            return true;
        }
        // Base size and trans flag are recorded only when no change is active, so stacked casts
        // keep the first base. Recording happens before the attribute check, even on a call that
        // then returns false.
        if (!target.getEntityData().func_74764_b(SIZE_CAP_TRANS)) {
            target.getEntityData().func_74776_a(SIZE_BASE_WIDTH, target.field_70130_N);
            target.getEntityData().func_74776_a(SIZE_BASE_HEIGHT, target.field_70131_O);
            if (target.hasCapability(SizeCapPro.sizeCapability, null)) {
                final ISizeCap cap = target.getCapability(SizeCapPro.sizeCapability, null);
                target.getEntityData().func_74757_a(SIZE_CAP_TRANS, cap.getTrans());
                cap.setTrans(true);
            }
        }
        // Potency 5 gives factor 1.15^5 ≈ 2.011, so growth scales by 2.011 and shrinking by about
        // 0.497. Growth tops out at 8 from step 15 (≈ 8.14). The smallest shrink, at step 20, is
        // about 1/16.37 ≈ 0.061.
        final double step = Math.max(1.0D, Math.min(20.0D, potencyValue));
        final double factor = Math.min(20.0D, Math.pow(1.15D, step));
        final double scale = grow ? Math.min(8.0D, factor) : Math.max(0.05D, 1.0D / factor);
        final net.minecraft.entity.ai.attributes.IAttribute height = TalesArtemis.getHeightAttribute();
        final net.minecraft.entity.ai.attributes.IAttribute width = TalesArtemis.getWidthAttribute();
        final net.minecraft.entity.ai.attributes.IAttributeInstance heightInstance = height == null ? null
                : target.func_110148_a(height);
        final net.minecraft.entity.ai.attributes.IAttributeInstance widthInstance = width == null ? null
                : target.func_110148_a(width);
        if (heightInstance == null || widthInstance == null) return false;
        heightInstance.removeModifier(HEIGHT_MODIFIER);
        widthInstance.removeModifier(WIDTH_MODIFIER);
        // Operation 2 multiplies by 1 + amount, so an amount of scale - 1 yields exactly scale.
        // Removing first replaces any earlier chant size.
        heightInstance.func_111121_a(new net.minecraft.entity.ai.attributes.AttributeModifier(HEIGHT_MODIFIER,
                "chant entity size", scale - 1.0D, 2));
        widthInstance.func_111121_a(new net.minecraft.entity.ai.attributes.AttributeModifier(WIDTH_MODIFIER,
                "chant entity size", scale - 1.0D, 2));
        target.getEntityData().func_74772_a(SIZE_UNTIL, params.world.func_82737_E()
                + Math.max(1, (int) params.duration.num()) * 20L);
        return true;
    }

    /**
     * Removes both chant modifiers and resets dimensions. The stored base is used first, then the
     * capability defaults, then the current size, before all size keys are cleared.
     */
    public static void expireSize(final EntityLivingBase entity) {
        final net.minecraft.entity.ai.attributes.IAttribute height = TalesArtemis.getHeightAttribute();
        final net.minecraft.entity.ai.attributes.IAttribute width = TalesArtemis.getWidthAttribute();
        if (height != null) {
            final net.minecraft.entity.ai.attributes.IAttributeInstance instance = entity.func_110148_a(height);
            if (instance != null) instance.removeModifier(HEIGHT_MODIFIER);
        }
        if (width != null) {
            final net.minecraft.entity.ai.attributes.IAttributeInstance instance = entity.func_110148_a(width);
            if (instance != null) instance.removeModifier(WIDTH_MODIFIER);
        }
        final ISizeCap cap = entity.hasCapability(SizeCapPro.sizeCapability, null) ? entity.getCapability(SizeCapPro.sizeCapability, null) : null;
        final float baseWidth = entity.getEntityData().func_74764_b(SIZE_BASE_WIDTH)
                ? entity.getEntityData().func_74760_g(SIZE_BASE_WIDTH)
                : (cap == null ? entity.field_70130_N : cap.getDefaultWidth());
        final float baseHeight = entity.getEntityData().func_74764_b(SIZE_BASE_HEIGHT)
                ? entity.getEntityData().func_74760_g(SIZE_BASE_HEIGHT)
                : (cap == null ? entity.field_70131_O : cap.getDefaultHeight());
        setEntityDimensions(entity, baseWidth, baseHeight);
        if (cap != null) {
            cap.setTrans(entity.getEntityData().func_74767_n(SIZE_CAP_TRANS));
        }
        entity.getEntityData().func_82580_o(SIZE_UNTIL);
        entity.getEntityData().func_82580_o(SIZE_CAP_TRANS);
        entity.getEntityData().func_82580_o(SIZE_BASE_WIDTH);
        entity.getEntityData().func_82580_o(SIZE_BASE_HEIGHT);
    }

    /**
     * Resizes target to model's dimensions. Originals are stored in effectData only if absent, so
     * repeated calls keep the first values for restoreTransformSize.
     */
    public static boolean applyTransformSize(final EntityLivingBase target, final EntityLivingBase model, final NBTTagCompound effectData) {
        if (target == null || model == null || target.field_70130_N <= 0.0F || target.field_70131_O <= 0.0F
                || model.field_70130_N <= 0.0F || model.field_70131_O <= 0.0F) return false;
        final float originalWidth = target.field_70130_N;
        final float originalHeight = target.field_70131_O;
        if (TalesArtemis.enabled() && target.hasCapability(SizeCapPro.sizeCapability, null)) {
            final ISizeCap cap = target.getCapability(SizeCapPro.sizeCapability, null);
            if (!effectData.func_74764_b("ArtemisTrans")) effectData.func_74757_a("ArtemisTrans", cap.getTrans());
            if (!effectData.func_74764_b("ArtemisDefaultWidth")) effectData.func_74776_a("ArtemisDefaultWidth",
                    cap.getDefaultWidth() > 0.0F ? cap.getDefaultWidth() : originalWidth);
            if (!effectData.func_74764_b("ArtemisDefaultHeight")) effectData.func_74776_a("ArtemisDefaultHeight",
                    cap.getDefaultHeight() > 0.0F ? cap.getDefaultHeight() : originalHeight);
            final net.minecraft.entity.ai.attributes.IAttribute height = TalesArtemis.getHeightAttribute();
            final net.minecraft.entity.ai.attributes.IAttribute width = TalesArtemis.getWidthAttribute();
            final net.minecraft.entity.ai.attributes.IAttributeInstance heightAttribute =
                    target.func_110148_a(height);
            final net.minecraft.entity.ai.attributes.IAttributeInstance widthAttribute =
                    target.func_110148_a(width);
            // The model size is divided by the current attribute value so that scaling lands on
            // the model; a model height of 2.0 under a 0.5 height attribute sets a default of 4.0.
            // Non-positive or missing values count as 1.
            final double heightScale = heightAttribute == null || heightAttribute.func_111126_e() <= 0.0D
                    ? 1.0D : heightAttribute.func_111126_e();
            final double widthScale = widthAttribute == null || widthAttribute.func_111126_e() <= 0.0D
                    ? 1.0D : widthAttribute.func_111126_e();
            cap.setDefaultHeight((float) (model.field_70131_O / heightScale));
            cap.setDefaultWidth((float) (model.field_70130_N / widthScale));
            cap.setTrans(true);
        }
        setEntityDimensions(target, model.field_70130_N, model.field_70131_O);
        return true;
    }

    /**
     * Acts only when both stored defaults exist, so a transform that never touched the capability
     * is left alone.
     */
    public static void restoreTransformSize(final EntityLivingBase target, final NBTTagCompound effectData) {
        if (!TalesArtemis.enabled() || !target.hasCapability(SizeCapPro.sizeCapability, null)) return;
        if (!effectData.func_74764_b("ArtemisDefaultWidth") || !effectData.func_74764_b("ArtemisDefaultHeight")) return;
        final ISizeCap cap = target.getCapability(SizeCapPro.sizeCapability, null);
        cap.setDefaultWidth(effectData.func_74760_g("ArtemisDefaultWidth"));
        cap.setDefaultHeight(effectData.func_74760_g("ArtemisDefaultHeight"));
        cap.setTrans(effectData.func_74767_n("ArtemisTrans"));
    }

    /**
     * Resyncs dimensions from the chant modifiers. Once either modifier is gone, it reverts a
     * single time using the stored base and clears those keys; while both are present, it sets
     * base times scale.
     */
    public  static void updateSize(EntityLivingBase entityLiving) {
        if (!TalesArtemis.enabled()) {
            return;
        }
        if (!entityLiving.hasCapability(SizeCapPro.sizeCapability, null)) {
            return;
        }
        net.minecraft.entity.ai.attributes.IAttribute heightAtt = TalesArtemis.getHeightAttribute();
        net.minecraft.entity.ai.attributes.IAttribute widthAtt = TalesArtemis.getWidthAttribute();
        net.minecraft.entity.ai.attributes.IAttributeInstance heightAttribute = entityLiving.func_110148_a(heightAtt);
        net.minecraft.entity.ai.attributes.IAttributeInstance widthAttribute = entityLiving.func_110148_a(widthAtt);
        ISizeCap cap = entityLiving.getCapability(SizeCapPro.sizeCapability, null);
        net.minecraft.entity.ai.attributes.AttributeModifier height =
                heightAttribute == null ? null : heightAttribute.getModifier(HEIGHT_MODIFIER);
        net.minecraft.entity.ai.attributes.AttributeModifier width =
                widthAttribute == null ? null : widthAttribute.getModifier(WIDTH_MODIFIER);
        if (height == null || width == null) {
            if (entityLiving.getEntityData().func_74764_b(SIZE_CAP_TRANS)) {
                cap.setTrans(entityLiving.getEntityData().func_74767_n(SIZE_CAP_TRANS));
                entityLiving.getEntityData().func_82580_o(SIZE_CAP_TRANS);
                final float w = entityLiving.getEntityData().func_74764_b(SIZE_BASE_WIDTH)
                        ? entityLiving.getEntityData().func_74760_g(SIZE_BASE_WIDTH) : cap.getDefaultWidth();
                final float h = entityLiving.getEntityData().func_74764_b(SIZE_BASE_HEIGHT)
                        ? entityLiving.getEntityData().func_74760_g(SIZE_BASE_HEIGHT) : cap.getDefaultHeight();
                setEntityDimensions(entityLiving, w, h);
                entityLiving.getEntityData().func_82580_o(SIZE_BASE_WIDTH);
                entityLiving.getEntityData().func_82580_o(SIZE_BASE_HEIGHT);
            }
            return;
        }
        // On the first pass with modifiers present, the base comes from the capability defaults,
        // unless changeSize already stored the entity's own size.
        if (!entityLiving.getEntityData().func_74764_b(SIZE_CAP_TRANS)) {
            entityLiving.getEntityData().func_74757_a(SIZE_CAP_TRANS, cap.getTrans());
            entityLiving.getEntityData().func_74776_a(SIZE_BASE_WIDTH, cap.getDefaultWidth());
            entityLiving.getEntityData().func_74776_a(SIZE_BASE_HEIGHT, cap.getDefaultHeight());
        }
        cap.setTrans(true);
        double heightMod = height == null ? 1.0D : 1.0D + height.func_111164_d();
        double widthMod = width == null ? 1.0D : 1.0D + width.func_111164_d();
        float baseWidth = entityLiving.getEntityData().func_74764_b(SIZE_BASE_WIDTH)
                ? entityLiving.getEntityData().func_74760_g(SIZE_BASE_WIDTH) : cap.getDefaultWidth();
        float baseHeight = entityLiving.getEntityData().func_74764_b(SIZE_BASE_HEIGHT)
                ? entityLiving.getEntityData().func_74760_g(SIZE_BASE_HEIGHT) : cap.getDefaultHeight();
        // 1 + amount equals the scale changeSize chose; a base width of 0.6 with amount 1.011
        // gives about 1.207.
        setEntityDimensions(entityLiving, (float) (baseWidth * widthMod), (float) (baseHeight * heightMod));
    }

    /**
     * Non-positive sizes are ignored. The box is rebuilt around the entity's x and z with its
     * bottom kept, so width 1.2 at x = 10 spans 9.4 to 10.6.
     */
    public static void setEntityDimensions(final EntityLivingBase entity, final float width, final float height) {
        if (entity == null || width <= 0.0F || height <= 0.0F) {
            return;
        }
        entity.func_70105_a(width, height);
        // An adult EntityAgeable only stores the new size until its age scale is applied again.
        if (entity instanceof EntityAgeable) ((EntityAgeable) entity).setScaleForAge(((EntityAgeable) entity).isChild());
        final double halfWidth = width / 2.0D;
        final double minBound = entity.func_174813_aQ().minY;
        entity.setEntityBoundingBox(new AxisAlignedBB(entity.field_70165_t - halfWidth, minBound, entity.field_70161_v - halfWidth, entity.field_70165_t + halfWidth, minBound + height, entity.field_70161_v + halfWidth));
    }
}
