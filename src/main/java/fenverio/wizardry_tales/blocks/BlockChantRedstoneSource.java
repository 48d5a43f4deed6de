/*
 * Defines a block with no visible model that reports a constant output of 15 from both side-taking
 * integer queries, whatever its state, position or the side asked. Each boolean override returns a
 * fixed value that ignores its arguments, and the constructor sets its numeric properties once.
 * The empty method at the end replaces the inherited version with one that does nothing.
 */
package fenverio.wizardry_tales.blocks;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockChantRedstoneSource extends Block {

    public BlockChantRedstoneSource() {
        super(Material.field_151594_q);
        this.func_149711_c(-1F);
        this.func_149752_b(6000000.0F);
        this.func_149713_g(0);
    }

    @Override
    public boolean func_149744_f(IBlockState state) {
        return true;
    }

    @Override
    public int func_180656_a(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) {
        // 15 is the highest level a redstone signal can carry, and the same value is returned to
        // every side.
        return 15;
    }

    @Override
    public int func_176211_b(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) {
        return 15;
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_149730_j(IBlockState state) {
        return false;
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        // INVISIBLE means no model is drawn for any state.
        return EnumBlockRenderType.INVISIBLE;
    }

    @Override
    public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) {
        // Returns the inherited field_185506_k rather than a box of its own.
        return field_185506_k;
    }

    @Override
    public boolean func_176209_a(IBlockState state, boolean hitIfLiquid) {
        return false;
    }

    @Override
    public boolean func_176200_f(IBlockAccess world, BlockPos pos) {
        return true;
    }

    @Override
    public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing side) {
        return BlockFaceShape.UNDEFINED;
    }


    /**
     * Returns 0 whatever the random source yields.
     */
    public int func_149745_a(Random random) {
        return 0;
    }

    /**
     * The empty body keeps the inherited behaviour for this call from running.
     */
    @Override
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random random) {
    }
}
