// Stand-in for Forge's BlockSnapshot: a block state at a position, before a change.
package net.minecraftforge.common.util;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Keeps no tile-entity data or flags and has no restore, unlike Forge's.
 */
public class BlockSnapshot {
    private final World world;
    private final BlockPos pos;
    private final IBlockState replacedBlock;

    public BlockSnapshot(World world, BlockPos pos, IBlockState state) { this.world = world; this.pos = pos.func_185334_h(); replacedBlock = state; }
    public static BlockSnapshot getBlockSnapshot(World world, BlockPos pos) { return new BlockSnapshot(world, pos, world.func_180495_p(pos)); }
    public World getWorld() { return world; }
    public IBlockState getReplacedBlock() { return replacedBlock; }
    public BlockPos getPos() { return pos; }
    public IBlockState getCurrentBlock() { return world.func_180495_p(pos); }
}
