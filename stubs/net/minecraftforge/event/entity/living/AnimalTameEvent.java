// Stand-in for Forge's AnimalTameEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Cancelable;

@Cancelable
public class AnimalTameEvent extends LivingEvent {
    private final EntityPlayer tamer;
    public AnimalTameEvent(EntityAnimal animal, EntityPlayer tamer) { super(animal); this.tamer = tamer; }
    public EntityPlayer getTamer() { return tamer; }
}
