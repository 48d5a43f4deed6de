// Stand-in for Minecraft 1.12.2's BlockOre: only what wizardry_tales calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockOre extends Block {
    public BlockOre() { super(Material.ROCK); func_149711_c(3.0F); func_149752_b(5.0F); }
}
