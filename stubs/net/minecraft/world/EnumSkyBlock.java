// Stand-in for Minecraft 1.12.2's EnumSkyBlock: only what wizardry_tales calls.
package net.minecraft.world;

public enum EnumSkyBlock {
    SKY(15), BLOCK(0);
    public final int defaultLightValue;
    EnumSkyBlock(int v) { defaultLightValue = v; }
}
