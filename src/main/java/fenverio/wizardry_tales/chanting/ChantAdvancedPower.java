/*
 * Carries out the server-side effect of each chant word that handles accepts, using the spell's
 * target, ray hit, potency, duration, size and range from SpellParams. apply works out a block
 * position and rounded potency and duration, then passes control to one helper per word, and most
 * helpers charge mana through pay before they change anything. Effects that last are written as
 * expiry game times into entity data, spawner tile data or the CAGES map. tickEntity and tickWorld
 * compare those times with the world clock and undo each effect once it expires. transform saves
 * the subject's original state, which clearTransform and enforceTransformDimensions later put
 * back.
 */
package fenverio.wizardry_tales.chanting;

import fenverio.wizardry_tales.WizardryTales;
import fenverio.wizardry_tales.api.Solver;
import fenverio.wizardry_tales.data.ChantWorker;
import fenverio.wizardry_tales.data.PacketMagic;
import fenverio.wizardry_tales.data.chanting.SpellParams;
import fenverio.wizardry_tales.data.packets.PacketChantEntityTheme;
import fenverio.wizardry_tales.data.packets.PacketSenseMarkers;
import fenverio.wizardry_tales.data.packets.PacketTransform;
import fenverio.wizardry_tales.entity.construct.EntityChantShieldVisual;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityCircleAreaOnceCast;
import fenverio.wizardry_tales.events.ExplosionRepairManager;
import fenverio.wizardry_tales.events.ResurrectionManager;
import fenverio.wizardry_tales.potion.EntangledEffect;

import electroblob.wizardry.registry.WizardryBlocks;
import electroblob.wizardry.tileentity.TileEntityTimer;
import electroblob.wizardry.util.AllyDesignationSystem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockCrops;
import net.minecraft.block.BlockNetherWart;
import net.minecraft.block.BlockOre;
import net.minecraft.block.IGrowable;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.play.server.SPacketEntityVelocity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityMobSpawner;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

/** Server-side handlers for the chant words listed in {@link #handles(String)}. */
public final class ChantAdvancedPower {
    /**
     * Keys in the subject's entity data for a reflect field: the game time it ends, its radius,
     * and whether its visual should show particles. tickField removes all three once the end time
     * passes.
     */
    private static final String REFLECT_UNTIL = "wizardry_tales_reflect_until";
    private static final String REFLECT_RADIUS = "wizardry_tales_reflect_radius";
    private static final String REFLECT_FX = "wizardry_tales_reflect_fx";
    /**
     * Shield keys use the same layout as the reflect keys. Two extra keys record whether allies
     * may pass and which caster the allies belong to.
     */
    private static final String SHIELD_UNTIL = "wizardry_tales_shield_until";
    private static final String SHIELD_RADIUS = "wizardry_tales_shield_radius";
    private static final String SHIELD_FX = "wizardry_tales_shield_fx";
    private static final String SHIELD_ALLOW_ALLIES = "wizardry_tales_shield_allow_allies";
    /**
     * Written as a UUID through func_186854_a. Every removal path deletes this name with the
     * "Most" and "Least" suffixes added.
     */
    private static final String SHIELD_CASTER = "wizardry_tales_shield_caster";
    /**
     * Transform keys in entity data. TRANSFORM_STATE holds a compound with the original size,
     * gravity, health attribute and player flight values, and clearTransform reads that compound
     * back.
     */
    private static final String TRANSFORM_UNTIL = "wizardry_tales_transform_until";
    private static final String TRANSFORM_STATE = "wizardry_tales_transform_state";
    private static final String TRANSFORM_SLOW_FALL = "wizardry_tales_transform_slow_fall";
    private static final String TRANSFORM_FLYING = "wizardry_tales_transform_flying";
    private static final String TRANSFORM_GLIDING = "wizardry_tales_transform_gliding";
    private static final String TRANSFORM_AQUATIC = "wizardry_tales_transform_aquatic";
    /**
     * Set by clearTransform together with the two restore_width and restore_height float keys.
     * enforceTransformDimensions consumes and clears it.
     */
    private static final String TRANSFORM_RESTORE_PENDING = "wizardry_tales_transform_restore_size";
    /**
     * DISARM_ITEMS holds a list of slot and stack pairs taken from the hands. DISARM_UNTIL is the
     * game time at which tickEntity hands them back.
     */
    private static final String DISARM_UNTIL = "wizardry_tales_disarm_until";
    private static final String DISARM_ITEMS = "wizardry_tales_disarmed_items";
    /**
     * Kept in a mob spawner's tile data, not in entity data, so it shares its string with
     * DISARM_UNTIL without touching disarmed entities. SPAWNER_DELAY records the spawner's Delay
     * value from before the first disarm.
     */
    private static final String SPAWNER_UNTIL = "wizardry_tales_disarm_until";
    private static final String SPAWNER_DELAY = "wizardry_tales_original_spawn_delay";
    /**
     * Temporary cage and barricade blocks, grouped by world. The weak keys let an unloaded World
     * drop its list. Callers still synchronize on the map because they read, change and remove in
     * one step.
     */
    private static final Map<World, List<TimedCage>> CAGES = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Caches the reflection result of overridesBlockActivation for each block class, so each class
     * is looked up once.
     */
    private static final Map<Class<?>, Boolean> INTERACTIVE_BLOCKS = new HashMap<>();

    /**
     * Upper bound on the sense scan radius. At 24 the loops visit a box of 49 by up to 49 by 49
     * positions before the sphere test.
     */
    private static final int MAX_SENSE_RADIUS = 24;

    private ChantAdvancedPower() {}

    /**
     * Acts as the gate for apply. It is public, so callers can check a word before they build a
     * full cast.
     */
    public static boolean handles(String word) {
        switch (word) {
            case "harvest": case "grow": case "illuminate": case "reflect":
            case "extinguish": case "shield": case "barricade": case "fortify":
            case "restore": case "resurrect": case "disarm": case "transform":
            case "locate": case "stash": case "sense": return true;
            default: return false;
        }
    }

    public static void apply(String word, EntityLivingBase caster, SpellParams spell) {
        // Returns when the word is not one of the handled words or when world.field_72995_K is
        // true, so every handler below runs only when that flag is false.
        if (!handles(word) || spell.world.field_72995_K) return;
        // Skips locate during the targeted-block pass, so it runs for the cast as a whole rather
        // than once for each block.
        if ("locate".equals(word) && spell.processingTargetedBlocks) return;
        World world = spell.world;
        Entity target = spell.target;
        // Picks the position in priority order. Entity mode (castingTargeting 2) with a target
        // uses the entity's position, a block ray hit uses the hit block, then spell.pos, and last
        // the caster's own position.
        BlockPos pos = spell.castingTargeting == 2 && target != null ? target.func_180425_c()
                : spell.ray != null && spell.ray.field_72313_a == RayTraceResult.Type.BLOCK ? spell.ray.func_178782_a()
                : spell.pos == null ? caster.func_180425_c() : new BlockPos(spell.pos);
        // Potency and duration are rounded and held at 1 or more. For example, potency 0.4 rounds
        // to 0 and becomes 1, and 2.6 becomes 3. p is the base mana cost for most words, and d is
        // the effect length in seconds.
        int p = Math.max(1, Math.round(spell.potency.num())), d = Math.max(1, Math.round(spell.duration.num()));
        switch (word) {
            case "harvest": harvest(world, pos, spell); break;
            case "grow": grow(world, caster, pos, spell); break;
            case "sense": sense(caster, spell); break;
            case "illuminate": if (pay(spell, p)) illuminate(world, pos, spell.ray, d, ChantTheme.isKonras(caster)); break;
            // The extinguish radius is the rounded size held to 1 to 8, so a size of 12 acts as 8.
            case "extinguish": if (pay(spell, p)) extinguish(world, target, pos, Math.max(1, Math.min(8, Math.round(spell.size.num())))); break;
            case "reflect": {
                // Reflect goes on the targeted living entity, or on the caster when nothing living
                // is targeted. Its radius is held to 1 to 16 and it lasts d seconds.
                EntityLivingBase subject = target instanceof EntityLivingBase ? (EntityLivingBase) target : caster;
                if (subject != null && pay(spell, p)) activateField(subject, false, Math.max(1, Math.min(16, Math.round(spell.size.num()))), d, spell.hasEffects, false, caster);
                break;
            }
            case "shield": {
                EntityLivingBase subject = target instanceof EntityLivingBase ? (EntityLivingBase) target : caster;
                // A shield costs twice as much as reflect. It takes its length from spell.lifetime
                // instead of duration, and passes allowAllies and the caster so that allies can
                // pass through.
                if (subject != null && pay(spell, p * 2.0)) activateField(subject, true, Math.max(1, Math.min(16, Math.round(spell.size.num()))), Math.max(1, Math.round(spell.lifetime.num())), spell.hasEffects, spell.allowAllies, caster);
                break;
            }
            case "barricade": if (pay(spell, p * 2.0)) {
                int size = Math.max(1, Math.min(4, Math.round(spell.size.num()))); boolean konras = ChantTheme.isKonras(caster);
                // Uses duration as the lifetime only when the spell's set names "duration" or
                // "durations" explicitly. Otherwise lifetime is used.
                boolean explicitDuration = spell.set != null && spell.set.stream().anyMatch(x -> "duration".equalsIgnoreCase(x) || "durations".equalsIgnoreCase(x));
                int lifetime = Math.max(1, Math.round(explicitDuration ? spell.duration.num() : spell.lifetime.num()));
                // In entity mode the blocks form a cage around the target. Otherwise a flat wall
                // is raised beside the aimed block.
                if (spell.castingTargeting == 2 && target != null) cageEntity(world, target, size, lifetime, konras); else barricadeBlock(world, caster, pos, spell.ray, size, lifetime, konras);
            } break;
            // Works only in block targeting mode (castingTargeting 1) and costs 1.5 times potency.
            // For example, p 3 costs 4.5.
            case "fortify": if (spell.castingTargeting == 1 && pay(spell, p * 1.5)) ExplosionRepairManager.fortifyBlock(world, pos, d); break;
            // restore and resurrect charge nothing here and require a player caster. Everything
            // else is left to their managers.
            case "restore": if (caster instanceof EntityPlayer) ExplosionRepairManager.queueRestore((EntityPlayer) caster, spell); break;
            case "resurrect": if (caster instanceof EntityPlayer) ResurrectionManager.resurrect((EntityPlayer) caster, spell); break;
            // A living target in entity mode is stripped of its held items. Otherwise the spawner
            // at pos, if there is one, is paused.
            case "disarm": if (spell.castingTargeting == 2 && target instanceof EntityLivingBase && pay(spell, p)) disarm((EntityLivingBase) target, d);
                else if (pay(spell, p)) disarmSpawner(world, pos, d); break;
            case "transform": transform(caster, target, spell, p, d); break;
            case "locate": locate(caster, spell); break;
            case "stash": {
                // Opens only when the previous word was "open" or the set contains "open". The
                // flat cost of 5 is charged only for a player caster, who then gets GUI id 104 of
                // the mod instance.
                boolean open = (spell.keys != null && "open".equals(spell.keys.get("previous"))) || (spell.set != null && spell.set.contains("open"));
                if (open && caster instanceof EntityPlayer && pay(spell, 5.0)) ((EntityPlayer) caster).openGui(WizardryTales.instance, 104, world, 0, 0, 0);
                break;
            }
            default: break;
        }
    }


    /**
     * Outside the targeted-block pass every call charges mana. During that pass the first
     * successful charge sets targetedBlocksPaid, so a cast over ten blocks pays once. A failed
     * charge leaves the flag unset, so the next block tries again.
     */
    private static boolean pay(SpellParams spell, double amount) {
        if (!spell.processingTargetedBlocks) return ChantWorker.useMana(spell.focal, amount, true);
        if (spell.targetedBlocksPaid) return true;
        boolean paid = ChantWorker.useMana(spell.focal, amount, true);
        if (paid) spell.targetedBlocksPaid = true;
        return paid;
    }

    private static void harvest(World world, BlockPos pos, SpellParams spell) {
        // Does nothing in entity mode. The crop must be found at pos, one above or one below, and
        // it must be mature before any mana is spent.
        if (spell.castingTargeting == 2) return; BlockPos crop = findCrop(world, pos); if (crop == null || !isMature(world.func_180495_p(crop))) return;
        // Costs a flat 2. Calls func_176226_b on the crop block with 0 as its last argument, then
        // sets the same position to a state taken from the same block with flag 3, so the crop
        // stays planted.
        if (!pay(spell, 2)) return; IBlockState state = world.func_180495_p(crop); Block block = state.func_177230_c(); block.func_176226_b(world, crop, state, 0);
        world.func_180501_a(crop, block.func_176223_P(), 3);
    }

    /**
     * Bonemeals the aimed plant (fully ripening crops for the Konras theme) and entangles
     * an aimed or nearby living target.
     */
    private static void grow(World world, EntityLivingBase caster, BlockPos pos, SpellParams spell) {
        // Plant growth only applies when not aiming at an entity.
        if (spell.castingTargeting != 2) {
            // Prefers the block the ray actually hit. It falls back to the resolved position when
            // the ray missed blocks.
            BlockPos plantPos = spell.ray != null && spell.ray.field_72313_a == RayTraceResult.Type.BLOCK ? spell.ray.func_178782_a() : pos;
            // May move to the block above or below either position. It returns null when none of
            // them is an IGrowable.
            plantPos = findGrowable(world, plantPos, pos);
            if (plantPos != null) {
                IBlockState state = world.func_180495_p(plantPos);
                IGrowable growable = (IGrowable) state.func_177230_c();
                // growable.func_176473_a must pass for the current state before the 2 mana is
                // charged, so a plant that fails that check costs nothing.
                if (growable.func_176473_a(world, plantPos, state, false) && pay(spell, 2)) {
                    // Konras casters on crops or nether wart keep stepping the plant. Every other
                    // plant gets a single step.
                    boolean allRipe = ChantTheme.isKonras(caster) && (state.func_177230_c() instanceof BlockCrops || state.func_177230_c() instanceof BlockNetherWart);
                    int maximumSteps = 0;
                    // The do-while always runs at least once. When allRipe is set it runs 32
                    // times, re-reading the state each time and stepping only while the check
                    // still passes.
                    do {
                        state = world.func_180495_p(plantPos);
                        if (growable.func_176473_a(world, plantPos, state, false)) growable.func_176474_b(world, world.field_73012_v, plantPos, state);
                        maximumSteps++;
                    } while (allRipe && maximumSteps < 32);
                    // Plays world event 2005 once at the plant after all the steps.
                    world.func_175718_b(2005, plantPos, 0);
                }
            }
        }

        // The entangle target is the caster for shape "me", then the entity the ray hit, then
        // spell.target.
        Entity target = "me".equalsIgnoreCase(spell.shape.val()) ? caster
                : spell.ray != null && spell.ray.field_72313_a == RayTraceResult.Type.ENTITY ? spell.ray.field_72308_g : spell.target;
        // Skipped in block-only mode (castingTargeting 1), so a pure block cast never entangles
        // anyone.
        if (spell.castingTargeting != 1 && target instanceof EntityLivingBase) {
            boolean aimed = spell.castingTargeting == 2;
            // Without aiming, the target must lie within 2 blocks of the column centre of pos,
            // because the squared distance must be under 4. For example, an entity at (10.5, 64,
            // 12.5) against pos (10, 64, 10) gives 6.25 and is skipped.
            boolean proximity = target.func_70092_e(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5) < 4.0;
            // Costs 2 mana per second of duration. For example, duration 3 costs 6.
            if ((aimed || proximity) && target.func_70089_S()
                    && pay(spell, Math.max(1, Math.round(spell.duration.num())) * 2.0)) {
                int ticks = Solver.asTicks(Math.max(1, Math.round(spell.duration.num())));
                EntangledEffect.apply((EntityLivingBase) target, ticks, 2);
                // Tells every player in the dimension about the themed entangle on this entity id,
                // with the same tick count and the Konras flag.
                PacketMagic.network.sendToDimension(new PacketChantEntityTheme(target.func_145782_y(), world.field_73011_w.getDimension(), ticks, ChantTheme.isKonras(caster)), world.field_73011_w.getDimension());
            }
        }
    }

    private static BlockPos findGrowable(World world, BlockPos first, BlockPos second) {
        // Checks in this order: first, above first, below first, then the same three around
        // second. The first loaded position holding an IGrowable wins.
        BlockPos[] candidates = {first, first.func_177984_a(), first.func_177977_b(), second, second.func_177984_a(), second.func_177977_b()};
        for (BlockPos candidate : candidates) {
            if (world.func_175667_e(candidate) && world.func_180495_p(candidate).func_177230_c() instanceof IGrowable) return candidate;
        }
        return null;
    }

    /** Sends the caster markers for ores, containers and interactive blocks around the target point. */
    private static void sense(EntityLivingBase caster, SpellParams spell) {
        // Markers are sent to this player only, so non-player casters are ignored.
        if (!(caster instanceof EntityPlayerMP)) return; World world = caster.field_70170_p;
        // The order differs from apply: a block ray hit comes before the entity target, and the
        // caster's exact coordinates are the fallback.
        BlockPos center = spell.ray != null && spell.ray.field_72313_a == RayTraceResult.Type.BLOCK ? spell.ray.func_178782_a()
                : spell.castingTargeting == 2 && spell.target != null ? spell.target.func_180425_c()
                : new BlockPos(caster.field_70165_t, caster.field_70163_u, caster.field_70161_v);
        // The radius comes from range and is held to 1 to 24. Naming "size" in the set switches to
        // the size value with the same bounds.
        int radius = Math.max(1, Math.min(MAX_SENSE_RADIUS, Math.round(spell.range.num())));
        if (spell.set != null && spell.set.stream().anyMatch(word -> "size".equalsIgnoreCase(word))) {
            radius = Math.max(1, Math.min(MAX_SENSE_RADIUS, Math.round(spell.size.num())));
        }
        List<BlockPos> visible = new ArrayList<>(); Set<BlockPos> containers = new HashSet<>(); int radiusSquared = radius * radius;
        // Vertical bounds are clipped to 0 and to world.func_72940_L() minus 1, so scans near the
        // floor or the ceiling don't leave the world.
        int minY = Math.max(0, center.func_177956_o() - radius), maxY = Math.min(world.func_72940_L() - 1, center.func_177956_o() + radius);
        for (int x = -radius; x <= radius; x++) for (int y = minY; y <= maxY; y++) for (int z = -radius; z <= radius; z++) {
            // Keeps only positions inside the sphere. For example, with radius 2 the offset (2, 0,
            // 1) gives 5, which is over 4, so it is skipped.
            if (x * x + (y - center.func_177956_o()) * (y - center.func_177956_o()) + z * z > radiusSquared) continue;
            BlockPos position = center.func_177982_a(x, y - center.func_177956_o(), z);
            if (!world.func_175667_e(position) || !isSenseTarget(world, position)) continue;
            // The same recorded instance goes into both the list and the container set, so the
            // later retainAll can match them.
            BlockPos recorded = position.func_185334_h(); visible.add(recorded);
            if (hasContainerContents(world, position)) containers.add(recorded);
        }
        if (visible.isEmpty()) return;
        // Sorting nearest-first means the 1024 cap keeps the closest markers.
        Collections.sort(visible, (first, second) -> Double.compare(first.func_177951_i(center), second.func_177951_i(center)));
        // Beyond 1024 markers the list is cut. Container flags for the dropped positions are
        // removed as well.
        if (visible.size() > 1024) {
            visible = new ArrayList<>(visible.subList(0, 1024));
            containers.retainAll(new HashSet<>(visible));
        }
        // The cost grows with the marker count. For example, 256 markers cost 4 + 2 = 6 and the
        // full 1024 cost 12. Nothing is charged when no marker was found.
        double cost = 4.0 + visible.size() / 128.0;
        if (!pay(spell, cost)) return;
        // Marker lifetime is the duration held to 1 to 60 seconds, then multiplied by 20. For
        // example, 90 becomes 60 and then 1200.
        int duration = Math.max(1, Math.min(60, Math.round(spell.duration.num()))) * 20;
        PacketMagic.network.sendTo(new PacketSenseMarkers(visible, containers, world.field_73011_w.getDimension(), duration), (EntityPlayerMP) caster);
    }


    /**
     * Public so other code can use the same test. Ores match by class or by "ore" anywhere in the
     * registry path. Anything with a tile entity, or whose class overrides the activation method,
     * also counts.
     */
    public static boolean isSenseTarget(World world, BlockPos position) {
        if (world == null || position == null || !world.func_175667_e(position)) return false;
        IBlockState state = world.func_180495_p(position); Block block = state.func_177230_c();
        if (block instanceof BlockOre) return true;
        ResourceLocation name = block.getRegistryName(); if (name != null && name.func_110623_a().toLowerCase().contains("ore")) return true;
        return block instanceof BlockContainer || block instanceof ITileEntityProvider
                || block.hasTileEntity(state) || overridesBlockActivation(block);
    }

    /**
     * Returns true at the first non-empty stack it finds. It checks IInventory slots first, then
     * the item handler capability with no side, then each of the six sides.
     */
    private static boolean hasContainerContents(World world, BlockPos position) {
        TileEntity tile = world.func_175625_s(position); if (tile == null) return false;
        if (tile instanceof IInventory) {
            IInventory inventory = (IInventory) tile;
            for (int slot = 0; slot < inventory.func_70302_i_(); slot++) {
                ItemStack stack = inventory.func_70301_a(slot);
                if (stack != null && !stack.func_190926_b()) return true;
            }
        }
        if (hasItems(tile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null))) return true;
        for (EnumFacing side : EnumFacing.values()) {
            if (hasItems(tile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, side))) return true;
        }
        return false;
    }

    private static boolean hasItems(IItemHandler inventory) {
        // A missing handler counts as empty.
        if (inventory == null) return false;
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (stack != null && !stack.func_190926_b()) return true;
        }
        return false;
    }

    /**
     * getMethod also finds inherited public methods, so a declaring class other than Block means
     * some class in the chain overrides it. A missing method caches false as well.
     */
    private static boolean overridesBlockActivation(Block block) {
        Class<?> type = block.getClass(); Boolean cached = INTERACTIVE_BLOCKS.get(type);
        if (cached != null) return cached;
        boolean overridden = false;
        try {
            Method method = type.getMethod("func_180639_a", World.class, BlockPos.class,
                    IBlockState.class, EntityPlayer.class, EnumHand.class,
                    EnumFacing.class, float.class, float.class, float.class);
            overridden = method.getDeclaringClass() != Block.class;
        } catch (NoSuchMethodException ignored) {}
        INTERACTIVE_BLOCKS.put(type, overridden); return overridden;
    }

    private static BlockPos findCrop(World world, BlockPos pos) {
        // Checks the position, then above, then below. Only crops and nether wart count.
        BlockPos[] neighbors = { pos, pos.func_177984_a(), pos.func_177977_b() };
        for (BlockPos test : neighbors) {
            Block b = world.func_180495_p(test).func_177230_c();
            if (b instanceof BlockCrops || b instanceof BlockNetherWart) return test;
        }
        return null;
    }
    
    /**
     * Finds the "age" property with an Integer value and compares it with the largest allowed
     * value. For example, allowed ages 0 to 7 with age 7 give true. A block without such a
     * property is never mature.
     */
    private static boolean isMature(IBlockState state) {
        for (Map.Entry<IProperty<?>, Comparable<?>> e : state.func_177228_b().entrySet())
            if ("age".equals(e.getKey().func_177701_a()) && e.getValue() instanceof Integer) {
                int max = 0; for (Object o : e.getKey().func_177700_c()) if (o instanceof Integer) max = Math.max(max, (Integer) o); return (Integer) e.getValue() >= max;
            }
        return false;
    }

    private static void illuminate(World world, BlockPos hit, RayTraceResult ray, int seconds, boolean konras) {
        // With a block hit, the light goes in the neighbouring space on the struck face, not
        // inside the block.
        BlockPos start = ray != null && ray.field_72313_a == RayTraceResult.Type.BLOCK ? hit.func_177972_a(ray.field_178784_b) : hit;
        // Konras casters light a plus shape of five positions. Everyone else lights one.
        BlockPos[] positions = konras ? new BlockPos[] { start, start.func_177974_f(), start.func_177976_e(), start.func_177978_c(), start.func_177968_d() } : new BlockPos[] { start };
        for (BlockPos position : positions) {
            IBlockState state = world.func_180495_p(position);
            boolean replaceable = state.func_185904_a().func_76222_j() || state.func_177230_c() == WizardryBlocks.magic_light;
            // A position is skipped unless it is replaceable or already magic_light. Existing
            // lights are not placed again, but their timer is refreshed below.
            if (!replaceable || (state.func_177230_c() != WizardryBlocks.magic_light && !world.func_180501_a(position, WizardryBlocks.magic_light.func_176223_P(), 3))) continue;
            // The timer lifetime is set in ticks through Solver.asTicks. Positions without a
            // TileEntityTimer keep whatever lifetime they had.
            TileEntity tile = world.func_175625_s(position); if (tile instanceof TileEntityTimer) ((TileEntityTimer) tile).setLifetime(Solver.asTicks(seconds));
            if (konras) {
                KonrasChantWorldRules.markThemedLight(world, position, seconds);
                // Adds four coloured particles at quarter turns, 0.3 blocks from the centre.
                for (int a = 0; a < 4; a++) { double angle = Math.PI * 2 * a / 4; if (world instanceof WorldServer) ((WorldServer) world).func_180505_a(EnumParticleTypes.SPELL_MOB, true, position.func_177958_n() + 0.5 + Math.cos(angle) * 0.3, position.func_177956_o() + 0.55, position.func_177952_p() + 0.5 + Math.sin(angle) * 0.3, 0, ChantTheme.GOLD_RED, ChantTheme.GOLD_GREEN, ChantTheme.GOLD_BLUE, 1.0); }
            }
        }
    }

    private static void extinguish(World world, Entity target, BlockPos center, int size) {
        // The box grows by size horizontally and by max(2, size/2) vertically. Size 8 gives 8, 4,
        // 8, and size 3 gives 3, 2, 3.
        AxisAlignedBB area = new AxisAlignedBB(center).func_72314_b(size, Math.max(2, size / 2), size);
        for (EntityLivingBase e : world.func_72872_a(EntityLivingBase.class, area)) if (e.func_70027_ad()) e.func_70066_B();
        // The explicit target is handled separately, so a burning target outside the box is still
        // put out.
        if (target instanceof EntityLivingBase && ((EntityLivingBase) target).func_70027_ad()) ((EntityLivingBase) target).func_70066_B();
        // The block sweep always reaches 2 up and 2 down whatever the size, and removes only fire
        // blocks.
        BlockPos.func_177980_a(center.func_177982_a(-size, -2, -size), center.func_177982_a(size, 2, size)).forEach(p -> { if (world.func_180495_p(p).func_177230_c() == Blocks.field_150480_ab) world.func_175698_g(p); });
    }

    private static void activateField(EntityLivingBase subject, boolean shield, int radius, int seconds, boolean particles, boolean allowAllies, EntityLivingBase caster) {
        NBTTagCompound data = subject.getEntityData();
        String until = shield ? SHIELD_UNTIL : REFLECT_UNTIL, size = shield ? SHIELD_RADIUS : REFLECT_RADIUS, fx = shield ? SHIELD_FX : REFLECT_FX;
        // The end time is now plus seconds times 20, using a long multiply. A recast overwrites
        // the old end time, radius and particle flag.
        data.func_74772_a(until, subject.field_70170_p.func_82737_E() + seconds * 20L); data.func_74768_a(size, radius); data.func_74757_a(fx, particles);
        // Without allowAllies, or without a caster, the old caster UUID keys are removed, so a
        // recast can't keep letting an earlier caster's allies through.
        if (shield) { data.func_74757_a(SHIELD_ALLOW_ALLIES, allowAllies); if (allowAllies && caster != null) data.func_186854_a(SHIELD_CASTER, caster.func_110124_au()); else { data.func_82580_o(SHIELD_CASTER + "Most"); data.func_82580_o(SHIELD_CASTER + "Least"); } }
        updateFieldVisual(subject, radius, seconds, true, !shield);
    }

    private static void updateFieldVisual(EntityLivingBase subject, int radius, int seconds, boolean active, boolean reflect) {
        // Searches 40 blocks around the subject for its visuals, so a visual that drifted further
        // away is missed.
        List<EntityChantShieldVisual> nearby = subject.field_70170_p.func_72872_a(EntityChantShieldVisual.class, subject.func_174813_aQ().func_186662_g(40.0));
        EntityChantShieldVisual selected = null;
        for (EntityChantShieldVisual visual : nearby) if (visual.getShieldOwner() == subject && visual.isReflectVisual() == reflect) {
            // Keeps the first matching visual and kills any duplicates of the same kind, leaving
            // at most one reflect visual and one shield visual.
            if (selected == null) selected = visual; else visual.func_70106_y();
        }
        if (!active) { if (selected != null) selected.func_70106_y(); return; }
        if (selected == null) {
            // A new visual gets the same settings as an existing one. The only difference is that
            // it is spawned into the world.
            selected = new EntityChantShieldVisual(subject.field_70170_p); selected.setReflectVisual(reflect); selected.setShieldOwner(subject); selected.setRadius(radius); selected.setLifetimeTicks(seconds * 20);
            subject.field_70170_p.func_72838_d(selected);
        } else { selected.setReflectVisual(reflect); selected.setShieldOwner(subject); selected.setRadius(radius); selected.setLifetimeTicks(seconds * 20); }
    }

    /**
     * Removes reflect and shield visuals alike, and reports whether any were found.
     */
    private static boolean removeFieldVisuals(EntityLivingBase subject) {
        boolean removed = false; List<EntityChantShieldVisual> nearby = subject.field_70170_p.func_72872_a(EntityChantShieldVisual.class, subject.func_174813_aQ().func_186662_g(40.0));
        for (EntityChantShieldVisual visual : nearby) if (visual.getShieldOwner() == subject) { visual.func_70106_y(); removed = true; }
        return removed;
    }

    public static void tickEntity(EntityLivingBase subject) {
        if (subject.field_70170_p.field_72995_K) return; NBTTagCompound data = subject.getEntityData();
        // Reflect is ticked before shield on the same time, so both fields may act on the same
        // entity in one tick.
        long now = subject.field_70170_p.func_82737_E(); tickField(subject, data, now, false); tickField(subject, data, now, true);
        if (data.func_74764_b(TRANSFORM_UNTIL)) {
            // After the end time the transform is undone. Before it, old stored layouts are
            // migrated, and flying forms get func_189654_d(true) again with field_70143_R reset to
            // zero on every tick.
            if (now >= data.func_74763_f(TRANSFORM_UNTIL)) clearTransform(subject, data);
            else { migrateLegacyTransformState(subject, data); if (data.func_74767_n(TRANSFORM_FLYING)) { subject.func_189654_d(true); subject.field_70143_R = 0.0f; } }
        }
        // Held items come back only after the disarm end time. restoreDisarm removes both keys.
        if (data.func_74764_b(DISARM_UNTIL) && now >= data.func_74763_f(DISARM_UNTIL)) restoreDisarm(subject, data);
    }


    /** Removes reflect and shield fields and any active transform; returns whether anything was removed. */
    public static boolean dispelReflectShieldTransform(EntityLivingBase target) {
        if (target == null || target.field_70170_p.field_72995_K) return false; NBTTagCompound data = target.getEntityData();
        // Every reflect or shield key that is present is removed and counts toward the result.
        boolean removed=false; for (String key:new String[]{REFLECT_UNTIL,REFLECT_RADIUS,REFLECT_FX,SHIELD_UNTIL,SHIELD_RADIUS,SHIELD_FX,SHIELD_ALLOW_ALLIES,SHIELD_CASTER+"Most",SHIELD_CASTER+"Least"}) if (data.func_74764_b(key)) { data.func_82580_o(key); removed=true; }
        // Visuals removed with no keys present, and an active transform, also count as something
        // removed.
        removed |= removeFieldVisuals(target); if (data.func_74764_b(TRANSFORM_UNTIL)) { clearTransform(target, data); removed=true; } return removed;
    }

    private static void clearTransform(EntityLivingBase target, NBTTagCompound data) {
        // A missing state or list gives an empty list here, which leaves
        // restoreTransformAttributes with nothing to do.
        NBTTagCompound state = data.func_74775_l(TRANSFORM_STATE); NBTTagList originalAttributes = state.func_150295_c("Attributes", Constants.NBT.TAG_COMPOUND);
        restoreTransformAttributes(target, originalAttributes);
        if (state.func_74764_b("NoGravity")) target.func_189654_d(state.func_74767_n("NoGravity"));
        // Health is put back only when attributes were saved. It uses the saved Health value, or
        // current health without one, and is capped at the restored maximum.
        if (state.func_74764_b("Attributes")) target.func_70606_j((float)Math.min(state.func_74764_b("Health") ? state.func_74769_h("Health") : target.func_110143_aJ(), target.func_110138_aP()));
        if (target instanceof EntityPlayer && state.func_74764_b("EyeHeight")) ((EntityPlayer) target).eyeHeight = state.func_74760_g("EyeHeight");
        ChantPower.restoreTransformSize(target, state);
        if (state.func_74764_b("Width") && state.func_74764_b("Height")) {
            // Remember the original size so enforceTransformDimensions keeps reapplying it until the pending flag is cleared.
            ChantPower.setEntityDimensions(target, state.func_74760_g("Width"), state.func_74760_g("Height"));
            data.func_74776_a("wizardry_tales_transform_restore_width", state.func_74760_g("Width"));
            data.func_74776_a("wizardry_tales_transform_restore_height", state.func_74760_g("Height"));
            data.func_74757_a(TRANSFORM_RESTORE_PENDING, true);
        }
        // Player flight fields go back to their saved values, then p.func_71016_p() is called
        // after all three are set.
        if (target instanceof EntityPlayerMP && state.func_74764_b("PlayerAllowFlying")) { EntityPlayerMP p=(EntityPlayerMP)target; p.field_71075_bZ.field_75101_c=state.func_74767_n("PlayerAllowFlying"); p.field_71075_bZ.field_75100_b=state.func_74767_n("PlayerIsFlying"); p.field_71075_bZ.func_75092_a(state.func_74760_g("PlayerFlySpeed")); p.func_71016_p(); }
        // The transform keys are removed only after every saved value has been read from state.
        data.func_82580_o(TRANSFORM_STATE); data.func_82580_o(TRANSFORM_SLOW_FALL); data.func_82580_o(TRANSFORM_FLYING); data.func_82580_o(TRANSFORM_GLIDING); data.func_82580_o(TRANSFORM_AQUATIC); data.func_82580_o(TRANSFORM_UNTIL);
        // Announces the end of the transform with an empty id and 0 ticks, carrying the original
        // width and height from state.
        PacketMagic.network.sendToDimension(new PacketTransform(target.func_145782_y(), "", 0, state.func_74760_g("Width"), state.func_74760_g("Height")), target.field_71093_bK);
    }

    private static void restoreTransformAttributes(EntityLivingBase target, NBTTagList originalAttributes) {
        // Every live attribute is matched by name against the saved entries. Saved entries with no
        // live attribute of that name are ignored.
        for (IAttributeInstance instance : target.func_110140_aT().func_111146_a()) {
            String name = instance.func_111123_a().func_111108_a();
            for (int entryIndex = 0; entryIndex < originalAttributes.func_74745_c(); entryIndex++) {
                NBTTagCompound saved = originalAttributes.func_150305_b(entryIndex);
                if (!name.equals(saved.func_74779_i("Name"))) continue;
                // All current modifiers are cleared before the base value is restored, so
                // modifiers added during the form don't remain.
                instance.func_142049_d();
                // An entry marked Added gets its base reset from the attribute's own func_111110_b
                // value and no modifiers. Otherwise the saved base and each modifier's id, name,
                // amount, operation and saved flag are rebuilt.
                if (saved.func_74767_n("Added")) { instance.func_111128_a(instance.func_111123_a().func_111110_b()); }
                else {
                    instance.func_111128_a(saved.func_74769_h("Base"));
                    NBTTagList modifiers = saved.func_150295_c("Modifiers", Constants.NBT.TAG_COMPOUND);
                    for (int i = 0; i < modifiers.func_74745_c(); i++) {
                        NBTTagCompound rawModifier = modifiers.func_150305_b(i);
                        AttributeModifier modifier = new AttributeModifier(UUID.fromString(rawModifier.func_74779_i("Id")), rawModifier.func_74779_i("Name"), rawModifier.func_74769_h("Amount"), rawModifier.func_74762_e("Operation"));
                        modifier.func_111168_a(rawModifier.func_74767_n("Saved")); instance.func_111121_a(modifier);
                    }
                }
                // Only the first saved entry with a matching name is used for each attribute.
                break;
            }
        }
    }

    /** Undoes transform state saved in an older layout (full attributes or form sizes) and strips those keys. */
    private static void migrateLegacyTransformState(EntityLivingBase target, NBTTagCompound data) {
        NBTTagCompound state = data.func_74775_l(TRANSFORM_STATE);
        // The current layout sets HealthOnly. An Attributes list without it belongs to the older
        // layout.
        boolean legacyAttributes = state.func_74764_b("Attributes") && !state.func_74767_n("HealthOnly");
        boolean legacyForm = state.func_74764_b("FormWidth") || state.func_74764_b("FormHeight");
        boolean legacyArtemis = state.func_74764_b("ArtemisDefaultWidth") || state.func_74764_b("ArtemisDefaultHeight");
        if (!legacyAttributes && !legacyForm && !legacyArtemis) return;

        if (legacyAttributes) {
            restoreTransformAttributes(target, state.func_150295_c("Attributes", Constants.NBT.TAG_COMPOUND));
            if (state.func_74764_b("Health")) target.func_70606_j((float)Math.min(state.func_74769_h("Health"), target.func_110138_aP()));
        }
        ChantPower.restoreTransformSize(target, state);
        if (state.func_74764_b("Width") && state.func_74764_b("Height")) ChantPower.setEntityDimensions(target, state.func_74760_g("Width"), state.func_74760_g("Height"));
        // Gravity is turned back on unless the stored transform is a flying one.
        if (!data.func_74767_n(TRANSFORM_FLYING)) target.func_189654_d(false);
        for (String key : new String[] { "Attributes", "Health", "FormWidth", "FormHeight", "ArtemisTrans", "ArtemisDefaultWidth", "ArtemisDefaultHeight" }) state.func_82580_o(key);
        data.func_82580_o(TRANSFORM_SLOW_FALL); data.func_82580_o(TRANSFORM_GLIDING); data.func_82580_o(TRANSFORM_AQUATIC);
        // The edited compound is written back, so later ticks see the stripped layout and this
        // migration doesn't run again.
        data.func_74782_a(TRANSFORM_STATE, state);
    }

    /**
     * While transformed, applies the form's eye height to players; after a transform ends, reapplies
     * the original size and clears the pending flag (for players only on the final pass).
     */
    public static void enforceTransformDimensions(EntityLivingBase target, boolean finalPlayerPass) {
        if (target == null || target.field_70170_p == null || target.field_70170_p.field_72995_K) return; NBTTagCompound data = target.getEntityData();
        // While transformed, players get the form's eye height again on each call, in case
        // something else reset it.
        if (data.func_74764_b(TRANSFORM_UNTIL)) { NBTTagCompound state=data.func_74775_l(TRANSFORM_STATE); if (target instanceof EntityPlayer && state.func_74764_b("FormEyeHeight")) ((EntityPlayer)target).eyeHeight=state.func_74760_g("FormEyeHeight"); }
        else if (data.func_74767_n(TRANSFORM_RESTORE_PENDING)) {
            ChantPower.setEntityDimensions(target, data.func_74760_g("wizardry_tales_transform_restore_width"), data.func_74760_g("wizardry_tales_transform_restore_height"));
            // Non-players finish on the first pass. Players keep the pending flag until the final
            // pass, so every earlier pass still reapplies the original size.
            if (!(target instanceof EntityPlayer) || finalPlayerPass) { data.func_82580_o(TRANSFORM_RESTORE_PENDING); data.func_82580_o("wizardry_tales_transform_restore_width"); data.func_82580_o("wizardry_tales_transform_restore_height"); }
        }
    }

    private static void tickField(EntityLivingBase subject, NBTTagCompound data, long now, boolean shield) {
        String until = shield ? SHIELD_UNTIL : REFLECT_UNTIL; if (!data.func_74764_b(until)) return;
        // Once expired, every key for this field is removed, including the shield ally keys. The
        // field does nothing on that tick.
        if (now >= data.func_74763_f(until)) { data.func_82580_o(until); data.func_82580_o(shield ? SHIELD_RADIUS : REFLECT_RADIUS); data.func_82580_o(shield ? SHIELD_FX : REFLECT_FX); if (shield) { data.func_82580_o(SHIELD_ALLOW_ALLIES); data.func_82580_o(SHIELD_CASTER + "Most"); data.func_82580_o(SHIELD_CASTER + "Least"); } return; }
        // A stored radius of 0 or a missing radius acts as 1.
        int radius = Math.max(1, data.func_74762_e(shield ? SHIELD_RADIUS : REFLECT_RADIUS)); boolean allowAllies = shield && data.func_74767_n(SHIELD_ALLOW_ALLIES);
        EntityLivingBase shieldCaster = allowAllies ? findShieldCaster(subject.field_70170_p, data) : null;
        // The search box reaches two blocks past the radius, so fast entities are caught just
        // before they cross the boundary.
        AxisAlignedBB box = subject.func_174813_aQ().func_186662_g(radius + 2.0);
        for (Entity nearby : subject.field_70170_p.func_72872_a(Entity.class, box)) {
            // Deflectable entities are thrown outward by reflect and shield alike. Only a shield
            // also holds other entities at its boundary.
            if (nearby == subject || nearby instanceof EntityChantShieldVisual) continue; if (isDeflectable(nearby, shield)) deflectFromField(subject, nearby);
            else if (shield && shouldBeStoppedByShield(nearby, shieldCaster, allowAllies)) stopAtShieldBoundary(subject, nearby, radius);
        }
    }

    private static void deflectFromField(EntityLivingBase subject, Entity nearby) {
        // Pushes away from the subject. When the two positions coincide and the direction has no
        // length, it falls back to straight up.
        Vec3d outward = nearby.func_174791_d().func_178788_d(subject.func_174791_d()).func_72432_b(); if (outward.func_189985_c() < 0.001) outward = new Vec3d(0, 1, 0);
        // The outgoing speed is at least 0.6 and keeps any faster incoming speed. For example, an
        // arrow moving 0.3 due east of the subject leaves at (0.6, 0.15, 0).
        double speed = Math.max(0.6, Math.sqrt(nearby.field_70159_w * nearby.field_70159_w + nearby.field_70181_x * nearby.field_70181_x + nearby.field_70179_y * nearby.field_70179_y));
        nearby.field_70159_w = outward.field_72450_a * speed; nearby.field_70181_x = outward.field_72448_b * speed + 0.15; nearby.field_70179_y = outward.field_72449_c * speed; nearby.field_70133_I = true;
    }

    private static boolean shouldBeStoppedByShield(Entity nearby, EntityLivingBase shieldCaster, boolean allowAllies) {
        // Everything is blocked unless allies are allowed, the entity is living and the caster was
        // found.
        if (!allowAllies || !(nearby instanceof EntityLivingBase) || shieldCaster == null) return true;
        // The shield's caster always passes, and so does anyone AllyDesignationSystem treats as
        // allied with it.
        EntityLivingBase living = (EntityLivingBase) nearby; return living != shieldCaster && !AllyDesignationSystem.isAllied(shieldCaster, living);
    }

    private static EntityLivingBase findShieldCaster(World world, NBTTagCompound data) {
        if (!data.func_186855_b(SHIELD_CASTER)) return null; UUID id = data.func_186857_a(SHIELD_CASTER);
        // Scans every entity in world.field_72996_f. When the caster is not there, null is
        // returned and everything is blocked.
        for (Entity entity : world.field_72996_f) if (id.equals(entity.func_110124_au()) && entity instanceof EntityLivingBase) return (EntityLivingBase) entity; return null;
    }

    private static void stopAtShieldBoundary(EntityLivingBase subject, Entity nearby, int radius) {
        double ox = subject.field_70165_t, oy = subject.field_70163_u + subject.field_70131_O * 0.5, oz = subject.field_70161_v;
        double rx = nearby.field_70165_t, ry = nearby.field_70163_u + nearby.field_70131_O * 0.5, rz = nearby.field_70161_v;
        double dx = rx - ox, dy = ry - oy, dz = rz - oz; double distance2 = dx * dx + dy * dy + dz * dz;
        // The keep-out distance is the radius plus half the entity's width, with at least 0.35.
        // For example, radius 3 and width 0.6 give 3.35.
        double minimum = radius + Math.max(0.35, nearby.field_70130_N * 0.5); double min2 = minimum * minimum;
        double nx2 = rx + nearby.field_70159_w, ny2 = ry + nearby.field_70181_x, nz2 = rz + nearby.field_70179_y;
        double ndx = nx2 - ox, ndy = ny2 - oy, ndz = nz2 - oz; double nextDistance2 = ndx * ndx + ndy * ndy + ndz * ndz;
        // Acts only when the entity is already inside the keep-out distance or its next step would
        // bring it inside.
        if (distance2 > min2 && nextDistance2 > min2) return;
        // When the centres coincide, the direction is the reversed velocity. With no velocity
        // either, it is +x.
        double length = Math.sqrt(distance2); if (length < 0.001) { dx = -nearby.field_70159_w; dy = -nearby.field_70181_x; dz = -nearby.field_70179_y; length = Math.sqrt(dx * dx + dy * dy + dz * dz); if (length < 0.001) { dx = 1; dy = 0; dz = 0; length = 1; } }
        double nx = dx / length, ny = dy / length, nz = dz / length, target = minimum + 0.08;
        // Places the entity 0.08 past the keep-out distance along the direction from the subject's
        // centre. For example, 3.35 becomes 3.43.
        nearby.func_70107_b(ox + nx * target, oy + ny * target - nearby.field_70131_O * 0.5, oz + nz * target);
        double velocityOut = nearby.field_70159_w * nx + nearby.field_70181_x * ny + nearby.field_70179_y * nz;
        // Only inward motion is mirrored. An inward component of -0.2 becomes +0.2 outward, and
        // outward motion is left alone.
        if (velocityOut < 0) { nearby.field_70159_w -= 2 * velocityOut * nx; nearby.field_70181_x -= 2 * velocityOut * ny; nearby.field_70179_y -= 2 * velocityOut * nz; }
        // A player's velocity is also sent in an SPacketEntityVelocity, since the server changed
        // it directly.
        nearby.field_70133_I = true; if (nearby instanceof EntityPlayerMP) ((EntityPlayerMP) nearby).field_71135_a.func_147359_a(new SPacketEntityVelocity(nearby));
    }

    private static boolean isDeflectable(Entity entity, boolean shield) {
        // Projectiles are always deflectable. Primed TNT and falling blocks are deflectable only
        // by a shield.
        return entity instanceof IProjectile || (shield && (entity instanceof EntityTNTPrimed || entity instanceof EntityFallingBlock));
    }

    private static void disarm(EntityLivingBase target, int seconds) {
        // Items are saved only when none are stored yet. A recast while disarmed just moves the
        // end time later.
        NBTTagCompound data = target.getEntityData(); if (!data.func_74764_b(DISARM_ITEMS)) {
            NBTTagList saved = new NBTTagList();
            for (EntityEquipmentSlot slot : new EntityEquipmentSlot[]{ EntityEquipmentSlot.MAINHAND, EntityEquipmentSlot.OFFHAND }) {
                ItemStack stack = target.func_184582_a(slot); if (stack.func_190926_b()) continue;
                // Each non-empty hand stack is written with its slot's func_188454_b value, and
                // the hand is then emptied.
                NBTTagCompound item = new NBTTagCompound(); item.func_74768_a("slot", slot.func_188454_b()); item.func_74782_a("stack", stack.func_77955_b(new NBTTagCompound())); saved.func_74742_a(item); target.func_184201_a(slot, ItemStack.field_190927_a);
            }
            // An entity holding nothing gets no disarm keys and no end time.
            if (saved.func_74745_c() == 0) return; data.func_74782_a(DISARM_ITEMS, saved);
        }
        data.func_74772_a(DISARM_UNTIL, target.field_70170_p.func_82737_E() + seconds * 20L);
    }

    private static void restoreDisarm(EntityLivingBase target, NBTTagCompound data) {
        NBTTagList saved = data.func_150295_c(DISARM_ITEMS, Constants.NBT.TAG_COMPOUND);
        // The stored slot number is read back as an index into EntityEquipmentSlot.values().
        for (int i=0;i<saved.func_74745_c();i++){ NBTTagCompound item=saved.func_150305_b(i); EntityEquipmentSlot slot=EntityEquipmentSlot.values()[item.func_74762_e("slot")]; ItemStack stack=new ItemStack(item.func_74775_l("stack"));
            // A stack goes back into its slot when that slot is empty. Otherwise a player gets it
            // into the inventory, and if that fails, or for any other entity, it is dropped 0.25
            // up.
            if(target.func_184582_a(slot).func_190926_b()) target.func_184201_a(slot,stack); else if(!(target instanceof EntityPlayer)||!((EntityPlayer)target).field_71071_by.func_70441_a(stack)) target.func_70099_a(stack,0.25f); }
        data.func_82580_o(DISARM_ITEMS); data.func_82580_o(DISARM_UNTIL);
    }

    private static void disarmSpawner(World world, BlockPos pos, int seconds) {
        TileEntity tile = world.func_175625_s(pos); if (!(tile instanceof TileEntityMobSpawner)) return; TileEntityMobSpawner spawner=(TileEntityMobSpawner)tile; NBTTagCompound tileData=tile.getTileData();
        // The original Delay is recorded only on the first disarm, so a recast doesn't record the
        // paused value.
        if(!tileData.func_74764_b(SPAWNER_DELAY)){ NBTTagCompound state=spawner.func_189515_b(new NBTTagCompound()); tileData.func_74768_a(SPAWNER_DELAY,state.func_74765_d("Delay")); }
        // The spawner is paused by writing its state out, setting Delay to Short.MAX_VALUE and
        // reading it back in. tile.func_70296_d() is then called.
        tileData.func_74772_a(SPAWNER_UNTIL,world.func_82737_E()+seconds*20L); NBTTagCompound state=spawner.func_189515_b(new NBTTagCompound()); state.func_74777_a("Delay",Short.MAX_VALUE); spawner.func_145839_a(state); tile.func_70296_d();
    }

    public static void tickWorld(World world) {
        if (world.field_72995_K) return;
        // Removes an expired cage's positions only when they still hold one of the three blocks
        // that the cage and wall builders place. A world whose list becomes empty is dropped from
        // CAGES.
        synchronized (CAGES) { List<TimedCage> cages = CAGES.get(world); if (cages != null) { Iterator<TimedCage> iterator = cages.iterator(); while (iterator.hasNext()) { TimedCage cage = iterator.next(); if (world.func_82737_E() < cage.expires) continue; for (BlockPos p : cage.positions) { Block b = world.func_180495_p(p).func_177230_c(); if (b == Blocks.field_150411_aY || b == Blocks.field_150417_aV || b == Blocks.field_150343_Z) world.func_175698_g(p); } iterator.remove(); } if (cages.isEmpty()) CAGES.remove(world); } }
        // Works on a copy of world.field_147482_g. An expired spawner gets back its recorded Delay
        // with a floor of 20, and both keys are removed.
        for (TileEntity tile : new ArrayList<>(world.field_147482_g)) { if (!(tile instanceof TileEntityMobSpawner)) continue; NBTTagCompound data=tile.getTileData(); if(data.func_74764_b(SPAWNER_UNTIL)&&world.func_82737_E()>=data.func_74763_f(SPAWNER_UNTIL)){ NBTTagCompound state=tile.func_189515_b(new NBTTagCompound()); state.func_74777_a("Delay",(short)Math.max(20,data.func_74762_e(SPAWNER_DELAY))); tile.func_145839_a(state); data.func_82580_o(SPAWNER_UNTIL); data.func_82580_o(SPAWNER_DELAY); tile.func_70296_d(); } }
    }

    private static void cageEntity(World world, Entity target, int radius, int seconds, boolean obsidianEdges) {
        // The half-width is radius minus 1 with a floor of 1. For example, radius 3 gives half 2
        // and a 5 by 5 footprint starting at the target's feet.
        BlockPos center = target.func_180425_c(); int half=Math.max(1,radius-1); BlockPos start=new BlockPos(center.func_177958_n()-half,center.func_177956_o(),center.func_177952_p()-half); List<BlockPos> changed=new ArrayList<>();
        // Four layers. The bottom and the two middle layers fill only the ring, and the top layer
        // is solid. Top, bottom and corner columns use obsidian or the other edge block, and the
        // rest use the third block. Occupied positions are skipped.
        int span=half*2; for (int y=0;y<=3;y++) for (int x=0;x<=span;x++) for (int z=0;z<=span;z++) { boolean edge=x==0||x==span||z==0||z==span; if(y==0&&!edge||y>0&&y<3&&!edge) continue; BlockPos p=start.func_177982_a(x,y,z); if(world.func_180495_p(p).func_185904_a().func_76222_j()){ Block block=y==3||y==0||(edge&&(x==0||x==span)&&(z==0||z==span))?(obsidianEdges?Blocks.field_150343_Z:Blocks.field_150417_aV):Blocks.field_150411_aY; if(world.func_180501_a(p,block.func_176223_P(),3)) changed.add(p.func_185334_h()); } }
        trackTemporaryBlocks(world,changed,seconds);
    }

    private static void barricadeBlock(World world, EntityLivingBase caster, BlockPos hit, RayTraceResult ray, int size, int seconds, boolean obsidianEdges) {
        // The wall's direction comes from the caster's yaw field_70177_z (0 without a caster). It
        // sits one block from the hit along away and runs across that axis, along X when away lies
        // on the Z axis.
        EnumFacing away=EnumFacing.func_176733_a(caster==null?0.0:caster.field_70177_z).func_176734_d(); BlockPos origin=hit.func_177972_a(away); boolean east=away.func_176740_k()==EnumFacing.Axis.Z; int half=size, span=size*2+1;
        // A hit on the top face starts the wall one block up. Otherwise the wall is centred on the
        // hit height, starting size blocks below.
        int baseY=ray!=null&&ray.field_178784_b==EnumFacing.UP?hit.func_177956_o()+1:hit.func_177956_o()-size; List<BlockPos> changed=new ArrayList<>();
        // A square of side 2 times size plus 1. For example, size 2 gives 5 by 5. The outer ring
        // uses the edge block and the inside uses the filler, and only replaceable positions
        // change.
        for(int y=0;y<span;y++) for(int a=-half;a<=half;a++){ boolean edge=y==0||y==span-1||Math.abs(a)==half; BlockPos p=east?new BlockPos(origin.func_177958_n()+a,baseY+y,origin.func_177952_p()):new BlockPos(origin.func_177958_n(),baseY+y,origin.func_177952_p()+a); if(world.func_180495_p(p).func_185904_a().func_76222_j()){ Block block=edge?(obsidianEdges?Blocks.field_150343_Z:Blocks.field_150417_aV):Blocks.field_150411_aY; if(world.func_180501_a(p,block.func_176223_P(),3)) changed.add(p.func_185334_h()); } }
        trackTemporaryBlocks(world,changed,seconds);
    }

    /**
     * Nothing is tracked when no block was placed. Expiry is now plus seconds times 20.
     */
    private static void trackTemporaryBlocks(World world, List<BlockPos> changed, int seconds) { if(!changed.isEmpty()) synchronized(CAGES){ CAGES.computeIfAbsent(world,k->new ArrayList<>()).add(new TimedCage(changed,world.func_82737_E()+seconds*20L)); } }

    private static void transform(EntityLivingBase caster, Entity target, SpellParams spell, int potency, int seconds) {
        // The target is transformed when it is living. Otherwise the caster is.
        Entity subject = target instanceof EntityLivingBase ? target : caster; if(!(subject instanceof EntityLivingBase)) return;
        // The mob name comes from the word after transform. With no such word the cast is ignored
        // and charges nothing.
        String requested=spell.keys==null?"":spell.keys.get("next"); if(requested==null||requested.isEmpty()) return; EntityEntry entry=resolveEntityEntry(requested);
        if(entry==null||!EntityLivingBase.class.isAssignableFrom(entry.getEntityClass())){ if(caster!=null) caster.func_145747_a(new TextComponentString("Unknown mob: "+requested)); return; }
        // A sample of the mob is built to read its health, eye height and gravity. Any failure
        // ends the cast silently before any mana is charged.
        EntityLivingBase transformed=(EntityLivingBase)subject, model; try{ Entity sample=entry.newInstance(subject.field_70170_p); if(!(sample instanceof EntityLivingBase)) return; model=(EntityLivingBase)sample; }catch(Exception e){ return; }
        // Costs twice the potency.
        if(!pay(spell,potency*2.0)) return;
        // An active transform is undone first, so the state saved below is the original one and
        // not an earlier form. Stale pending-restore keys are then removed.
        NBTTagCompound data=transformed.getEntityData(); if(data.func_74764_b(TRANSFORM_UNTIL)) clearTransform(transformed,data); data.func_82580_o(TRANSFORM_RESTORE_PENDING); data.func_82580_o("wizardry_tales_transform_restore_width"); data.func_82580_o("wizardry_tales_transform_restore_height");
        NBTTagCompound state=new NBTTagCompound(); state.func_74757_a("NoGravity",transformed.func_189652_ae()); state.func_74776_a("Width",transformed.field_70130_N); state.func_74776_a("Height",transformed.field_70131_O); state.func_74776_a("FormEyeHeight",model.func_70047_e());
        IAttributeInstance healthAttribute=transformed.func_110148_a(SharedMonsterAttributes.field_111267_a); IAttributeInstance modelHealth=model.func_110148_a(SharedMonsterAttributes.field_111267_a);
        // Health is saved only when both the subject and the sample have that attribute.
        // HealthOnly marks this layout for migrateLegacyTransformState.
        if(healthAttribute!=null&&modelHealth!=null){ state.func_74782_a("Attributes",saveTransformAttribute(healthAttribute)); state.func_74757_a("HealthOnly",true); }
        if(transformed instanceof EntityPlayerMP){ EntityPlayerMP p=(EntityPlayerMP)transformed; state.func_74776_a("EyeHeight",p.eyeHeight); state.func_74757_a("PlayerAllowFlying",p.field_71075_bZ.field_75101_c); state.func_74757_a("PlayerIsFlying",p.field_71075_bZ.field_75100_b); state.func_74776_a("PlayerFlySpeed",p.field_71075_bZ.func_75093_a()); }
        data.func_74782_a(TRANSFORM_STATE,state); ResourceLocation transformedId = entry.getRegistryName();
        boolean flying=isFlyingForm(model, transformedId);
        // Clears the subject's health modifiers, copies the sample's base and each of its
        // modifiers, then caps current health at the new maximum.
        if(healthAttribute!=null&&modelHealth!=null){ healthAttribute.func_142049_d(); healthAttribute.func_111128_a(modelHealth.func_111125_b()); for(AttributeModifier modifier:modelHealth.func_111122_c()){ AttributeModifier copy=new AttributeModifier(modifier.func_111167_a(),modifier.func_111166_b(),modifier.func_111164_d(),modifier.func_111169_c()); copy.func_111168_a(modifier.func_111165_e()); healthAttribute.func_111121_a(copy);} transformed.func_70606_j(Math.min(transformed.func_110143_aJ(),transformed.func_110138_aP()));}
        transformed.func_189654_d(flying);
        if(transformed instanceof EntityPlayer) ((EntityPlayer)transformed).eyeHeight=model.func_70047_e();
        // Flying forms turn on the player's flight, and p.func_71016_p() is called after.
        // Non-flying forms leave the player's flight as it was.
        if(flying&&transformed instanceof EntityPlayerMP){EntityPlayerMP p=(EntityPlayerMP)transformed;p.field_71075_bZ.field_75101_c=true;p.field_71075_bZ.field_75100_b=true;p.func_71016_p();}
        // The end time uses Solver.asTicks, the same tick count sent to clients.
        long expires=subject.field_70170_p.func_82737_E()+Solver.asTicks(seconds);
        data.func_74772_a(TRANSFORM_UNTIL,expires); data.func_74757_a(TRANSFORM_FLYING,flying); data.func_74782_a(TRANSFORM_STATE,state);
        // Clients get the entity id, the form's registry name, the length in ticks and the
        // original size.
        PacketMagic.network.sendToDimension(new PacketTransform(subject.func_145782_y(),entry.getRegistryName().toString(),Solver.asTicks(seconds),state.func_74760_g("Width"),state.func_74760_g("Height")),subject.field_71093_bK);
    }


    private static NBTTagList saveTransformAttribute(IAttributeInstance instance) {
        // Builds a one-entry list in the layout that restoreTransformAttributes reads. Added is
        // false, so restore uses the saved Base and modifiers.
        NBTTagList attributes=new NBTTagList();NBTTagCompound attribute=new NBTTagCompound();attribute.func_74778_a("Name",instance.func_111123_a().func_111108_a());attribute.func_74780_a("Base",instance.func_111125_b());attribute.func_74757_a("Added",false);NBTTagList modifiers=new NBTTagList();for(AttributeModifier modifier:instance.func_111122_c()){NBTTagCompound m=new NBTTagCompound();m.func_74778_a("Id",modifier.func_111167_a().toString());m.func_74778_a("Name",modifier.func_111166_b());m.func_74780_a("Amount",modifier.func_111164_d());m.func_74768_a("Operation",modifier.func_111169_c());m.func_74757_a("Saved",modifier.func_111165_e());modifiers.func_74742_a(m);}attribute.func_74782_a("Modifiers",modifiers);attributes.func_74742_a(attribute);return attributes;
    }

    private static boolean isFlyingForm(EntityLivingBase model, ResourceLocation id) {
        // A form counts as flying when the sample has func_189652_ae set, when a class named
        // EntityFlying is in its hierarchy, or when its registry path names one of the listed
        // mobs. Any path containing "dragon" also counts.
        if (model.func_189652_ae()) return true;
        for (Class<?> type = model.getClass(); type != null; type = type.getSuperclass())
            if ("EntityFlying".equals(type.getSimpleName())) return true;
        if (id == null) return false; String path=id.func_110623_a().toLowerCase(Locale.ROOT);
        return "bat".equals(path)||"wither".equals(path)||"ghast".equals(path)||"blaze".equals(path)||"vex".equals(path)||path.contains("dragon");
    }

    private static EntityEntry resolveEntityEntry(String name) {
        final ResourceLocation exact;
        try {
            // Names with a colon are used as given. Other names are lowercased under the minecraft
            // namespace, so "Zombie" becomes minecraft:zombie. Malformed names return null.
            exact = name.indexOf(':') >= 0 ? new ResourceLocation(name)
                    : new ResourceLocation("minecraft", name.toLowerCase());
        } catch (RuntimeException invalid) {
            return null;
        }

        EntityEntry byLocation = ForgeRegistries.ENTITIES.getValue(exact);
        // A namespaced name gets no fallback, even when the exact lookup fails.
        if (byLocation != null || name.indexOf(':') >= 0) return byLocation;
        // Otherwise any namespace whose path matches without regard to case is accepted, and the
        // first in the registry's key order wins.
        for (ResourceLocation location : ForgeRegistries.ENTITIES.getKeys())
            if (location.func_110623_a().equalsIgnoreCase(name))
                return ForgeRegistries.ENTITIES.getValue(location);
        return null;
    }
    private static void locate(EntityLivingBase caster, SpellParams spell) {
        if (!(caster instanceof EntityPlayer) || spell.keys == null) return;
        // The section word and the name come from the two words after locate. A missing word
        // becomes an empty string.
        String section = spell.keys.get("next"), name = spell.keys.get("next2"); if (section == null) section = "";
        if (name == null) name = "";
        // An unknown section word is treated as a player name.
        if (!"player".equalsIgnoreCase(section) && !"mob".equalsIgnoreCase(section) && !"biome".equalsIgnoreCase(section)) { name = section; section = "player"; }
        // An area focal checks only the entity the area supplied and searches nothing more. A
        // player costs 10 and must not be the caster, and a mob costs 5.
        if (spell.focal instanceof EntityCircleAreaOnceCast && ("player".equalsIgnoreCase(section) || "mob".equalsIgnoreCase(section))) {
            Entity found = spell.target; boolean wantsPlayer = "player".equalsIgnoreCase(section);
            if (wantsPlayer && found instanceof EntityPlayer && found != caster && (name.isEmpty() || found.func_70005_c_().equalsIgnoreCase(name))) { if (pay(spell, 10)) sendLocatedEntity(caster, found); }
            else if ("mob".equalsIgnoreCase(section) && found instanceof EntityLivingBase && !(found instanceof EntityPlayer) && matchesMob(found, name) && pay(spell, 5)) sendLocatedEntity(caster, found);
            return;
        }
        if (section.equalsIgnoreCase("player")) {
            if (name.isEmpty()) { caster.func_145747_a(new TextComponentString("Use 'locate player <name>' or pair 'locate player' with shape area.")); return; }
            // 50 mana is charged before the lookup, so a cast for an offline player still costs
            // it.
            if (!pay(spell, 50) || caster.field_70170_p.func_73046_m() == null) return;
            EntityPlayer player = caster.field_70170_p.func_73046_m().func_184103_al().func_152612_a(name);
            if (player == null) caster.func_145747_a(new TextComponentString("Player is not online."));
            else sendLocatedEntity(caster, player); return;
        }
        if (section.equalsIgnoreCase("mob")) {
            if (name.isEmpty()) { caster.func_145747_a(new TextComponentString("Use 'locate mob <name>' or pair 'locate mob' with shape area.")); return; }
            if (!pay(spell, 30)) return; Entity best = null; double distance = Double.MAX_VALUE;
            // The search box is the caster's box grown by range, with at least 16 blocks. The
            // nearest match by squared distance wins.
            double radius = Math.max(16.0F, spell.range.num());
            AxisAlignedBB area = caster.func_174813_aQ().func_186662_g(radius);
            for (Entity entity : caster.field_70170_p.func_72872_a(Entity.class, area)) {
                if (!(entity instanceof EntityLivingBase) || entity instanceof EntityPlayer || !matchesMob(entity, name)) continue;
                double d = entity.func_70068_e(caster); if (d < distance) { distance = d; best = entity; }
            }
            if (best == null) caster.func_145747_a(new TextComponentString("No nearby mob named " + name + " was found."));
            else sendLocatedEntity(caster, best); return;
        }
        if (section.equalsIgnoreCase("biome")) {
            if (name.isEmpty()) { caster.func_145747_a(new TextComponentString("Specify a biome name to locate.")); return; }
            if (!pay(spell, 40)) return; List<Biome> biomes = new ArrayList<>();
            // A biome matches on its registry path, or on its display name with underscores in the
            // request read as spaces.
            for (ResourceLocation key : Biome.field_185377_q.func_148742_b()) { Biome biome = Biome.field_185377_q.func_82594_a(key); if (biome != null && (key.func_110623_a().equalsIgnoreCase(name) || biome.func_185359_l().equalsIgnoreCase(name.replace('_', ' ')))) biomes.add(biome); }
            // The biome search radius is range times 16, with at least 64. For example, range 10
            // searches 160. No matching biome skips the search and reports that it was not found.
            BlockPos origin = caster.func_180425_c(); BlockPos result = biomes.isEmpty() ? null : caster.field_70170_p.func_72959_q().func_180630_a(origin.func_177958_n(), origin.func_177952_p(), Math.max(64, (int)(spell.range.num() * 16)), biomes, caster.field_70170_p.field_73012_v);
            if (result == null) caster.func_145747_a(new TextComponentString("Could not find biome " + name + " nearby."));
            else caster.func_145747_a(new TextComponentString("Located biome " + name + " near " + result.func_177958_n() + ", " + result.func_177956_o() + ", " + result.func_177952_p() + " in dimension " + caster.field_71093_bK + "."));
        }
    }

    private static boolean matchesMob(Entity entity, String name) {
        // An empty name matches every living non-player mob.
        if (name == null || name.isEmpty()) return true; ResourceLocation id = EntityList.func_191301_a(entity); String key = id == null ? "" : id.func_110623_a();
        // Also matches the class name without "Entity", so EntityZombie matches "Zombie". The
        // entity's display name also matches.
        String simple = entity.getClass().getSimpleName().replace("Entity", "");
        return key.equalsIgnoreCase(name) || simple.equalsIgnoreCase(name) || entity.func_70005_c_().equalsIgnoreCase(name);
    }

    private static void sendLocatedEntity(EntityLivingBase caster, Entity entity) {
        // Coordinates are cut to int, which rounds toward zero, so -3.7 is reported as -3.
        caster.func_145747_a(new TextComponentString("Located " + entity.func_70005_c_() + " at " + (int)entity.field_70165_t + ", " + (int)entity.field_70163_u + ", " + (int)entity.field_70161_v + " in dimension " + entity.field_71093_bK + "."));
    }

    /**
     * One batch of placed blocks and the game time after which tickWorld removes them.
     */
    private static final class TimedCage { final List<BlockPos> positions; final long expires; TimedCage(List<BlockPos> positions,long expires){this.positions=positions;this.expires=expires;} }
}
