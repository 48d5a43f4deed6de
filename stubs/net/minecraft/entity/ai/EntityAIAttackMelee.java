// Stand-in for Minecraft 1.12.2's EntityAIAttackMelee: walk to the attack target and hit it in reach, at most once every 20 ticks.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;

public class EntityAIAttackMelee extends EntityAIBase {
    protected EntityCreature attacker;
    protected int attackTick;
    private final double speedTowardsTarget;
    private final boolean longMemory;
    private int delayCounter;

    public EntityAIAttackMelee(EntityCreature creature, double speedIn, boolean useLongMemory) {
        this.attacker = creature;
        this.speedTowardsTarget = speedIn;
        this.longMemory = useLongMemory;
        this.setMutexBits(3);
    }

    @Override
    public boolean shouldExecute() {
        EntityLivingBase target = this.attacker.func_70638_az();
        return target != null && target.func_70089_S();
    }

    /** Without long memory the chase ends where the walk does; with it, while the target stays in the home range. */
    @Override
    public boolean shouldContinueExecuting() {
        EntityLivingBase target = this.attacker.func_70638_az();
        if (target == null || !target.func_70089_S()) return false;
        if (!this.longMemory) return !this.attacker.func_70661_as().noPath();
        if (!this.attacker.isWithinHomeDistanceFromPosition(new BlockPos(target))) return false;
        return !untouchable(target);
    }

    private static boolean untouchable(EntityLivingBase target) {
        return target instanceof EntityPlayer && (((EntityPlayer) target).isSpectator() || ((EntityPlayer) target).isCreative());
    }

    @Override
    public void startExecuting() {
        this.attacker.func_70661_as().func_75497_a(this.attacker.func_70638_az(), this.speedTowardsTarget);
        this.delayCounter = 0;
    }

    @Override
    public void resetTask() {
        if (untouchable(this.attacker.func_70638_az())) this.attacker.func_70624_b(null);
        this.attacker.func_70661_as().func_75499_g();
    }

    /** Walks again toward the target every few ticks (less often when far), and hits when in reach and cooled down. */
    @Override
    public void updateTask() {
        // Unlike Minecraft, the stub never turns the attacker to look at its target while chasing.
        EntityLivingBase target = this.attacker.func_70638_az();
        if (target == null) return;
        double distSq = this.attacker.func_70092_e(target.field_70165_t, target.func_174813_aQ().minY, target.field_70161_v);
        if (--this.delayCounter <= 0) {
            this.delayCounter = 4 + this.attacker.getRNG().nextInt(7);
            if (distSq > 1024.0D) this.delayCounter += 10;
            else if (distSq > 256.0D) this.delayCounter += 5;
            if (!this.attacker.func_70661_as().func_75497_a(target, this.speedTowardsTarget)) this.delayCounter += 15;
        }
        this.attackTick = Math.max(this.attackTick - 1, 0);
        this.checkAndPerformAttack(target, distSq);
    }

    protected void checkAndPerformAttack(EntityLivingBase enemy, double distToEnemySqr) {
        if (distToEnemySqr <= this.getAttackReachSqr(enemy) && this.attackTick <= 0) {
            this.attackTick = 20;
            // Minecraft also swings the attacker's main arm before this hit; the stub only calls
            // the hit.
            this.attacker.func_70652_k(enemy);
        }
    }

    protected double getAttackReachSqr(EntityLivingBase attackTarget) {
        return this.attacker.field_70130_N * 2.0F * this.attacker.field_70130_N * 2.0F + attackTarget.field_70130_N;
    }
}
