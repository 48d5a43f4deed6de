/*
 * Keeps the effects of chants alive in a server world: fire positions, frozen blocks and timed
 * magic lights are recorded in per-world saved data by the mark methods, then re-checked at the
 * end of every world tick, where missing fire or ice is put back while the spot still allows it.
 * Break and left-click handlers drop entries so players can still clear them. A boolean flag in an
 * entity's data keeps living entities burning until they reach water, and lightning damage looks
 * for tagged bolts nearby to paralyze victims. Each handler and mark method does nothing on a
 * client world.
 */
package fenverio.wizardry_tales.chanting;

import fenverio.wizardry_tales.data.KonrasChantWorldData;

import electroblob.wizardry.registry.WizardryBlocks;
import electroblob.wizardry.registry.WizardryPotions;
import electroblob.wizardry.util.AllyDesignationSystem;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.init.Blocks;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber
public final class KonrasChantWorldRules
{
    /**
     * Key of the boolean flag in a living entity's persistent data; it is set by
     * markBurningUntilWater or maintainChantBurning and removed only when the entity is in water.
     */
    private static final String BURN_UNTIL_WATER = "wizardry_tales_konras_chant_burn_until_water";
    /**
     * Boolean tag read from a lightning bolt's entity data; a bolt counts as a chant bolt only
     * when this tag is true and THUNDER_CASTER also holds a UUID.
     */
    public static final String THEMED_THUNDER = "wizardry_tales_konras_chant_thunder";
    public static final String THUNDER_CASTER = "wizardry_tales_konras_chant_thunder_caster";

    private KonrasChantWorldRules()
    {
    }

    /**
     * Записывает в SavedData, что в точке должен держаться огонь Конраса.
     */
    public static void markPersistentFire(World world, BlockPos pos)
    {
        if(world == null || world.field_72995_K || pos == null) return;

        KonrasChantWorldData data = KonrasChantWorldData.get(world);
        if(data != null) data.addPersistentFire(pos);
    }

    /**
     * The stored value is an absolute world time in ticks, so the light outlives a save and
     * reload. With seconds = 3 at world time 1000 it expires at 1060; seconds of 0 or below is
     * clamped to 1, giving 20 ticks.
     */
    public static void markThemedLight(World world, BlockPos pos, int seconds)
    {
        if(world == null || world.field_72995_K || pos == null) return;

        KonrasChantWorldData data = KonrasChantWorldData.get(world);
        if(data != null) data.addThemedLight(pos, world.func_82737_E() + Math.max(1, seconds) * 20L);
    }

    /**
     * Records the id of whatever state is at pos right now, so the frozen block must already be
     * placed before this is called; that id is what the tick handler later restores.
     */
    public static void markFrozenBlock(World world, BlockPos pos)
    {
        if(world == null || world.field_72995_K || pos == null) return;

        KonrasChantWorldData data = KonrasChantWorldData.get(world);
        if(data != null) data.addFrozenBlock(pos, Block.func_176210_f(world.func_180495_p(pos)));
    }

    /**
     * Marks a living entity so the living update keeps it ablaze until it touches water.
     */
    public static void markBurningUntilWater(EntityLivingBase entity)
    {
        // Sets the flag and lights the entity for 4 seconds unless it is already in water;
        // maintainChantBurning then handles the flag on later updates.
        if(entity == null || entity.field_70170_p == null || entity.field_70170_p.field_72995_K) return;

        entity.getEntityData().func_74757_a(BURN_UNTIL_WATER, true);
        if(!entity.func_70090_H()) entity.func_70015_d(4);
    }

    /**
     * Runs once per server world tick in the END phase and walks all three kinds of entries;
     * positions in unloaded chunks are skipped but kept.
     */
    @SubscribeEvent
    public static void keepChantFireAndFreeze(TickEvent.WorldTickEvent event)
    {
        if(event.phase != TickEvent.Phase.END || event.world.field_72995_K) return;
        if(!(event.world instanceof WorldServer)) return;

        WorldServer world = (WorldServer)event.world;
        KonrasChantWorldData data = KonrasChantWorldData.get(world);
        if(data == null) return;

        // Caps the fire particle bursts at 16 per tick, and these are only sent on ticks where the
        // world time is a multiple of 5.
        int particleBudget = 16;

        Iterable<BlockPos> firePositions = data.getPersistentFirePositions();
        for(BlockPos pos : firePositions)
        {
            if(!world.func_175667_e(pos)) continue;

            IBlockState state = world.func_180495_p(pos);
            // If the fire is gone and the spot is air, fire is placed again when it can stand
            // there. If the spot is air but fire cannot be placed, the entry stays and is retried
            // next tick.
            if(state.func_177230_c() != Blocks.field_150480_ab)
            {
                if(world.func_175623_d(pos) && Blocks.field_150480_ab.func_176196_c(world, pos))
                    world.func_180501_a(pos, Blocks.field_150480_ab.func_176223_P(), 3);
                else if(!world.func_175623_d(pos))
                {
                    // A solid or other block now occupies the spot, so the fire rule is dropped
                    // rather than overwriting that block.
                    data.removePersistentFire(pos);
                    continue;
                }
            }

            // The block is read again because it may have just been replaced by fire above.
            if(particleBudget > 0 && world.func_82737_E() % 5 == 0L && world.func_180495_p(pos).func_177230_c() == Blocks.field_150480_ab)
            {
                double x = pos.func_177958_n() + 0.2d + world.field_73012_v.nextDouble() * 0.6d;
                double y = pos.func_177956_o() + 0.1d + world.field_73012_v.nextDouble() * 0.8d;
                double z = pos.func_177952_p() + 0.2d + world.field_73012_v.nextDouble() * 0.6d;
                world.func_180505_a(EnumParticleTypes.SPELL_MOB, true, x, y, z, 0, ChantTheme.GOLD_RED, ChantTheme.GOLD_GREEN, ChantTheme.GOLD_BLUE, 1.0d);
                particleBudget--;
            }
        }

        // Растаявший лёд (воздух или жидкость на месте льда) возвращается в замороженное состояние.
        Set<Map.Entry<BlockPos, Integer>> frozenBlocks = data.getFrozenBlocks().entrySet();
        for(Map.Entry<BlockPos, Integer> entry : frozenBlocks)
        {
            BlockPos pos = entry.getKey();
            if(!world.func_175667_e(pos)) continue;

            IBlockState current = world.func_180495_p(pos);
            IBlockState frozen = Block.getStateById(entry.getValue());
            // An id that no longer maps to a state is skipped and kept; an unchanged block needs
            // no work.
            if(frozen == null || current.equals(frozen)) continue;
            // Only a thaw is undone: the spot became air, or recorded ice turned into a liquid.
            // For example, recorded ice now water is refrozen, while stone placed there makes the
            // entry go away.
            boolean naturalThaw = current.func_177230_c() == Blocks.field_150350_a || (frozen.func_177230_c() == Blocks.field_150432_aD && current.func_185904_a().func_76224_d());
            if(naturalThaw)
                world.func_180501_a(pos, frozen, 3);
            else
                data.removeFrozenBlock(pos);
        }

        // Свет тоже помечает и охраняет только свои блоки; истёкший или заменённый
        // блок просто выбывает из списка.
        int lightParticleBudget = 24;
        long now = world.func_82737_E();
        Set<Map.Entry<BlockPos, Long>> themedLights = data.getThemedLights().entrySet();
        for(Map.Entry<BlockPos, Long> entry : themedLights)
        {
            BlockPos pos = entry.getKey();
            // Expiry is checked before the loaded check, so expired lights are dropped even in
            // unloaded chunks.
            if(entry.getValue() <= now)
            {
                data.removeThemedLight(pos);
                continue;
            }
            if(!world.func_175667_e(pos)) continue;
            // Any block other than the magic light means the light was removed or replaced, so the
            // entry is dropped instead of restored.
            if(world.func_180495_p(pos).func_177230_c() != WizardryBlocks.magic_light)
            {
                data.removeThemedLight(pos);
                continue;
            }
            // Light particles use their own budget of 24 per tick, also only on ticks where the
            // world time is a multiple of 5.
            if(lightParticleBudget > 0 && now % 5L == 0L)
            {
                double x = pos.func_177958_n() + 0.2d + world.field_73012_v.nextDouble() * 0.6d;
                double y = pos.func_177956_o() + 0.15d + world.field_73012_v.nextDouble() * 0.7d;
                double z = pos.func_177952_p() + 0.2d + world.field_73012_v.nextDouble() * 0.6d;
                world.func_180505_a(EnumParticleTypes.SPELL_MOB, true, x, y, z, 0, ChantTheme.GOLD_RED, ChantTheme.GOLD_GREEN, ChantTheme.GOLD_BLUE, 1.0d);
                lightParticleBudget--;
            }
        }
    }

    /**
     * Lowest priority lets other handlers cancel the break first; a cancelled break leaves the
     * block in place, so its rules are kept.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void forgetBrokenRules(BlockEvent.BreakEvent event)
    {
        if(event.isCanceled() || event.getWorld().field_72995_K) return;

        KonrasChantWorldData data = KonrasChantWorldData.get(event.getWorld());
        if(data != null) data.removeBlockRules(event.getPos());
    }

    /**
     * Удар по постоянному огню снимает с него постоянство: запись удаляется из SavedData.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void releaseFireOnLeftClick(PlayerInteractEvent.LeftClickBlock event)
    {
        // Both the clicked block and the neighbour on the clicked face are checked, since the
        // second check below covers a fire resting on the clicked face.
        if(event.getWorld().field_72995_K || !(event.getWorld() instanceof WorldServer)) return;

        KonrasChantWorldData data = KonrasChantWorldData.get(event.getWorld());
        if(data != null && data.isPersistentFire(event.getPos()))
            data.removePersistentFire(event.getPos());
        // A fire cannot be aimed at: the click lands on the block under it, the fire on the clicked face.
        BlockPos onFace = event.getFace() == null ? null : event.getPos().func_177972_a(event.getFace());
        if(data != null && onFace != null && data.isPersistentFire(onFace))
            data.removePersistentFire(onFace);
    }

    /**
     * Горящее существо рядом с постоянным огнём помечается и горит, пока не попадёт в воду.
     */
    @SubscribeEvent
    public static void maintainChantBurning(LivingEvent.LivingUpdateEvent event)
    {
        // An entity already on fire next to a live persistent fire gets the flag here, so fire
        // spread by a chant fire keeps burning too.
        EntityLivingBase entity = event.getEntityLiving();
        if(entity.field_70170_p.field_72995_K) return;

        if(entity.func_70027_ad()
                && !entity.getEntityData().func_74767_n(BURN_UNTIL_WATER)
                && isNearPersistentFire(entity))
            entity.getEntityData().func_74757_a(BURN_UNTIL_WATER, true);

        // Unflagged entities burn and go out normally.
        if(!entity.getEntityData().func_74767_n(BURN_UNTIL_WATER)) return;

        // Water is the only thing that clears the flag; otherwise the entity is relit for 4
        // seconds each time its fire has gone out.
        if(entity.func_70090_H())
        {
            entity.getEntityData().func_82580_o(BURN_UNTIL_WATER);
            entity.func_70066_B();
        }
        else if(!entity.func_70027_ad()) entity.func_70015_d(4);
    }

    /**
     * Помеченная молния Конраса парализует задетых ею существ, кроме самого
     * заклинателя и его союзников.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void paralyzeVictimsOfChantThunder(LivingHurtEvent event)
    {
        // Only lightning-type damage is considered, matched by "lightning" in the lower-cased
        // damage type.
        EntityLivingBase victim = event.getEntityLiving();
        if(victim.field_70170_p.field_72995_K || event.getSource() == null) return;
        if(!event.getSource().damageType.toLowerCase(Locale.ROOT).contains("lightning")) return;

        // The victim's box grown by 4 blocks on every side is the search area for bolts that may
        // have struck it.
        AxisAlignedBB search = victim.func_174813_aQ().func_186662_g(4.0d);
        // Bolts are weather effects: the world keeps them in its weather list, not in its entity lists.
        List<EntityLightningBolt> bolts = new java.util.ArrayList<EntityLightningBolt>();
        for(Entity effect : victim.field_70170_p.weatherEffects)
            if(effect instanceof EntityLightningBolt && search.func_72326_a(effect.func_174813_aQ())) bolts.add((EntityLightningBolt)effect);
        // The first bolt that carries both tags decides the outcome; each branch below returns, so
        // later bolts are not examined.
        for(EntityLightningBolt bolt : bolts)
        {
            if(!bolt.getEntityData().func_74767_n(THEMED_THUNDER)
                    || !bolt.getEntityData().func_186855_b(THUNDER_CASTER)) continue;

            UUID casterId = bolt.getEntityData().func_186857_a(THUNDER_CASTER);
            // The caster is never paralyzed by its own bolt.
            if(casterId.equals(victim.func_110124_au())) return;

            // The caster is found by scanning loaded entities for its UUID. If it is not loaded,
            // owner stays null, the ally check is skipped and the victim is paralyzed.
            Entity owner = null;
            for(Entity loaded : victim.field_70170_p.field_72996_f)
                if(casterId.equals(loaded.func_110124_au()))
                {
                    owner = loaded;
                    break;
                }

            if(owner instanceof EntityLivingBase && AllyDesignationSystem.isAllied((EntityLivingBase)owner, victim))
                return;

            // 40 ticks is 2 seconds of paralysis at amplifier 0, followed by 10 particles
            // scattered over the victim's width and height.
            victim.func_70690_d(new PotionEffect(WizardryPotions.paralysis, 40, 0));
            if(victim.field_70170_p instanceof WorldServer)
            {
                WorldServer world = (WorldServer)victim.field_70170_p;
                for(int i = 0; i < 10; i++)
                {
                    double x = victim.field_70165_t + (world.field_73012_v.nextDouble() - 0.5d) * victim.field_70130_N;
                    double y = victim.field_70163_u + world.field_73012_v.nextDouble() * victim.field_70131_O;
                    double z = victim.field_70161_v + (world.field_73012_v.nextDouble() - 0.5d) * victim.field_70130_N;
                    world.func_180505_a(EnumParticleTypes.SPELL_MOB, true, x, y, z, 0, ChantTheme.GOLD_RED, ChantTheme.GOLD_GREEN, ChantTheme.GOLD_BLUE, 1.0d);
                }
            }
            return;
        }
    }

    /**
     * Returns true only when a block within reach is both recorded as persistent fire and actually
     * fire now; a recorded but extinguished spot does not count.
     */
    private static boolean isNearPersistentFire(EntityLivingBase entity)
    {
        KonrasChantWorldData data = KonrasChantWorldData.get(entity.field_70170_p);
        if(data == null) return false;

        // Grows the box 3 blocks horizontally and 2 vertically, then floors the bounds to whole
        // blocks. A box spanning x 10.3 to 10.9 becomes 7.3 to 13.9, so columns 7 through 13 are
        // scanned.
        AxisAlignedBB box = entity.func_174813_aQ().func_72314_b(3.0d, 2.0d, 3.0d);
        int minX = (int)Math.floor(box.minX), minY = (int)Math.floor(box.minY), minZ = (int)Math.floor(box.minZ);
        int maxX = (int)Math.floor(box.maxX), maxY = (int)Math.floor(box.maxY), maxZ = (int)Math.floor(box.maxZ);
        for(int x = minX; x <= maxX; x++)
            for(int y = minY; y <= maxY; y++)
                for(int z = minZ; z <= maxZ; z++)
                {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Unloaded positions are skipped so the scan never loads chunks.
                    if(entity.field_70170_p.func_175667_e(pos) && data.isPersistentFire(pos)
                            && entity.field_70170_p.func_180495_p(pos).func_177230_c() == Blocks.field_150480_ab)
                        return true;
                }
        return false;
    }
}
