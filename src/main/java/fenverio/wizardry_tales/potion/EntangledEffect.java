package fenverio.wizardry_tales.potion;

import fenverio.wizardry_tales.data.PacketMagic;
import fenverio.wizardry_tales.data.packets.PacketEntityEffect;
import fenverio.wizardry_tales.registry.TalesEffects;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;

/**
 * Roots the entity: while it lasts, no horizontal motion and no rising.
 */
public class EntangledEffect extends Potion {
    public EntangledEffect() {
        super(true, 0x3C6E1E);
        func_76390_b("effect.wizardry_tales.entangled");
        // Minus 100 percent movement speed while it lasts, so a mob's own AI movement stops as well.
        registerPotionAttributeModifier(net.minecraft.entity.SharedMonsterAttributes.field_111263_d, "9E27DA46-E739-4D9D-8ED0-72138BC1C7CF", -1.0D, 2);
    }

    public static void apply(EntityLivingBase target, int duration, int amplifier) {
        if (target == null || TalesEffects.entangled == null) return;
        target.func_70690_d(new PotionEffect(TalesEffects.entangled, duration, amplifier, false, true));
        root(target);
        // Clients learn of effects on other entities only when told (their vines are drawn from it).
        PotionEffect effect = target.getActivePotionEffect(TalesEffects.entangled);
        if (!target.field_70170_p.field_72995_K && effect != null) PacketMagic.network.sendToAllTracking(
                new PacketEntityEffect(target.func_145782_y(), TalesEffects.entangled, effect.func_76459_b(), effect.func_76458_c()), target);
    }

    private static void root(EntityLivingBase entity) {
        entity.field_70159_w = 0;
        entity.field_70179_y = 0;
        if (entity.field_70181_x > 0) entity.field_70181_x = 0;
    }

    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        return true;
    }

    @Override
    public void func_76394_a(EntityLivingBase entity, int amplifier) {
        root(entity);
    }
}
