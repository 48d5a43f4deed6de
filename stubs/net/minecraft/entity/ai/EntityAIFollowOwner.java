// Stand-in for Minecraft 1.12.2's EntityAIFollowOwner: only what wizardry_tales calls.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityTameable;

public class EntityAIFollowOwner extends EntityAIBase {
    private final EntityTameable tameable;
    private EntityLivingBase owner;
    private final double followSpeed;
    private final float maxDist, minDist;
    private int timeToRecalcPath;

    public EntityAIFollowOwner(EntityTameable tameable, double followSpeed, float minDist, float maxDist) {
        this.tameable = tameable;
        this.followSpeed = followSpeed;
        this.minDist = minDist;
        this.maxDist = maxDist;
        this.setMutexBits(3);
    }

    @Override
    public boolean shouldExecute() {
        EntityLivingBase o = this.tameable.getOwner();
        if (o == null || this.tameable.func_70906_o() || this.tameable.func_70068_e(o) < this.minDist * this.minDist) return false;
        if (o instanceof net.minecraft.entity.player.EntityPlayer && ((net.minecraft.entity.player.EntityPlayer) o).isSpectator()) return false;
        this.owner = o;
        return true;
    }

    @Override
    public boolean shouldContinueExecuting() {
        return !this.tameable.func_70661_as().noPath() && this.tameable.func_70068_e(this.owner) > this.maxDist * this.maxDist && !this.tameable.func_70906_o();
    }

    @Override public void startExecuting() { this.timeToRecalcPath = 0; }
    @Override public void resetTask() { this.owner = null; this.tameable.func_70661_as().func_75499_g(); }

    @Override
    public void updateTask() {
        if (this.tameable.func_70906_o() || --this.timeToRecalcPath > 0) return;
        this.timeToRecalcPath = 10;
        if (!this.tameable.func_70661_as().func_75497_a(this.owner, this.followSpeed) && this.tameable.func_70068_e(this.owner) >= 144.0D) {
            // Minecraft looks around the owner for a safe block to teleport to and skips leashed
            // or riding pets; this stub puts the pet on the owner's exact position.
            this.tameable.func_70012_b(this.owner.field_70165_t, this.owner.field_70163_u, this.owner.field_70161_v, this.tameable.field_70177_z, this.tameable.field_70125_A);
        }
    }
}
