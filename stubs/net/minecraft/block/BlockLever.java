// Stand-in for Minecraft 1.12.2's BlockLever: only what wizardry_tales calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** A lever: using it toggles its power (15) and tells the neighbours. */
public class BlockLever extends Block {
    /**
     * FACING here takes one of the six EnumFacing values, stored in bits 0 to 2. Vanilla's lever
     * uses its own eight-value orientation enum in those bits, so the same metadata maps
     * differently.
     */
    public static final PropertyDirection FACING = PropertyDirection.create("facing");
    public static final PropertyBool POWERED = PropertyBool.create("powered");
    protected BlockLever() { super(Material.field_151594_q); setDefaultState(blockState.getBaseState().withProperty(FACING, EnumFacing.UP).withProperty(POWERED, false)); }
    @Override public boolean func_180639_a(World w, BlockPos pos, IBlockState s, EntityPlayer p, EnumHand hand, EnumFacing side, float x, float y, float z) {
        if (w.field_72995_K) return true;
        w.func_180501_a(pos, s.cycleProperty(POWERED), 3);
        // Unlike vanilla, no click sound plays here, and the lever's own position is not notified.
        w.notifyNeighborsOfStateChange(pos.func_177972_a(s.func_177229_b(FACING).func_176734_d()), this, false);
        return true;
    }
    @Override public boolean func_149744_f(IBlockState s) { return true; }
    @Override public int func_180656_a(IBlockState s, IBlockAccess w, BlockPos pos, EnumFacing side) { return s.func_177229_b(POWERED) ? 15 : 0; }
    @Override public int func_176211_b(IBlockState s, IBlockAccess w, BlockPos pos, EnumFacing side) { return s.func_177229_b(POWERED) && s.func_177229_b(FACING) == side ? 15 : 0; }
    @Override public AxisAlignedBB func_180646_a(IBlockState s, IBlockAccess w, BlockPos pos) { return field_185506_k; }
    @Override public boolean func_149662_c(IBlockState s) { return false; }
    @Override public boolean func_149686_d(IBlockState s) { return false; }
    @Override public IBlockState getStateFromMeta(int meta) { return func_176223_P().withProperty(FACING, EnumFacing.getFront(meta & 7)).withProperty(POWERED, (meta & 8) > 0); }
    @Override public int func_176201_c(IBlockState s) { return s.func_177229_b(FACING).getIndex() | (s.func_177229_b(POWERED) ? 8 : 0); }
    @Override protected BlockStateContainer createBlockState() { return new BlockStateContainer(this, new IProperty[]{FACING, POWERED}); }
}
