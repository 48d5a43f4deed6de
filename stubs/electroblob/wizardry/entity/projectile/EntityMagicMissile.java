// Stand-in for Electroblob's Wizardry EntityMagicMissile: a magic arrow that flies straight (gravity/drag optional), hits the first block or entity and vanishes.
package electroblob.wizardry.entity.projectile;

import electroblob.wizardry.util.MagicDamage;
import java.util.UUID;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public abstract class EntityMagicMissile extends Entity {
    public float damageMultiplier = 1.0f;
    private EntityLivingBase caster;
    private UUID casterUUID;

    public EntityMagicMissile(World world) {
        super(world);
        func_70105_a(0.5f, 0.5f);
    }

    public abstract double getDamage();
    public abstract int getLifetime();
    public MagicDamage.DamageType getDamageType() { return MagicDamage.DamageType.MAGIC; }
    public boolean doGravity() { return true; }
    public boolean doDeceleration() { return true; }
    public void onEntityHit(EntityLivingBase entityHit) {}
    public void onBlockHit(RayTraceResult hit) {}
    public void tickInAir() {}

    public EntityLivingBase getCaster() {
        if (caster == null && casterUUID != null) for (Entity e : field_70170_p.field_72996_f)
            if (e instanceof EntityLivingBase && casterUUID.equals(e.func_110124_au())) caster = (EntityLivingBase) e;
        return caster;
    }

    public void setCaster(EntityLivingBase caster) { this.caster = caster; casterUUID = caster == null ? null : caster.func_110124_au(); }

    /** Launches from the caster's eyes along its look at the given speed (blocks per tick). */
    public void aim(EntityLivingBase caster, float speed) {
        setCaster(caster);
        func_70012_b(caster.field_70165_t, caster.field_70163_u + caster.func_70047_e() - 0.1, caster.field_70161_v, caster.field_70177_z, caster.field_70125_A);
        Vec3d look = caster.func_70040_Z().func_186678_a(speed);
        field_70159_w = look.field_72450_a; field_70181_x = look.field_72448_b; field_70179_y = look.field_72449_c;
    }

    @Override protected void func_70088_a() {}

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (getLifetime() >= 0 && field_70173_aa > getLifetime()) { func_70106_y(); return; }
        Vec3d from = new Vec3d(field_70165_t, field_70163_u, field_70161_v);
        Vec3d to = from.func_178787_e(new Vec3d(field_70159_w, field_70181_x, field_70179_y));
        RayTraceResult hit = field_70170_p.func_72901_a(from, to, false);
        if (hit != null && hit.field_72313_a != RayTraceResult.Type.BLOCK) hit = null;
        if (hit != null) to = hit.field_72307_f;
        double best = Double.MAX_VALUE;
        for (Entity e : field_70170_p.func_72872_a(Entity.class, func_174813_aQ().expand(field_70159_w, field_70181_x, field_70179_y).func_186662_g(1))) {
            if (e == this || !e.func_70067_L() || (e == getCaster() && field_70173_aa < 5)) continue;
            RayTraceResult h = e.func_174813_aQ().func_186662_g(0.3).calculateIntercept(from, to);
            if (h != null && from.distanceTo(h.field_72307_f) < best) { best = from.distanceTo(h.field_72307_f); hit = new RayTraceResult(e, h.field_72307_f); }
        }
        if (hit != null && hit.field_72313_a == RayTraceResult.Type.ENTITY) {
            if (hit.field_72308_g instanceof EntityLivingBase && !field_70170_p.field_72995_K) {
                EntityLivingBase target = (EntityLivingBase) hit.field_72308_g;
                if (!MagicDamage.isEntityImmune(getDamageType(), target))
                    target.func_70097_a(MagicDamage.causeDirectMagicDamage(getCaster() == null ? this : getCaster(), getDamageType()), (float) (getDamage() * damageMultiplier));
                onEntityHit(target);
            }
            func_70106_y();
            return;
        }
        if (hit != null) { onBlockHit(hit); func_70106_y(); return; }
        func_70107_b(to.field_72450_a, to.field_72448_b, to.field_72449_c);
        field_70177_z = (float) (Math.atan2(field_70159_w, field_70179_y) * (180 / Math.PI));
        tickInAir();
        if (doDeceleration()) { field_70159_w *= 0.99; field_70181_x *= 0.99; field_70179_y *= 0.99; }
        if (doGravity()) field_70181_x -= 0.05;
    }

    @Override
    protected void func_70014_b(NBTTagCompound nbt) {
        if (casterUUID != null) nbt.func_186854_a("caster", casterUUID);
        nbt.func_74776_a("damageMultiplier", damageMultiplier);
    }

    @Override
    protected void func_70037_a(NBTTagCompound nbt) {
        if (nbt.func_186855_b("caster")) casterUUID = nbt.func_186857_a("caster");
        damageMultiplier = nbt.func_74760_g("damageMultiplier");
    }
}
