// Stand-in for Electroblob's Wizardry AllyDesignationSystem: who counts as an ally (players' ally lists in WizardData, and what their allies have tamed) and who may be targeted.
package electroblob.wizardry.util;

import electroblob.wizardry.data.WizardData;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.entity.player.EntityPlayer;

public final class AllyDesignationSystem {
    private AllyDesignationSystem() {}

    public static boolean isAllied(EntityLivingBase allyOf, EntityLivingBase possibleAlly) {
        if (allyOf == null || possibleAlly == null) return false;
        if (allyOf == possibleAlly) return true;
        EntityLivingBase owner = possibleAlly instanceof EntityTameable ? ((EntityTameable) possibleAlly).getOwner() : null;
        if (owner != null && owner != possibleAlly && isAllied(allyOf, owner)) return true;
        return allyOf instanceof EntityPlayer && possibleAlly instanceof EntityPlayer && isPlayerAlly((EntityPlayer) allyOf, (EntityPlayer) possibleAlly);
    }

    public static boolean isPlayerAlly(EntityPlayer allyOf, EntityPlayer possibleAlly) {
        WizardData data = WizardData.get(allyOf);
        return data != null && data.isPlayerAlly(possibleAlly);
    }

    /** False for the attacker itself and for the attacker's allies; true otherwise. */
    public static boolean isValidTarget(Entity attacker, Entity target) {
        if (target == null || target == attacker) return false;
        if (attacker instanceof EntityLivingBase && target instanceof EntityLivingBase) return !isAllied((EntityLivingBase) attacker, (EntityLivingBase) target);
        return true;
    }
}
