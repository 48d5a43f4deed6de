// Stand-in for Minecraft 1.12.2's BlockLiquid: only what wizardry_tales calls.
package net.minecraft.block;

import java.util.Random;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

/** Water or lava (level 0 is a source). Lava touching water hardens (obsidian from a source, else cobblestone), through Forge's fluid event. */
public abstract class BlockLiquid extends Block {
    public static final PropertyInteger LEVEL = PropertyInteger.create("level", 0, 15);
    protected BlockLiquid(Material m) { super(m); setDefaultState(blockState.getBaseState().withProperty(LEVEL, 0)); }
    @Override public void onBlockAdded(World w, BlockPos pos, IBlockState s) { checkForMixing(w, pos, s); }
    @Override public void func_189540_a(IBlockState s, World w, BlockPos pos, Block from, BlockPos fromPos) { checkForMixing(w, pos, s); }
    public boolean checkForMixing(World w, BlockPos pos, IBlockState s) {
        if (material != Material.field_151587_i) return false;
        for (EnumFacing f : EnumFacing.VALUES) {
            if (f == EnumFacing.DOWN || w.func_180495_p(pos.func_177972_a(f)).func_185904_a() != Material.field_151586_h) continue;
            int level = s.func_177229_b(LEVEL);
            if (level > 4) return false;
            IBlockState hard = (level == 0 ? Blocks.field_150343_Z : Blocks.COBBLESTONE).func_176223_P();
            BlockEvent.FluidPlaceBlockEvent ev = new BlockEvent.FluidPlaceBlockEvent(w, pos, pos, hard);
            MinecraftForge.EVENT_BUS.post(ev);
            // Unlike vanilla's mixing, no fizz sound or smoke particles follow the hardening here.
            w.func_175656_a(pos, ev.getNewState());
            return true;
        }
        return false;
    }
    /**
     * Here any material other than lava gives flowing water. Vanilla throws
     * IllegalArgumentException for any material other than water or lava.
     */
    public static BlockDynamicLiquid getFlowingBlock(Material m) { return m == Material.field_151587_i ? Blocks.field_150356_k : Blocks.field_150358_i; }
    @Override public boolean func_176209_a(IBlockState s, boolean hitIfLiquid) { return hitIfLiquid && s.func_177229_b(LEVEL) == 0; }
    @Override public AxisAlignedBB func_180646_a(IBlockState s, IBlockAccess w, BlockPos pos) { return field_185506_k; }
    @Override public boolean func_149662_c(IBlockState s) { return false; }
    @Override public boolean func_149686_d(IBlockState s) { return false; }
    @Override public int func_149745_a(Random r) { return 0; }
    @Override public boolean func_176200_f(IBlockAccess w, BlockPos pos) { return true; }
    @Override public EnumBlockRenderType func_149645_b(IBlockState s) { return EnumBlockRenderType.LIQUID; }
    @Override public BlockRenderLayer func_180664_k() { return material == Material.field_151586_h ? BlockRenderLayer.TRANSLUCENT : BlockRenderLayer.SOLID; }
    @Override public BlockFaceShape func_193383_a(IBlockAccess w, IBlockState s, BlockPos pos, EnumFacing face) { return BlockFaceShape.UNDEFINED; }
    @Override public IBlockState getStateFromMeta(int meta) { return func_176223_P().withProperty(LEVEL, meta); }
    @Override public int func_176201_c(IBlockState s) { return s.func_177229_b(LEVEL); }
    @Override protected BlockStateContainer createBlockState() { return new BlockStateContainer(this, new IProperty[]{LEVEL}); }
}
