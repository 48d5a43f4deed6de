// Stand-in for Minecraft 1.12.2's EntityFireball: only what wizardry_tales calls.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.*;
import net.minecraft.world.World;

public abstract class EntityFireball extends Entity {
    public EntityLivingBase shootingEntity;
    private int ticksAlive;
    public double accelerationX, accelerationY, accelerationZ;

    public EntityFireball(World worldIn) {
        super(worldIn);
        this.func_70105_a(1.0F, 1.0F);
    }

    public EntityFireball(World worldIn, EntityLivingBase shooter, double accelX, double accelY, double accelZ) {
        this(worldIn);
        this.shootingEntity = shooter;
        this.func_70012_b(shooter.field_70165_t, shooter.field_70163_u, shooter.field_70161_v, shooter.field_70177_z, shooter.field_70125_A);
        this.func_70107_b(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        this.field_70159_w = this.field_70181_x = this.field_70179_y = 0.0D;
        accelX += this.field_70146_Z.nextGaussian() * 0.4D;
        accelY += this.field_70146_Z.nextGaussian() * 0.4D;
        accelZ += this.field_70146_Z.nextGaussian() * 0.4D;
        double d = Math.sqrt(accelX * accelX + accelY * accelY + accelZ * accelZ);
        this.accelerationX = accelX / d * 0.1D;
        this.accelerationY = accelY / d * 0.1D;
        this.accelerationZ = accelZ / d * 0.1D;
    }

    @Override protected void func_70088_a() {}
    @Override public boolean func_70067_L() { return true; }

    @Override
    public void func_70071_h_() {
        // Vanilla also removes the fireball when the block at its position is not loaded; this
        // stub removes it only when the shooter is dead.
        if (!this.field_70170_p.field_72995_K && (this.shootingEntity != null && this.shootingEntity.field_70128_L)) { this.func_70106_y(); return; }
        super.func_70071_h_();
        ++this.ticksAlive;
        Vec3d from = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        Vec3d to = new Vec3d(this.field_70165_t + this.field_70159_w, this.field_70163_u + this.field_70181_x, this.field_70161_v + this.field_70179_y);
        RayTraceResult hit = ProjectileHelper.trace(this, from, to, this.ticksAlive < 25 ? this.shootingEntity : null, null);
        if (hit != null) {
            this.onImpact(hit);
            if (this.field_70128_L) return;
        }
        this.field_70165_t += this.field_70159_w;
        this.field_70163_u += this.field_70181_x;
        this.field_70161_v += this.field_70179_y;
        // Vanilla also spawns bubble particles in water and turns the fireball's yaw and pitch
        // toward its motion each tick; this stub does neither.
        float drag = this.func_70090_H() ? 0.8F : 0.95F;
        this.field_70159_w = (this.field_70159_w + this.accelerationX) * drag;
        this.field_70181_x = (this.field_70181_x + this.accelerationY) * drag;
        this.field_70179_y = (this.field_70179_y + this.accelerationZ) * drag;
        this.func_70107_b(this.field_70165_t, this.field_70163_u, this.field_70161_v);
    }

    protected abstract void onImpact(RayTraceResult result);

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        compound.func_74782_a("direction", this.newDoubleList(this.field_70159_w, this.field_70181_x, this.field_70179_y));
        compound.func_74782_a("power", this.newDoubleList(this.accelerationX, this.accelerationY, this.accelerationZ));
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_150297_b("power", 9)) {
            net.minecraft.nbt.NBTTagList p = compound.func_150295_c("power", 6);
            if (p.func_74745_c() == 3) { this.accelerationX = p.getDoubleAt(0); this.accelerationY = p.getDoubleAt(1); this.accelerationZ = p.getDoubleAt(2); }
        }
        // A direction list that does not hold exactly three entries leaves the fireball alive
        // here, whereas vanilla removes it.
        if (compound.func_150297_b("direction", 9)) {
            net.minecraft.nbt.NBTTagList d = compound.func_150295_c("direction", 6);
            if (d.func_74745_c() == 3) { this.field_70159_w = d.getDoubleAt(0); this.field_70181_x = d.getDoubleAt(1); this.field_70179_y = d.getDoubleAt(2); }
        } else {
            this.func_70106_y();
        }
    }
}
