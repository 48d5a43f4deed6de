// Stand-in for Minecraft 1.12.2's BlockNetherWart: only what wizardry_tales calls.
package net.minecraft.block;

import java.util.Random;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockNetherWart extends BlockBush {
    public static final PropertyInteger AGE = PropertyInteger.create("age", 0, 3);
    protected BlockNetherWart() { setDefaultState(blockState.getBaseState().withProperty(AGE, 0)); }
    /**
     * Here any solid material keeps the wart alive, while vanilla nether wart stays only on soul
     * sand.
     */
    @Override protected boolean canSustainBush(IBlockState s) { return s.func_185904_a().isSolid(); }
    @Override public void func_180650_b(World w, BlockPos pos, IBlockState s, Random r) {
        int age = s.func_177229_b(AGE);
        // Unlike vanilla, growth here fires no Forge crop-grow events.
        if (age < 3 && r.nextInt(10) == 0) w.func_180501_a(pos, s.withProperty(AGE, age + 1), 2);
        super.func_180650_b(w, pos, s, r);
    }
    @Override public IBlockState getStateFromMeta(int meta) { return func_176223_P().withProperty(AGE, Math.min(meta, 3)); }
    @Override public int func_176201_c(IBlockState s) { return s.func_177229_b(AGE); }
    @Override protected BlockStateContainer createBlockState() { return new BlockStateContainer(this, new IProperty[]{AGE}); }
}
