// Stand-in for Minecraft 1.12.2's BlockFarmland: only what wizardry_tales calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

/** Farmland: a living entity landing on it may trample it back to dirt (Forge's trample event may cancel). */
public class BlockFarmland extends Block {
    public static final PropertyInteger MOISTURE = PropertyInteger.create("moisture", 0, 7);
    protected static final AxisAlignedBB FARMLAND_AABB = new AxisAlignedBB(0.0D, 0.0D, 0.0D, 1.0D, 0.9375D, 1.0D);
    /**
     * Unlike vanilla, random ticks are not enabled and nothing in this class changes MOISTURE, so
     * this farmland never hydrates, dries or turns back to dirt on its own.
     */
    protected BlockFarmland() { super(Material.GROUND); setDefaultState(blockState.getBaseState().withProperty(MOISTURE, 0)); func_149713_g(255); }
    @Override public void onFallenUpon(World w, BlockPos pos, Entity e, float dist) {
        if (!w.field_72995_K && w.field_73012_v.nextFloat() < dist - 0.5F && e instanceof EntityLivingBase && (e instanceof EntityPlayer || w.getGameRules().getBoolean("mobGriefing"))
                && e.field_70130_N * e.field_70130_N * e.field_70131_O > 0.512F) {
            IBlockState s = w.func_180495_p(pos);
            if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.FarmlandTrampleEvent(w, pos, s, dist, e))) {
                w.func_175656_a(pos, Blocks.field_150346_d.func_176223_P()); // the full dirt block pushes those standing on it up
                for (Entity o : w.getEntitiesWithinAABBExcludingEntity(null, new AxisAlignedBB(pos)))
                    o.func_70634_a(o.field_70165_t, o.field_70163_u + Math.min(1.0D, pos.func_177956_o() + 1 - o.func_174813_aQ().minY) + 0.001D, o.field_70161_v);
            }
        }
        super.onFallenUpon(w, pos, e, dist);
    }
    /**
     * Vanilla farmland is solid only on its bottom face; here the four sides are solid and the top
     * and bottom are not.
     */
    @Override public boolean isSideSolid(IBlockState s, IBlockAccess w, BlockPos pos, net.minecraft.util.EnumFacing side) { return side != net.minecraft.util.EnumFacing.UP && side != net.minecraft.util.EnumFacing.DOWN; }
    @Override public AxisAlignedBB func_185496_a(IBlockState s, IBlockAccess w, BlockPos pos) { return FARMLAND_AABB; }
    @Override public boolean func_149662_c(IBlockState s) { return false; }
    @Override public boolean func_149686_d(IBlockState s) { return false; }
    @Override public IBlockState getStateFromMeta(int meta) { return func_176223_P().withProperty(MOISTURE, meta & 7); }
    @Override public int func_176201_c(IBlockState s) { return s.func_177229_b(MOISTURE); }
    @Override protected BlockStateContainer createBlockState() { return new BlockStateContainer(this, new IProperty[]{MOISTURE}); }
}
