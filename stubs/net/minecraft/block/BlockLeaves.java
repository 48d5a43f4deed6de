// Stand-in for Minecraft 1.12.2's BlockLeaves: only what wizardry_tales calls.
package net.minecraft.block;

import java.util.Random;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** Leaves decay (dropping as the world, not a player, broke them) when no log is within 4 blocks. */
public abstract class BlockLeaves extends Block {
    /**
     * Leaves decay here only when no Blocks.LOG block lies anywhere in the 9x9x9 cube. Vanilla
     * leaves instead need a log reachable within four steps through connected leaves, and they
     * count any block that can sustain leaves, such as the second log block.
     */
    public static final PropertyBool DECAYABLE = PropertyBool.create("decayable");
    public static final PropertyBool CHECK_DECAY = PropertyBool.create("check_decay");
    public BlockLeaves() { super(Material.field_151584_j); setTickRandomly(true); func_149711_c(0.2F); func_149713_g(1); }
    @Override public void func_189540_a(IBlockState s, World w, BlockPos pos, Block from, BlockPos fromPos) {
        if (from != this && s.func_177229_b(DECAYABLE) && !s.func_177229_b(CHECK_DECAY)) w.func_180501_a(pos, s.withProperty(CHECK_DECAY, true), 4);
    }
    @Override public void func_180650_b(World w, BlockPos pos, IBlockState s, Random r) {
        if (w.field_72995_K || !s.func_177229_b(CHECK_DECAY) || !s.func_177229_b(DECAYABLE)) return;
        for (BlockPos p : BlockPos.func_177980_a(pos.func_177982_a(-4, -4, -4), pos.func_177982_a(4, 4, 4)))
            if (w.func_180495_p(p).func_177230_c() == Blocks.LOG) { w.func_180501_a(pos, s.withProperty(CHECK_DECAY, false), 4); return; }
        func_176226_b(w, pos, s, 0);
        w.func_175698_g(pos);
    }
    @Override public int func_149745_a(Random r) { return r.nextInt(20) == 0 ? 1 : 0; }
    @Override public boolean func_149662_c(IBlockState s) { return false; }
    @Override public BlockRenderLayer func_180664_k() { return BlockRenderLayer.CUTOUT_MIPPED; }
}
