/*
 * Defines a magic missile that is pulled by gravity, does not slow down, lives for 12 ticks and
 * reports POISON as its damage type. Its damage comes from the water_arrow spell's "damage"
 * property. Entity and block hits, and each tick in the air, give bubble particles and a
 * bubble-pop sound, with particles made only when field_72995_K is set on the world. A hit adds no
 * damage of its own here beyond what the parent class applies.
 */
package fenverio.wizardry_tales.entity.projectile;

import fenverio.wizardry_tales.spells.TalesSpells;

import electroblob.wizardry.entity.projectile.EntityMagicMissile;
import electroblob.wizardry.registry.WizardrySounds;
import electroblob.wizardry.util.MagicDamage;
import electroblob.wizardry.util.ParticleBuilder;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityWaterArrow extends EntityMagicMissile{
    public EntityWaterArrow(World world){
        super(world);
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
        // The property is read again on every call, so changes apply to arrows already in flight.
        return TalesSpells.water_arrow.getProperty("damage").floatValue();
    }

    @Override
    public int getLifetime() {
        return 12;
    }
    public boolean doGravity(){
        return true;
    }
    public boolean doDeceleration(){
        return false;
    }

    @Override
    public void onEntityHit(EntityLivingBase entityHit) {
        {
            // The sound plays whether or not field_72995_K is set; its pitch is 1.2 over a divisor
            // in [0.9, 1.1), so roughly 1.09 to 1.33.
            func_184185_a(WizardrySounds.ENTITY_BUBBLE_POP, 1, 1.2f / (field_70146_Z.nextFloat() * 0.2f + 0.9f));
            if(field_70170_p.field_72995_K){
                ParticleBuilder.create(ParticleBuilder.Type.MAGIC_BUBBLE).pos(field_70165_t,field_70163_u,field_70161_v).clr(0.65f,0.65f,1).spawn(field_70170_p);
            }
        }
    }

    @Override
    public void onBlockHit(RayTraceResult blockHit) {
        if(field_70170_p.field_72995_K){
            // Moves the particle 0.15 along the vector from field_178784_b, so it sits just
            // outside the struck face.
            Vec3d pos = blockHit.field_72307_f.func_178787_e(new Vec3d(blockHit.field_178784_b.func_176730_m()).func_186678_a(0.15));
            ParticleBuilder.create(ParticleBuilder.Type.MAGIC_BUBBLE).pos(pos).clr(0.65f,0.65f,1).fade(0.5f,0.5f,0.86f).spawn(field_70170_p);
            func_184185_a(WizardrySounds.ENTITY_BUBBLE_POP, 1, 1.2f / (field_70146_Z.nextFloat() * 0.2f + 0.9f));
        }
    }

    public MagicDamage.DamageType getDamageType(){
        return MagicDamage.DamageType.POISON;
    }

    @Override
    public void tickInAir() {
        if(!field_70170_p.field_72995_K)
            return;

        // Particle lifetime is nextInt(11) + 10, so 10 to 20 ticks.
        ParticleBuilder.create(ParticleBuilder.Type.MAGIC_BUBBLE, field_70146_Z, field_70165_t, field_70163_u, field_70161_v, 0.03, true)
                .clr(0.65f,0.65f,1).fade(0.7f,0,1).time( field_70146_Z.nextInt(11) + 10).spawn(field_70170_p);

        // After the first tick, a second particle is placed half of each per-axis value back; an x
        // value of 0.6 puts it 0.3 behind, so two particles per tick fill the trail.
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
