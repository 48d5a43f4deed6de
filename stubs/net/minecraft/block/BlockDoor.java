// Stand-in for Minecraft 1.12.2's BlockDoor: only what wizardry_tales calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** A two-block door; using either half opens or closes both. */
public class BlockDoor extends Block {
    public static final PropertyDirection FACING = PropertyDirection.create("facing", EnumFacing.NORTH, EnumFacing.SOUTH, EnumFacing.WEST, EnumFacing.EAST);
    public static final PropertyBool OPEN = PropertyBool.create("open");
    public static final PropertyEnum<EnumDoorHalf> field_176523_O = PropertyEnum.create("half", EnumDoorHalf.class);

    protected BlockDoor(Material m) { super(m); setDefaultState(blockState.getBaseState().withProperty(FACING, EnumFacing.NORTH).withProperty(OPEN, false).withProperty(field_176523_O, EnumDoorHalf.LOWER)); }
    /**
     * Vanilla also plays the door sound and writes OPEN only on the lower half.
     */
    @Override public boolean func_180639_a(World w, BlockPos pos, IBlockState s, EntityPlayer p, EnumHand hand, EnumFacing side, float x, float y, float z) {
        if (material == Material.IRON) return false;
        BlockPos lower = s.func_177229_b(field_176523_O) == EnumDoorHalf.LOWER ? pos : pos.func_177977_b();
        IBlockState ls = w.func_180495_p(lower);
        if (ls.func_177230_c() != this) return false;
        boolean open = !ls.func_177229_b(OPEN);
        w.func_180501_a(lower, ls.withProperty(OPEN, open), 10);
        IBlockState us = w.func_180495_p(lower.func_177984_a());
        if (us.func_177230_c() == this) w.func_180501_a(lower.func_177984_a(), us.withProperty(OPEN, open), 10);
        return true;
    }
    /**
     * Breaks only when the other half is missing. Vanilla also breaks the door when the lower half
     * loses solid ground, and opens or closes it on redstone power.
     */
    @Override public void func_189540_a(IBlockState s, World w, BlockPos pos, Block from, BlockPos fromPos) {
        boolean upper = s.func_177229_b(field_176523_O) == EnumDoorHalf.UPPER;
        if (w.func_180495_p(upper ? pos.func_177977_b() : pos.func_177984_a()).func_177230_c() == this) return;
        if (!upper) func_176226_b(w, pos, s, 0);
        w.func_175698_g(pos);
    }
    @Override public net.minecraft.item.Item getItemDropped(IBlockState s, java.util.Random r, int fortune) {
        return s.func_177229_b(field_176523_O) == EnumDoorHalf.UPPER ? net.minecraft.init.Items.field_190931_a : super.getItemDropped(s, r, fortune);
    }
    @Override public boolean func_149662_c(IBlockState s) { return false; }
    @Override public boolean func_149686_d(IBlockState s) { return false; }
    /**
     * No hinge or powered bits here, whereas vanilla upper-half metadata also stores hinge side
     * (bit 1) and power (bit 2).
     */
    @Override public IBlockState getStateFromMeta(int meta) {
        return (meta & 8) > 0 ? func_176223_P().withProperty(field_176523_O, EnumDoorHalf.UPPER) : func_176223_P().withProperty(FACING, EnumFacing.getHorizontal(meta & 3).rotateYCCW()).withProperty(OPEN, (meta & 4) > 0);
    }
    @Override public int func_176201_c(IBlockState s) {
        if (s.func_177229_b(field_176523_O) == EnumDoorHalf.UPPER) return 8;
        return s.func_177229_b(FACING).rotateY().getHorizontalIndex() | (s.func_177229_b(OPEN) ? 4 : 0);
    }
    @Override protected BlockStateContainer createBlockState() { return new BlockStateContainer(this, new IProperty[]{field_176523_O, FACING, OPEN}); }

    public enum EnumDoorHalf implements IStringSerializable {
        UPPER, LOWER;
        @Override public String func_176610_l() { return this == UPPER ? "upper" : "lower"; }
        @Override public String toString() { return func_176610_l(); }
    }
}
