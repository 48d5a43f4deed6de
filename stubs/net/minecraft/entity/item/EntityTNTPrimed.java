// Stand-in for Minecraft 1.12.2's EntityTNTPrimed: only what wizardry_tales calls.
package net.minecraft.entity.item;

import javax.annotation.Nullable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.MoverType;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityTNTPrimed extends Entity {
    private EntityLivingBase tntPlacedBy;
    /**
     * A plain field here; the game keeps the fuse in synced entity data, so clients see setFuse
     * changes.
     */
    private int fuse = 80;

    public EntityTNTPrimed(World worldIn) {
        super(worldIn);
        this.field_70156_m = true;
        this.isImmuneToFire = true;
        this.func_70105_a(0.98F, 0.98F);
    }

    public EntityTNTPrimed(World worldIn, double x, double y, double z, @Nullable EntityLivingBase igniter) {
        this(worldIn);
        this.func_70107_b(x, y, z);
        float a = (float) (Math.random() * Math.PI * 2.0D);
        this.field_70159_w = -Math.sin(a) * 0.02F;
        this.field_70181_x = 0.20000000298023224D;
        this.field_70179_y = -Math.cos(a) * 0.02F;
        this.field_70169_q = x;
        this.field_70167_r = y;
        this.field_70166_s = z;
        this.tntPlacedBy = igniter;
    }

    @Override protected void func_70088_a() {}
    @Override protected boolean func_70041_e_() { return false; }
    @Override public boolean func_70067_L() { return !this.field_70128_L; }

    @Override
    public void func_70071_h_() {
        this.field_70169_q = this.field_70165_t;
        this.field_70167_r = this.field_70163_u;
        this.field_70166_s = this.field_70161_v;
        if (!this.func_189652_ae()) this.field_70181_x -= 0.03999999910593033D;
        this.func_70091_d(MoverType.SELF, this.field_70159_w, this.field_70181_x, this.field_70179_y);
        this.field_70159_w *= 0.9800000190734863D;
        this.field_70181_x *= 0.9800000190734863D;
        this.field_70179_y *= 0.9800000190734863D;
        if (this.field_70122_E) {
            this.field_70159_w *= 0.699999988079071D;
            this.field_70179_y *= 0.699999988079071D;
            this.field_70181_x *= -0.5D;
        }
        --this.fuse;
        if (this.fuse <= 0) {
            this.func_70106_y();
            if (!this.field_70170_p.field_72995_K) this.field_70170_p.createExplosion(this, this.field_70165_t, this.field_70163_u + this.field_70131_O / 16.0F, this.field_70161_v, 4.0F, true);
        }
    }

    @Nullable public EntityLivingBase getTntPlacedBy() { return this.tntPlacedBy; }
    public void setFuse(int fuse) { this.fuse = fuse; }
    public int getFuse() { return this.fuse; }

    @Override protected void func_70014_b(NBTTagCompound compound) { compound.func_74777_a("Fuse", (short) this.fuse); }
    @Override protected void func_70037_a(NBTTagCompound compound) { this.fuse = compound.func_74765_d("Fuse"); }
}
