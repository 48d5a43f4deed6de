/*
 * Hides or restores the particles of an entity's potion effects on the server by swapping each
 * effect for a copy with the other particle flag. setParticlesHidden swaps the current effects and
 * stores a boolean in the entity's data; the living-update handler reads that flag each tick and
 * hides any effect added later that shows particles.
 */
package fenverio.wizardry_tales.events;

import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.PotionEffect;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "wizardry_tales")
public final class PotionParticleControl {

    private static final String HIDDEN_KEY = "wizardry_tales_hide_potion_particles";

    private PotionParticleControl() {
    }

    public static void setParticlesHidden(EntityLivingBase entity, boolean hidden) {
        if (entity == null || entity.field_70170_p.field_72995_K) return;

        // A copy is iterated because replaceIfNeeded removes and adds effects on the entity;
        // hidden true asks for particles off.
        for (PotionEffect effect : new ArrayList<>(entity.func_70651_bq())) {
            replaceIfNeeded(entity, effect, !hidden);
        }

        entity.getEntityData().func_74757_a(HIDDEN_KEY, hidden);
    }

    @SubscribeEvent
    public static void keepNewEffectsHidden(LivingEvent.LivingUpdateEvent event) {
        EntityLivingBase entity = event.getEntityLiving();
        // Client side and entities never flagged are skipped; a missing flag reads as false.
        if (entity.field_70170_p.field_72995_K || !entity.getEntityData().func_74767_n(HIDDEN_KEY)) return;

        Collection<PotionEffect> effects = new ArrayList<>(entity.func_70651_bq());
        for (PotionEffect effect : effects) {
            if (effect.func_188418_e()) {
                replaceIfNeeded(entity, effect, false);
            }
        }
    }

    /**
     * No-op when the flag already matches; otherwise the copy keeps potion, remaining duration,
     * amplifier and ambient flag, so 200 ticks left stays 200 ticks.
     */
    private static void replaceIfNeeded(EntityLivingBase entity, PotionEffect effect, boolean showParticles) {
        if (effect.func_188418_e() == showParticles) return;

        PotionEffect replacement = new PotionEffect(
                effect.func_188419_a(),
                effect.func_76459_b(),
                effect.func_76458_c(),
                effect.func_82720_e(),
                showParticles);

        // Removing first lets the replacement be added as a new effect.
        entity.func_184589_d(effect.func_188419_a());
        entity.func_70690_d(replacement);
    }
}
