// Stand-in for Minecraft 1.12.2's EntityBat: only what wizardry_tales calls.
package net.minecraft.entity.passive;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.*;
import net.minecraft.world.World;

public class EntityBat extends EntityAmbientCreature {
    private static final DataParameter<Byte> HANGING = EntityDataManager.func_187226_a(EntityBat.class, DataSerializers.BYTE);

    public EntityBat(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.5F, 0.9F);
        this.func_82236_f(true);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(HANGING, (byte) 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(6.0D);
    }

    @Override public boolean func_70104_M() { return false; }
    @Override protected boolean func_70041_e_() { return false; }
    @Override public void func_180430_e(float distance, float damageMultiplier) {}

    public boolean getIsBatHanging() { return (this.field_70180_af.func_187225_a(HANGING) & 1) != 0; }
    public void func_82236_f(boolean hanging) { this.field_70180_af.func_187227_b(HANGING, (byte) (hanging ? 1 : 0)); }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.getIsBatHanging()) {
            // Unlike the game's bat, this one is not snapped up under the block above, and the
            // stub has no flight AI to wake it or steer it.
            this.field_70159_w = this.field_70181_x = this.field_70179_y = 0.0D;
        } else {
            this.field_70181_x *= 0.6D;
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.field_70180_af.func_187227_b(HANGING, compound.func_74771_c("BatFlags"));
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74774_a("BatFlags", this.field_70180_af.func_187225_a(HANGING));
    }
}
