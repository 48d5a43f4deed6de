/*
 * Makes hostile mobs near the caster run away, and keeps pushing them away until the effect's end
 * time. cast clamps radius, duration and strength from properties and modifiers. On worlds where
 * field_72995_K is true it only spawns ghost-face, aura, wisp and per-entity particles. On other
 * worlds it stores a FleeingEntityData for each qualifying mob, keyed by the mob's UUID, passes
 * null to its two target setters and starts a flee. onWorldTick, subscribed through the class
 * annotation, sweeps that static map every tenth tick and re-applies the push. It drops entries
 * that have expired and entries whose mob is missing or has field_70128_L set. The map is locked
 * by synchronizing on itself wherever it is read or written.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.particle.TalesFx;
import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.pathfinding.PathNavigate;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Ghastly Visage - A spell that creates fear by showing ghostly faces around the caster.
 * Makes hostile mobs flee from the caster for a duration.
 */
@Mod.EventBusSubscriber(modid = "wizardry_tales")
public class GhastlyVisage extends Spell {

    /**
     * Keyed by the affected mob's UUID, so casting again on a mob that is already tracked replaces
     * its entry (caster, end time, speed and radius) instead of adding a second one. Entries are
     * removed only inside onWorldTick.
     */
    private static final Map<UUID, FleeingEntityData> fleeingEntities = new HashMap<>();

    /**
     * Holds one record per tracked mob. effectEndTime is an absolute world time (func_82737_E at
     * cast plus the clamped duration), and onWorldTick compares it directly against the current
     * world time.
     */
    private static class FleeingEntityData {
        public final UUID casterUUID;
        public final long effectEndTime;
        /**
         * Holds 1.4 + 0.3 × strength and is passed to the navigator as the path speed on every
         * sweep.
         */
        public final float fleeSpeed;
        /**
         * Holds the clamped cast radius; onWorldTick only pushes the mob while it is within 1.2
         * times this distance of the caster.
         */
        public final double radius;

        public FleeingEntityData(UUID casterUUID, long effectEndTime, float fleeSpeed, double radius) {
            this.casterUUID = casterUUID;
            this.effectEndTime = effectEndTime;
            this.fleeSpeed = fleeSpeed;
            this.radius = radius;
        }
    }

    public GhastlyVisage() {
        super("wizardry_tales", "ghastly_visage", SpellActions.SUMMON, false);
        // cast reads effect_radius, duration and effect_strength through SpellErrorHandler, with
        // fallback values of 12, 200 and 1 when a property can't be read.
        this.addProperties("effect_radius", "duration", "effect_duration", "effect_strength");
        this.soundValues(1.5f, 0.6f, 0.4f);
    }

    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        // Every branch of the lambda returns a boolean, and cast returns whatever safeExecute
        // returns for it.
        return SpellErrorHandler.safeExecute("GhastlyVisage", () -> {
            // Validate input parameters
            if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
                return false;
            }
            
            if (!SpellErrorHandler.validatePlayer(caster, this)) {
                return false;
            }
            
            // Potency scales both radius and strength. With the defaults and potency 1.5, radius
            // becomes 18 and strength becomes 1.5 before clamping.
            double radius = SpellErrorHandler.safeGetSpellProperty(this, "effect_radius", 12.0f) * SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);
            // Duration is in ticks and is truncated after scaling: 200 × 1.3 gives 260.
            int duration = (int)(SpellErrorHandler.safeGetSpellProperty(this, "duration", 200f) * SpellErrorHandler.safeGetSpellModifier(modifiers, "duration", 1.0f));
            float strength = SpellErrorHandler.safeGetSpellProperty(this, "effect_strength", 1.0f) * SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);
            
            // Ensure reasonable ranges
            radius = Math.max(5.0, Math.min(radius, 25.0));
            // Clamps radius to 5–25, duration to 60–1200 and strength to 0.5–3. For example,
            // potency 2.5 turns the radius of 30 into 25 and keeps strength at 2.5. The lower
            // bound of 60 also keeps duration / 2 positive for nextInt when the faces are spawned.
            duration = Math.max(60, Math.min(duration, 1200)); // 3-60 seconds
            strength = Math.max(0.5f, Math.min(strength, 3.0f));
            
            try {
                // When field_72995_K is true, the visuals are drawn here and the loop below only
                // draws particles around each entity. That side never stores entries, changes
                // targets, pushes mobs or plays the sound.
                if (world.field_72995_K) {
                    createGhastlyVisageEffect(world, caster, radius, duration, strength);
                }
                
                // Find all entities within radius
                AxisAlignedBB searchArea = caster.func_174813_aQ().func_186662_g(radius);
                // The search area is a box, so its corners reach farther than radius. The distance
                // check in the loop trims the result to a sphere around the caster.
                List<EntityLivingBase> entities = world.func_72872_a(EntityLivingBase.class, searchArea);
                
                if (entities.isEmpty()) {
                    // Finding no entities still counts as a successful cast.
                    return true; // Successful cast even if no entities affected
                }
                
                int entitiesAffected = 0;
                // Only mobs that are actually stored count toward the limit of 50. Skipped
                // entities (the caster, dead entities, non-hostile ones, those out of range) do
                // not use it up. When field_72995_K is true the counter never rises, so every
                // listed entity gets particles.
                int maxEntities = 50; // Performance limit
                
                // Gives an absolute end time; for example, world time 1000 plus 200 ticks gives
                // 1200.
                long effectEndTime = world.func_82737_E() + duration;
                
                for (EntityLivingBase entity : entities) {
                    if (entitiesAffected >= maxEntities) break;
                    
                    try {
                        // Skips null entries, entities with field_70128_L set, and the caster
                        // itself.
                        if (entity == null || entity.field_70128_L || entity == caster) {
                            continue;
                        }
                        
                        if (world.field_72995_K) {
                            createFearParticlesAroundEntity(world, entity, strength);
                            continue;
                        }
                        
                        // Apply fear effect to hostile mobs
                        if (entity instanceof EntityMob || entity instanceof EntityCreature && entity instanceof IMob) {
                            double distance = caster.func_70032_d(entity);
                            // Uses straight-line distance, so a mob inside the box corner but
                            // beyond radius is left alone.
                            if (distance <= radius) {
                                // Store entity for fleeing behavior tracking
                                UUID entityId = entity.func_110124_au();
                                
                                try {
                                    // The cast holds for both branches of the test above, because
                                    // EntityMob and EntityCreature are both EntityLiving
                                    // subclasses.
                                    EntityLiving livingEntity = (EntityLiving) entity;
                                    
                                    // Make entity flee by overriding AI behavior
                                    float fleeSpeed = 1.4f + strength * 0.3f;
                                    
                                    // The entry is stored before the target calls and the first
                                    // push. If one of those calls throws, the warning is logged
                                    // and the entry stays tracked, but the mob is not counted.
                                    // fleeSpeed runs from 1.55 to 2.3 over the clamped strength
                                    // range, and strength 1 gives 1.7.
                                    synchronized (fleeingEntities) {
                                        fleeingEntities.put(entityId, new FleeingEntityData(caster.func_110124_au(), effectEndTime, fleeSpeed, radius));
                                    }
                                    
                                    // Immediately make them stop attacking
                                    livingEntity.func_70624_b(null);
                                    // Both target setters receive null here without any check.
                                    // onWorldTick repeats these calls only when the matching
                                    // getter returns the caster.
                                    livingEntity.func_70604_c(null);
                                    
                                    // Force them to move away from caster
                                    forceEntityToFlee(livingEntity, caster, fleeSpeed);
                                    
                                    // Counts only mobs whose whole block above finished without
                                    // throwing.
                                    entitiesAffected++;
                                    
                                } catch (Exception e) {
                                    // Catches failures for one mob, so the loop moves on to the
                                    // next entity.
                                    SpellErrorHandler.logWarning("cast", "Failed to apply AI modifications to entity: " + e.getMessage(), this);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // The outer per-entity catch stops a failure in particle spawning or the
                        // type and distance checks from ending the loop.
                        SpellErrorHandler.logWarning("cast", "Failed to process entity for fear effect: " + e.getMessage(), this);
                    }
                }
                
                // Play sound only on server side
                if (!world.field_72995_K) {
                    // Volume grows with strength (strength 2 gives 2.0). Pitch is random in [0.5,
                    // 0.8).
                    world.func_184133_a(null, caster.func_180425_c(), SoundEvents.field_187551_bH, SoundCategory.PLAYERS, 1.0f + strength * 0.5f, 0.5f + world.field_73012_v.nextFloat() * 0.3f);
                }
                
                return true;
                
            } catch (Exception e) {
                // An exception outside the per-entity handlers, such as one from the area query,
                // makes the cast fail.
                SpellErrorHandler.logError("cast", "Critical error in ghastly visage casting: " + e.getMessage(), this);
                return false;
            }
        });
    }

    /**
     * Creates the main ghastly visage effect with floating ghost faces
     */
    private void createGhastlyVisageEffect(World world, EntityPlayer caster, double radius, int duration, float strength) {
        // Spaces the ghost faces evenly on a ring around the eye position. Each face sits 2–4
        // blocks out and 1.5–3.5 blocks above the eyes, drifting slightly upward. A warning is
        // logged if anything throws.
        try {
            Vec3d eyePos = caster.func_174824_e(1.0f);
            
            // Create multiple ghostly faces around the caster
            int numFaces = Math.min(3 + (int)strength, 5); // More strength = more faces, but capped
            for (int face = 0; face < numFaces; face++) {
                double angle = (face * Math.PI * 2.0) / numFaces;
                double faceDistance = 2.0 + world.field_73012_v.nextDouble() * 2.0;
                double height = 1.5 + world.field_73012_v.nextDouble() * 2.0;
                
                double x = eyePos.field_72450_a + Math.cos(angle) * faceDistance;
                double y = eyePos.field_72448_b + height;
                double z = eyePos.field_72449_c + Math.sin(angle) * faceDistance;
                
                double motionX = (world.field_73012_v.nextDouble() - 0.5) * 0.02;
                double motionY = 0.01 + world.field_73012_v.nextDouble() * 0.02;
                double motionZ = (world.field_73012_v.nextDouble() - 0.5) * 0.02;
                
                // Scale is 3 + 2 × strength + [0, 2); strength 1 gives 5 to 7.
                float scale = 3.0f + strength * 2.0f + world.field_73012_v.nextFloat() * 2.0f;
                // Lifetime is 80% of the duration plus a random share below half of it. With a
                // duration of 200 this gives 160–259 ticks.
                int maxAge = (int)(duration * 0.8f + world.field_73012_v.nextInt(duration / 2));
                
                TalesFx.spawnGhostFace(world, x, y, z, motionX, motionY, motionZ, scale, maxAge);
            }
            
            // Create surrounding dark aura
            createDarkAuraEffect(world, caster, radius, strength);
            
            // Create atmospheric effects
            createAtmosphericEffects(world, eyePos, radius, strength);
            
        } catch (Exception e) {
            SpellErrorHandler.logWarning("createGhastlyVisageEffect", "Failed to create ghastly visage effect: " + e.getMessage(), this);
        }
    }
    
    /**
     * Creates dark aura particles around the caster
     */
    private void createDarkAuraEffect(World world, EntityPlayer caster, double radius, float strength) {
        // Spawns aura particles at random points in a sphere of the given radius, centred half of
        // field_70131_O above the caster's position. Each particle drifts horizontally toward the
        // caster.
        try {
            Vec3d pos = caster.func_174791_d();
            
            // Create dark aura particles drifting towards the caster
            int particleCount = (int)(radius * 8 + strength * 20);
            for (int i = 0; i < particleCount; i++) {
                double theta = world.field_73012_v.nextDouble() * Math.PI * 2;
                double phi = world.field_73012_v.nextDouble() * Math.PI;
                // Because angle and radius are both drawn uniformly, particles cluster near the
                // centre instead of filling the sphere evenly.
                double r = world.field_73012_v.nextDouble() * radius;
                
                double x = pos.field_72450_a + r * Math.sin(phi) * Math.cos(theta);
                double y = pos.field_72448_b + r * Math.cos(phi) + caster.field_70131_O * 0.5;
                double z = pos.field_72449_c + r * Math.sin(phi) * Math.sin(theta);
                
                // The horizontal velocity is 5% of the offset back toward the caster plus small
                // jitter. Vertical motion is jitter only.
                double motionX = (pos.field_72450_a - x) * 0.05 + (world.field_73012_v.nextDouble() - 0.5) * 0.02;
                double motionY = (world.field_73012_v.nextDouble() - 0.5) * 0.03;
                double motionZ = (pos.field_72449_c - z) * 0.05 + (world.field_73012_v.nextDouble() - 0.5) * 0.02;
                
                // The value is passed unchanged; strength 1 gives 0.8 to 1.1.
                float alpha = 0.6f + strength * 0.2f + world.field_73012_v.nextFloat() * 0.3f;
                TalesFx.spawnDarkAura(world, x, y, z, motionX, motionY, motionZ, alpha);
            }
            
        } catch (Exception e) {
            SpellErrorHandler.logWarning("createDarkAuraEffect", "Failed to create dark aura effect: " + e.getMessage(), this);
        }
    }
    
    /**
     * Creates atmospheric wisps and smoke effects
     */
    private void createAtmosphericEffects(World world, Vec3d centerPos, double radius, float strength) {
        // Scatters rising DARK_MAGIC wisps within the radius and 0–3 blocks above the eye position
        // passed in.
        try {
            // Create wisps that rise up
            int atmosphericCount = (int)(radius * 3 + strength * 10);
            for (int i = 0; i < atmosphericCount; i++) {
                double angle = world.field_73012_v.nextDouble() * Math.PI * 2;
                double distance = world.field_73012_v.nextDouble() * radius;
                double height = world.field_73012_v.nextDouble() * 3.0;
                
                double x = centerPos.field_72450_a + Math.cos(angle) * distance;
                double y = centerPos.field_72448_b + height;
                double z = centerPos.field_72449_c + Math.sin(angle) * distance;
                
                // Dark smoke wisps
                ParticleBuilder.create(ParticleBuilder.Type.DARK_MAGIC)
                    .pos(x, y, z)
                    .vel((world.field_73012_v.nextDouble() - 0.5) * 0.05, world.field_73012_v.nextDouble() * 0.02, (world.field_73012_v.nextDouble() - 0.5) * 0.05)
                    .clr(0.05f, 0.0f, 0.1f)
                    .time(80 + world.field_73012_v.nextInt(40))
                    .spawn(world);
                    
                // Occasional brighter wisps
                if (world.field_73012_v.nextFloat() < 0.5f) {
                    // About half the positions get a second, brighter wisp that lives 100–159
                    // ticks, against 80–119 for the first one.
                    ParticleBuilder.create(ParticleBuilder.Type.DARK_MAGIC)
                        .pos(x, y, z)
                        .vel((world.field_73012_v.nextDouble() - 0.5) * 0.03, 0.01 + world.field_73012_v.nextDouble() * 0.02, (world.field_73012_v.nextDouble() - 0.5) * 0.03)
                        .clr(0.1f, 0.05f, 0.15f)
                        .time(100 + world.field_73012_v.nextInt(60))
                        .spawn(world);
                }
            }
            
        } catch (Exception e) {
            SpellErrorHandler.logWarning("createAtmosphericEffects", "Failed to create atmospheric effects: " + e.getMessage(), this);
        }
    }
    
    /**
     * Creates particles around an entity to show fear effect
     */
    private void createFearParticlesAroundEntity(World world, EntityLivingBase entity, float strength) {
        // Rings an entity with particles that move inward toward its vertical axis while rising.
        // Points with a non-finite coordinate are skipped.
        try {
            // The count is truncated: strength 0.5 gives 10 particles, 1 gives 12, and 3 gives 20.
            int particleCount = (int)(8.0f + strength * 4);
            for (int i = 0; i < particleCount; i++) {
                // Angles are spread evenly around the ring, plus up to 0.5 radians of random
                // offset, on a ring 1.2–2.0 blocks wide.
                double angle = (i * Math.PI * 2.0) / particleCount + world.field_73012_v.nextDouble() * 0.5;
                double particleRadius = 1.2 + world.field_73012_v.nextDouble() * 0.8;
                double x = entity.field_70165_t + Math.cos(angle) * particleRadius;
                double z = entity.field_70161_v + Math.sin(angle) * particleRadius;
                double y = entity.field_70163_u + world.field_73012_v.nextDouble() * entity.field_70131_O + 0.3;
                
                // Validate finite coordinates
                if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) continue;
                
                // Moves 8% of the horizontal offset back toward the entity each tick, so the ring
                // closes inward.
                double motionX = (entity.field_70165_t - x) * 0.08;
                double motionY = 0.03 + world.field_73012_v.nextDouble() * 0.02;
                double motionZ = (entity.field_70161_v - z) * 0.08;
                
                float alpha = 0.5f + strength * 0.3f;
                TalesFx.spawnDarkAura(world, x, y, z, motionX, motionY, motionZ, alpha);
                
                // Add occasional dark magic particles
                if (world.field_73012_v.nextFloat() < 0.3f) {
                    // About 30% of points also get a DARK_MAGIC particle with the same velocity
                    // and a fixed 60-tick life.
                    ParticleBuilder.create(ParticleBuilder.Type.DARK_MAGIC)
                        .pos(x, y, z)
                        .vel(motionX, motionY, motionZ)
                        .clr(0.02f, 0.0f, 0.05f)
                        .time(60)
                        .spawn(world);
                }
            }
            
        } catch (Exception e) {
            SpellErrorHandler.logWarning("createFearParticlesAroundEntity", "Failed to create fear particles: " + e.getMessage(), this);
        }
    }

    /**
     * Force an entity to flee by manipulating its movement
     */
    private void forceEntityToFlee(EntityLiving entity, EntityPlayer caster, double speed) {
        // Uses horizontal direction only. With the mob at offset (3, 4) from the caster, the
        // distance is 5 and the unit direction is (0.6, 0.8). That gives a path target (1.8, 2.4)
        // away and a velocity kick of (0.18, 0.24). Within 0.1 blocks of the caster nothing
        // happens, which avoids dividing by a near-zero distance.
        try {
            // Calculate direction away from caster
            double deltaX = entity.field_70165_t - caster.field_70165_t;
            double deltaZ = entity.field_70161_v - caster.field_70161_v;
            double distance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
            
            if (distance > 0.1) {
                // Normalize direction and scale to desired flee distance
                double fleeX = (deltaX / distance) * 3.0;
                double fleeZ = (deltaZ / distance) * 3.0;
                
                // Calculate target position to flee to
                BlockPos fleePos = new BlockPos(entity.field_70165_t + fleeX, entity.field_70163_u, entity.field_70161_v + fleeZ);
                
                // Ensure the position is valid and safe
                World world = entity.field_70170_p;
                // The target keeps the mob's current y. The loop steps it down while the block
                // below passes func_175623_d, and stops at y 0.
                if (world.func_175667_e(fleePos)) {
                    // Find a safe ground position
                    while (fleePos.func_177956_o() > 0 && world.func_175623_d(fleePos.func_177977_b())) {
                        fleePos = fleePos.func_177977_b();
                    }
                    
                    // Make sure there's space for the entity
                    if (world.func_175623_d(fleePos) && world.func_175623_d(fleePos.func_177984_a())) {
                        // Use navigation to make the entity flee
                        PathNavigate navigator = entity.func_70661_as();
                        if (navigator != null) {
                            // Stop any existing path first for immediate response
                            navigator.func_75499_g();
                            // Set new path with the specified speed
                            navigator.func_75492_a(fleePos.func_177958_n() + 0.5, fleePos.func_177956_o(), fleePos.func_177952_p() + 0.5, speed);
                        }
                    }
                }
                
                // Also apply direct movement force for more immediate effect
                entity.field_70159_w += (deltaX / distance) * 0.3;
                entity.field_70179_y += (deltaZ / distance) * 0.3;
                entity.field_70133_I = true;
            }
        } catch (Exception e) {
            SpellErrorHandler.logWarning("forceEntityToFlee", "Failed to force entity flee: " + e.getMessage(), this);
        }
    }
    
    /**
     * Static version for use in event handlers
     */
    private static void forceEntityToFleeStatic(EntityLiving entity, EntityPlayer caster, double speed) {
        // Does the same work as forceEntityToFlee, but aims 4 blocks out and adds a kick of 0.2.
        // The same (3, 4) offset gives a target (2.4, 3.2) away and a kick of (0.12, 0.16). Every
        // exception is swallowed without logging.
        try {
            // Calculate direction away from caster
            double deltaX = entity.field_70165_t - caster.field_70165_t;
            double deltaZ = entity.field_70161_v - caster.field_70161_v;
            double distance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
            
            if (distance > 0.1) {
                // Normalize direction and scale to desired flee distance
                double fleeX = (deltaX / distance) * 4.0;
                double fleeZ = (deltaZ / distance) * 4.0;
                
                // Calculate target position to flee to
                BlockPos fleePos = new BlockPos(entity.field_70165_t + fleeX, entity.field_70163_u, entity.field_70161_v + fleeZ);
                
                // Ensure the position is valid and safe
                World world = entity.field_70170_p;
                if (world.func_175667_e(fleePos)) {
                    // Find a safe ground position
                    while (fleePos.func_177956_o() > 0 && world.func_175623_d(fleePos.func_177977_b())) {
                        fleePos = fleePos.func_177977_b();
                    }
                    
                    // Make sure there's space for the entity
                    if (world.func_175623_d(fleePos) && world.func_175623_d(fleePos.func_177984_a())) {
                        // Use navigation to make the entity flee
                        PathNavigate navigator = entity.func_70661_as();
                        if (navigator != null) {
                            navigator.func_75499_g();
                            navigator.func_75492_a(fleePos.func_177958_n() + 0.5, fleePos.func_177956_o(), fleePos.func_177952_p() + 0.5, speed);
                        }
                    }
                }
                
                // Apply continuous movement force for sustained fleeing
                entity.field_70159_w += (deltaX / distance) * 0.2;
                entity.field_70179_y += (deltaZ / distance) * 0.2;
                entity.field_70133_I = true;
            }
        } catch (Exception e) {
            // Silently fail for static version to avoid spam
        }
    }

    /**
     * Runs at END phase every tenth world tick, and only on worlds where field_72995_K is false.
     * It holds the map's lock for the whole sweep, because entries are removed through the
     * iterator.
     */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        World world = event.world;
        if (event.phase != TickEvent.Phase.END || world.field_72995_K) {
            return;
        }
        
        // Process fleeing entities every 10 ticks (0.5 seconds)
        if (world.func_82737_E() % 10 != 0) {
            return;
        }
        
        synchronized (fleeingEntities) {
            Iterator<Map.Entry<UUID, FleeingEntityData>> iterator = fleeingEntities.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<UUID, FleeingEntityData> entry = iterator.next();
                FleeingEntityData data = entry.getValue();
                
                // Remove expired effects
                if (world.func_82737_E() >= data.effectEndTime) {
                    iterator.remove();
                    continue;
                }
                
                // Find the caster
                EntityPlayer caster = world.func_152378_a(data.casterUUID);
                // If the caster isn't found in this world, the entry is kept and the mob isn't
                // pushed until the caster returns or the entry expires.
                if (caster == null) {
                    continue;
                }
                
                // Find the entity by UUID among the loaded entities
                EntityLiving targetEntity = null;
                // Scans the loaded entity list once per entry, so each sweep costs entries ×
                // loaded entities.
                for (Entity entity : world.field_72996_f) {
                    if (entry.getKey().equals(entity.func_110124_au()) && entity instanceof EntityLiving) {
                        targetEntity = (EntityLiving) entity;
                        break;
                    }
                }
                
                // A mob that can't be found or has field_70128_L set is removed before its end
                // time.
                if (targetEntity == null || targetEntity.field_70128_L) {
                    iterator.remove();
                    continue;
                }
                
                // Only affect the entity while it is still within range (with some buffer)
                double distance = targetEntity.func_70032_d(caster);
                // Radius 12 allows up to 14.4 blocks. Beyond that the entry stays, and pushing
                // resumes if the mob comes back within range before expiry.
                if (distance <= data.radius * 1.2) {
                    // Ensure entity stays in fleeing state and continue to flee
                    if (targetEntity.func_70638_az() == caster) {
                        targetEntity.func_70624_b(null);
                    }
                    if (targetEntity.func_70643_av() == caster) {
                        targetEntity.func_70604_c(null);
                    }
                    
                    // Continuously apply fleeing behavior
                    forceEntityToFleeStatic(targetEntity, caster, data.fleeSpeed);
                }
            }
        }
    }

    @Override
    public boolean applicableForItem(Item item) {
        // Which items can carry this spell is decided entirely by SpellItemCompatibility.
        return SpellItemCompatibility.isItemApplicable(item);
    }
}
