// Stand-in for Minecraft 1.12.2's EntitySlime: only what wizardry_tales calls.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.*;
import net.minecraft.world.World;

public class EntitySlime extends EntityLiving implements IMob {
    private static final DataParameter<Integer> SLIME_SIZE = EntityDataManager.func_187226_a(EntitySlime.class, DataSerializers.field_187192_b);

    public EntitySlime(World worldIn) {
        super(worldIn);
        // The game picks this size at initial spawn, with a chance of one step larger on higher
        // difficulty, not in the constructor.
        this.setSlimeSize(1 << this.field_70146_Z.nextInt(3), true);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(SLIME_SIZE, 1);
    }

    public void setSlimeSize(int size, boolean resetHealth) {
        this.field_70180_af.func_187227_b(SLIME_SIZE, size);
        this.func_70105_a(0.51000005F * size, 0.51000005F * size);
        this.func_70107_b(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(size * size);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.2F + 0.1F * size);
        if (resetHealth) this.func_70606_j(this.func_110138_aP());
        this.experienceValue = size;
    }

    public int getSlimeSize() { return this.field_70180_af.func_187225_a(SLIME_SIZE); }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74768_a("Size", this.getSlimeSize() - 1);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.setSlimeSize(Math.max(compound.func_74762_e("Size"), 0) + 1, false);
    }
}
