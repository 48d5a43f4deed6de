// Stand-in for Minecraft 1.12.2's BlockAir: only what wizardry_tales calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

public class BlockAir extends Block {
    protected BlockAir() { super(Material.AIR); }
    @Override public EnumBlockRenderType func_149645_b(IBlockState s) { return EnumBlockRenderType.INVISIBLE; }
    @Override public AxisAlignedBB func_180646_a(IBlockState s, IBlockAccess w, BlockPos pos) { return field_185506_k; }
    @Override public boolean func_149662_c(IBlockState s) { return false; }
    @Override public boolean func_149686_d(IBlockState s) { return false; }
    @Override public boolean func_176209_a(IBlockState s, boolean hitIfLiquid) { return false; }
    @Override public boolean func_176200_f(IBlockAccess w, BlockPos pos) { return true; }
    @Override public int func_149745_a(java.util.Random r) { return 0; }
    @Override public BlockFaceShape func_193383_a(IBlockAccess w, IBlockState s, BlockPos pos, EnumFacing face) { return BlockFaceShape.UNDEFINED; }
}
