// Stand-in for Minecraft 1.12.2's EntityAmbientCreature: only what wizardry_tales calls.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public abstract class EntityAmbientCreature extends EntityLiving implements IAnimals {
    public EntityAmbientCreature(World worldIn) { super(worldIn); }
}
