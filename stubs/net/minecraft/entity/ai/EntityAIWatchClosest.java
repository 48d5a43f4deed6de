// Stand-in for Minecraft 1.12.2's EntityAIWatchClosest: only what wizardry_tales calls.
package net.minecraft.entity.ai;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;

public class EntityAIWatchClosest extends EntityAIBase {
    protected final EntityLiving entity;
    protected Entity closestEntity;
    protected final float maxDistanceForPlayer, chance;
    private int lookTime;
    protected final Class<? extends Entity> watchedClass;

    public EntityAIWatchClosest(EntityLiving entity, Class<? extends Entity> watchTarget, float maxDistance) { this(entity, watchTarget, maxDistance, 0.02F); }

    public EntityAIWatchClosest(EntityLiving entity, Class<? extends Entity> watchTarget, float maxDistance, float chance) {
        this.entity = entity;
        this.watchedClass = watchTarget;
        this.maxDistanceForPlayer = maxDistance;
        this.chance = chance;
        this.setMutexBits(2);
    }

    @Override
    public boolean shouldExecute() {
        if (this.entity.getRNG().nextFloat() >= this.chance) return false;
        if (this.entity.func_70638_az() != null) this.closestEntity = this.entity.func_70638_az();
        else {
            this.closestEntity = null;
            double best = this.maxDistanceForPlayer * this.maxDistanceForPlayer;
            // Minecraft uses its closest-player lookup when the watched class is the player class.
            for (Entity e : this.entity.field_70170_p.func_72872_a(this.watchedClass, this.entity.func_174813_aQ().func_72314_b(this.maxDistanceForPlayer, 3.0D, this.maxDistanceForPlayer))) {
                double d = e.func_70068_e(this.entity);
                if (e != this.entity && d <= best) { best = d; this.closestEntity = e; }
            }
        }
        return this.closestEntity != null;
    }

    @Override
    public boolean shouldContinueExecuting() {
        return this.closestEntity.func_70089_S() && this.entity.func_70068_e(this.closestEntity) <= this.maxDistanceForPlayer * this.maxDistanceForPlayer && this.lookTime > 0;
    }

    @Override public void startExecuting() { this.lookTime = 40 + this.entity.getRNG().nextInt(40); }
    @Override public void resetTask() { this.closestEntity = null; }

    @Override
    public void updateTask() {
        double dx = this.closestEntity.field_70165_t - this.entity.field_70165_t, dz = this.closestEntity.field_70161_v - this.entity.field_70161_v;
        // Minecraft aims the look helper at the target's eyes, with pitch; this stub sets only a
        // yaw from the horizontal offset.
        this.entity.func_70034_d((float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F);
        --this.lookTime;
    }
}
