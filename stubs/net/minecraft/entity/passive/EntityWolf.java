// Stand-in for Minecraft 1.12.2's EntityWolf: only what wizardry_tales's chants summon.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.world.World;

public class EntityWolf extends EntityTameable {
    public EntityWolf(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.6F, 0.85F);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(8.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3D);
    }

    /**
     * Unlike the real wolf, the pup here gets no owner or tamed state from its parent.
     */
    @Override
    public EntityWolf func_90011_a(EntityAgeable ageable) { return new EntityWolf(this.field_70170_p); }
}
