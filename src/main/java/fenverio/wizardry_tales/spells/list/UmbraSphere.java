/*
 * Darkens a sphere of blocks around the caster, blinds the living entities inside it, and puts
 * every light value it changes back once the sphere ends. Casting records an ActiveSphere in a
 * static set shared by all worlds and all instances of the spell, and applyDarknessToArea stores
 * the first light readings of each block in originalLightLevels. The world-tick handler re-darkens
 * live spheres every 20 counts of func_82737_E, and calls restoreLightLevels on expired spheres
 * before it drops them. The living-update handler keeps renewing blindness on entities standing in
 * a sphere.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.WizardryTales;
import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.EntityUtils;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.item.Item;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber
public class UmbraSphere extends Spell {

    /**
     * Guarded by synchronizing on the set itself in cast, onWorldTick and onLivingUpdate.
     */
    private static final Set<ActiveSphere> activeSpheres = new HashSet<>();
    /**
     * Per world, holds the block and sky light read at each darkened position before any sphere
     * touched it, stored as {block, sky}. World objects are matched by identity. A position stays
     * in the map while any sphere still keeps it dark, so the value that is finally restored is
     * the reading taken before the first sphere.
     */
    private static final Map<World, Map<BlockPos, int[]>> originalLightLevels = new IdentityHashMap<>();

    /**
     * One cast's darkness area, tied to the world and the caster's UUID so that a recast by the
     * same caster in that world can find and replace it.
     */
    private static class ActiveSphere {
        final World world;
        final BlockPos center;
        final double radius;
        final UUID casterId;
        /**
         * Compared with the world's func_82737_E value, so the sphere counts as expired only once
         * that value passes endTime.
         */
        final long endTime;
        /**
         * Every position this sphere darkened, including positions first stored by another sphere;
         * restoreLightLevels walks only this set.
         */
        final Set<BlockPos> affectedBlocks;

        ActiveSphere(World world, BlockPos center, double radius, UUID casterId, long endTime) {
            this.world = world;
            this.center = center;
            this.radius = radius;
            this.casterId = casterId;
            this.endTime = endTime;
            this.affectedBlocks = new HashSet<>();
        }

        boolean isExpired() {
            return world.func_82737_E() > endTime;
        }

        /**
         * Compares a squared distance against radius squared, so no square root is taken; a
         * position exactly on the surface counts as inside.
         */
        boolean contains(BlockPos pos) {
            return center.func_177951_i(pos) <= radius * radius;
        }
    }

    public UmbraSphere() {
        super("wizardry_tales", "umbra_sphere", SpellActions.SUMMON, false);
        // These keys are read back in cast through safeGetSpellProperty, which supplies defaults
        // of 8 and 300.
        addProperties("effect_radius", "duration");
        soundValues(1.0F, 0.7F, 0.3F);
    }

    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        return SpellErrorHandler.safeExecute("UmbraSphere", () -> {
            // Validate spell casting conditions
            if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
                return false;
            }

            if (!SpellErrorHandler.validatePlayer(caster, this)) {
                return false;
            }

            // Get spell properties with error handling
            double radius = SpellErrorHandler.safeGetSpellProperty(this, "effect_radius", 8.0f) * SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);
            int duration = (int) (SpellErrorHandler.safeGetSpellProperty(this, "duration", 300.0f) * SpellErrorHandler.safeGetSpellModifier(modifiers, "duration", 1.0f));

            // Clamp values to reasonable ranges
            radius = Math.max(3.0, Math.min(radius, 12.0));
            // Example: effect_radius 8 with potency 2 gives 16, which is clamped to 12, and
            // duration 300 with a duration modifier of 0.2 gives 60, which is raised to 100.
            duration = Math.max(100, Math.min(duration, 2400));

            // The sphere centre is the caster's block position, while the entity search below uses
            // the caster's exact coordinates.
            BlockPos center = caster.func_180425_c();
            if (center == null) {
                SpellErrorHandler.logError("cast", "Could not get caster position", this);
                return false;
            }

            // Server-side sphere creation with synchronization
            if (!world.field_72995_K) {
                try {
                    // Both collections are locked in a fixed order, activeSpheres and then
                    // originalLightLevels inside the helpers, which matches the order used by
                    // onWorldTick.
                    synchronized (activeSpheres) {
                        // Remove existing sphere for this caster
                        activeSpheres.removeIf(s -> {
                            // The predicate runs while the old sphere is still in the set, which
                            // is why restoreLightLevels skips other == sphere when it checks for
                            // overlap.
                            if (s.world == world && s.casterId.equals(caster.func_110124_au())) {
                                restoreLightLevels(s);
                                return true;
                            }
                            return false;
                        });

                        // Create new sphere
                        ActiveSphere sphere = new ActiveSphere(world, center, radius, caster.func_110124_au(),
                                world.func_82737_E() + duration);
                        activeSpheres.add(sphere);
                        // Runs inside the lock so that a concurrent world tick cannot restore or
                        // re-darken this sphere while its affectedBlocks set is being filled.
                        applyDarknessToArea(sphere);
                    }

                    // Apply blindness to entities with limits
                    try {
                        List<EntityLivingBase> entities = EntityUtils.getEntitiesWithinRadius(radius,
                                caster.field_70165_t, caster.field_70163_u, caster.field_70161_v, world, EntityLivingBase.class);

                        if (entities != null) {
                            int entitiesAffected = 0;
                            int maxEntities = 100; // Limit to prevent performance issues

                            for (EntityLivingBase entity : entities) {
                                // The cap counts only successful applications, so dead entities
                                // and the caster do not use up any of the 100 slots.
                                if (entitiesAffected >= maxEntities) break;

                                // Skip null, dead, or invalid entities
                                if (entity == null || entity.field_70128_L || entity == caster) {
                                    continue;
                                }

                                try {
                                    entity.func_70690_d(new PotionEffect(MobEffects.field_76440_q, duration, 0));
                                    entitiesAffected++;
                                } catch (Exception e) {
                                    SpellErrorHandler.logWarning("cast", "Failed to apply blindness to entity: " + e.getMessage(), this);
                                }
                            }
                        }
                    } catch (Exception e) {
                        SpellErrorHandler.logWarning("cast", "Failed to get entities in radius: " + e.getMessage(), this);
                    }

                } catch (Exception e) {
                    SpellErrorHandler.logError("cast", "Error in server-side sphere creation: " + e.getMessage(), this, e);
                    // Any failure in sphere creation aborts the cast before the sound, although a
                    // sphere added before the failure stays in the set.
                    return false;
                }
            }

            // Client-side sphere creation with particle effects and error handling
            if (world.field_72995_K) {
                // The client keeps its own ActiveSphere entries, keyed by the client World object,
                // so light values are darkened and restored on that side too.
                synchronized (activeSpheres) {
                    // Remove existing sphere for this caster
                    activeSpheres.removeIf(s -> {
                        if (s.world == world && s.casterId.equals(caster.func_110124_au())) {
                            restoreLightLevels(s);
                            return true;
                        }
                        return false;
                    });

                    // Create new sphere
                    ActiveSphere sphere = new ActiveSphere(world, center, radius, caster.func_110124_au(),
                            world.func_82737_E() + duration);
                    activeSpheres.add(sphere);
                    applyDarknessToArea(sphere);
                }

                // Spawn dark particles around the sphere area with error handling
                try {
                    // Example: radius 3 gives 45 particles, while radius 8 gives 120, which is
                    // capped at 100.
                    int particleCount = Math.min(100, (int)(radius * 15)); // Limit particle spawning
                    for (int i = 0; i < particleCount; i++) {
                        try {
                            double angle = world.field_73012_v.nextDouble() * Math.PI * 2;
                            double height = world.field_73012_v.nextDouble() * radius * 2 - radius;
                            // Height is uniform in [-radius, radius) and horizontal distance in
                            // [0, radius), so the particles fill a vertical cylinder around the
                            // caster and not the sphere.
                            double distance = world.field_73012_v.nextDouble() * radius;

                            double x = caster.field_70165_t + Math.cos(angle) * distance;
                            double z = caster.field_70161_v + Math.sin(angle) * distance;
                            double y = caster.field_70163_u + height;

                            // Validate coordinates
                            if (Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)) {
                                ParticleBuilder.create(ParticleBuilder.Type.DARK_MAGIC)
                                        .pos(x, y, z)
                                        .vel(0, -0.01, 0)
                                        .clr(0.1f, 0.0f, 0.2f)
                                        .time(60)
                                        .spawn(world);
                            }
                        } catch (Exception e) {
                            // If particle spawning fails, stop trying to spawn more
                            break;
                        }
                    }
                } catch (Exception e) {
                    SpellErrorHandler.logWarning("cast", "Failed to spawn particles: " + e.getMessage(), this);
                }
            }

            try {
                playSound(world, caster, ticksInUse, -1, modifiers);
            } catch (Exception e) {
                SpellErrorHandler.logWarning("cast", "Failed to play spell sound: " + e.getMessage(), this);
            }
            return true;
        });
    }

    /**
     * Walks the cube around the centre, and for each position inside the sphere for which
     * func_175667_e is true it records the original light and sets both light values to zero.
     * Callers hold the activeSpheres lock. Failures on one position are logged, and the walk
     * continues.
     */
    private static void applyDarknessToArea(ActiveSphere sphere) {
        try {
            int blocksProcessed = 0;
            int maxBlocks = 8000; // Limit block processing to prevent lag

            // Bounds are truncated toward zero, so a radius of 10.5 scans -10 to 10 on each axis.
            // Radius 8 scans 17^3 = 4913 positions, of which only those passing contains are
            // counted toward the 8000 limit.
            for (int x = (int) -sphere.radius; x <= sphere.radius && blocksProcessed < maxBlocks; x++) {
                for (int y = (int) -sphere.radius; y <= sphere.radius && blocksProcessed < maxBlocks; y++) {
                    for (int z = (int) -sphere.radius; z <= sphere.radius && blocksProcessed < maxBlocks; z++) {
                        BlockPos pos = sphere.center.func_177982_a(x, y, z);

                        if (pos != null && sphere.contains(pos)) {
                            try {
                                if (sphere.world.func_175667_e(pos)) {
                                    // Store original light levels with synchronization
                                    synchronized (originalLightLevels) {
                                        Map<BlockPos, int[]> worldLights = originalLightLevels
                                                .computeIfAbsent(sphere.world, ignored -> new HashMap<>());

                                        // Only the first reading is kept; later calls, whether
                                        // reapplications every 20 counts or overlapping spheres,
                                        // would otherwise store the zero this method writes.
                                        if (!worldLights.containsKey(pos)) {
                                            worldLights.put(pos, new int[]{
                                                    sphere.world.func_175642_b(EnumSkyBlock.BLOCK, pos),
                                                    sphere.world.func_175642_b(EnumSkyBlock.SKY, pos)
                                            });
                                        }

                                        sphere.affectedBlocks.add(pos);
                                    }

                                    // Update light levels safely
                                    boolean lightChanged = sphere.world.func_175642_b(EnumSkyBlock.BLOCK, pos) != 0 ||
                                            sphere.world.func_175642_b(EnumSkyBlock.SKY, pos) != 0;

                                    // Positions that are already zero on both light values are not
                                    // rewritten and get no func_175679_n call.
                                    if (lightChanged) {
                                        sphere.world.func_175653_a(EnumSkyBlock.BLOCK, pos, 0);
                                        sphere.world.func_175653_a(EnumSkyBlock.SKY, pos, 0);
                                        sphere.world.func_175679_n(pos);
                                    }

                                    // Counts only positions that passed both checks, so
                                    // out-of-sphere cube corners never bring the walk to its 8000
                                    // limit.
                                    blocksProcessed++;
                                }
                            } catch (Exception e) {
                                WizardryTales.log.warn("[UmbraSphere] Failed to process block at " + pos + ": " + e.getMessage());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            WizardryTales.log.error("[UmbraSphere] Error applying darkness to area: " + e.getMessage(), e);
        }
    }

    /**
     * Undoes one sphere's darkness, position by position, unless another live sphere in the same
     * world still contains that position. Callers hold the activeSpheres lock, which also guards
     * the loop over activeSpheres here.
     */
    private static void restoreLightLevels(ActiveSphere sphere) {
        try {
            synchronized (originalLightLevels) {
                Map<BlockPos, int[]> worldLights = originalLightLevels.get(sphere.world);
                // No stored readings for this world means there is nothing to restore, for example
                // when applyDarknessToArea skipped every position.
                if (worldLights == null) return;

                for (BlockPos pos : sphere.affectedBlocks) {
                    try {
                        if (pos == null || !sphere.world.func_175667_e(pos)) {
                            continue;
                        }

                        // Check if other active spheres still affect this position
                        boolean stillDark = false;
                        // Expired spheres are ignored, so when two spheres expire in the same tick
                        // the first one restored does not hold the shared positions dark.
                        for (ActiveSphere other : activeSpheres) {
                            if (other != sphere && other.world == sphere.world &&
                                    !other.isExpired() && other.contains(pos)) {
                                stillDark = true;
                                break;
                            }
                        }

                        // The entry in worldLights is left in place so the covering sphere can
                        // restore the original value when it ends.
                        if (stillDark) {
                            // Keep blocks dark if another sphere covers them
                            sphere.world.func_175653_a(EnumSkyBlock.BLOCK, pos, 0);
                            sphere.world.func_175653_a(EnumSkyBlock.SKY, pos, 0);
                        } else {
                            // Restore original light levels
                            int[] original = worldLights.remove(pos);
                            if (original != null) {
                                sphere.world.func_175653_a(EnumSkyBlock.BLOCK, pos, original[0]);
                                sphere.world.func_175653_a(EnumSkyBlock.SKY, pos, original[1]);
                            }
                            sphere.world.func_175664_x(pos);
                        }

                        sphere.world.func_175679_n(pos);
                    } catch (Exception e) {
                        WizardryTales.log.warn("[UmbraSphere] Failed to restore light at " + pos + ": " + e.getMessage());
                    }
                }

                // Drops the per-world map once no position in that world is waiting for
                // restoration.
                if (worldLights.isEmpty()) {
                    originalLightLevels.remove(sphere.world);
                }
            }
        } catch (Exception e) {
            WizardryTales.log.error("[UmbraSphere] Error restoring light levels: " + e.getMessage(), e);
        }
    }

    /**
     * Handles only spheres whose World is the ticking one, so each world processes its own spheres
     * once per tick at the end phase.
     */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        try {
            synchronized (activeSpheres) {
                Iterator<ActiveSphere> iterator = activeSpheres.iterator();
                while (iterator.hasNext()) {
                    try {
                        ActiveSphere sphere = iterator.next();
                        if (sphere == null || sphere.world != event.world) {
                            continue;
                        }

                        // Light is restored while the sphere is still in the set, and the sphere
                        // is removed only afterward through the iterator, which is the only
                        // removal that is valid during iteration.
                        if (sphere.isExpired()) {
                            restoreLightLevels(sphere);
                            iterator.remove();
                            continue;
                        }

                        // Re-apply darkness every second
                        if (event.world.func_82737_E() % 20 == 0) {
                            // Reapplication can darken positions that were skipped before, and
                            // each new position is added to affectedBlocks and gets its reading
                            // stored.
                            applyDarknessToArea(sphere);
                        }
                    } catch (Exception e) {
                        WizardryTales.log.warn("[UmbraSphere] Error during sphere cleanup: " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            WizardryTales.log.error("[UmbraSphere] Error in world tick event: " + e.getMessage(), e);
        }
    }

    /**
     * Runs on the server for each living update and renews blindness on any entity inside a live
     * sphere, including the caster.
     */
    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        EntityLivingBase entity = event.getEntityLiving();
        World world = entity.field_70170_p;

        if (world.field_72995_K) return;

        synchronized (activeSpheres) {
            for (ActiveSphere sphere : activeSpheres) {
                // Expired spheres stay in the set until the next world tick removes them, so they
                // are skipped here.
                if (sphere.world != world || sphere.isExpired()) continue;

                BlockPos entityPos = entity.func_180425_c();
                double distanceSq = sphere.center.func_177951_i(entityPos);

                if (distanceSq <= sphere.radius * sphere.radius) {
                    // Apply darkness effects (blindness) every second
                    if (world.func_82737_E() % 20 == 0) {
                        // A 60-count effect renewed every 20 counts stays active for as long as
                        // the entity remains inside the sphere.
                        entity.func_70690_d(new PotionEffect(MobEffects.field_76440_q, 60, 2, false, false));
                    }
                    // Stops at the first containing sphere, so overlapping spheres still apply
                    // only one effect per update.
                    break;
                }
            }
        }
    }

    @Override
    public boolean applicableForItem(Item item) {
        // Which items can bind this spell is decided entirely by SpellItemCompatibility.
        return SpellItemCompatibility.isItemApplicable(item);
    }
}
