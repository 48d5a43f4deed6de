// Stand-in for Minecraft 1.12.2's BlockStaticLiquid: only what wizardry_tales calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** Still water or lava: a change next to it turns it into its flowing form, which then spreads. */
public class BlockStaticLiquid extends BlockLiquid {
    protected BlockStaticLiquid(Material m) { super(m); }
    @Override public void func_189540_a(IBlockState s, World w, BlockPos pos, Block from, BlockPos fromPos) {
        if (checkForMixing(w, pos, s)) return;
        BlockDynamicLiquid flowing = getFlowingBlock(material);
        w.func_180501_a(pos, flowing.func_176223_P().withProperty(LEVEL, s.func_177229_b(LEVEL)), 2);
        w.scheduleUpdate(pos, flowing, flowing.tickRate(w));
    }
}
