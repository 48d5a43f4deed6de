/*
 * Defines a ray spell that shackles a living target it hits. onEntityHit runs inside
 * SpellErrorHandler.safeExecute and rejects the hit unless the cast, the target and the target's
 * type pass checks. It then turns the spell properties and the potency modifier into a clamped
 * effect duration, amplifier and radius. The world-side branch keyed on field_72995_K applies the
 * potion effects and a sound, and the other branch spawns three particle groups. Block hits and
 * misses do nothing and return false, and item compatibility is left to SpellItemCompatibility.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.registry.TalesEffects;
import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.SpellRay;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntitySlime;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ChainShackles extends SpellRay {
    public ChainShackles() {
        super("wizardry_tales", "chain_shackles", SpellActions.POINT, false);
        // Six property names are registered, but onEntityHit reads only "duration" and
        // "effect_strength"; renaming either here without updating the lookups below makes those
        // lookups fall back to their defaults.
        this.addProperties("range", "damage", "effect_duration", "effect_radius", "duration", "effect_strength");
        this.soundValues(0.8f, 1.1f, 0.2f);
    }

    @Override
    protected boolean onEntityHit(World world, Entity target, Vec3d hit, EntityLivingBase caster, Vec3d origin, int ticksInUse, SpellModifiers modifiers) {
        return SpellErrorHandler.safeExecute("ChainShackles", () -> {
            // A failed cast validation ends the hit before any effect or particle, returning
            // false.
            if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
                return false;
            }

            if (target == null) {
                SpellErrorHandler.logWarning("onEntityHit", "Target is null", this);
                return false;
            }

            // Only EntityLivingBase targets can hold potion effects, so other entities are
            // rejected here before the cast below.
            if (!(target instanceof EntityLivingBase)) {
                SpellErrorHandler.logWarning("onEntityHit", "Target is not a living entity", this);
                return false;
            }

            EntityLivingBase livingTarget = (EntityLivingBase) target;

            if (!SpellErrorHandler.validateTarget(livingTarget, this)) {
                return false;
            }

            // Slimes are not affected by the shackles
            if (target instanceof EntitySlime) {
                // The slime check runs after validation but before any effect or particle, so a
                // slime gets neither.
                return false;
            }

            // Extract spell properties with safe defaults
            float duration = SpellErrorHandler.safeGetSpellProperty(this, "duration", 100.0f);
            float strength = SpellErrorHandler.safeGetSpellProperty(this, "effect_strength", 1.0f);
            // With no potency modifier present, 1.0 leaves the property values unscaled.
            float potency = SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);

            // Calculate effect values with bounds checking
            int effectDuration = Math.max(40, Math.min((int)(duration * potency), 1200)); // 2-60 seconds
            // Potency 1.0 gives 3.0. This radius is read only by the particle code below, where it
            // sets the particle count.
            double effectRadius = Math.max(1.0, Math.min(3.0 * potency, 10.0)); // 1-10 blocks radius
            // The cast truncates, so strength 1.0 at potency 1.5 gives amplifier 1, and at potency
            // 0.9 gives 0.
            int amplifier = Math.max(0, Math.min((int)(strength * potency), 5)); // 0-5 amplifier

            // This block and the one at the client-side check test the same flag in opposite ways,
            // so effects and sound happen on one side and particles on the other.
            if (!world.field_72995_K) {
                try {
                    // Apply chain binding potion effects with error handling
                    if (TalesEffects.chain_binding != null) {
                        // The last two PotionEffect arguments are ambient and showParticles; this
                        // effect uses the clamped duration and amplifier.
                        livingTarget.func_70690_d(new PotionEffect(TalesEffects.chain_binding, effectDuration, amplifier, false, true));
                    } else {
                        // Fallback to vanilla effects
                        livingTarget.func_70690_d(new PotionEffect(MobEffects.field_76421_d, effectDuration, 2, false, true));
                        livingTarget.func_70690_d(new PotionEffect(MobEffects.field_76437_t, effectDuration, 1, false, true));
                    }

                    // Apply mining fatigue to simulate the weight of the chains
                    livingTarget.func_70690_d(new PotionEffect(MobEffects.field_76419_f, effectDuration, 1, false, false));

                    // Play binding sound (optional)
                    try {
                        // The sound has its own try block, so a failure only logs a warning and
                        // the hit still succeeds.
                        world.func_184148_a(null, livingTarget.field_70165_t, livingTarget.field_70163_u, livingTarget.field_70161_v,
                                SoundEvents.field_187689_f, SoundCategory.HOSTILE, 0.8f, 1.2f);
                    } catch (Exception soundException) {
                        SpellErrorHandler.logWarning("onEntityHit", "Failed to play binding sound: " + soundException.getMessage(), this);
                    }

                } catch (Exception effectException) {
                    SpellErrorHandler.logError("onEntityHit", "Failed to apply chain binding effects: " + effectException.getMessage(), this, effectException);
                    // Any exception while applying effects (but not from the sound) makes the hit
                    // report false.
                    return false;
                }
            }

            // Client-side particle effects with error handling
            if (world.field_72995_K) {
                try {
                    // Chain wrapping around target - multi-layer effect
                    int particleCount = Math.min(60, (int)(effectRadius * 15));

                    // Spiraling chain effect around the target
                    for (int layer = 0; layer < 3; layer++) {
                        // The three layers sit at radii 0.3, 0.5 and 0.7 blocks around the target.
                        double layerRadius = 0.3 + layer * 0.2;
                        // The radius floor of 1 keeps particleCount at least 15, so each layer
                        // gets at least 5 particles and the division below never divides by zero.
                        // At radius 4 or more, the 60 cap gives 20 per layer.
                        int layerParticles = particleCount / 3;

                        for (int i = 0; i < layerParticles; i++) {
                            try {
                                // Points are spaced evenly around one full turn, while the height
                                // climbs with i, so each layer traces one helix turn.
                                double angle = 2 * Math.PI * i / layerParticles;
                                double x = Math.cos(angle) * layerRadius;
                                double z = Math.sin(angle) * layerRadius;
                                // Height goes from 0 up to just under 1.2 times field_70131_O, so
                                // the spiral ends slightly above the target's height.
                                double y = (double) i / layerParticles * livingTarget.field_70131_O * 1.2;

                                double targetX = livingTarget.field_70165_t + x;
                                double targetY = livingTarget.field_70163_u + y;
                                double targetZ = livingTarget.field_70161_v + z;

                                // Validate particle coordinates
                                if (Double.isFinite(targetX) && Double.isFinite(targetY) && Double.isFinite(targetZ)) {
                                    // Gray/metallic chain particles
                                    ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                                            .pos(targetX, targetY, targetZ)
                                            .vel(x * 0.02, 0.01, z * 0.02)
                                            .clr(0.4f, 0.4f, 0.4f) // Gray metallic color
                                            .time(80)
                                            .spawn(world);
                                }
                            } catch (Exception particleException) {
                                // Stop this layer on failure
                                break;
                            }
                        }
                    }

                    // Chain links floating around
                    for (int i = 0; i < 25; i++) {
                        try {
                            double angle = world.field_73012_v.nextDouble() * 2 * Math.PI;
                            double distance = 0.5 + world.field_73012_v.nextDouble() * 0.8;
                            double chainX = Math.cos(angle) * distance;
                            double chainZ = Math.sin(angle) * distance;
                            double chainY = world.field_73012_v.nextDouble() * livingTarget.field_70131_O;

                            double targetX = livingTarget.field_70165_t + chainX;
                            double targetY = livingTarget.field_70163_u + chainY;
                            double targetZ = livingTarget.field_70161_v + chainZ;

                            // Validate particle coordinates
                            if (Double.isFinite(targetX) && Double.isFinite(targetY) && Double.isFinite(targetZ)) {
                                // The velocity is the negated offset scaled by 0.05, so each link
                                // drifts in toward the target's vertical axis while rising
                                // slightly.
                                ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                                        .pos(targetX, targetY, targetZ)
                                        .vel(-chainX * 0.05, 0.02, -chainZ * 0.05)
                                        .clr(0.6f, 0.5f, 0.3f) // Brownish-gray chain color
                                        .time(100)
                                        .spawn(world);
                            }
                        } catch (Exception particleException) {
                            // A failure here stops the remaining links, but the shadow loop still
                            // runs.
                            break;
                        }
                    }

                    // Shadow particles to represent the dragging effect
                    for (int i = 0; i < 15; i++) {
                        try {
                            // Offsets span -1.25 to 1.25 blocks on each horizontal axis, a square
                            // centred on the target.
                            double shadowX = (world.field_73012_v.nextDouble() - 0.5) * 2.5;
                            double shadowY = world.field_73012_v.nextDouble() * livingTarget.field_70131_O * 1.1;
                            double shadowZ = (world.field_73012_v.nextDouble() - 0.5) * 2.5;

                            double targetX = livingTarget.field_70165_t + shadowX;
                            double targetY = livingTarget.field_70163_u + shadowY;
                            double targetZ = livingTarget.field_70161_v + shadowZ;

                            // Validate particle coordinates
                            if (Double.isFinite(targetX) && Double.isFinite(targetY) && Double.isFinite(targetZ)) {
                                // As with the links, the velocity points back toward the target,
                                // scaled by 0.1.
                                ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                                        .pos(targetX, targetY, targetZ)
                                        .vel(-shadowX * 0.1, 0.05, -shadowZ * 0.1)
                                        .clr(0.3f, 0.2f, 0.1f) // Dark shadow color
                                        .time(60)
                                        .spawn(world);
                            }
                        } catch (Exception particleException) {
                            // Minor effect - stop spawning on failure
                            break;
                        }
                    }
                } catch (Exception particleException) {
                    // This only logs, and control falls through to return true, so a particle
                    // failure never fails the hit.
                    SpellErrorHandler.logWarning("onEntityHit", "Failed to spawn chain particles: " + particleException.getMessage(), this);
                    // Continue - particle failure shouldn't stop the effect
                }
            }

            // True is returned on both sides once the checks pass, including on the client branch,
            // which applies no effects.
            return true;
        });
    }

    /**
     * Always false; the ray's effect depends on hitting an entity.
     */
    @Override
    protected boolean onBlockHit(World world, BlockPos pos, EnumFacing side, Vec3d hit, EntityLivingBase caster, Vec3d origin, int ticksInUse, SpellModifiers modifiers) {
        // Chain shackles don't do anything special when hitting blocks
        return false;
    }

    /**
     * Always false; no fallback effect runs when the ray hits nothing.
     */
    @Override
    protected boolean onMiss(World world, EntityLivingBase caster, Vec3d origin, Vec3d direction, int ticksInUse, SpellModifiers modifiers) {
        // Chain shackles don't do anything special when missing
        return false;
    }

    @Override
    public boolean applicableForItem(Item item) {
        // Delegates to SpellItemCompatibility with no spell-specific rules of its own.
        return SpellItemCompatibility.isItemApplicable(item);
    }
}
