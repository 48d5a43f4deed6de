/*
 * Ray spell that, when it hits another living entity, gives both the caster and that target the
 * same effect for a potency-scaled time, and gives the target a second effect as well. SpellRay
 * finds the hit and calls the hooks. Block hits and misses return false, so only an entity hit can
 * succeed. The server applies effects and plays a sound at the target; the client draws a line of
 * particles from caster to target.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.WizardryTales;
import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.SpellRay;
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
 * SpiritBond - Gives the caster and an ally shared regeneration.
 * Implements "Spirit's Bond" effect.
 */
public class SpiritBond extends SpellRay {

    public SpiritBond() {
        super("wizardry_tales", "spirit_bond", SpellActions.POINT, false);
        
        addProperties("effect_duration");
        
        soundValues(0.8f, 1.2f, 0.2f);
    }

    @Override
    protected boolean onEntityHit(World world, Entity target, Vec3d hit, EntityLivingBase caster, Vec3d origin, int ticksInUse, SpellModifiers modifiers) {
        // The cast check runs before the safeExecute wrapper, as in the other ray spell here.
        if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
            return false;
        }
        
        return SpellErrorHandler.safeExecute("SpiritBond", () -> {
            if (!(target instanceof EntityLivingBase) || target == caster) {
                return false; // Can only bond with other living entities, not self
            }
            
            EntityLivingBase ally = (EntityLivingBase) target;

            // Validate target before applying effects
            if (!SpellErrorHandler.validateTarget(ally, this)) {
                return false;
            }

            // The default is 600 ticks. Potency 0.25 gives 150, raised to the 200-tick minimum;
            // potency 5 gives 3000, lowered to 2400.
            int duration = (int)(SpellErrorHandler.safeGetSpellProperty(this, "effect_duration", 600f) *
                                SpellErrorHandler.safeGetSpellModifier(modifiers, SpellModifiers.POTENCY, 1.0f));
            
            // Validate duration
            duration = Math.max(200, Math.min(duration, 2400)); // 10-120 seconds

            if (!world.field_72995_K) {
                try {
                    // Apply "Spirit's Bond" - Regeneration to both caster and ally
                    caster.func_70690_d(new PotionEffect(MobEffects.field_76428_l, duration, 0));
                    ally.func_70690_d(new PotionEffect(MobEffects.field_76428_l, duration, 0));
                    
                    // Also give the ally a second effect to mark the bond
                    ally.func_70690_d(new PotionEffect(MobEffects.field_188423_x, duration, 0));
                    
                    // Bond sound
                    world.func_184148_a(null, ally.field_70165_t, ally.field_70163_u, ally.field_70161_v, 
                                   SoundEvents.field_190021_aL, SoundCategory.PLAYERS, 0.7f, 1.0f);
                } catch (Exception e) {
                    WizardryTales.log.error("Error applying SpiritBond effects: " + e.getMessage(), e);
                    return false;
                }
            }
            
            if (world.field_72995_K) {
                // Spirit bond particles connecting the two
                try {
                    // Particles sit at progress 0, 0.05 … 0.95 along the line, so the last one
                    // falls a step short of the target: with the caster at x = 0 and the target at
                    // x = 10 they land at 0, 0.5 … 9.5.
                    for (int i = 0; i < 20; i++) {
                        double progress = i / 20.0;
                        double x = caster.field_70165_t + (ally.field_70165_t - caster.field_70165_t) * progress;
                        // This reduces to the caster's y + 1 plus the height difference times
                        // progress, so the line runs one block above both ends.
                        double y = caster.field_70163_u + 1.0 + (ally.field_70163_u + 1.0 - caster.field_70163_u - 1.0) * progress;
                        double z = caster.field_70161_v + (ally.field_70161_v - caster.field_70161_v) * progress;
                        
                        ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                                     .pos(x, y, z)
                                     .clr(0.2f, 1.0f, 0.4f)
                                     .time(20)
                                     .spawn(world);
                    }
                } catch (Exception e) {
                    WizardryTales.log.error("Error spawning SpiritBond particles: " + e.getMessage(), e);
                }
            }
            
            // The client returns true even when particles failed; the server returns true once all
            // effects were applied.
            return true;
        });
    }

    @Override
    protected boolean onBlockHit(World world, BlockPos pos, EnumFacing side, Vec3d hit, EntityLivingBase caster, Vec3d origin, int ticksInUse, SpellModifiers modifiers) {
        return false; // SpiritBond only affects entities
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
