// Stand-in for Minecraft 1.12.2's BlockSnow: only what wizardry_tales calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

/** A snow layer, 1 to 8 eighths of a block high. */
public class BlockSnow extends Block {
    public static final PropertyInteger LAYERS = PropertyInteger.create("layers", 1, 8);
    /**
     * This stub sets no random ticks, so the snow never melts. Vanilla removes the layer when
     * block light goes above 11.
     */
    protected BlockSnow() { super(Material.SNOW); setDefaultState(blockState.getBaseState().withProperty(LAYERS, 1)); }
    @Override public AxisAlignedBB func_185496_a(IBlockState s, IBlockAccess w, BlockPos pos) { return new AxisAlignedBB(0, 0, 0, 1, s.func_177229_b(LAYERS) / 8.0D, 1); }
    @Override public AxisAlignedBB func_180646_a(IBlockState s, IBlockAccess w, BlockPos pos) { int l = s.func_177229_b(LAYERS) - 1; return l == 0 ? field_185506_k : new AxisAlignedBB(0, 0, 0, 1, l / 8.0D, 1); }
    @Override public boolean func_176200_f(IBlockAccess w, BlockPos pos) { return w.func_180495_p(pos).func_177229_b(LAYERS) == 1; }
    @Override public boolean func_149662_c(IBlockState s) { return false; }
    @Override public boolean func_149686_d(IBlockState s) { return false; }
    @Override public IBlockState getStateFromMeta(int meta) { return func_176223_P().withProperty(LAYERS, (meta & 7) + 1); }
    @Override public int func_176201_c(IBlockState s) { return s.func_177229_b(LAYERS) - 1; }
    @Override protected BlockStateContainer createBlockState() { return new BlockStateContainer(this, new IProperty[]{LAYERS}); }
}
