// Stand-in for Minecraft 1.12.2's EntityAgeable: only what wizardry_tales calls.
package net.minecraft.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.*;
import net.minecraft.world.World;

/**
 * Counts a growing age one step toward zero each server tick; below zero means a half-size child,
 * and clients see only a synced flag.
 */
public abstract class EntityAgeable extends EntityCreature {
    private static final DataParameter<Boolean> BABY = EntityDataManager.func_187226_a(EntityAgeable.class, DataSerializers.field_187198_h);
    protected int growingAge;
    private float ageWidth = -1.0F, ageHeight;

    public EntityAgeable(World worldIn) { super(worldIn); }

    @Nullable public abstract EntityAgeable func_90011_a(EntityAgeable ageable);

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(BABY, false);
    }

    public int getGrowingAge() { return this.field_70170_p.field_72995_K ? (this.field_70180_af.func_187225_a(BABY) ? -1 : 1) : this.growingAge; }
    public void setGrowingAge(int age) {
        this.field_70180_af.func_187227_b(BABY, age < 0);
        this.growingAge = age;
        this.setScaleForAge(this.isChild());
    }
    @Override public boolean isChild() { return this.getGrowingAge() < 0; }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (!this.field_70170_p.field_72995_K) {
            int age = this.getGrowingAge();
            if (age < 0) this.setGrowingAge(age + 1);
            else if (age > 0) this.setGrowingAge(age - 1);
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        // Only Age is saved, unlike vanilla, which also stores ForcedAge.
        compound.func_74768_a("Age", this.getGrowingAge());
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.setGrowingAge(compound.func_74762_e("Age"));
    }

    public void setScaleForAge(boolean child) { this.setScale(child ? 0.5F : 1.0F); }

    @Override
    public final void func_70105_a(float width, float height) {
        boolean first = this.ageWidth > 0.0F;
        this.ageWidth = width;
        this.ageHeight = height;
        if (!first) this.setScale(1.0F);
    }

    protected final void setScale(float scale) { super.func_70105_a(this.ageWidth * scale, this.ageHeight * scale); }
}
