/*
 * Defines a spell that sweeps a fan of rays out from the caster's eye position and steps along
 * each ray in half-block increments. At each step it damages and slows nearby living entities,
 * replaces two block types with a third, and spawns sparkle particles. cast reads the four
 * declared properties, scales them by modifiers and clamps them, then walks the fan ray by ray and
 * step by step. World changes and particles share the same loop but run on opposite values of the
 * world flag field_72995_K. A UUID set shared by the whole sweep limits each entity to one hit per
 * cast, and two counters cap the entities hit and blocks changed.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.registry.WizardryPotions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.EntityUtils;
import electroblob.wizardry.util.MagicDamage;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class CryoLash extends Spell {
    
    /**
     * Total sweep in degrees, split evenly either side of the caster's facing, so rays run from
     * -60 to +60 degrees.
     */
    private static final float ARC_ANGLE = 120.0f; // 120 degree arc
    /**
     * Used only as the fallback for the range property; the real reach is that property times
     * potency, clamped to 4–15 blocks.
     */
    private static final float WHIP_LENGTH = 8.0f; // Length of the ice whip
    
    public CryoLash() {
        // The property keys declared on the next line are exactly the ones cast reads, each with
        // its own fallback value there.
        super("wizardry_tales", "cryo_lash", SpellActions.POINT, false);
        addProperties("damage", "range", "effect_duration", "effect_strength");
        // These three values go to the base class and feed the inherited playSound call near the
        // end of cast.
        soundValues(1.0F, 1.2F, 0.3F);
    }
    
    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        // The whole body is a lambda passed to safeExecute under the label CryoLash; it returns
        // false on any failed check and true once the sweep completes.
        return SpellErrorHandler.safeExecute("CryoLash", () -> {
            if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
                return false;
            }
            
            if (!SpellErrorHandler.validatePlayer(caster, this)) {
                return false;
            }
            
            // Read spell properties scaled by modifiers
            float damage = SpellErrorHandler.safeGetSpellProperty(this, "damage", 6.0f) * SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);
            float range = SpellErrorHandler.safeGetSpellProperty(this, "range", WHIP_LENGTH) * SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);
            // The cast to int truncates, so 100 times a duration modifier of 1.255 gives 125.
            int duration = (int)(SpellErrorHandler.safeGetSpellProperty(this, "effect_duration", 100.0f) * SpellErrorHandler.safeGetSpellModifier(modifiers, "duration", 1.0f));
            float strength = SpellErrorHandler.safeGetSpellProperty(this, "effect_strength", 1.0f) * SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);
            
            // Validate bounds to prevent extreme values
            damage = Math.max(2.0f, Math.min(damage, 20.0f));
            range = Math.max(4.0f, Math.min(range, 15.0f));
            duration = Math.max(40, Math.min(duration, 600));
            strength = Math.max(0.5f, Math.min(strength, 3.0f));
            
            // Get caster position and direction with null safety
            Vec3d lookVec = caster.func_70040_Z();
            if (lookVec == null) {
                SpellErrorHandler.logError("cast", "Could not get caster look vector", this);
                return false;
            }
            
            Vec3d eyePos = caster.func_174824_e(1.0F);
            if (eyePos == null) {
                SpellErrorHandler.logError("cast", "Could not get caster eye position", this);
                return false;
            }
            
            try {
                // Create whip arc attack
                int arcSegments = Math.min(24, (int)(range * 2)); // Limit segment count
                float angleStep = ARC_ANGLE / arcSegments;
                float startAngle = -ARC_ANGLE / 2;
                
                // Track affected blocks and entities with limits
                int entitiesHit = 0;
                int blocksAffected = 0;
                // Both caps are tested by the outer loop only between rays, so a single ray can go
                // past the block cap by at most its own step count before the loop stops.
                int maxEntities = 30;
                int maxBlocks = 100;
                // Holds the UUIDs already damaged this cast, so an entity reached by several steps
                // or rays is hit once.
                Set<UUID> hitEntities = new HashSet<>();
                
                // Create the arc damage area
                for (int i = 0; i <= arcSegments && entitiesHit < maxEntities && blocksAffected < maxBlocks; i++) {
                    try {
                        float currentAngle = startAngle + (angleStep * i);
                        
                        // Validate angle
                        if (!Float.isFinite(currentAngle)) {
                            continue;
                        }
                        
                        // Calculate position along the arc
                        double angleRad = Math.toRadians(caster.field_70177_z + currentAngle);
                        double pitchRad = Math.toRadians(caster.field_70125_A);
                        
                        if (!Double.isFinite(angleRad) || !Double.isFinite(pitchRad)) {
                            continue;
                        }
                        
                        // This gives a unit vector; the vertical part depends only on
                        // field_70125_A, so every ray in the fan shares the same tilt.
                        Vec3d segmentDirection = new Vec3d(
                            -Math.sin(angleRad) * Math.cos(pitchRad),
                            -Math.sin(pitchRad),
                            Math.cos(angleRad) * Math.cos(pitchRad)
                        );
                        
                        // Validate segment direction
                        if (!Double.isFinite(segmentDirection.field_72450_a) || !Double.isFinite(segmentDirection.field_72448_b) || !Double.isFinite(segmentDirection.field_72449_c)) {
                            continue;
                        }
                        
                        // Check for block collisions along the segment
                        for (float distance = 1.0f; distance <= range; distance += 0.5f) {
                            try {
                                Vec3d segmentPos = eyePos.func_178787_e(segmentDirection.func_186678_a(distance));
                                
                                // Validate segment position
                                if (!Double.isFinite(segmentPos.field_72450_a) || !Double.isFinite(segmentPos.field_72448_b) || !Double.isFinite(segmentPos.field_72449_c)) {
                                    continue;
                                }
                                
                                // Takes the block that contains the sample point.
                                BlockPos blockPos = new BlockPos(segmentPos);
                                
                                // Convert water blocks to ice along the whip path with safety
                                if (blocksAffected < maxBlocks && world.func_175667_e(blockPos)) {
                                    try {
                                        IBlockState state = world.func_180495_p(blockPos);
                                        if (state != null && state.func_177230_c() != null) {
                                            Block block = state.func_177230_c();
                                            // Only when field_72995_K is false, either compared
                                            // block type is replaced with the default state of
                                            // Blocks.field_150432_aD, and each replacement counts
                                            // toward the 100-block cap.
                                            if ((block == Blocks.field_150355_j || block == Blocks.field_150358_i) && !world.field_72995_K) {
                                                world.func_175656_a(blockPos, Blocks.field_150432_aD.func_176223_P());
                                                blocksAffected++;
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Skip this block position if there's an error
                                    }
                                }
                                
                                // Find entities in this segment of the whip with safety
                                if (entitiesHit < maxEntities) {
                                    try {
                                        // Searches a radius of 1.0 around the step. Neighbouring
                                        // steps are 0.5 apart, so their search spheres overlap and
                                        // the same entity is found repeatedly.
                                        List<EntityLivingBase> entities = EntityUtils.getEntitiesWithinRadius(
                                            1.0, segmentPos.field_72450_a, segmentPos.field_72448_b, segmentPos.field_72449_c, world, EntityLivingBase.class);
                                        
                                        if (entities != null) {
                                            for (EntityLivingBase entity : entities) {
                                                if (entitiesHit >= maxEntities) break;
                                                
                                                try {
                                                    // Skips entities whose field_70128_L is set, skips
                                                    // the caster, and applies hits only when
                                                    // field_72995_K is false.
                                                    if (entity != null && !entity.field_70128_L && entity != caster && !world.field_72995_K) {
                                                        // Prevent hitting the same entity multiple times
                                                        if (hitEntities.add(entity.func_110124_au())) {
                                                            // Deal frost damage
                                                            entity.func_70097_a(MagicDamage.causeDirectMagicDamage(caster, MagicDamage.DamageType.FROST), damage);
                                                            
                                                            // Apply frost effect if entity isn't immune
                                                            if (!MagicDamage.isEntityImmune(MagicDamage.DamageType.FROST, entity)) {
                                                                // The frost effect uses amplifier 0 and is applied
                                                                // only to entities not immune to frost damage, while
                                                                // the slowness below is applied either way. Both use
                                                                // the same clamped duration.
                                                                entity.func_70690_d(new PotionEffect(
                                                                    WizardryPotions.frost, duration, 0, false, false));
                                                            }
                                                            
                                                            // Apply slowness effect with bounds checking
                                                            int slowAmplifier = Math.max(0, Math.min((int)strength, 3)); // Cap at level IV
                                                            entity.func_70690_d(new PotionEffect(
                                                                MobEffects.field_76421_d, duration, slowAmplifier, false, false));
                                                            
                                                            // The count rises only after a new entity has been
                                                            // damaged and given its effects; the break at the
                                                            // top of the loop ends this list once the cap is
                                                            // reached.
                                                            entitiesHit++;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    // A failure on one entity is logged, and the loop
                                                    // moves on to the next entity.
                                                    SpellErrorHandler.logWarning("cast", "Failed to damage entity: " + e.getMessage(), this);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Skip entity detection if there's an error
                                    }
                                }
                                
                                // Spawn particles along the whip with safety
                                if (world.field_72995_K && world.field_73012_v.nextFloat() < 0.7f) {
                                    try {
                                        // Each offset lies within ±0.25 of the step point.
                                        double offsetX = (world.field_73012_v.nextDouble() - 0.5) * 0.5;
                                        double offsetY = (world.field_73012_v.nextDouble() - 0.5) * 0.5;
                                        double offsetZ = (world.field_73012_v.nextDouble() - 0.5) * 0.5;
                                        
                                        double x = segmentPos.field_72450_a + offsetX;
                                        double y = segmentPos.field_72448_b + offsetY;
                                        double z = segmentPos.field_72449_c + offsetZ;
                                        
                                        // Validate all coordinates
                                        if (Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)) {
                                            // Each sparkle drifts along its ray at one tenth of
                                            // the direction vector.
                                            ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                                                .pos(x, y, z)
                                                .vel(segmentDirection.field_72450_a * 0.1, segmentDirection.field_72448_b * 0.1, segmentDirection.field_72449_c * 0.1)
                                                .clr(0.6f, 0.9f, 1.0f) // Light blue
                                                .time(30)
                                                .spawn(world);
                                        }
                                    } catch (Exception e) {
                                        // Skip particle if there's an error
                                    }
                                }
                            } catch (Exception e) {
                                // Skip this distance step if there's an error
                                continue;
                            }
                        }
                    } catch (Exception e) {
                        // A failed ray is logged with its index, and the sweep continues with the
                        // next ray.
                        SpellErrorHandler.logWarning("cast", "Failed to process arc segment " + i + ": " + e.getMessage(), this);
                    }
                }
                
                // Play whip sound effect with safety
                try {
                    // Played at the caster's field_70165_t, field_70163_u and field_70161_v
                    // coordinates with volume 1.2 and pitch 0.8. It is not gated on field_72995_K.
                    world.func_184148_a(null, caster.field_70165_t, caster.field_70163_u, caster.field_70161_v, 
                                    SoundEvents.field_187561_bM, 
                                    SoundCategory.PLAYERS, 
                                    1.2F, 0.8F);
                } catch (Exception e) {
                    SpellErrorHandler.logWarning("cast", "Failed to play ice sound: " + e.getMessage(), this);
                }
                
                // Spawn extra particles around caster for visual effect with safety
                if (world.field_72995_K) {
                    try {
                        // Ring size follows range: 16 particles at range 8, and the cap of 20 from
                        // range 10 upward.
                        int extraParticles = Math.min(20, (int)(range * 2)); // Limit particle count
                        for (int i = 0; i < extraParticles; i++) {
                            try {
                                // Angles are spaced evenly around a full circle, at a radius of 1
                                // to 1.5 and a height of 0 to 2 above the caster's field_70163_u.
                                double angle = i * Math.PI * 2 / extraParticles;
                                double radius = 1.0 + world.field_73012_v.nextDouble() * 0.5;
                                
                                double x = caster.field_70165_t + Math.cos(angle) * radius;
                                double z = caster.field_70161_v + Math.sin(angle) * radius;
                                double y = caster.field_70163_u + world.field_73012_v.nextDouble() * 2.0;
                                
                                // Validate coordinates
                                if (Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)) {
                                    ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                                        .pos(x, y, z)
                                        .vel(lookVec.field_72450_a * 0.2, 0.05, lookVec.field_72449_c * 0.2)
                                        .clr(0.7f, 0.95f, 1.0f) // Ice white
                                        .time(40)
                                        .spawn(world);
                                }
                            } catch (Exception e) {
                                // Stop spawning particles if there's an error
                                break;
                            }
                        }
                    } catch (Exception e) {
                        SpellErrorHandler.logWarning("cast", "Failed to spawn extra visual effects: " + e.getMessage(), this);
                    }
                }
                
                // Play spell sound safely
                try {
                    // A second sound comes from the base class, using the values set in the
                    // constructor, and is passed -1 as its extra argument.
                    playSound(world, caster, ticksInUse, -1, modifiers);
                } catch (Exception e) {
                    SpellErrorHandler.logWarning("cast", "Failed to play spell sound: " + e.getMessage(), this);
                }
                
                // Returns true once the sweep finishes, even if no entity or block was affected.
                return true;
                
            } catch (Exception e) {
                // An exception thrown outside the per-step and per-ray catches ends the cast with
                // false and passes the exception to logError.
                SpellErrorHandler.logError("cast", "Error in cryo lash execution: " + e.getMessage(), this, e);
                return false;
            }
        });
    }
    
    @Override
    public boolean applicableForItem(Item item) {
        // Which items may carry this spell is decided entirely by SpellItemCompatibility.
        return SpellItemCompatibility.isItemApplicable(item);
    }
}
