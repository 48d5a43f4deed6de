// Stand-in for Minecraft 1.12.2's BlockTNT: only what wizardry_tales calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;

/** TNT: primed (becoming an EntityTNTPrimed) by power, by explode() with EXPLODE set, or by another explosion. */
public class BlockTNT extends Block {
    public static final PropertyBool EXPLODE = PropertyBool.create("explode");
    /**
     * Unlike vanilla, flint and steel, fire charges and burning arrows do not light this stub's
     * TNT.
     */
    public BlockTNT() { super(Material.TNT); setDefaultState(blockState.getBaseState().withProperty(EXPLODE, false)); }
    @Override public void onBlockAdded(World w, BlockPos pos, IBlockState s) {
        if (w.isBlockPowered(pos)) { func_180692_a(w, pos, s.withProperty(EXPLODE, true), null); w.func_175698_g(pos); }
    }
    @Override public void func_189540_a(IBlockState s, World w, BlockPos pos, Block from, BlockPos fromPos) {
        if (w.isBlockPowered(pos)) { func_180692_a(w, pos, s.withProperty(EXPLODE, true), null); w.func_175698_g(pos); }
    }
    @Override public void onBlockDestroyedByExplosion(World w, BlockPos pos, Explosion x) {
        if (w.field_72995_K) return;
        EntityTNTPrimed tnt = new EntityTNTPrimed(w, pos.func_177958_n() + 0.5F, pos.func_177956_o(), pos.func_177952_p() + 0.5F, x.getExplosivePlacedBy());
        tnt.setFuse((short) (w.field_73012_v.nextInt(tnt.getFuse() / 4) + tnt.getFuse() / 8));
        w.func_72838_d(tnt);
    }
    public void func_180692_a(World w, BlockPos pos, IBlockState s, EntityLivingBase igniter) {
        if (w.field_72995_K || !s.func_177229_b(EXPLODE)) return;
        // Unlike vanilla, no priming sound plays when the entity spawns.
        w.func_72838_d(new EntityTNTPrimed(w, pos.func_177958_n() + 0.5F, pos.func_177956_o(), pos.func_177952_p() + 0.5F, igniter));
    }
    @Override public void onBlockDestroyedByPlayer(World w, BlockPos pos, IBlockState s) { func_180692_a(w, pos, s, null); }
    @Override public boolean canDropFromExplosion(Explosion x) { return false; }
    @Override public IBlockState getStateFromMeta(int meta) { return func_176223_P().withProperty(EXPLODE, (meta & 1) > 0); }
    @Override public int func_176201_c(IBlockState s) { return s.func_177229_b(EXPLODE) ? 1 : 0; }
    @Override protected BlockStateContainer createBlockState() { return new BlockStateContainer(this, new IProperty[]{EXPLODE}); }
}
