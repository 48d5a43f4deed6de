// Stand-in for Electroblob's Wizardry EntityMagicProjectile: a thrown spell projectile with a caster, a lifetime and a damage multiplier.
package electroblob.wizardry.entity.projectile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public abstract class EntityMagicProjectile extends EntityThrowable {
    public float damageMultiplier = 1.0f;

    public EntityMagicProjectile(World world) { super(world); }

    public void setCaster(EntityLivingBase caster) { this.thrower = caster; }

    /** Ticks before the projectile vanishes in flight; -1 = never. */
    public int getLifetime() { return -1; }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (getLifetime() >= 0 && field_70173_aa > getLifetime()) func_70106_y();
    }

    @Override
    public void func_70014_b(NBTTagCompound nbt) {
        super.func_70014_b(nbt);
        nbt.func_74776_a("damageMultiplier", damageMultiplier);
    }

    @Override
    public void func_70037_a(NBTTagCompound nbt) {
        super.func_70037_a(nbt);
        damageMultiplier = nbt.func_74760_g("damageMultiplier");
    }
}
