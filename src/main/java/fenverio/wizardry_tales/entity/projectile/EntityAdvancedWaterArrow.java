/*
 * Defines a magic missile that is pulled by gravity, does not slow down, lives for 16 ticks and
 * reports POISON as its damage type. Its damage comes from the advanced_water_arrow spell's
 * "damage" property. Entity hits, block hits and each tick in the air produce bubble particles,
 * and the particle work only runs when field_72995_K is set on the world. On a living target for
 * which func_70662_br is true, it also deals a second hit, named after the RADIANT damage type,
 * for the same damage value.
 */
package fenverio.wizardry_tales.entity.projectile;

import fenverio.wizardry_tales.spells.TalesSpells;

import electroblob.wizardry.entity.projectile.EntityMagicMissile;
import electroblob.wizardry.registry.WizardrySounds;
import electroblob.wizardry.util.MagicDamage;
import electroblob.wizardry.util.ParticleBuilder;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityAdvancedWaterArrow extends EntityMagicMissile {


    public EntityAdvancedWaterArrow(World world){
        super(world);
        this.func_70105_a(0.7f,0.5f);
    }
    /**
     * The override has an empty body, so none of the parent's func_70088_a code runs for this
     * arrow.
     */
    @Override
    protected void func_70088_a() {

    }

    @Override
    public double getDamage() {
        // The property is read again on every call, so a change to the spell's value affects
        // arrows already in flight; the float is widened to double on return.
        return TalesSpells.advanced_water_arrow.getProperty("damage").floatValue();
    }

    @Override
    public int getLifetime() {
        // At 16 ticks this arrow outlasts the plain water arrow's 12.
        return 16;
    }

    @Override
    public MagicDamage.DamageType getDamageType() {
        return MagicDamage.DamageType.POISON;
    }

    public boolean doGravity(){
        return true;
    }
    public boolean doDeceleration(){
        return false;
    }

    @Override
    public void onEntityHit(EntityLivingBase entityHit) {
        // nextFloat is in [0, 1), so the divisor is in [0.9, 1.1) and the pitch falls between
        // about 1.09 and 1.33.
        func_184185_a(WizardrySounds.ENTITY_BUBBLE_POP, 1, 1.2f / (field_70146_Z.nextFloat() * 0.2f + 0.9f));
        if(field_70170_p.field_72995_K){
            ParticleBuilder.create(ParticleBuilder.Type.MAGIC_BUBBLE).pos(field_70165_t,field_70163_u,field_70161_v).clr(0.65f,0.65f,1).spawn(field_70170_p);
        }
        // Undead targets take extra radiant damage
        if(entityHit.func_70662_br())
            entityHit.func_70097_a(new DamageSource(MagicDamage.DamageType.RADIANT.name()),(float) getDamage());
    }

    @Override
    public void onBlockHit(RayTraceResult blockHit) {
        if(field_70170_p.field_72995_K){
            // Moves the particle 0.15 out from the hit point along the vector built from
            // field_178784_b, so it appears beside the struck face instead of inside the block.
            Vec3d pos = blockHit.field_72307_f.func_178787_e(new Vec3d(blockHit.field_178784_b.func_176730_m()).func_186678_a(0.15));
            ParticleBuilder.create(ParticleBuilder.Type.MAGIC_BUBBLE).pos(pos).clr(0.65f,0.65f,1).fade(0.5f,0.5f,0.86f).spawn(field_70170_p);
            func_184185_a(WizardrySounds.ENTITY_BUBBLE_POP, 1, 1.2f / (field_70146_Z.nextFloat() * 0.2f + 0.9f));
        }
    }

    @Override
    public void tickInAir() {
        if(!field_70170_p.field_72995_K)
            return;

        // Each particle lives nextInt(11) + 10 ticks, which is 10 to 20.
        ParticleBuilder.create(ParticleBuilder.Type.MAGIC_BUBBLE, field_70146_Z, field_70165_t, field_70163_u, field_70161_v, 0.03, true)
                .clr(0.65f,0.65f,1).fade(0.7f,0,1).time( field_70146_Z.nextInt(11) + 10).spawn(field_70170_p);

        // From the second tick on, a second particle is placed half of each per-axis value back;
        // for example an x value of 0.8 puts it 0.4 behind, so two particles per tick close the
        // gap in the trail.
        if(field_70173_aa > 1){

            // Gets the average of the previous two position to offset the particles so they are behind the arrow
            double x = this.field_70165_t - this.field_70159_w/2;
            double y = this.field_70163_u - this.field_70181_x/2;
            double z = this.field_70161_v - this.field_70179_y/2;

            ParticleBuilder.create(ParticleBuilder.Type.MAGIC_BUBBLE, field_70146_Z, x, y, z, 0.03, true)
                    .clr(0.65f,0.65f,1).fade(0.7f,0,1).time( field_70146_Z.nextInt(11) + 10).spawn(field_70170_p);

        }
    }
}
