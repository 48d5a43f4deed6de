// Stand-in for Minecraft 1.12.2's EntityAISwimming: only what wizardry_tales calls.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLiving;
import net.minecraft.pathfinding.PathNavigateGround;

public class EntityAISwimming extends EntityAIBase {
    private final EntityLiving entity;

    public EntityAISwimming(EntityLiving entity) {
        this.entity = entity;
        this.setMutexBits(4);
        if (entity.func_70661_as() instanceof PathNavigateGround) ((PathNavigateGround) entity.func_70661_as()).setCanSwim(true);
    }

    @Override public boolean shouldExecute() { return this.entity.func_70090_H() || this.entity.func_180799_ab(); }
    /**
     * Minecraft triggers the jump helper here and has no resetTask; the stub sets the jump flag
     * directly.
     */
    @Override public void updateTask() { if (this.entity.getRNG().nextFloat() < 0.8F) this.entity.setJumping(true); }
    @Override public void resetTask() { this.entity.setJumping(false); }
}
