/*
 * Self-cast spell that gives the caster a vanilla potion effect at amplifier 1 for a
 * potency-scaled time, with a sound on the server and a ring of particles on the client. Checks on
 * the world, caster and modifiers run before the safeExecute wrapper. Inside it, the duration is
 * computed once and then used by the server branch.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.WizardryTales;
import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;

/**
 * SoulHarvest - Empowers the caster with a lingering potion effect.
 * Implements "Lifeforce Theft" effect.
 */
public class SoulHarvest extends Spell {

    public SoulHarvest() {
        super("wizardry_tales", "soul_harvest", SpellActions.IMBUE, false);
        
        addProperties("effect_duration");
    }

    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
            return false;
        }
        
        if (!SpellErrorHandler.validatePlayer(caster, this)) {
            return false;
        }
        
        return SpellErrorHandler.safeExecute("SoulHarvest", () -> {
            // The default is 600 ticks at potency 1. Potency 2 gives 1200; potency 5 gives 3000,
            // which the clamp lowers to 2400.
            int duration = (int)(SpellErrorHandler.safeGetSpellProperty(this, "effect_duration", 600f) *
                                SpellErrorHandler.safeGetSpellModifier(modifiers, SpellModifiers.POTENCY, 1.0f));
            
            // Validate duration
            duration = Math.max(100, Math.min(duration, 2400)); // 5-120 seconds

            if (!world.field_72995_K) {
                try {
                    // Apply "Lifeforce Theft" to the caster
                    caster.func_70690_d(new PotionEffect(MobEffects.field_76420_g, duration, 1));
                    
                    // Soul harvest sound
                    world.func_184148_a(null, caster.field_70165_t, caster.field_70163_u, caster.field_70161_v, 
                                   SoundEvents.field_187855_gD, SoundCategory.PLAYERS, 0.5f, 1.5f);
                } catch (Exception e) {
                    // An exception here is logged and makes the cast return false.
                    WizardryTales.log.error("Error applying SoulHarvest effects: " + e.getMessage(), e);
                    return false;
                }
            }
            
            if (world.field_72995_K) {
                // Lifeforce harvesting particles
                try {
                    // Twenty particles sit evenly on a circle of radius 1.5 around the caster, 18
                    // degrees apart and one block above the caster's position, each rising slowly.
                    for (int i = 0; i < 20; i++) {
                        double angle = (Math.PI * 2 * i) / 20;
                        double x = caster.field_70165_t + Math.cos(angle) * 1.5;
                        double z = caster.field_70161_v + Math.sin(angle) * 1.5;
                        
                        ParticleBuilder.create(ParticleBuilder.Type.DARK_MAGIC)
                                     .pos(x, caster.field_70163_u + 1.0, z)
                                     .vel(0, 0.1, 0)
                                     .clr(0.2f, 0.0f, 0.3f)
                                     .time(40)
                                     .spawn(world);
                    }
                } catch (Exception e) {
                    WizardryTales.log.error("Error spawning SoulHarvest particles: " + e.getMessage(), e);
                }
            }
            
            // The client path also returns true when particles fail, since that failure is only
            // logged.
            return true;
        });
    }
    
    @Override
    public boolean applicableForItem(Item item) {
        return SpellItemCompatibility.isItemApplicable(item);
    }
}
