// Stand-in for Minecraft 1.12.2's PositionedSound: an ISound with fixed values.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

public abstract class PositionedSound implements ISound {
    protected final ResourceLocation positionedSoundLocation;
    protected final SoundCategory category;
    protected float volume = 1.0F, pitch = 1.0F, xPosF, yPosF, zPosF;

    protected PositionedSound(ResourceLocation location, SoundCategory category) {
        this.positionedSoundLocation = location;
        this.category = category;
    }

    public ResourceLocation func_147650_b() { return positionedSoundLocation; }

    public SoundCategory func_184365_d() { return category; }

    /**
     * Returns the field alone; Minecraft's getVolume and getPitch multiply it by the resolved
     * Sound's own volume and pitch.
     */
    public float func_147653_e() { return volume; }

    public float func_147655_f() { return pitch; }

    public float func_147649_g() { return xPosF; }

    public float func_147654_h() { return yPosF; }

    public float func_147651_i() { return zPosF; }

    @Override
    public String toString() { return positionedSoundLocation + " " + category + " at " + xPosF + ", " + yPosF + ", " + zPosF; }
}
