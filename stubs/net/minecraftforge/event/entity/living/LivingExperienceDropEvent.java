// Stand-in for Forge's LivingExperienceDropEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Cancelable;

@Cancelable
public class LivingExperienceDropEvent extends LivingEvent {
    private int droppedExperiencePoints;
    /**
     * The attacking player is discarded; Forge's event returns it from getAttackingPlayer.
     */
    public LivingExperienceDropEvent(EntityLivingBase entity, EntityPlayer attackingPlayer, int originalExperience) {
        super(entity); droppedExperiencePoints = originalExperience;
    }
    public int getDroppedExperience() { return droppedExperiencePoints; }
    public void setDroppedExperience(int v) { droppedExperiencePoints = v; }
}
