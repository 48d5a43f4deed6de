// Stand-in for Minecraft 1.12.2's BlockButton: only what wizardry_tales calls.
package net.minecraft.block;

import java.util.Random;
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

/** A button: pressing powers it until its scheduled tick. */
public abstract class BlockButton extends Block {
    public static final PropertyDirection FACING = PropertyDirection.create("facing");
    public static final PropertyBool POWERED = PropertyBool.create("powered");
    private final boolean wooden;
    protected BlockButton(boolean wooden) { super(Material.field_151594_q); this.wooden = wooden; setDefaultState(blockState.getBaseState().withProperty(FACING, EnumFacing.NORTH).withProperty(POWERED, false)); }
    @Override public int tickRate(World w) { return wooden ? 30 : 20; }
    /**
     * Unlike vanilla, pressing here plays no click sound and sends no update to the block the
     * button is attached to.
     */
    @Override public boolean func_180639_a(World w, BlockPos pos, IBlockState s, EntityPlayer p, EnumHand hand, EnumFacing side, float x, float y, float z) {
        if (s.func_177229_b(POWERED)) return true;
        w.func_180501_a(pos, s.withProperty(POWERED, true), 3);
        w.scheduleUpdate(pos, this, tickRate(w));
        return true;
    }
    @Override public void func_180650_b(World w, BlockPos pos, IBlockState s, Random r) {
        if (!w.field_72995_K && s.func_177229_b(POWERED)) w.func_180501_a(pos, s.withProperty(POWERED, false), 3);
    }
    @Override public boolean func_149744_f(IBlockState s) { return true; }
    @Override public int func_180656_a(IBlockState s, IBlockAccess w, BlockPos pos, EnumFacing side) { return s.func_177229_b(POWERED) ? 15 : 0; }
    @Override public int func_176211_b(IBlockState s, IBlockAccess w, BlockPos pos, EnumFacing side) { return s.func_177229_b(POWERED) && s.func_177229_b(FACING) == side ? 15 : 0; }
    @Override public AxisAlignedBB func_180646_a(IBlockState s, IBlockAccess w, BlockPos pos) { return field_185506_k; }
    @Override public boolean func_149662_c(IBlockState s) { return false; }
    @Override public boolean func_149686_d(IBlockState s) { return false; }
    /**
     * Facing bits follow EnumFacing index order, while vanilla buttons map 1 to east, 2 west, 3
     * south, 4 north and 5 up.
     */
    @Override public IBlockState getStateFromMeta(int meta) { return func_176223_P().withProperty(FACING, EnumFacing.getFront(meta & 7)).withProperty(POWERED, (meta & 8) > 0); }
    @Override public int func_176201_c(IBlockState s) { return s.func_177229_b(FACING).getIndex() | (s.func_177229_b(POWERED) ? 8 : 0); }
    @Override protected BlockStateContainer createBlockState() { return new BlockStateContainer(this, new IProperty[]{FACING, POWERED}); }
}
