// Stand-in for Minecraft 1.12.2's EntityAITarget: only what wizardry_tales calls.
package net.minecraft.entity.ai;

import javax.annotation.Nullable;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;

public abstract class EntityAITarget extends EntityAIBase {
    protected final EntityCreature taskOwner;
    protected EntityLivingBase target;

    public EntityAITarget(EntityCreature creature) { this.taskOwner = creature; }

    @Override
    public boolean shouldContinueExecuting() {
        EntityLivingBase t = this.taskOwner.func_70638_az();
        if (t == null) t = this.target;
        if (t == null || !t.func_70089_S()) return false;
        double range = this.getTargetDistance();
        if (this.taskOwner.func_70068_e(t) > range * range) return false;
        if (t instanceof EntityPlayer && ((EntityPlayer) t).field_71075_bZ.disableDamage) return false;
        this.taskOwner.func_70624_b(t);
        return true;
    }

    protected double getTargetDistance() { return this.taskOwner.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111126_e(); }

    @Override
    public void resetTask() {
        this.taskOwner.func_70624_b(null);
        this.target = null;
    }

    protected boolean isSuitableTarget(@Nullable EntityLivingBase t) {
        // Minecraft also checks teams, line of sight and tamed owners here; this stub does not.
        if (t == null || t == this.taskOwner || !t.func_70089_S()) return false;
        if (t instanceof EntityPlayer && ((EntityPlayer) t).field_71075_bZ.disableDamage) return false;
        return this.taskOwner.isWithinHomeDistanceFromPosition(new net.minecraft.util.math.BlockPos(t));
    }
}
