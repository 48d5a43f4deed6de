// Stand-in for Minecraft 1.12.2's EntitySheep: only what wizardry_tales calls.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.*;
import net.minecraft.world.World;

/**
 * Lacks the real sheep's grass-eating AI, Forge shearing support and random fleece color on spawn.
 */
public class EntitySheep extends EntityAnimal {
    private static final DataParameter<Byte> DYE_COLOR = EntityDataManager.func_187226_a(EntitySheep.class, DataSerializers.BYTE);

    public EntitySheep(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.9F, 1.3F);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(8.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.23000000417232513D);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(DYE_COLOR, (byte) 0);
    }

    public EnumDyeColor func_175509_cj() { return EnumDyeColor.byMetadata(this.field_70180_af.func_187225_a(DYE_COLOR) & 15); }
    public void func_175512_b(EnumDyeColor color) {
        byte b = this.field_70180_af.func_187225_a(DYE_COLOR);
        this.field_70180_af.func_187227_b(DYE_COLOR, (byte) (b & 240 | color.getMetadata() & 15));
    }
    public boolean getSheared() { return (this.field_70180_af.func_187225_a(DYE_COLOR) & 16) != 0; }
    public void setSheared(boolean sheared) {
        byte b = this.field_70180_af.func_187225_a(DYE_COLOR);
        this.field_70180_af.func_187227_b(DYE_COLOR, (byte) (sheared ? b | 16 : b & -17));
    }

    @Override
    public EntitySheep func_90011_a(EntityAgeable ageable) {
        // The lamb copies only this sheep's color, whereas the real sheep mixes the colors of both
        // parents.
        EntitySheep child = new EntitySheep(this.field_70170_p);
        child.func_175512_b(this.func_175509_cj());
        return child;
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74757_a("Sheared", this.getSheared());
        compound.func_74774_a("Color", (byte) this.func_175509_cj().getMetadata());
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.setSheared(compound.func_74767_n("Sheared"));
        this.func_175512_b(EnumDyeColor.byMetadata(compound.func_74771_c("Color")));
    }
}
