/*
 * Ray spell that, when its ray hits a living entity, deals magic damage scaled by potency and
 * applies a lingering effect for a potency-scaled time, but only if that damage lands. SpellRay
 * decides what was hit and calls one of the three hooks. The block and miss hooks return false, so
 * only an entity hit can succeed. The entity hook changes game state on the server and spawns
 * particles on the client.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.WizardryTales;
import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.registry.WizardryPotions;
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
 * SoulBurn - Burns the soul of the target, making them frailer.
 * Implements "Spirit's Fatigue" effect.
 */
public class SoulBurn extends SpellRay {

    public SoulBurn() {
        super("wizardry_tales", "soul_burn", SpellActions.POINT, false);
        
        addProperties("range", "damage", "effect_duration");
        
        soundValues(0.8f, 1.1f, 0.3f);
    }

    @Override
    protected boolean onEntityHit(World world, Entity target, Vec3d hit, EntityLivingBase caster, Vec3d origin, int ticksInUse, SpellModifiers modifiers) {
        // This check runs before the safeExecute wrapper, so a failed check returns false without
        // entering it.
        if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
            return false;
        }
        
        return SpellErrorHandler.safeExecute("SoulBurn", () -> {
            if (!(target instanceof EntityLivingBase)) {
                return false;
            }
            
            EntityLivingBase livingTarget = (EntityLivingBase) target;
            
            if (!SpellErrorHandler.validateTarget(livingTarget, this)) {
                return false;
            }

            // Potency multiplies both damage and duration. The defaults at potency 1 give 6 damage
            // and 200 ticks; potency 1.5 gives 9 and 300.
            float damage = SpellErrorHandler.safeGetSpellProperty(this, "damage", 6f) *
                          SpellErrorHandler.safeGetSpellModifier(modifiers, SpellModifiers.POTENCY, 1.0f);
            
            int duration = (int)(SpellErrorHandler.safeGetSpellProperty(this, "effect_duration", 200f) *
                                SpellErrorHandler.safeGetSpellModifier(modifiers, SpellModifiers.POTENCY, 1.0f));

            // Damage is clamped to 1–50 and duration to 20–1200 ticks (1 to 60 seconds at 20 ticks
            // per second). The int cast above truncates first, so 200 × 0.33 gives 66 ticks.
            damage = Math.max(1.0f, Math.min(damage, 50.0f));
            duration = Math.max(20, Math.min(duration, 1200));

            if (!world.field_72995_K) {
                try {
                    // Effect and sound follow only when the damage call reports success. A target
                    // that took no damage gets neither, yet the method still returns true.
                    if (livingTarget.func_70097_a(MagicDamage.causeDirectMagicDamage(caster, MagicDamage.DamageType.MAGIC), damage)) {
                        // Apply "Spirit's Fatigue" - decay effect
                        if (WizardryPotions.decay != null) {
                            // The vanilla fallback lasts half the computed duration, for example
                            // 300 ticks become 150.
                            livingTarget.func_70690_d(new PotionEffect(WizardryPotions.decay, duration, 0));
                        } else {
                            // Fallback to vanilla effect if custom not available
                            livingTarget.func_70690_d(new PotionEffect(MobEffects.field_82731_v, duration / 2, 0));
                        }
                        
                        // Soul burning sound
                        world.func_184148_a(null, livingTarget.field_70165_t, livingTarget.field_70163_u, livingTarget.field_70161_v, 
                                       SoundEvents.field_187603_D, SoundCategory.PLAYERS, 0.7f, 1.2f);
                    }
                } catch (Exception e) {
                    // A server-side failure is logged with the exception, and the hit counts as
                    // failed.
                    WizardryTales.log.error("Error applying SoulBurn effects: " + e.getMessage(), e);
                    return false;
                }
            }
            
            if (world.field_72995_K) {
                // Soul energy particles
                try {
                    // Fifteen particles start at random points in a 2 × 2 block square around the
                    // target and up to 2 blocks above its position, all drifting straight up.
                    for (int i = 0; i < 15; i++) {
                        double px = livingTarget.field_70165_t + (world.field_73012_v.nextDouble() - 0.5) * 2.0;
                        double py = livingTarget.field_70163_u + world.field_73012_v.nextDouble() * 2.0;
                        double pz = livingTarget.field_70161_v + (world.field_73012_v.nextDouble() - 0.5) * 2.0;
                        
                        ParticleBuilder.create(ParticleBuilder.Type.DARK_MAGIC)
                                     .pos(px, py, pz)
                                     .vel(0, 0.1, 0)
                                     .clr(0.3f, 0.0f, 0.1f)
                                     .time(30)
                                     .spawn(world);
                    }
                } catch (Exception e) {
                    WizardryTales.log.error("Error spawning SoulBurn particles: " + e.getMessage(), e);
                }
            }
            
            // Reached on the client even if particles failed, and on the server whether or not the
            // damage landed.
            return true;
        });
    }

    @Override
    protected boolean onBlockHit(World world, BlockPos pos, EnumFacing side, Vec3d hit, EntityLivingBase caster, Vec3d origin, int ticksInUse, SpellModifiers modifiers) {
        return false; // SoulBurn only affects entities
    }

    @Override
    protected boolean onMiss(World world, EntityLivingBase caster, Vec3d origin, Vec3d direction, int ticksInUse, SpellModifiers modifiers) {
        return false; // No effect on miss
    }

    @Override
    public boolean applicableForItem(Item item) {
        return SpellItemCompatibility.isItemApplicable(item);
    }
}
