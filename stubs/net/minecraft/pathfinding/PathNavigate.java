// Stand-in for Minecraft 1.12.2's PathNavigate: straight-line navigation toward a point or an entity.
package net.minecraft.pathfinding;

import javax.annotation.Nullable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.world.World;

/**
 * Steers straight at the target with no path search or obstacle avoidance, unlike Minecraft's
 * node-based paths.
 */
public abstract class PathNavigate {
    protected final EntityLiving entity;
    protected final World world;
    protected double speed;
    private double targetX, targetY, targetZ;
    private Entity targetEntity;
    private boolean hasPath;
    private int totalTicks, lastProgressTick;
    private double lastDistSq;

    public PathNavigate(EntityLiving entity, World world) {
        this.entity = entity;
        this.world = world;
    }

    public void setSpeed(double speed) { this.speed = speed; }
    public boolean noPath() { return !this.hasPath; }
    @Nullable public Entity getTargetEntity() { return this.targetEntity; }
    public double getTargetX() { return targetX; }
    public double getTargetY() { return targetY; }
    public double getTargetZ() { return targetZ; }

    public boolean func_75492_a(double x, double y, double z, double speed) {
        this.targetEntity = null;
        return this.start(x, y, z, speed);
    }

    public boolean func_75497_a(Entity target, double speed) {
        if (target == null) return false;
        this.targetEntity = target;
        return this.start(target.field_70165_t, target.field_70163_u, target.field_70161_v, speed);
    }

    private boolean start(double x, double y, double z, double speed) {
        double range = this.entity.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111126_e();
        // Rejects targets beyond twice the follow range, so a range of 16 gives a 32-block limit,
        // while Minecraft bounds its path search by that range.
        if (this.entity.func_70092_e(x, y, z) > range * range * 4) return false;
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speed = speed;
        this.hasPath = true;
        this.lastProgressTick = this.totalTicks;
        this.lastDistSq = Double.MAX_VALUE;
        return true;
    }

    public void func_75499_g() {
        this.hasPath = false;
        this.targetEntity = null;
        // Also zeroes forward movement, which Minecraft's path clearing leaves alone.
        this.entity.field_191988_bg = 0.0F;
    }

    public void onUpdateNavigation() {
        ++this.totalTicks;
        if (!this.hasPath) return;
        // Follows the target's current position each tick, while Minecraft's path stays aimed
        // where the target stood when it was made.
        if (this.targetEntity != null) {
            if (this.targetEntity.field_70128_L) { this.func_75499_g(); return; }
            this.targetX = this.targetEntity.field_70165_t;
            this.targetY = this.targetEntity.field_70163_u;
            this.targetZ = this.targetEntity.field_70161_v;
        }
        double dx = this.targetX - this.entity.field_70165_t, dz = this.targetZ - this.entity.field_70161_v, dy = this.targetY - this.entity.field_70163_u;
        double distSq = dx * dx + dz * dz;
        double reach = this.entity.field_70130_N * this.entity.field_70130_N + (this.targetEntity != null ? this.targetEntity.field_70130_N * this.targetEntity.field_70130_N : 0.25D);
        if (distSq <= reach) { this.func_75499_g(); return; }
        if (distSq < this.lastDistSq - 0.01D) { this.lastDistSq = distSq; this.lastProgressTick = this.totalTicks; }
        else if (this.totalTicks - this.lastProgressTick > 100) { this.func_75499_g(); return; }
        float yaw = (float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
        this.entity.field_70177_z = yaw;
        this.entity.func_70034_d(yaw);
        float move = (float) (this.speed * this.entity.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e());
        this.entity.setAIMoveSpeed(move);
        this.entity.field_191988_bg = move;
        this.entity.setJumping(this.entity.field_70123_F && this.entity.field_70122_E || this.canSwim() && this.entity.func_70090_H() || dy > 0.5D && this.entity.field_70123_F);
    }

    protected boolean canSwim() { return true; }
}
