// Stand-in for Minecraft 1.12.2's BlockMobSpawner: only what wizardry_tales calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityMobSpawner;
import net.minecraft.world.World;

/**
 * Inherits the invisible render type from BlockContainer, unlike Minecraft's BlockMobSpawner,
 * which overrides it to render as MODEL.
 */
public class BlockMobSpawner extends BlockContainer {
    protected BlockMobSpawner() { super(Material.ROCK); func_149711_c(5.0F); }
    @Override public TileEntity createNewTileEntity(World w, int meta) { return new TileEntityMobSpawner(); }
    @Override public int func_149745_a(java.util.Random r) { return 0; }
    @Override public boolean func_149662_c(IBlockState s) { return false; }
}
