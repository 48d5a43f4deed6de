// Stand-in for Minecraft 1.12.2's EntityThrowable: only what wizardry_tales calls.
package net.minecraft.entity.projectile;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.entity.MoverType;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.*;
import net.minecraft.world.World;

public abstract class EntityThrowable extends Entity implements IProjectile {
    protected boolean inGround;
    public int throwableShake;
    protected EntityLivingBase thrower;
    private String throwerName;
    public Entity ignoreEntity;
    private int ignoreTime;

    public EntityThrowable(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.25F, 0.25F);
    }

    public EntityThrowable(World worldIn, double x, double y, double z) {
        this(worldIn);
        this.func_70107_b(x, y, z);
    }

    public EntityThrowable(World worldIn, EntityLivingBase throwerIn) {
        this(worldIn, throwerIn.field_70165_t, throwerIn.field_70163_u + throwerIn.func_70047_e() - 0.10000000149011612D, throwerIn.field_70161_v);
        this.thrower = throwerIn;
    }

    @Override protected void func_70088_a() {}

    public void func_184538_a(Entity shooter, float pitch, float yaw, float pitchOffset, float velocity, float inaccuracy) {
        float x = -(float) Math.sin(yaw * 0.017453292F) * (float) Math.cos(pitch * 0.017453292F);
        float y = -(float) Math.sin((pitch + pitchOffset) * 0.017453292F);
        float z = (float) Math.cos(yaw * 0.017453292F) * (float) Math.cos(pitch * 0.017453292F);
        this.shoot(x, y, z, velocity, inaccuracy);
        this.field_70159_w += shooter.field_70159_w;
        this.field_70179_y += shooter.field_70179_y;
        if (!shooter.field_70122_E) this.field_70181_x += shooter.field_70181_x;
    }

    @Override
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        float f = (float) Math.sqrt(x * x + y * y + z * z);
        x = x / f + this.field_70146_Z.nextGaussian() * 0.007499999832361937D * inaccuracy;
        y = y / f + this.field_70146_Z.nextGaussian() * 0.007499999832361937D * inaccuracy;
        z = z / f + this.field_70146_Z.nextGaussian() * 0.007499999832361937D * inaccuracy;
        this.field_70159_w = x * velocity;
        this.field_70181_x = y * velocity;
        this.field_70179_y = z * velocity;
        float h = (float) Math.sqrt(x * x + z * z);
        this.field_70126_B = this.field_70177_z = (float) (Math.atan2(x, z) * (180D / Math.PI));
        this.field_70127_C = this.field_70125_A = (float) (Math.atan2(y, h) * (180D / Math.PI));
    }

    @Override
    public void func_70071_h_() {
        // Vanilla also counts the ticks a throwable spends stuck in a block and removes it at
        // 1200; this stub never sets inGround and always moves it.
        this.field_70142_S = this.field_70165_t;
        this.field_70137_T = this.field_70163_u;
        this.field_70136_U = this.field_70161_v;
        super.func_70071_h_();
        if (this.throwableShake > 0) --this.throwableShake;
        Vec3d from = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        Vec3d to = new Vec3d(this.field_70165_t + this.field_70159_w, this.field_70163_u + this.field_70181_x, this.field_70161_v + this.field_70179_y);
        // This stub always excludes the thrower and stops skipping ignoreEntity after five ticks;
        // vanilla instead skips whatever entity it overlaps in its first ticks until it has been
        // clear of it for two ticks, so a thrower can be hit later.
        RayTraceResult hit = ProjectileHelper.trace(this, from, to, this.func_85052_h(), this.field_70173_aa < 5 ? this.ignoreEntity : null);
        if (hit != null) {
            this.func_70184_a(hit);
            if (this.field_70128_L) return;
        }
        this.field_70165_t += this.field_70159_w;
        this.field_70163_u += this.field_70181_x;
        this.field_70161_v += this.field_70179_y;
        float h = (float) Math.sqrt(this.field_70159_w * this.field_70159_w + this.field_70179_y * this.field_70179_y);
        this.field_70177_z = (float) (Math.atan2(this.field_70159_w, this.field_70179_y) * (180D / Math.PI));
        this.field_70125_A = (float) (Math.atan2(this.field_70181_x, h) * (180D / Math.PI));
        float drag = this.func_70090_H() ? 0.8F : 0.99F;
        this.field_70159_w *= drag;
        this.field_70181_x *= drag;
        this.field_70179_y *= drag;
        if (!this.func_189652_ae()) this.field_70181_x -= this.func_70185_h();
        this.func_70107_b(this.field_70165_t, this.field_70163_u, this.field_70161_v);
    }

    protected float func_70185_h() { return 0.03F; }

    protected abstract void func_70184_a(RayTraceResult result);

    @Nullable
    public EntityLivingBase func_85052_h() {
        if (this.thrower == null && this.throwerName != null && !this.throwerName.isEmpty()) {
            this.thrower = this.field_70170_p.func_72924_a(this.throwerName);
            if (this.thrower == null) {
                for (Entity e : this.field_70170_p.getLoadedEntityList()) {
                    if (e instanceof EntityLivingBase && e.func_110124_au().toString().equals(this.throwerName)) { this.thrower = (EntityLivingBase) e; break; }
                }
            }
        }
        return this.thrower;
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        compound.func_74774_a("shake", (byte) this.throwableShake);
        compound.func_74774_a("inGround", (byte) (this.inGround ? 1 : 0));
        // Vanilla stores the player's name, or an empty string, under ownerName rather than a
        // UUID, and also saves the position of the block it is stuck in.
        if (this.thrower != null) compound.func_74778_a("ownerName", this.thrower.func_110124_au().toString());
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        this.throwableShake = compound.func_74771_c("shake") & 255;
        this.inGround = compound.func_74771_c("inGround") == 1;
        this.thrower = null;
        this.throwerName = compound.func_74779_i("ownerName");
    }
}
