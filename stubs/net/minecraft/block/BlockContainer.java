// Stand-in for Minecraft 1.12.2's BlockContainer: only what wizardry_tales calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class BlockContainer extends Block implements ITileEntityProvider {
    protected BlockContainer(Material m) { super(m); isBlockContainer = true; }
    @Override public EnumBlockRenderType func_149645_b(IBlockState s) { return EnumBlockRenderType.INVISIBLE; }
    @Override public void breakBlock(World w, BlockPos pos, IBlockState s) { super.breakBlock(w, pos, s); w.removeTileEntity(pos); }
}
