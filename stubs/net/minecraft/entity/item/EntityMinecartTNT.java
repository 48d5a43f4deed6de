// Stand-in for Minecraft 1.12.2's EntityMinecartTNT: only what wizardry_tales calls.
package net.minecraft.entity.item;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityMinecartTNT extends EntityMinecart {
    private int minecartTNTFuse = -1;

    public EntityMinecartTNT(World worldIn) { super(worldIn); }
    public EntityMinecartTNT(World worldIn, double x, double y, double z) { super(worldIn, x, y, z); }

    public void ignite() { this.minecartTNTFuse = 80; }
    public int getFuseTicks() { return this.minecartTNTFuse; }
    public boolean isIgnited() { return this.minecartTNTFuse > -1; }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.minecartTNTFuse > 0) {
            --this.minecartTNTFuse;
        } else if (this.minecartTNTFuse == 0 && !this.field_70170_p.field_72995_K) {
            // Strength is fixed at 4; the game adds a random bonus scaled by the cart's speed.
            this.field_70170_p.createExplosion(this, this.field_70165_t, this.field_70163_u, this.field_70161_v, 4.0F, true);
            this.func_70106_y();
        }
    }

    @Override protected void func_70037_a(NBTTagCompound compound) { if (compound.func_150297_b("TNTFuse", 99)) this.minecartTNTFuse = compound.func_74762_e("TNTFuse"); }
    @Override protected void func_70014_b(NBTTagCompound compound) { compound.func_74768_a("TNTFuse", this.minecartTNTFuse); }
}
