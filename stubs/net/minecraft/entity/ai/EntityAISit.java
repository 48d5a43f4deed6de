// Stand-in for Minecraft 1.12.2's EntityAISit: only what wizardry_tales calls.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityTameable;

public class EntityAISit extends EntityAIBase {
    private final EntityTameable tameable;
    private boolean isSitting;

    public EntityAISit(EntityTameable entity) {
        this.tameable = entity;
        this.setMutexBits(5);
    }

    @Override
    public boolean shouldExecute() {
        if (!this.tameable.func_70909_n() || this.tameable.func_70090_H() || !this.tameable.field_70122_E) return false;
        EntityLivingBase owner = this.tameable.getOwner();
        if (owner == null) return true;
        return (this.tameable.func_70068_e(owner) >= 144.0D || owner.func_70643_av() == null) && this.isSitting;
    }

    @Override
    public void startExecuting() {
        this.tameable.func_70661_as().func_75499_g();
        this.tameable.setSitting(true);
    }

    @Override public void resetTask() { this.tameable.setSitting(false); }
    public void setSitting(boolean sitting) { this.isSitting = sitting; }
}
