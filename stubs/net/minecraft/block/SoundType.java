// Stand-in for Minecraft 1.12.2's SoundType: only what wizardry_tales calls.
package net.minecraft.block;

public class SoundType {
    public static final SoundType field_185848_a = new SoundType(1.0F, 1.0F);
    public static final SoundType GROUND = new SoundType(1.0F, 1.0F);
    public static final SoundType PLANT = new SoundType(1.0F, 1.0F);
    public static final SoundType STONE = new SoundType(1.0F, 1.0F);
    public static final SoundType METAL = new SoundType(1.0F, 1.5F);
    public static final SoundType GLASS = new SoundType(1.0F, 1.0F);
    public static final SoundType CLOTH = new SoundType(1.0F, 1.0F);
    public static final SoundType SAND = new SoundType(1.0F, 1.0F);
    public final float volume, pitch;
    /**
     * Only volume and pitch are kept. Vanilla also stores the break, step, place, hit and fall
     * sounds.
     */
    public SoundType(float volume, float pitch) { this.volume = volume; this.pitch = pitch; }
    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }
}
