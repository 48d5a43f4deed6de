// Stand-in for Minecraft 1.12.2's EntityVex: only what wizardry_tales calls.
package net.minecraft.entity.monster;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/**
 * Has no owner, bound position or charge state and no AI tasks of its own, unlike the game's vex;
 * its lifespan damage and wall-passing tick follow the game.
 */
public class EntityVex extends EntityMob {
    private boolean limitedLifespan;
    private int limitedLifeTicks;

    public EntityVex(World worldIn) {
        super(worldIn);
        this.isImmuneToFire = true;
        this.func_70105_a(0.4F, 0.8F);
        this.experienceValue = 3;
        this.func_189654_d(true);
    }

    @Override
    public void func_70071_h_() {
        this.field_70145_X = true;
        super.func_70071_h_();
        this.field_70145_X = false;
        this.func_189654_d(true);
        if (this.limitedLifespan && --this.limitedLifeTicks <= 0) {
            this.limitedLifeTicks = 20;
            this.func_70097_a(DamageSource.STARVE, 1.0F);
        }
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(14.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(4.0D);
    }

    public void func_190653_a(int ticks) {
        this.limitedLifespan = true;
        this.limitedLifeTicks = ticks;
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        if (compound.func_74764_b("LifeTicks")) this.func_190653_a(compound.func_74762_e("LifeTicks"));
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        if (this.limitedLifespan) compound.func_74768_a("LifeTicks", this.limitedLifeTicks);
    }
}
