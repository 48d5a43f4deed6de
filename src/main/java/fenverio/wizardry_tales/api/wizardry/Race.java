package fenverio.wizardry_tales.api.wizardry;

import fenverio.wizardry_tales.data.cap.ISoul;
import fenverio.wizardry_tales.data.cap.Mana;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

/**
 * The races a soul can hold; each constant's name is the stored race string.
 */
public enum Race {
    human, dryad, succubus, slime, angel;

    public static boolean is(EntityLivingBase entity, Race race) {
        if (!(entity instanceof EntityPlayer) || race == null) return false;
        ISoul soul = Mana.getSoul((EntityPlayer) entity);
        return soul != null && race.name().equals(soul.getRace());
    }
}
