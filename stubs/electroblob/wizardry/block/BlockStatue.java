// Stand-in for Electroblob's Wizardry BlockStatue: the ice statue that encases a creature for a time, then frees it.
package electroblob.wizardry.block;

import electroblob.wizardry.tileentity.TileEntityStatue;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockStatue extends Block {

    public BlockStatue(Material material) {
        super(material);
        func_149711_c(0.5f);
    }

    /**
     * Stores the creature in statue blocks filling its column (as tall as the creature), removes it from the world, and
     * frees it after the given ticks. False if it is dead or the space is not free.
     */
    public boolean convertToStatue(EntityLiving target, EntityLivingBase caster, int duration) {
        World world = target.field_70170_p;
        if (target.field_70128_L || world.field_72995_K) return false;
        BlockPos base = new BlockPos(target.field_70165_t, target.field_70163_u, target.field_70161_v);
        int height = Math.max(1, (int) Math.ceil(target.field_70131_O));
        for (int i = 0; i < height; i++) {
            BlockPos p = base.func_177981_b(i);
            if (!world.func_175623_d(p) && !world.func_180495_p(p).func_177230_c().func_176200_f(world, p)) return false;
        }
        NBTTagCompound creature = new NBTTagCompound();
        if (!target.func_70039_c(creature)) return false;
        for (int i = 0; i < height; i++) {
            BlockPos p = base.func_177981_b(i);
            world.func_175656_a(p, func_176223_P());
            TileEntity te = world.func_175625_s(p);
            if (te instanceof TileEntityStatue) {
                ((TileEntityStatue) te).setLifetime(duration);
                if (i == 0) ((TileEntityStatue) te).setCreature(creature);
            }
        }
        target.func_70106_y();
        return true;
    }

    @Override public boolean hasTileEntity(IBlockState state) { return true; }
    @Override public TileEntity createTileEntity(World world, IBlockState state) { return new TileEntityStatue(); }
    @Override public boolean func_149662_c(IBlockState state) { return false; }

    @Override
    public void breakBlock(World world, BlockPos pos, IBlockState state) {
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TileEntityStatue) ((TileEntityStatue) te).release();
        super.breakBlock(world, pos, state);
    }
}
