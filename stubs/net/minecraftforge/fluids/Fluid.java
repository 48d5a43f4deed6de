// Stand-in for Forge's Fluid: only what wizardry_tales calls.
package net.minecraftforge.fluids;

import net.minecraft.block.Block;
import net.minecraft.util.ResourceLocation;

public class Fluid {
    protected final String fluidName;
    protected final ResourceLocation still, flowing;
    protected Block block;

    public Fluid(String name, ResourceLocation still, ResourceLocation flowing) { fluidName = name.toLowerCase(java.util.Locale.ENGLISH); this.still = still; this.flowing = flowing; }
    public Fluid setBlock(Block b) { if (block == null || block == b) block = b; return this; }
    public final String getName() { return fluidName; }
    public final Block getBlock() { return block; }
}
