/*
 * Captures block changes from explosions, fire, fluids, buckets, mobs, players and calls made from
 * outside the game's own packages, storing each one as an NBT snapshot in the per-world
 * ExplosionRepairData. Later, when the Restore chant runs, it puts the recorded states back. Event
 * handlers and the public record hooks all go through record and createRecord, which refuse
 * tile-entity blocks and stamp each snapshot with position, random id, time, cause, original state
 * and expected current state. queueRestore turns a cast into a RestoreSession and calls
 * queueRestoreBatch, which filters and sorts snapshots, charges mana and appends a RestoreJob.
 * tickWorld must then be called repeatedly per world to rescan live sessions and spend a per-call
 * budget restoring queued records, while fortification data in the same store protects blocks from
 * explosions and breaking.
 */
package fenverio.wizardry_tales.events;

import fenverio.wizardry_tales.WizardryTales;
import fenverio.wizardry_tales.api.Tenebria;
import fenverio.wizardry_tales.data.ChantWorker;
import fenverio.wizardry_tales.data.ExplosionRepairData;
import fenverio.wizardry_tales.data.Tales;
import fenverio.wizardry_tales.data.chanting.SpellParams;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityCircleAreaOnceCast;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityRestoreSigil;

import electroblob.wizardry.constants.Element;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockCrops;
import net.minecraft.block.BlockLeaves;
import net.minecraft.block.BlockNetherWart;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemBucket;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Records damaged or replaced blocks and restores them when the Restore chant
 * is cast.
 */
@Mod.EventBusSubscriber(modid = "wizardry_tales")
public final class ExplosionRepairManager {
    /**
     * Upper bound on snapshots taken from one detonation; the config value
     * restoreMaxRecordedBlocks is clamped to the range 1 to 250,000.
     */
    private static final int MAX_RECORDED_EXPLOSION_BLOCKS = 250_000;
    /**
     * Per-world lists of accepted restore work. A WeakHashMap key lets a World that is no longer
     * referenced elsewhere drop out of the map. The synchronized wrapper only guards map calls, so
     * every user also locks the list itself.
     */
    private static final Map<World, List<RestoreJob>> JOBS =
            Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Timed Restore casts that still rescan their area; one-shot casts never enter this map.
     */
    private static final Map<World, List<RestoreSession>> RESTORE_SESSIONS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private ExplosionRepairManager() {}

    /**
     * Takes plain Objects so callers can pass values without these types; any argument of the
     * wrong type makes it return silently. It records only removals that replace a block with the
     * Blocks.field_150350_a state, and only when the call stack holds a class outside the game and
     * platform packages.
     */
    public static void recordModdedBlockRemoval(Object worldObject,
                                                Object posObject,
                                                Object replacementObject) {
        // A Chunk is accepted as well and its world is taken from func_177412_p; any other object
        // ends the call.
        World world;
        if (worldObject instanceof World)
            world = (World) worldObject;
        else if (worldObject instanceof Chunk)
            world = ((Chunk) worldObject).func_177412_p();
        else
            return;
        if (!(posObject instanceof BlockPos)
                || !(replacementObject instanceof IBlockState))
            return;

        IBlockState replacement = (IBlockState) replacementObject;
        // Worlds with field_72995_K set are skipped, as are calls made while Restore or
        // modded-destruction recording is off, and replacements whose block is not
        // Blocks.field_150350_a.
        if (world.field_72995_K || !Tales.chanting.restoreEnabled
                || !Tales.chanting.restoreModdedDestruction
                || replacement.func_177230_c() != Blocks.field_150350_a)
            return;

        BlockPos pos = (BlockPos) posObject;
        // The state currently at pos is taken as the original, so this hook only yields a record
        // if it runs before the replacement lands; a position already holding
        // Blocks.field_150350_a is ignored.
        IBlockState original = world.func_180495_p(pos);
        if (original.func_177230_c() == Blocks.field_150350_a)
            return;

        ExplosionRepairData data = ExplosionRepairData.get(world);
        // An existing snapshot wins, so the first recorded original survives repeated removals.
        // The stack walk is tested last because it is the costliest check.
        if (data.hasSnapshot(pos)
                || !isModdedDestructionCall())
            return;
        record(world, pos, original, replacement, "modded", false);
    }

    /**
     * Walks the current stack and returns true at the first frame whose class has a package and is
     * outside java., javax., sun., net.minecraft., net.minecraftforge., cpw.mods.fml. and this
     * class. A stack made only of net.minecraft and java frames gives false. Classes without a
     * package never count, while this mod's other classes, such as WizardryTales, do count.
     */
    private static boolean isModdedDestructionCall() {
        for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            String name = frame.getClassName();
            if (name.indexOf('.') >= 0
                    && !name.equals(Thread.class.getName())
                    && !name.equals(ExplosionRepairManager.class.getName())
                    && !name.startsWith("java.")
                    && !name.startsWith("javax.")
                    && !name.startsWith("sun.")
                    && !name.startsWith("net.minecraft.")
                    && !name.startsWith("net.minecraftforge.")
                    && !name.startsWith("cpw.mods.fml."))
                return true;
        }
        return false;
    }

    /**
     * Records a flammable block under the "fire" cause, with the Blocks.field_150350_a default
     * state as its expected replacement. Arguments of the wrong type end the call silently.
     */
    public static void recordFireBurnAttempt(Object worldObject,
                                             Object posObject,
                                             Object facingObject) {
        if (!(worldObject instanceof World)
                || !(posObject instanceof BlockPos)
                || !(facingObject instanceof EnumFacing))
            return;
        World world = (World) worldObject;
        BlockPos pos = (BlockPos) posObject;
        EnumFacing face = (EnumFacing) facingObject;

        // Runtime exceptions are caught so that a failure here never reaches the caller; they are
        // logged only when debug is on.
        try {
            if (world.field_72995_K || !Tales.chanting.restoreEnabled
                    || !Tales.chanting.restoreFire)
                return;
            IBlockState state = world.func_180495_p(pos);
            // Forge's getFlammability is asked for the given face, and a value of zero or less
            // means nothing is recorded.
            if (state.func_177230_c().getFlammability(world, pos, face) <= 0)
                return;
            record(world, pos, state,
                    Blocks.field_150350_a.func_176223_P(), "fire", false);
        } catch (RuntimeException exception) {
            if (Tales.chanting.debug)
                WizardryTales.log.warn(
                        "Could not record a fire-damaged block.", exception);
        }
    }

    /**
     * Records what a bucket is about to overwrite, using the default state of the bucket's liquid
     * block as the expected state. Air originals are allowed, so emptying a bucket into an open
     * spot can be undone.
     */
    public static void recordBucketLiquidPlacement(Object bucketObject,
                                                   Object worldObject,
                                                   Object posObject) {
        if (!(bucketObject instanceof ItemBucket)
                || !(worldObject instanceof World)
                || !(posObject instanceof BlockPos))
            return;
        World world = (World) worldObject;
        if (world.field_72995_K || !Tales.chanting.restoreEnabled)
            return;

        Block containedBlock = getContainedBucketBlock((ItemBucket) bucketObject);
        if (containedBlock == null)
            return;
        IBlockState expected = containedBlock.func_176223_P();
        Material material = expected.func_185904_a();
        String category;
        // Only the two liquid materials the code files under "water" and "lava" are recorded, each
        // behind its own config flag; any other bucket content is ignored.
        if (material == Material.field_151586_h && Tales.chanting.restoreWater)
            category = "water";
        else if (material == Material.field_151587_i && Tales.chanting.restoreLava)
            category = "lava";
        else
            return;

        BlockPos pos = (BlockPos) posObject;
        IBlockState original = world.func_180495_p(pos);
        // No snapshot is taken when the position already holds exactly that state, since restoring
        // it would change nothing.
        if (!isSameState(original, expected))
            record(world, pos, original, expected, category, true);
    }

    /**
     * Finds the bucket's block by reflection: it takes the first field declared on ItemBucket
     * whose type is Block and whose value is a Block. It returns null when no such field exists or
     * access fails; access failures are logged only in debug mode.
     */
    private static Block getContainedBucketBlock(ItemBucket bucket) {
        for (Field field : ItemBucket.class.getDeclaredFields()) {
            if (!Block.class.isAssignableFrom(field.getType()))
                continue;
            try {
                field.setAccessible(true);
                Object value = field.get(bucket);
                if (value instanceof Block)
                    return (Block) value;
            } catch (ReflectiveOperationException | SecurityException exception) {
                if (Tales.chanting.debug)
                    WizardryTales.log.warn(
                            "Could not inspect the liquid held by a bucket.",
                            exception);
            }
        }
        return null;
    }

    /**
     * Runs at HIGHEST priority, ahead of lower-priority listeners on this event, so fortified
     * positions are already gone from the affected list when those listeners act on it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void recordExplosion(ExplosionEvent.Detonate event) {
        World world = event.getWorld();
        if (world == null || world.field_72995_K
                || event.getAffectedBlocks().isEmpty())
            return;

        ExplosionRepairData data = ExplosionRepairData.get(world);
        Explosion explosion = event.getExplosion();
        // An explosion whose runtime class lies outside net.minecraft. counts as modded, and that
        // choice decides whether restoreModdedDestruction or restoreExplosions governs recording.
        boolean moddedExplosion = explosion != null
                && !explosion.getClass().getName().startsWith("net.minecraft.");
        boolean recordDamage = Tales.chanting.restoreEnabled
                && (moddedExplosion
                ? Tales.chanting.restoreModdedDestruction
                : Tales.chanting.restoreExplosions);

        long now = world.func_82737_E();
        List<NBTTagCompound> records = new ArrayList<>();
        // For example, a config value of 0 becomes 1 and a value of 1,000,000 becomes 250,000.
        int maxRecords = Math.max(
                1, Math.min(MAX_RECORDED_EXPLOSION_BLOCKS,
                        Tales.chanting.restoreMaxRecordedBlocks));

        // The fortification check runs even when recording is off or the cap is reached, so
        // fortified blocks are spared in every case. iterator.remove edits the event's own
        // affected-block list.
        Iterator<BlockPos> affected = event.getAffectedBlocks().iterator();
        while (affected.hasNext()) {
            BlockPos pos = affected.next();
            if (data.isFortified(pos, now)) {
                affected.remove();
                continue;
            }
            // Past the cap, the remaining blocks are still destroyed but are no longer recorded.
            if (!recordDamage || records.size() >= maxRecords)
                continue;

            IBlockState state = world.func_180495_p(pos);
            // createRecord returns null for tile-entity blocks and for Blocks.field_150350_a
            // states, because air originals are not allowed here.
            NBTTagCompound record = createRecord(world, pos, state,
                    Blocks.field_150350_a.func_176223_P(), "explosion", now, false);
            if (record != null)
                records.add(record);
        }
        // All snapshots from one detonation are stored in a single call.
        data.recordBlocks(records);
    }

    /**
     * The material at the liquid's source position decides between water and lava. Any other
     * source material is ignored.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void recordFluidDamage(
            BlockEvent.FluidPlaceBlockEvent event) {
        World world = event.getWorld();
        if (world.field_72995_K || !Tales.chanting.restoreEnabled)
            return;
        BlockPos pos = event.getPos();
        IBlockState original = event.getOriginalState();
        IBlockState replacement = event.getNewState();
        BlockPos liquidPos = event.getLiquidPos();
        if (pos == null || original == null || replacement == null
                || liquidPos == null)
            return;

        Material liquid = world.func_180495_p(liquidPos).func_185904_a();
        boolean water = liquid == Material.field_151586_h;
        boolean lava = liquid == Material.field_151587_i;
        if (!water && !lava)
            return;

        String category = water ? "water" : "lava";
        // Crops are filed as "crop" and depend only on restoreCropDamage, whatever the liquid
        // flags say.
        if (isCrop(original)) {
            if (!Tales.chanting.restoreCropDamage)
                return;
            category = "crop";
        } else if ((water && !Tales.chanting.restoreWater)
                || (lava && !Tales.chanting.restoreLava)) {
            return;
        }
        // Skips changes that leave the block and its properties the same.
        if (isSameState(original, replacement))
            return;

        // Air originals are allowed, so liquid flowing into an empty spot is recorded too.
        record(world, pos, original, replacement, category, true);
    }

    /**
     * The expected state is the Blocks.field_150346_d default state, so matchesExpected later
     * allows a restore only while that block is still in place.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void recordTrampledFarmland(
            BlockEvent.FarmlandTrampleEvent event) {
        World world = event.getWorld();
        if (world.field_72995_K || !Tales.chanting.restoreEnabled
                || !Tales.chanting.restoreCropDamage)
            return;
        record(world, event.getPos(), event.getState(),
                Blocks.field_150346_d.func_176223_P(), "crop", false);
    }

    /**
     * Causes are checked in a fixed order: a Wither first, then crops, then general mob griefing.
     * Griefing counts as modded when the actor's class is outside net.minecraft. or the block's
     * registry namespace is not "minecraft", and modded griefing also needs
     * restoreModdedDestruction.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void recordMobGriefing(LivingDestroyBlockEvent event) {
        World world = event.getEntityLiving().field_70170_p;
        if (world.field_72995_K || !Tales.chanting.restoreEnabled)
            return;
        EntityLivingBase actor = event.getEntityLiving();
        IBlockState state = event.getState();
        String category;
        if (actor instanceof EntityWither) {
            if (!Tales.chanting.restoreWitherDamage)
                return;
            category = "wither";
        } else if (isCrop(state)) {
            if (!Tales.chanting.restoreCropDamage)
                return;
            category = "crop";
        } else {
            if (!Tales.chanting.restoreMobGriefing)
                return;
            boolean modded = isModded(actor) || isModded(state.func_177230_c());
            if (modded && !Tales.chanting.restoreModdedDestruction)
                return;
            category = modded ? "modded" : "mob";
        }
        record(world, event.getPos(), state,
                Blocks.field_150350_a.func_176223_P(), category, false);
    }

    /**
     * Handles drops that have no harvester. The first matching branch decides the cause even when
     * that branch's flag is off: a leaf block with restoreLeafDecay off gets no record at all,
     * even if it sits next to fire.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void recordEnvironmentalDrops(
            BlockEvent.HarvestDropsEvent event) {
        World world = event.getWorld();
        if (world.field_72995_K || !Tales.chanting.restoreEnabled
                || event.getHarvester() != null)
            return;
        IBlockState state = event.getState();
        Block block = state.func_177230_c();
        String category = null;
        if (block instanceof BlockLeaves) {
            if (Tales.chanting.restoreLeafDecay)
                category = "leaf";
        } else if (isCrop(state)) {
            if (Tales.chanting.restoreCropDamage)
                category = "crop";
        } else if (Tales.chanting.restoreFire
                && isNearFireOrLava(world, event.getPos())) {
            category = "fire";
        } else if (isModded(block)
                && Tales.chanting.restoreModdedDestruction) {
            category = "modded";
        }
        if (category != null)
            record(world, event.getPos(), state,
                    Blocks.field_150350_a.func_176223_P(), category, false);
    }

    /**
     * A fortified position cancels the break outright. Otherwise the break is either recorded as
     * "player_mining" or clears any older snapshot, so Restore will not later rebuild a block the
     * player removed on purpose.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void protectOrRecordPlayerBreak(BlockEvent.BreakEvent event) {
        World world = event.getWorld();
        if (world.field_72995_K || event.getPos() == null)
            return;
        ExplosionRepairData data = ExplosionRepairData.get(world);
        if (data.isFortified(event.getPos(), world.func_82737_E())) {
            event.setCanceled(true);
            return;
        }
        if (Tales.chanting.restoreEnabled
                && Tales.chanting.restorePlayerMining) {
            record(world, event.getPos(), event.getState(),
                    Blocks.field_150350_a.func_176223_P(), "player_mining", false);
        } else {
            data.removeSnapshot(event.getPos());
        }
    }

    /**
     * Runs at normal priority. The replaced block becomes the original and the placed block the
     * expected state, with air originals allowed. Fortification at the position is cleared either
     * way.
     */
    @SubscribeEvent
    public static void handlePlayerPlacement(BlockEvent.PlaceEvent event) {
        World world = event.getWorld();
        if (world.field_72995_K || event.getPos() == null)
            return;
        ExplosionRepairData data = ExplosionRepairData.get(world);
        BlockPos pos = event.getPos();
        if (Tales.chanting.restoreEnabled
                && Tales.chanting.restorePlayerPlacement) {
            IBlockState oldState =
                    event.getBlockSnapshot().getReplacedBlock();
            record(world, pos, oldState, event.getPlacedBlock(),
                    "player_placement", true);
        } else {
            data.removeSnapshot(pos);
        }
        data.clearFortification(pos);
    }

    /**
     * Protects a block until the world time plus seconds times 20. Values below 1 count as 1, so
     * 30 seconds gives 600 more ticks and 0 seconds gives 20. Positions where
     * world.func_175623_d(pos) is true are skipped.
     */
    public static void fortifyBlock(World world, BlockPos pos, int seconds) {
        if (world == null || world.field_72995_K || pos == null
                || world.func_175623_d(pos))
            return;
        ExplosionRepairData.get(world).fortify(pos,
                world.func_82737_E() + Math.max(1, seconds) * 20L);
    }

    /**
     * Entry point for a Restore cast. Worlds with field_72995_K set and spells aimed at another
     * world are ignored, and a disabled config sends the caster a message instead.
     */
    public static void queueRestore(EntityPlayer caster, SpellParams spell) {
        if (caster == null || caster.field_70170_p.field_72995_K
                || spell.world != caster.field_70170_p)
            return;

        if (!Tales.chanting.restoreEnabled) {
            caster.func_145747_a(new TextComponentString(
                    "The Restore chant is disabled in the config."));
            return;
        }
        // Returns quietly while spell.processingTargetedBlocks is set.
        if (spell.processingTargetedBlocks)
            return;

        // A once-cast area queues Restore only once.
        if (spell.focal instanceof EntityCircleAreaOnceCast) {
            Entity area = spell.focal;
            // The marker is kept in the area entity's own data, so later calls for the same area
            // return before doing any work.
            if (area.getEntityData().func_74767_n("wizardry_tales_restore_queued"))
                return;
            area.getEntityData().func_74757_a("wizardry_tales_restore_queued",
                    true);
        }

        World world = caster.field_70170_p;
        ExplosionRepairData data = ExplosionRepairData.get(world);

        // Zone casts take their radius from the spell size, others from the range.
        boolean zoneCast = "zone".equalsIgnoreCase(spell.shape.val());
        BlockPos center = getTargetPosition(caster, spell);
        // With a zone shape and size 7.6 the radius is 8; with another shape and range 300 it is
        // clamped to 128. The vertical range always comes from the range, within 1 to 128.
        int radius = Math.max(1, Math.min(128, zoneCast
                ? Math.round(spell.size.num())
                : Math.round(spell.range.num())));
        int verticalRange = Math.max(1,
                Math.min(128, Math.round(spell.range.num())));

        // A timed cast lasting 10 gives 200 ticks. Its session follows the caster, first rescans
        // 20 ticks after now and queues an immediate batch. A sigil is spawned only when the spell
        // has effects.
        if (spell.durationSpecified) {
            long now = world.func_82737_E();
            int durationTicks = Math.max(
                    1, Math.round(spell.duration.num())) * 20;
            RestoreSession session = new RestoreSession(caster.func_110124_au(),
                    center, radius, verticalRange, now + durationTicks,
                    now + 20L, true);
            List<RestoreSession> sessions = RESTORE_SESSIONS
                    .computeIfAbsent(world, ignored -> new ArrayList<>());
            // The list is locked here because tickWorld iterates it under the same lock.
            synchronized (sessions) {
                sessions.add(session);
            }
            if (spell.hasEffects)
                spawnRestoreSigil(caster, durationTicks);
            queueRestoreBatch(world, data, caster, session);
        } else {
            // A one-shot session expires at the current time with a next scan of Long.MAX_VALUE
            // and is never stored. queueRestoreBatch therefore treats it as expired, so no
            // per-tick cap applies and its job gets no session.
            RestoreSession area = new RestoreSession(caster.func_110124_au(),
                    center, radius, verticalRange, world.func_82737_E(),
                    Long.MAX_VALUE, false);
            int queued = queueRestoreBatch(world, data, caster, area);
            if (queued == 0)
                caster.func_145747_a(new TextComponentString(
                        "No recorded repairable block damage was found in the targeted area."));
        }
    }

    /**
     * Creates an EntityRestoreSigil for the caster with the EARTH element name and the cast
     * duration in ticks, then hands it to Tenebria.create.
     */
    private static void spawnRestoreSigil(EntityPlayer caster, int durationTicks) {
        EntityRestoreSigil sigil = new EntityRestoreSigil(caster.field_70170_p);
        sigil.configure(caster, Element.EARTH.func_176610_l(), durationTicks);
        Tenebria.create(caster.field_70170_p, sigil);
    }

    /**
     * Collects snapshots inside a vertical cylinder around the scan center, using the horizontal
     * distance between block centers against the radius and the vertical offset against
     * verticalRange. For example, with radius 4 an offset of (3, 0, 3) gives 9 + 9 = 18 > 16 and
     * is skipped. It then sorts, caps, charges mana and queues a job, returning the number of
     * blocks queued or 0.
     */
    private static int queueRestoreBatch(World world,
                                         ExplosionRepairData data,
                                         EntityPlayer caster,
                                         RestoreSession session) {
        List<NBTTagCompound> candidates = new ArrayList<>();
        BlockPos scanCenter = session.followCaster
                ? caster.func_180425_c() : session.center;
        double radiusSq = (double) session.radius * session.radius;
        for (NBTTagCompound record : data.getSnapshots()) {
            String id = getRecordKey(record);
            // Records this session already has queued and unprocessed are skipped, so rescans do
            // not queue them twice.
            if (session.queuedRecords.contains(id))
                continue;
            BlockPos pos = BlockPos.func_177969_a(record.func_74763_f("Position"));
            double dx = pos.func_177958_n() + 0.5
                    - (scanCenter.func_177958_n() + 0.5);
            double dy = pos.func_177956_o() + 0.5
                    - (scanCenter.func_177956_o() + 0.5);
            double dz = pos.func_177952_p() + 0.5
                    - (scanCenter.func_177952_p() + 0.5);
            if (dx * dx + dz * dz > radiusSq
                    || Math.abs(dy) > session.verticalRange
                    || !world.func_175667_e(pos))
                continue;
            IBlockState current = world.func_180495_p(pos);
            // If the block has changed since recording, or the stored original cannot be restored,
            // the snapshot is deleted rather than retried.
            if (!matchesExpected(current, record)) {
                data.removeSnapshot(pos);
                continue;
            }
            if (!isRestorableState(readState(record))) {
                data.removeSnapshot(pos);
                continue;
            }
            candidates.add(record);
        }
        // Restore from the bottom up so upper blocks have support; within a
        // layer, blocks nearer the scan center go first.
        candidates.sort(Comparator.<NBTTagCompound>comparingInt(
                        entry -> BlockPos.func_177969_a(entry.func_74763_f("Position")).func_177956_o())
                .thenComparingDouble(entry -> BlockPos.func_177969_a(entry.func_74763_f("Position"))
                        .func_177951_i(scanCenter)));
        // restoreMaxBlocksPerCast is clamped to 1 through 50,000. A live session is further
        // limited to 20 times the per-tick budget, so 64 blocks per tick allows 1,280 per scan;
        // one-shot sessions, already expired, skip that limit.
        int maxBlocks = Math.max(1, Math.min(50_000,
                Tales.chanting.restoreMaxBlocksPerCast));
        if (session.expiresAt > world.func_82737_E()) {
            int tickBudget = Math.max(1, Math.min(1_000,
                    Tales.chanting.restoreBlocksPerTick));
            maxBlocks = Math.min(maxBlocks, tickBudget * 20);
        }
        if (candidates.size() > maxBlocks)
            candidates = new ArrayList<>(candidates.subList(0, maxBlocks));
        if (candidates.isEmpty())
            return 0;

        List<RestoreJob> jobs = JOBS.computeIfAbsent(world, ignored -> new ArrayList<>());
        synchronized (jobs) {
            // Counts unprocessed entries across all jobs in this world. With 16,000 pending and
            // 500 new candidates the total exceeds 16,384, so the batch is refused and no mana is
            // spent.
            int queuedBlocks = 0;
            for (RestoreJob job : jobs)
                queuedBlocks += job.blocks.size() - job.index;
            int maxQueuedBlocks = Math.max(16_384, maxBlocks);
            if (queuedBlocks + candidates.size() > maxQueuedBlocks)
                return 0;
            // Charge only once work is accepted.
            if (!ChantWorker.useMana(caster,
                    5.0 + candidates.size() * 0.25, true))
                return 0;
            // Marked keys keep later rescans from requeuing these records until tickWorld
            // processes them. One-shot jobs carry no session because their session is never
            // rescanned.
            for (NBTTagCompound candidate : candidates)
                session.queuedRecords.add(getRecordKey(candidate));
            jobs.add(new RestoreJob(candidates,
                    session.expiresAt > world.func_82737_E()
                            ? session : null));
        }
        return candidates.size();
    }

    /**
     * Needs repeated calls on the owning world's time. Expired fortifications are pruned even
     * while Restore is disabled, and in that case queued jobs stay untouched until it is enabled
     * again.
     */
    public static void tickWorld(World world) {
        if (world == null || world.field_72995_K)
            return;
        ExplosionRepairData data = ExplosionRepairData.get(world);
        data.pruneExpiredFortifications(world.func_82737_E());
        if (!Tales.chanting.restoreEnabled)
            return;

        long now = world.func_82737_E();
        List<RestoreSession> sessions = RESTORE_SESSIONS.get(world);
        if (sessions != null) {
            synchronized (sessions) {
                Iterator<RestoreSession> sessionIterator = sessions.iterator();
                while (sessionIterator.hasNext()) {
                    RestoreSession session = sessionIterator.next();
                    // Removing an expired session does not cancel its jobs; they keep a reference
                    // to it and go on restoring.
                    if (now >= session.expiresAt) {
                        sessionIterator.remove();
                        continue;
                    }
                    if (now < session.nextScan)
                        continue;
                    // The next scan is scheduled even when the owner is offline, so an absent
                    // caster just misses that round.
                    session.nextScan = now + 20L;
                    EntityPlayer caster = world.func_152378_a(session.owner);
                    if (caster != null)
                        queueRestoreBatch(world, data, caster, session);
                }
                // An empty list is removed so the map does not keep the world entry.
                if (sessions.isEmpty())
                    RESTORE_SESSIONS.remove(world);
            }
        }

        List<RestoreJob> jobs = JOBS.get(world);
        if (jobs == null)
            return;
        synchronized (jobs) {
            // One budget is shared by all jobs in queue order. With a budget of 100 and 30 entries
            // left in the first job, 30 go to it and 70 to the next.
            int budget = Math.max(1, Math.min(1_000,
                    Tales.chanting.restoreBlocksPerTick));
            Iterator<RestoreJob> iterator = jobs.iterator();
            while (iterator.hasNext() && budget > 0) {
                RestoreJob job = iterator.next();
                while (job.index < job.blocks.size() && budget > 0) {
                    // The index advances before restoreOne, so a failed restore is not retried by
                    // this job. Dropping the key lets a later scan queue the record again if its
                    // snapshot still exists.
                    NBTTagCompound record = job.blocks.get(job.index++);
                    restoreOne(world, data, record);
                    if (job.session != null)
                        job.session.queuedRecords.remove(getRecordKey(record));
                    budget--;
                }
            }
            // A second pass removes finished jobs, because the first loop may stop partway through
            // a job when the budget runs out.
            iterator = jobs.iterator();
            while (iterator.hasNext()) {
                RestoreJob job = iterator.next();
                if (job.index >= job.blocks.size())
                    iterator.remove();
            }
            if (jobs.isEmpty())
                JOBS.remove(world);
        }
    }

    /**
     * Restores a single record. It returns early when the position fails world.func_175667_e or
     * the stored snapshot at that position is no longer this record, for example after a newer
     * record replaced it.
     */
    private static void restoreOne(World world,
                                   ExplosionRepairData data,
                                   NBTTagCompound record) {
        BlockPos pos = BlockPos.func_177969_a(record.func_74763_f("Position"));
        if (!world.func_175667_e(pos)
                || !data.hasSnapshot(pos, record))
            return;

        // A block changed since recording makes the snapshot stale, so it is deleted.
        if (!matchesExpected(world.func_180495_p(pos), record)) {
            data.removeSnapshot(pos);
            return;
        }
        IBlockState original = readState(record);
        // Placement is asked only of a free spot: canPlaceBlockAt reads a solid replacement
        // (trampled dirt, lava-made stone) as occupied.
        if (!isRestorableState(original)
                || (original.func_177230_c() != Blocks.field_150350_a
                && world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos)
                && !original.func_177230_c().func_176196_c(world, pos))) {
            data.removeSnapshot(pos);
            return;
        }
        // Flag value 3 is passed to func_180501_a. The snapshot is removed only when that call
        // returns true; otherwise it stays and a later scan can queue it again.
        if (world.func_180501_a(pos, original, 3))
            data.removeSnapshot(pos);
    }

    /**
     * Null checks and the world flag guard a single-snapshot store made with the current world
     * time.
     */
    private static void record(World world,
                               BlockPos pos,
                               IBlockState original,
                               IBlockState expected,
                               String category,
                               boolean allowAirOriginal) {
        if (world == null || world.field_72995_K || pos == null
                || original == null || expected == null)
            return;
        NBTTagCompound snapshot = createRecord(world, pos, original,
                expected, category, world.func_82737_E(),
                allowAirOriginal);
        if (snapshot != null)
            ExplosionRepairData.get(world).recordBlocks(
                    Collections.singletonList(snapshot));
    }

    /**
     * Returns null when the original cannot be recorded or the expected state holds a tile entity.
     * The position is packed into a long through func_177986_g and later read back with
     * BlockPos.func_177969_a. The random RecordId tells apart successive records at the same
     * position.
     */
    private static NBTTagCompound createRecord(World world,
                                               BlockPos pos,
                                               IBlockState original,
                                               IBlockState expected,
                                               String category,
                                               long now,
                                               boolean allowAirOriginal) {
        if (!isSafeToRecord(world, pos, original, allowAirOriginal)
                || expected == null
                || !isSafeExpectedState(expected))
            return null;

        NBTTagCompound record = new NBTTagCompound();
        record.func_74772_a("Position", pos.func_177986_g());
        record.func_74778_a("RecordId", UUID.randomUUID().toString());
        record.func_74772_a("Time", now);
        record.func_74778_a("Cause", category);
        record.func_74782_a("State", NBTUtil.func_190009_a(
                new NBTTagCompound(), original));
        record.func_74782_a("Expected", NBTUtil.func_190009_a(
                new NBTTagCompound(), expected));
        return record;
    }

    /**
     * A Blocks.field_150350_a original is accepted only when allowAir is true. BlockContainer
     * blocks, blocks reporting a tile entity, and any position where func_175625_s returns
     * non-null are all refused.
     */
    private static boolean isSafeToRecord(World world,
                                          BlockPos pos,
                                          IBlockState state,
                                          boolean allowAir) {
        if (state == null)
            return false;
        Block block = state.func_177230_c();
        if (block == Blocks.field_150350_a)
            return allowAir;
        if (block instanceof BlockContainer
                || block.hasTileEntity(state))
            return false;
        return world.func_175625_s(pos) == null;
    }

    /**
     * The expected state is refused when its block is a BlockContainer or reports a tile entity;
     * Blocks.field_150350_a is always accepted.
     */
    private static boolean isSafeExpectedState(IBlockState state) {
        if (state == null)
            return false;
        if (state.func_177230_c() == Blocks.field_150350_a)
            return true;
        Block block = state.func_177230_c();
        return !(block instanceof BlockContainer)
                && !block.hasTileEntity(state);
    }

    /**
     * Applies the same test to the stored original, both when queuing and again just before
     * placing it.
     */
    private static boolean isRestorableState(IBlockState state) {
        if (state == null)
            return false;
        if (state.func_177230_c() == Blocks.field_150350_a)
            return true;
        Block block = state.func_177230_c();
        return !(block instanceof BlockContainer)
                && !block.hasTileEntity(state);
    }

    /**
     * Decides whether the world still shows what the record expects. A record without an Expected
     * compound matches only Blocks.field_150350_a or Blocks.field_150480_ab. Explosion and fire
     * records also accept field_150480_ab. A liquid expected state matches by material alone, so
     * any level of the liquid counts, and every other state needs the same block and property map.
     */
    private static boolean matchesExpected(IBlockState current,
                                           NBTTagCompound record) {
        if (!record.func_150297_b("Expected", Constants.NBT.TAG_COMPOUND)) {
            return current.func_177230_c() == Blocks.field_150350_a
                    || current.func_177230_c() == Blocks.field_150480_ab;
        }
        if (("explosion".equals(record.func_74779_i("Cause"))
                || "fire".equals(record.func_74779_i("Cause")))
                && current.func_177230_c() == Blocks.field_150480_ab)
            return true;
        try {
            IBlockState expected = NBTUtil.func_190008_d(
                    record.func_74775_l("Expected"));
            Material expectedMaterial = expected.func_185904_a();
            if (expectedMaterial == Material.field_151586_h
                    || expectedMaterial == Material.field_151587_i)
                return current.func_185904_a() == expectedMaterial;
            return isSameState(current, expected);
        } catch (RuntimeException exception) {
            return false;
        }
    }

    /**
     * An unreadable State compound gives the Blocks.field_150350_a default state instead of
     * throwing.
     */
    private static IBlockState readState(NBTTagCompound record) {
        try {
            return NBTUtil.func_190008_d(record.func_74775_l("State"));
        } catch (RuntimeException exception) {
            return Blocks.field_150350_a.func_176223_P();
        }
    }

    /**
     * Requires the same block instance and an equal property map; a null on either side never
     * matches.
     */
    private static boolean isSameState(IBlockState first,
                                       IBlockState second) {
        return first != null && second != null
                && first.func_177230_c() == second.func_177230_c()
                && first.func_177228_b().equals(second.func_177228_b());
    }

    /**
     * Crops are BlockCrops or BlockNetherWart blocks; a null state is not a crop.
     */
    private static boolean isCrop(IBlockState state) {
        return state != null
                && (state.func_177230_c() instanceof BlockCrops
                || state.func_177230_c() instanceof BlockNetherWart);
    }

    /**
     * Any entity whose runtime class is outside net.minecraft. counts as modded.
     */
    private static boolean isModded(Entity entity) {
        return entity != null
                && !entity.getClass().getName().startsWith("net.minecraft.");
    }

    /**
     * A block counts as modded when its registry namespace is not "minecraft"; blocks without a
     * registry name do not count.
     */
    private static boolean isModded(Block block) {
        return block != null && block.getRegistryName() != null
                && !"minecraft".equals(block.getRegistryName().func_110624_b());
    }

    /**
     * Checks the 27 positions of the 3×3×3 cube centred on pos, pos itself included, for the
     * materials field_151581_o or field_151587_i.
     */
    private static boolean isNearFireOrLava(World world, BlockPos pos) {
        for (BlockPos check : BlockPos.func_177980_a(
                pos.func_177982_a(-1, -1, -1), pos.func_177982_a(1, 1, 1))) {
            Material material = world.func_180495_p(check).func_185904_a();
            if (material == Material.field_151581_o || material == Material.field_151587_i)
                return true;
        }
        return false;
    }

    /**
     * Picks the target in order: the block hit by the spell's ray, then the target entity's
     * position, then spell.pos, and finally the caster's own position.
     */
    private static BlockPos getTargetPosition(EntityPlayer caster,
                                              SpellParams spell) {
        if (spell.ray != null
                && spell.ray.field_72313_a
                == RayTraceResult.Type.BLOCK
                && spell.ray.func_178782_a() != null)
            return spell.ray.func_178782_a();
        if (spell.target != null)
            return spell.target.func_180425_c();
        return spell.pos == null
                ? caster.func_180425_c() : new BlockPos(spell.pos);
    }

    /**
     * Uses RecordId when present and otherwise the packed position written as a decimal string.
     */
    private static String getRecordKey(NBTTagCompound record) {
        return record.func_74764_b("RecordId")
                ? record.func_74779_i("RecordId")
                : Long.toString(record.func_74763_f("Position"));
    }

    /**
     * Area and timing for one Restore cast. center is stored through func_185334_h, and only a
     * timed session has followCaster set.
     */
    private static final class RestoreSession {
        final UUID owner;
        final BlockPos center;
        final int radius;
        final int verticalRange;
        final long expiresAt;
        final boolean followCaster;
        /**
         * Keys of records this session has queued that tickWorld has not yet processed.
         */
        final Set<String> queuedRecords = new HashSet<>();
        /**
         * The only mutable timing field; it is changed only while the sessions list is locked.
         */
        long nextScan;

        RestoreSession(UUID owner, BlockPos center, int radius,
                       int verticalRange, long expiresAt, long nextScan,
                       boolean followCaster) {
            this.owner = owner;
            this.center = center.func_185334_h();
            this.radius = radius;
            this.verticalRange = verticalRange;
            this.expiresAt = expiresAt;
            this.nextScan = nextScan;
            this.followCaster = followCaster;
        }
    }

    /**
     * A queued batch of snapshot records, consumed front to back. blocks is a private copy, index
     * points at the next entry, and session is null for one-shot casts.
     */
    private static final class RestoreJob {
        final List<NBTTagCompound> blocks;
        final RestoreSession session;
        int index;

        RestoreJob(List<NBTTagCompound> blocks,
                   RestoreSession session) {
            this.blocks = new ArrayList<>(blocks);
            this.session = session;
        }
    }
}
