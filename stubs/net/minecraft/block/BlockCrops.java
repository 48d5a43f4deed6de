// Stand-in for Minecraft 1.12.2's BlockCrops: only what wizardry_tales calls.
package net.minecraft.block;

import java.util.Random;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** A crop on farmland: ages 0..7 on random ticks and by bonemeal. */
public class BlockCrops extends BlockBush implements IGrowable {
    public static final PropertyInteger AGE = PropertyInteger.create("age", 0, 7);
    protected BlockCrops() { setDefaultState(blockState.getBaseState().withProperty(getAgeProperty(), 0)); }
    protected PropertyInteger getAgeProperty() { return AGE; }
    public int getMaxAge() { return 7; }
    protected int getAge(IBlockState s) { return s.func_177229_b(getAgeProperty()); }
    public IBlockState withAge(int age) { return func_176223_P().withProperty(getAgeProperty(), age); }
    public boolean func_185525_y(IBlockState s) { return getAge(s) >= getMaxAge(); }
    @Override protected boolean canSustainBush(IBlockState s) { return s.func_177230_c() == Blocks.field_150458_ak; }
    @Override public void func_180650_b(World w, BlockPos pos, IBlockState s, Random r) {
        super.func_180650_b(w, pos, s, r);
        // Grows on a flat one-in-five chance per tick. Vanilla needs light level 9 or more above
        // the crop, scales the chance by nearby farmland and moisture, and fires Forge's crop-grow
        // events.
        if (w.func_180495_p(pos).func_177230_c() == this && getAge(s) < getMaxAge() && r.nextInt(5) == 0) w.func_180501_a(pos, withAge(getAge(s) + 1), 2);
    }
    public void grow(World w, BlockPos pos, IBlockState s) { w.func_180501_a(pos, withAge(Math.min(getMaxAge(), getAge(s) + 2 + w.field_73012_v.nextInt(4))), 2); }
    @Override public boolean func_176473_a(World w, BlockPos pos, IBlockState s, boolean isClient) { return !func_185525_y(s); }
    @Override public boolean canUseBonemeal(World w, Random r, BlockPos pos, IBlockState s) { return true; }
    @Override public void func_176474_b(World w, Random r, BlockPos pos, IBlockState s) { grow(w, pos, s); }
    @Override public IBlockState getStateFromMeta(int meta) { return withAge(Math.min(meta, getMaxAge())); }
    @Override public int func_176201_c(IBlockState s) { return getAge(s); }
    @Override protected BlockStateContainer createBlockState() { return new BlockStateContainer(this, new IProperty[]{AGE}); }
}
