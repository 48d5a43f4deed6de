// Stand-in for Forge's PlaySoundAtEntityEvent.
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.common.eventhandler.Cancelable;

@Cancelable
public class PlaySoundAtEntityEvent extends EntityEvent {
    private SoundEvent name;
    private final SoundCategory category;
    /**
     * Volume and pitch are fixed here; Forge's event lets listeners change them with setVolume and
     * setPitch.
     */
    private final float newVolume, newPitch;

    public PlaySoundAtEntityEvent(Entity entity, SoundEvent name, SoundCategory category, float volume, float pitch) {
        super(entity); this.name = name; this.category = category; newVolume = volume; newPitch = pitch;
    }
    public SoundEvent getSound() { return name; }
    public SoundCategory getCategory() { return category; }
    public float getVolume() { return newVolume; }
    public float getPitch() { return newPitch; }
    public void setSound(SoundEvent value) { name = value; }
}
