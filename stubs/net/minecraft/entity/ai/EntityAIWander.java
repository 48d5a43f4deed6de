// Stand-in for Minecraft 1.12.2's EntityAIWander: only what wizardry_tales calls.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;

public class EntityAIWander extends EntityAIBase {
    protected final EntityCreature entity;
    protected double x, y, z;
    protected final double speed;
    protected int executionChance;

    public EntityAIWander(EntityCreature creature, double speed) { this(creature, speed, 120); }

    public EntityAIWander(EntityCreature creature, double speed, int chance) {
        this.entity = creature;
        this.speed = speed;
        this.executionChance = chance;
        this.setMutexBits(1);
    }

    @Override
    public boolean shouldExecute() {
        // Minecraft picks a reachable spot up to 7 blocks up or down; this stub keeps y and checks
        // nothing.
        if (this.entity.getRNG().nextInt(this.executionChance) != 0) return false;
        this.x = this.entity.field_70165_t + this.entity.getRNG().nextInt(21) - 10;
        this.y = this.entity.field_70163_u;
        this.z = this.entity.field_70161_v + this.entity.getRNG().nextInt(21) - 10;
        return true;
    }

    @Override public boolean shouldContinueExecuting() { return !this.entity.func_70661_as().noPath(); }
    @Override public void startExecuting() { this.entity.func_70661_as().func_75492_a(this.x, this.y, this.z, this.speed); }
}
