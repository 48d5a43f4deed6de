// Stand-in for Minecraft 1.12.2's EntityBlaze: only what wizardry_tales calls.
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityBlaze extends EntityMob {
    public EntityBlaze(World worldIn) {
        super(worldIn);
        this.isImmuneToFire = true;
        this.experienceValue = 10;
    }

    @Override public boolean func_70027_ad() { return this.getFlag(0) || super.func_70027_ad(); }
}
