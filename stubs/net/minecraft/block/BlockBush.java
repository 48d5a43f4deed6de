// Stand-in for Minecraft 1.12.2's BlockBush: only what wizardry_tales calls.
package net.minecraft.block;

import java.util.Random;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** A plant: stands on soil, has no collision, and drops itself when the soil goes. */
public class BlockBush extends Block {
    protected static final AxisAlignedBB BUSH_AABB = new AxisAlignedBB(0.3D, 0.0D, 0.3D, 0.7D, 0.6D, 0.7D);
    protected BlockBush() { this(Material.field_151585_k); }
    protected BlockBush(Material m) { super(m); setTickRandomly(true); }
    /**
     * Only grass, dirt and farmland from this fixed list are accepted. Forge's BlockBush instead
     * asks the soil block's canSustainPlant, both on placement and in canBlockStay, so soils that
     * allow plants through that hook are refused here.
     */
    @Override public boolean func_176196_c(World w, BlockPos pos) { return super.func_176196_c(w, pos) && canSustainBush(w.func_180495_p(pos.func_177977_b())); }
    protected boolean canSustainBush(IBlockState s) { Block b = s.func_177230_c(); return b == Blocks.field_150349_c || b == Blocks.field_150346_d || b == Blocks.field_150458_ak; }
    public boolean canBlockStay(World w, BlockPos pos, IBlockState s) { return canSustainBush(w.func_180495_p(pos.func_177977_b())); }
    protected void checkAndDropBlock(World w, BlockPos pos, IBlockState s) {
        if (!canBlockStay(w, pos, s)) { func_176226_b(w, pos, s, 0); w.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3); }
    }
    @Override public void func_189540_a(IBlockState s, World w, BlockPos pos, Block from, BlockPos fromPos) { checkAndDropBlock(w, pos, s); }
    @Override public void func_180650_b(World w, BlockPos pos, IBlockState s, Random r) { checkAndDropBlock(w, pos, s); }
    @Override public AxisAlignedBB func_185496_a(IBlockState s, IBlockAccess w, BlockPos pos) { return BUSH_AABB; }
    @Override public AxisAlignedBB func_180646_a(IBlockState s, IBlockAccess w, BlockPos pos) { return field_185506_k; }
    @Override public boolean func_149662_c(IBlockState s) { return false; }
    @Override public boolean func_149686_d(IBlockState s) { return false; }
    @Override public BlockRenderLayer func_180664_k() { return BlockRenderLayer.CUTOUT; }
    @Override public BlockFaceShape func_193383_a(IBlockAccess w, IBlockState s, BlockPos pos, EnumFacing face) { return BlockFaceShape.UNDEFINED; }
}
