// Stand-in for Minecraft 1.12.2's BlockRenderLayer: only what wizardry_tales calls.
package net.minecraft.util;

public enum BlockRenderLayer { SOLID, CUTOUT_MIPPED, CUTOUT, TRANSLUCENT }
