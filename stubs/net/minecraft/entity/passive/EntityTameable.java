// Stand-in for Minecraft 1.12.2's EntityTameable: only what wizardry_tales calls.
package net.minecraft.entity.passive;

import com.google.common.base.Optional;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.EntityAISit;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.*;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.AnimalTameEvent;

public abstract class EntityTameable extends EntityAnimal {
    protected static final DataParameter<Byte> TAMED = EntityDataManager.func_187226_a(EntityTameable.class, DataSerializers.BYTE);
    protected static final DataParameter<Optional<UUID>> OWNER_UNIQUE_ID = EntityDataManager.func_187226_a(EntityTameable.class, DataSerializers.OPTIONAL_UNIQUE_ID);
    protected EntityAISit field_70911_d;

    public EntityTameable(World worldIn) {
        super(worldIn);
        this.setupTamedAI();
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(TAMED, (byte) 0);
        this.field_70180_af.func_187214_a(OWNER_UNIQUE_ID, Optional.absent());
    }

    protected void setupTamedAI() {}

    public boolean func_70909_n() { return (this.field_70180_af.func_187225_a(TAMED) & 4) != 0; }
    public void func_70903_f(boolean tamed) {
        byte b = this.field_70180_af.func_187225_a(TAMED);
        this.field_70180_af.func_187227_b(TAMED, (byte) (tamed ? b | 4 : b & -5));
        this.setupTamedAI();
    }
    public boolean func_70906_o() { return (this.field_70180_af.func_187225_a(TAMED) & 1) != 0; }
    public void setSitting(boolean sitting) {
        byte b = this.field_70180_af.func_187225_a(TAMED);
        this.field_70180_af.func_187227_b(TAMED, (byte) (sitting ? b | 1 : b & -2));
    }

    @Nullable public UUID getOwnerId() { return this.field_70180_af.func_187225_a(OWNER_UNIQUE_ID).orNull(); }
    public void setOwnerId(@Nullable UUID id) { this.field_70180_af.func_187227_b(OWNER_UNIQUE_ID, Optional.fromNullable(id)); }

    @Nullable public EntityLivingBase getOwner() {
        UUID id = this.getOwnerId();
        return id == null ? null : this.field_70170_p.func_152378_a(id);
    }

    public boolean isOwner(EntityLivingBase entity) { return entity == this.getOwner(); }

    /** Tames this animal for the player unless an AnimalTameEvent handler cancels it. */
    public boolean setTamedBy(EntityPlayer player) {
        if (MinecraftForge.EVENT_BUS.post(new AnimalTameEvent(this, player))) return false;
        this.func_70903_f(true);
        this.setOwnerId(player.func_110124_au());
        return true;
    }

    public EntityAISit getAISit() { return this.field_70911_d; }

    public boolean shouldAttackEntity(EntityLivingBase target, EntityLivingBase owner) { return true; }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74778_a("OwnerUUID", this.getOwnerId() == null ? "" : this.getOwnerId().toString());
        compound.func_74757_a("Sitting", this.func_70906_o());
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // Without an OwnerUUID string this stub reads no owner, while the real method falls back
        // to converting a player name stored under Owner.
        String owner = compound.func_150297_b("OwnerUUID", 8) ? compound.func_74779_i("OwnerUUID") : "";
        if (!owner.isEmpty()) {
            try {
                this.setOwnerId(UUID.fromString(owner));
                this.func_70903_f(true);
            } catch (IllegalArgumentException e) {
                this.func_70903_f(false);
            }
        }
        if (this.field_70911_d != null) this.field_70911_d.setSitting(compound.func_74767_n("Sitting"));
        this.setSitting(compound.func_74767_n("Sitting"));
    }
}
