// Stand-in for Minecraft 1.12.2's EntityAIOwnerHurtTarget: only what wizardry_tales calls.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityTameable;

public class EntityAIOwnerHurtTarget extends EntityAITarget {
    private final EntityTameable tameable;
    private EntityLivingBase attacked;

    public EntityAIOwnerHurtTarget(EntityTameable tameable) {
        super(tameable);
        this.tameable = tameable;
        this.setMutexBits(1);
    }

    @Override
    public boolean shouldExecute() {
        // Unlike Minecraft, there is no check that the owner's last-attack time changed since the
        // last start.
        if (!this.tameable.func_70909_n()) return false;
        EntityLivingBase owner = this.tameable.getOwner();
        if (owner == null) return false;
        this.attacked = owner.getLastAttackedEntity();
        return this.isSuitableTarget(this.attacked) && this.tameable.shouldAttackEntity(this.attacked, owner);
    }

    @Override
    public void startExecuting() {
        this.taskOwner.func_70624_b(this.attacked);
        this.target = this.attacked;
    }
}
