// Stand-in for Minecraft 1.12.2's EntityAIOwnerHurtByTarget: only what wizardry_tales calls.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityTameable;

public class EntityAIOwnerHurtByTarget extends EntityAITarget {
    private final EntityTameable tameable;
    private EntityLivingBase attacker;

    public EntityAIOwnerHurtByTarget(EntityTameable tameable) {
        super(tameable);
        this.tameable = tameable;
        this.setMutexBits(1);
    }

    @Override
    public boolean shouldExecute() {
        // Unlike Minecraft, there is no check that the owner's revenge timer changed since the
        // last start.
        if (!this.tameable.func_70909_n()) return false;
        EntityLivingBase owner = this.tameable.getOwner();
        if (owner == null) return false;
        this.attacker = owner.func_70643_av();
        return this.isSuitableTarget(this.attacker) && this.tameable.shouldAttackEntity(this.attacker, owner);
    }

    @Override
    public void startExecuting() {
        this.taskOwner.func_70624_b(this.attacker);
        this.target = this.attacker;
    }
}
