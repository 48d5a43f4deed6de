// Stand-in for Minecraft 1.12.2's BlockPressurePlate: only what wizardry_tales calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

public class BlockPressurePlate extends Block {
    public static final PropertyBool POWERED = PropertyBool.create("powered");
    /**
     * This stub takes no sensitivity and adds no entity detection, so POWERED changes only when
     * set from outside. Vanilla's plate also gives strong power to the block below it.
     */
    protected BlockPressurePlate(Material m) { super(m); setDefaultState(blockState.getBaseState().withProperty(POWERED, false)); }
    @Override public boolean func_149744_f(IBlockState s) { return true; }
    @Override public int func_180656_a(IBlockState s, IBlockAccess w, BlockPos pos, EnumFacing side) { return s.func_177229_b(POWERED) ? 15 : 0; }
    @Override public AxisAlignedBB func_180646_a(IBlockState s, IBlockAccess w, BlockPos pos) { return field_185506_k; }
    @Override public boolean func_149662_c(IBlockState s) { return false; }
    @Override public boolean func_149686_d(IBlockState s) { return false; }
    @Override public IBlockState getStateFromMeta(int meta) { return func_176223_P().withProperty(POWERED, meta == 1); }
    @Override public int func_176201_c(IBlockState s) { return s.func_177229_b(POWERED) ? 1 : 0; }
    @Override protected BlockStateContainer createBlockState() { return new BlockStateContainer(this, new IProperty[]{POWERED}); }
}
