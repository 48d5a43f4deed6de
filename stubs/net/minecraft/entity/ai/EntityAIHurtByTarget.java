// Stand-in for Minecraft 1.12.2's EntityAIHurtByTarget: only what wizardry_tales calls.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;

public class EntityAIHurtByTarget extends EntityAITarget {
    private final boolean entityCallsForHelp;
    private int revengeTimerOld;

    public EntityAIHurtByTarget(EntityCreature creature, boolean entityCallsForHelp, Class<?>... excluded) {
        super(creature);
        this.entityCallsForHelp = entityCallsForHelp;
        this.setMutexBits(1);
    }

    @Override
    public boolean shouldExecute() {
        EntityLivingBase attacker = this.taskOwner.func_70643_av();
        return this.taskOwner.getRevengeTimer() != this.revengeTimerOld && this.isSuitableTarget(attacker);
    }

    @Override
    public void startExecuting() {
        EntityLivingBase attacker = this.taskOwner.func_70643_av();
        this.revengeTimerOld = this.taskOwner.getRevengeTimer();
        this.taskOwner.func_70624_b(attacker);
        this.target = attacker;
        if (this.entityCallsForHelp) {
            double d = this.getTargetDistance();
            for (EntityCreature c : this.taskOwner.field_70170_p.func_72872_a(this.taskOwner.getClass(), this.taskOwner.func_174813_aQ().func_72314_b(d, 10.0D, d))) {
                // Unlike Minecraft, the excluded classes, team membership and differing owners are
                // not checked before a nearby creature joins in.
                if (c != this.taskOwner && c.func_70638_az() == null) c.func_70624_b(attacker);
            }
        }
    }
}
