package fenverio.wizardry_tales.entity.construct;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * A flat chant circle: its width is the circle's diameter, set through the size multiplier. It
 * lasts for ever unless a lifetime is set.
 */
public class EntityMagicCircle extends EntityMagicScaled {

    private float sizeMultiplier = 1.0F;

    public EntityMagicCircle(World world) {
        super(world);
        this.lifetime = -1;
        this.func_70105_a(1.0F, 1.0F);
    }

    protected boolean shouldScaleHeight() { return true; }

    public void setSizeMultiplier(float multiplier) {
        this.sizeMultiplier = multiplier;
        this.func_70105_a(multiplier, shouldScaleHeight() ? multiplier : 1.0F);
    }

    /** The caster and dead or missing entities are never targets. */
    public boolean isValidTarget(Entity target) {
        return target != null && target != this && !target.field_70128_L && target != getCaster() && !(target instanceof EntityMagicScaled);
    }

    @Override
    protected void func_70014_b(NBTTagCompound nbt) {
        super.func_70014_b(nbt);
        nbt.func_74776_a("SizeMultiplier", sizeMultiplier);
    }

    @Override
    protected void func_70037_a(NBTTagCompound nbt) {
        super.func_70037_a(nbt);
        if (nbt.func_74764_b("SizeMultiplier")) setSizeMultiplier(nbt.func_74760_g("SizeMultiplier"));
    }

    @Override
    public void writeSpawnData(ByteBuf data) {
        super.writeSpawnData(data);
        data.writeFloat(sizeMultiplier);
    }

    @Override
    public void readSpawnData(ByteBuf data) {
        super.readSpawnData(data);
        setSizeMultiplier(data.readFloat());
    }
}
