// Stand-in for Minecraft 1.12.2's EntityAnimal: only what wizardry_tales calls.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public abstract class EntityAnimal extends EntityAgeable implements IAnimals {
    protected int inLove;

    public EntityAnimal(World worldIn) { super(worldIn); }

    /**
     * Always false; the game's animal treats wheat as its breeding item.
     */
    public boolean isBreedingItem(ItemStack stack) { return false; }
    public boolean isInLove() { return this.inLove > 0; }
    public void resetInLove() { this.inLove = 0; }

    @Override
    public void func_70636_d() {
        if (this.getGrowingAge() != 0) this.inLove = 0;
        super.func_70636_d();
        if (this.inLove > 0) --this.inLove;
    }

    @Override
    protected int getExperiencePoints(net.minecraft.entity.player.EntityPlayer player) { return 1 + this.field_70170_p.field_73012_v.nextInt(3); }
}
