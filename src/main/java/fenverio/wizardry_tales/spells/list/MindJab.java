/*
 * Ray spell whose server-side entity hit gives a living target slowness, nausea and weakness for
 * one shared duration, deals magic damage from the caster and plays a sound. On the client, the
 * hit instead draws a scattered cloud and a ring of purple particles around the target. Duration
 * and strength come from the spell's properties, scaled by the duration and potency modifiers and
 * clamped before use. Block hits and misses return false.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.SpellRay;
import electroblob.wizardry.util.MagicDamage;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/**
 * Ray spell that weakens and confuses the target and deals magic damage
 */
public class MindJab extends SpellRay {

    public MindJab() {
        super("wizardry_tales", "mind_jab", SpellActions.POINT, false);
        // Of these property names, onEntityHit reads damage, effect_duration and effect_strength
        // through safeGetSpellProperty, with the fallback values given there.
        addProperties("range", "damage", "effect_duration", "effect_strength");
        soundValues(1.0f, 1.4f, 0.1f);
    }

    @Override
    protected boolean onEntityHit(World world, Entity target, Vec3d hit, EntityLivingBase caster, Vec3d origin,
            int ticksInUse, SpellModifiers modifiers) {
        return SpellErrorHandler.safeExecute("MindJab", () -> {
            if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) return false;
            if (target == null) {
                SpellErrorHandler.logWarning("onEntityHit", "Target is null", this);
                return false;
            }
            
            if (!(target instanceof EntityLivingBase)) {
                SpellErrorHandler.logWarning("onEntityHit", "Target is not a living entity", this);
                return false;
            }
            
            EntityLivingBase livingTarget = (EntityLivingBase) target;
            if (!SpellErrorHandler.validateTarget(livingTarget, this)) return false;
            
            // Get spell properties
            int duration = (int) (SpellErrorHandler.safeGetSpellProperty(this, "effect_duration", 60f) * 
                                 SpellErrorHandler.safeGetSpellModifier(modifiers, "duration", 1f));
            // The int casts truncate, so strength 1 times potency 1.9 gives 1, not 2.
            int strength = (int) (SpellErrorHandler.safeGetSpellProperty(this, "effect_strength", 1f) * 
                                 SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1f));
            
            // Clamp values to reasonable ranges
            duration = Math.max(100, Math.min(duration, 600)); // 100 to 600 ticks
            strength = Math.max(0, Math.min(strength, 3)); // 0 to 3 levels
            
            try {
                // Effects, damage and sound run only on the server. If applying the effects
                // throws, the hit returns false and skips the sound, while a failing sound is only
                // logged.
                if (!world.field_72995_K) {
                    // Apply mental effects
                    try {
                        // Slowness
                        livingTarget.func_70690_d(new PotionEffect(
                            MobEffects.field_76421_d, duration, strength, false, true));
                        
                        // Nausea for confusion
                        livingTarget.func_70690_d(new PotionEffect(
                            MobEffects.field_76431_k, duration, 0, false, true));
                        
                        // Weakness, one level below the slowness
                        livingTarget.func_70690_d(new PotionEffect(
                            MobEffects.field_76437_t, duration, Math.max(0, strength - 1), false, true));
                        
                        // Apply slight magic damage
                        float damage = SpellErrorHandler.safeGetSpellProperty(this, "damage", 3f) * 
                                               SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1f);
                        // Damage is the damage property (fallback 3) times potency, and unlike
                        // duration and strength it is not clamped.
                        livingTarget.func_70097_a(MagicDamage.causeDirectMagicDamage(caster, 
                            MagicDamage.DamageType.MAGIC), damage);
                    } catch (Exception e) {
                        SpellErrorHandler.logWarning("onEntityHit", "Failed to apply mental effects: " + e.getMessage(), this);
                        return false;
                    }
                    
                    // Play mental sound
                    try {
                        // The first argument is null, so no player is left out and the caster
                        // hears the sound too.
                        world.func_184148_a(null, livingTarget.field_70165_t, livingTarget.field_70163_u, livingTarget.field_70161_v,
                            SoundEvents.field_189105_bM, 
                            SoundCategory.HOSTILE, 0.5f, 2.0f);
                    } catch (Exception e) {
                        SpellErrorHandler.logWarning("onEntityHit", "Failed to play mind jab sound: " + e.getMessage(), this);
                    }
                }
                
                // Client-side effects
                if (world.field_72995_K) {
                    try {
                        // Swirling mental energy particles around enemy
                        int particleCount = Math.min(15, 5 + strength * 5);
                        for (int i = 0; i < particleCount; i++) {
                            try {
                                // X and z offsets fall within a block either side of the target,
                                // and y spans its height. The velocity below is the negated
                                // horizontal offset, so each particle drifts back toward the
                                // target's centre line.
                                double offsetX = (world.field_73012_v.nextDouble() - 0.5) * 2.0;
                                double offsetY = world.field_73012_v.nextDouble() * target.field_70131_O;
                                double offsetZ = (world.field_73012_v.nextDouble() - 0.5) * 2.0;
                                
                                double x = target.field_70165_t + offsetX;
                                double y = target.field_70163_u + offsetY;
                                double z = target.field_70161_v + offsetZ;
                                
                                // Non-finite positions are skipped rather than spawned.
                                if (Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)) {
                                    ParticleBuilder.create(ParticleBuilder.Type.DARK_MAGIC)
                                        .pos(x, y, z)
                                        .vel(-offsetX * 0.1, 0.05, -offsetZ * 0.1)
                                        .clr(0.4f, 0.0f, 0.4f) // Dark purple mental energy
                                        .time(30)
                                        .spawn(world);
                                }
                            } catch (Exception e) {
                                break; // Stop particle spawning if we hit an error
                            }
                        }
                        
                        // Confused spiral effect around head
                        for (int i = 0; i < 8; i++) {
                            try {
                                // Eight points at 45° steps on a 0.8-block circle 0.3 above eye
                                // level, each drifting inward and slightly upward.
                                double angle = (i * Math.PI * 2) / 8;
                                double radius = 0.8;
                                
                                double x = target.field_70165_t + Math.cos(angle) * radius;
                                double z = target.field_70161_v + Math.sin(angle) * radius;
                                double y = target.field_70163_u + target.func_70047_e() + 0.3;
                                
                                if (Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)) {
                                    ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                                        .pos(x, y, z)
                                        .vel(-Math.cos(angle) * 0.05, 0.02, -Math.sin(angle) * 0.05)
                                        .clr(0.6f, 0.0f, 0.6f) // Purple confusion
                                        .time(40)
                                        .spawn(world);
                                }
                            } catch (Exception e) {
                                break; // Stop particle spawning if we hit an error
                            }
                        }
                    } catch (Exception e) {
                        SpellErrorHandler.logWarning("onEntityHit", "Failed to spawn mind jab particles: " + e.getMessage(), this);
                    }
                }
                
                // Each side returns true once its own branch is done, even if particles or the
                // sound failed along the way.
                return true;
            } catch (Exception e) {
                SpellErrorHandler.logError("onEntityHit", "Error in mind jab execution: " + e.getMessage(), this, e);
                return false;
            }
        });
    }

    @Override
    protected boolean onBlockHit(World world, BlockPos pos, EnumFacing side, Vec3d hit, EntityLivingBase caster,
            Vec3d origin, int ticksInUse, SpellModifiers modifiers) {
        // Hitting a block has no effect.
        return false;
    }

    @Override
    protected boolean onMiss(World world, EntityLivingBase caster, Vec3d origin, Vec3d direction, int ticksInUse, SpellModifiers modifiers) {
        return false;
    }

    @Override
    public boolean applicableForItem(Item item) {
        return SpellItemCompatibility.isItemApplicable(item);
    }
}
