// Stand-in for Minecraft 1.12.2's EntityFallingBlock: only what wizardry_tales calls.
package net.minecraft.entity.item;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.MoverType;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class EntityFallingBlock extends Entity {
    private IBlockState fallTile;
    public int fallTime;
    public boolean shouldDropItem = true;

    public EntityFallingBlock(World worldIn) { super(worldIn); }

    public EntityFallingBlock(World worldIn, double x, double y, double z, IBlockState fallingBlockState) {
        super(worldIn);
        this.fallTile = fallingBlockState;
        this.field_70156_m = true;
        this.func_70105_a(0.98F, 0.98F);
        this.func_70107_b(x, y + (1.0F - this.field_70131_O) / 2.0F, z);
        this.field_70169_q = x;
        this.field_70167_r = y;
        this.field_70166_s = z;
    }

    @Override protected void func_70088_a() {}
    @Override protected boolean func_70041_e_() { return false; }
    @Override public boolean func_70067_L() { return !this.field_70128_L; }
    @Override public boolean func_90999_ad() { return false; }
    public IBlockState getBlock() { return this.fallTile; }

    @Override
    public void func_70071_h_() {
        if (this.fallTile == null) { this.func_70106_y(); return; }
        Block block = this.fallTile.func_177230_c();
        this.field_70169_q = this.field_70165_t;
        this.field_70167_r = this.field_70163_u;
        this.field_70166_s = this.field_70161_v;
        // Unlike the game's falling block, the first tick does not remove the matching block at
        // this position, so the source block stays unless the caller clears it.
        ++this.fallTime;
        if (!this.func_189652_ae()) this.field_70181_x -= 0.03999999910593033D;
        this.func_70091_d(MoverType.SELF, this.field_70159_w, this.field_70181_x, this.field_70179_y);
        this.field_70159_w *= 0.9800000190734863D;
        this.field_70181_x *= 0.9800000190734863D;
        this.field_70179_y *= 0.9800000190734863D;
        if (this.field_70170_p.field_72995_K) return;
        BlockPos pos = new BlockPos(this);
        if (this.field_70122_E) {
            this.func_70106_y();
            if (this.field_70170_p.func_175623_d(pos)) this.field_70170_p.func_180501_a(pos, this.fallTile, 3);
            else if (this.shouldDropItem) this.func_70099_a(new net.minecraft.item.ItemStack(block, 1, block.damageDropped(this.fallTile)), 0.0F);
        } else if (this.fallTime > 100 && (pos.func_177956_o() < 1 || pos.func_177956_o() > 256) || this.fallTime > 600) {
            // Times out without dropping an item; the game drops one here when shouldDropItem is
            // set.
            this.func_70106_y();
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.fallTile != null) compound.func_74782_a("BlockState", NBTUtil.func_190009_a(new NBTTagCompound(), this.fallTile));
        compound.func_74768_a("Time", this.fallTime);
        compound.func_74757_a("DropItem", this.shouldDropItem);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_150297_b("BlockState", 10)) this.fallTile = NBTUtil.func_190008_d(compound.func_74775_l("BlockState"));
        this.fallTime = compound.func_74762_e("Time");
        if (compound.func_150297_b("DropItem", 99)) this.shouldDropItem = compound.func_74767_n("DropItem");
    }
}
