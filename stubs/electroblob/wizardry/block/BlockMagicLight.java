// Stand-in for Electroblob's Wizardry BlockMagicLight: a bright, non-solid light that a timer removes.
package electroblob.wizardry.block;

import electroblob.wizardry.tileentity.TileEntityTimer;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockMagicLight extends Block {

    public BlockMagicLight() {
        super(Material.field_151594_q);
        func_149715_a(1.0f);
        func_149711_c(0);
    }

    @Override public boolean hasTileEntity(IBlockState state) { return true; }
    @Override public TileEntity createTileEntity(World world, IBlockState state) { return new TileEntityTimer(); }
    @Override public boolean func_149662_c(IBlockState state) { return false; }
    @Override public boolean func_149686_d(IBlockState state) { return false; }
    @Override public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) { return Block.field_185506_k; }
}
