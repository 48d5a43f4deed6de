// Stand-in for Minecraft 1.12.2's EntityMinecart: only what wizardry_tales calls.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Unlike the game's cart, nothing here moves it along rails.
 */
public abstract class EntityMinecart extends Entity {
    public EntityMinecart(World worldIn) {
        super(worldIn);
        this.field_70156_m = true;
        this.func_70105_a(0.98F, 0.7F);
    }

    public EntityMinecart(World worldIn, double x, double y, double z) {
        this(worldIn);
        this.func_70107_b(x, y, z);
    }

    @Override protected void func_70088_a() {}
    @Override public boolean func_70067_L() { return !this.field_70128_L; }
    @Override protected void func_70037_a(NBTTagCompound compound) {}
    @Override protected void func_70014_b(NBTTagCompound compound) {}
}
