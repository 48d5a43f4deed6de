// Stand-in for Forge's PotionEvent and its subclasses.
package net.minecraftforge.event.entity.living;

import javax.annotation.Nullable;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.HasResult;

public class PotionEvent extends LivingEvent {
    @Nullable protected final PotionEffect effect;
    public PotionEvent(EntityLivingBase living, PotionEffect effect) { super(living); this.effect = effect; }
    @Nullable public PotionEffect getPotionEffect() { return effect; }

    @Cancelable
    public static class PotionRemoveEvent extends PotionEvent {
        /**
         * No potion is kept, so Forge's getPotion is absent here.
         */
        public PotionRemoveEvent(EntityLivingBase living, Potion potion) { super(living, living.getActivePotionEffect(potion)); }
        public PotionRemoveEvent(EntityLivingBase living, PotionEffect effect) { super(living, effect); }
    }

    @HasResult
    public static class PotionApplicableEvent extends PotionEvent {
        public PotionApplicableEvent(EntityLivingBase living, PotionEffect effect) { super(living, effect); }
    }

    public static class PotionAddedEvent extends PotionEvent {
        /**
         * The old effect is discarded; Forge's event returns it from getOldPotionEffect.
         */
        public PotionAddedEvent(EntityLivingBase living, PotionEffect oldEffect, PotionEffect newEffect) { super(living, newEffect); }
    }

    public static class PotionExpiryEvent extends PotionEvent {
        public PotionExpiryEvent(EntityLivingBase living, PotionEffect effect) { super(living, effect); }
    }
}
