// Stand-in for Minecraft 1.12.2's BlockOldLeaf: only what wizardry_tales calls.
package net.minecraft.block;

import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;

public class BlockOldLeaf extends BlockLeaves {
    public BlockOldLeaf() { setDefaultState(blockState.getBaseState().withProperty(CHECK_DECAY, true).withProperty(DECAYABLE, true)); }
    @Override public IBlockState getStateForPlacement(net.minecraft.world.World w, net.minecraft.util.math.BlockPos pos, net.minecraft.util.EnumFacing f, float x, float y, float z, int meta, net.minecraft.entity.EntityLivingBase placer) {
        return func_176223_P().withProperty(DECAYABLE, false).withProperty(CHECK_DECAY, false);
    }
    /**
     * The low two bits are discarded because this stub has no VARIANT property. In vanilla those
     * bits pick the wood type.
     */
    @Override public IBlockState getStateFromMeta(int meta) { return func_176223_P().withProperty(DECAYABLE, (meta & 4) == 0).withProperty(CHECK_DECAY, (meta & 8) > 0); }
    @Override public int func_176201_c(IBlockState s) { return (s.func_177229_b(DECAYABLE) ? 0 : 4) | (s.func_177229_b(CHECK_DECAY) ? 8 : 0); }
    @Override protected BlockStateContainer createBlockState() { return new BlockStateContainer(this, new IProperty[]{DECAYABLE, CHECK_DECAY}); }
}
