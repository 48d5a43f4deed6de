// Stand-in for Minecraft 1.12.2's BlockDynamicLiquid: only what wizardry_tales calls.
package net.minecraft.block;

import java.util.Random;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

/** Flowing water or lava: falls, spreads sideways losing level, dries up when unfed, washes away plants (dropping them). */
public class BlockDynamicLiquid extends BlockLiquid {
    private int adjacentSources;
    protected BlockDynamicLiquid(Material m) { super(m); }

    @Override public int tickRate(World w) { return material == Material.field_151586_h ? 5 : w.field_73011_w.doesWaterVaporize() ? 10 : 30; }
    @Override public void onBlockAdded(World w, BlockPos pos, IBlockState s) { if (!checkForMixing(w, pos, s)) w.scheduleUpdate(pos, this, tickRate(w)); }

    @Override public void func_180650_b(World w, BlockPos pos, IBlockState s, Random r) {
        int level = s.func_177229_b(LEVEL);
        int drop = material == Material.field_151587_i && !w.field_73011_w.doesWaterVaporize() ? 2 : 1;
        if (level > 0) {
            int min = -100;
            adjacentSources = 0;
            for (EnumFacing f : EnumFacing.Plane.HORIZONTAL) min = checkAdjacentBlock(w, pos.func_177972_a(f), min);
            int next = min + drop;
            if (next >= 8 || min < 0) next = -1;
            int above = getDepth(w.func_180495_p(pos.func_177984_a()));
            if (above >= 0) next = above >= 8 ? above : above + 8;
            if (adjacentSources >= 2 && material == Material.field_151586_h) {
                IBlockState below = w.func_180495_p(pos.func_177977_b());
                if (below.func_185904_a().isSolid() || below.func_185904_a() == material && below.func_177229_b(LEVEL) == 0) next = 0;
            }
            if (next != level) {
                level = next;
                if (next < 0) { w.func_175698_g(pos); return; }
                s = s.withProperty(LEVEL, next);
                w.func_180501_a(pos, s, 2);
                // Vanilla lava waits four times the tick rate, three times in four, when its level
                // weakens here; this stub always uses the plain rate.
                w.scheduleUpdate(pos, this, tickRate(w));
                w.notifyNeighborsOfStateChange(pos, this, false);
            } else placeStaticBlock(w, pos, s);
        } else placeStaticBlock(w, pos, s);
        BlockPos down = pos.func_177977_b();
        IBlockState ds = w.func_180495_p(down);
        if (canFlowInto(ds)) {
            if (material == Material.field_151587_i && ds.func_185904_a() == Material.field_151586_h) {
                BlockEvent.FluidPlaceBlockEvent ev = new BlockEvent.FluidPlaceBlockEvent(w, down, pos, Blocks.field_150348_b.func_176223_P());
                MinecraftForge.EVENT_BUS.post(ev);
                w.func_175656_a(down, ev.getNewState());
                return;
            }
            tryFlowInto(w, down, ds, level >= 8 ? level : level + 8);
        } else if (level >= 0 && (level == 0 || isBlocked(ds))) {
            int side = level >= 8 ? 1 : level + drop;
            if (side >= 8) return;
            // Tries all four sides, whereas vanilla spreads only toward the sides with the
            // shortest path to a drop, found by its slope search.
            for (EnumFacing f : EnumFacing.Plane.HORIZONTAL) tryFlowInto(w, pos.func_177972_a(f), w.func_180495_p(pos.func_177972_a(f)), side);
        }
    }
    private void placeStaticBlock(World w, BlockPos pos, IBlockState s) {
        w.func_180501_a(pos, (material == Material.field_151587_i ? Blocks.field_150353_l : Blocks.field_150355_j).func_176223_P().withProperty(LEVEL, s.func_177229_b(LEVEL)), 2);
    }
    private void tryFlowInto(World w, BlockPos pos, IBlockState s, int level) {
        if (!canFlowInto(s)) return;
        if (s.func_185904_a() != Material.AIR && material != Material.field_151587_i) s.func_177230_c().func_176226_b(w, pos, s, 0);
        w.func_180501_a(pos, func_176223_P().withProperty(LEVEL, level), 3);
    }
    private int getDepth(IBlockState s) { return s.func_185904_a() == material ? s.func_177229_b(LEVEL) : -1; }
    private int checkAdjacentBlock(World w, BlockPos pos, int current) {
        int i = getDepth(w.func_180495_p(pos));
        if (i < 0) return current;
        if (i == 0) ++adjacentSources;
        if (i >= 8) i = 0;
        return current >= 0 && i >= current ? current : i;
    }
    /**
     * Vanilla also counts signs, ladders, sugar cane and structure-void material as blocking.
     */
    private boolean isBlocked(IBlockState s) { return s.func_177230_c() instanceof BlockDoor || s.func_185904_a() == Material.PORTAL || s.func_185904_a().func_76230_c(); }
    private boolean canFlowInto(IBlockState s) { Material m = s.func_185904_a(); return m != material && m != Material.field_151587_i && !isBlocked(s); }
}
