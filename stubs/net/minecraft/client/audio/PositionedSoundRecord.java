// Stand-in for Minecraft 1.12.2's PositionedSoundRecord: a one-shot sound at a point.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public class PositionedSoundRecord extends PositionedSound {
    public PositionedSoundRecord(SoundEvent sound, SoundCategory category, float volume, float pitch, float x, float y, float z) {
        // The sound id comes from the event's registry name, with a fixed fallback when that is
        // unset, while Minecraft takes it from the SoundEvent's sound name.
        super(sound.getRegistryName() == null ? new ResourceLocation("minecraft", "unregistered") : sound.getRegistryName(), category);
        this.volume = volume;
        this.pitch = pitch;
        this.xPosF = x;
        this.yPosF = y;
        this.zPosF = z;
    }
}
