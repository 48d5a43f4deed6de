/*
 * A magic projectile that flies with zero gravity and reports a 60-tick lifetime; on impact it
 * damages a living target, adds potion effects, draws a burst of particles on the client, plays a
 * sound on the server and removes itself. Each client tick after the first it also leaves a trail
 * of dark, sparkle and portal particles. Impact damage scales with damageMultiplier, an inherited
 * field that setDamageMultiplier writes and the impact reads.
 */
package fenverio.wizardry_tales.entity;

import electroblob.wizardry.entity.projectile.EntityMagicProjectile;
import electroblob.wizardry.registry.WizardrySounds;
import electroblob.wizardry.util.MagicDamage;
import electroblob.wizardry.util.ParticleBuilder;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;

public class EntityVoidbolt extends EntityMagicProjectile {

    public EntityVoidbolt(World world) {
        super(world);
        // Hitbox of 0.3 by 0.3.
        func_70105_a(0.3f, 0.3f);
    }

    /**
     * Scales the base impact damage of 6; a multiplier of 1.5 gives 9 damage.
     */
    public void setDamageMultiplier(float multiplier) {
        this.damageMultiplier = multiplier;
    }

    @Override
    public int getLifetime() {
        // Lifetime reported to the parent projectile: 60 ticks, three seconds at 20 ticks per
        // second.
        return 60;
    }

    @Override
    protected void func_70184_a(RayTraceResult rayTrace) {
        // Only living entities take damage and effects; any other hit skips straight to the
        // visuals, sound and removal.
        if (rayTrace.field_72308_g instanceof EntityLivingBase) {
            EntityLivingBase target = (EntityLivingBase) rayTrace.field_72308_g;
            float damage = 6.0f * damageMultiplier;
            // The damage source is wither-type direct magic damage credited to the entity returned
            // by func_85052_h().
            target.func_70097_a(MagicDamage.causeDirectMagicDamage(func_85052_h(), MagicDamage.DamageType.WITHER), damage);

            // Apply some wither effect
            target.func_70690_d(new PotionEffect(MobEffects.field_82731_v, 60, 0, false, false));
            // And a slight blindness chance
            if (field_70146_Z.nextFloat() < 0.25f) {
                // Reached on a quarter of hits, since nextFloat() falls below 0.25 that often; the
                // effect lasts 40 ticks at amplifier 0.
                target.func_70690_d(new PotionEffect(MobEffects.field_76440_q, 40, 0, false, false));
            }
        }

        // Particles are spawned only in the client world; the server does not draw them.
        if (field_70170_p.field_72995_K) {
            // Create the void collapse effect
            for (int i = 0; i < 15; i++) {
                // Burst velocities spread within ±0.4 on X and Z and 0 to 0.5 upward, so the burst
                // opens like a dome.
                double dx = (field_70146_Z.nextDouble() - 0.5) * 0.8;
                double dy = field_70146_Z.nextDouble() * 0.5;
                double dz = (field_70146_Z.nextDouble() - 0.5) * 0.8;

                // Dark purple void particles
                ParticleBuilder.create(ParticleBuilder.Type.DARK_MAGIC, field_70146_Z,
                                field_70165_t, field_70163_u, field_70161_v, 0.5, true)
                        .vel(dx, dy, dz)
                        .clr(0.3f, 0f, 0.5f)
                        .spawn(field_70170_p);
            }

            // Add some sparkle particles
            for (int i = 0; i < 10; i++) {
                // These sparkles get no velocity, so they stay at the impact point.
                ParticleBuilder.create(ParticleBuilder.Type.SPARKLE, field_70146_Z,
                                field_70165_t, field_70163_u, field_70161_v, 0.5, true)
                        .clr(0.5f, 0f, 0.8f)
                        .spawn(field_70170_p);
            }

            // Start a short flash
            ParticleBuilder.create(ParticleBuilder.Type.FLASH)
                    .pos(this.field_70165_t, this.field_70163_u, this.field_70161_v)
                    .clr(0.4f, 0f, 0.6f)
                    .spawn(field_70170_p);
        }

        // Sound only on the server; pitch is randomised between 0.8 and 1.1.
        if (!field_70170_p.field_72995_K) {
            // Sound effect for impact
            func_184185_a(WizardrySounds.ENTITY_DARKNESS_ORB_HIT, 1.0f, 0.8f + field_70146_Z.nextFloat() * 0.3f);
        }

        // Remove the projectile
        func_70106_y();
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // The trail starts only once the tick counter passes 1, and only on the client.
        if (field_70170_p.field_72995_K && field_70173_aa > 1) {
            // Trail of dark particles
            for (int i = 0; i < 2; i++) {
                double offsetX = (field_70146_Z.nextDouble() - 0.5) * 0.1;
                double offsetY = (field_70146_Z.nextDouble() - 0.5) * 0.1;
                double offsetZ = (field_70146_Z.nextDouble() - 0.5) * 0.1;

                // Subtracting half the motion vector puts each trail particle behind the bolt,
                // with a jitter of ±0.05 on each axis.
                ParticleBuilder.create(ParticleBuilder.Type.DARK_MAGIC)
                        .pos(field_70165_t + offsetX - field_70159_w * 0.5, field_70163_u + offsetY - field_70181_x * 0.5, field_70161_v + offsetZ - field_70179_y * 0.5)
                        .vel(0, 0, 0)
                        .clr(0.3f, 0f, 0.5f)
                        .fade(0.5f, 0f, 0.7f)
                        .spawn(field_70170_p);
            }

            // Occasional sparkle
            if (field_70146_Z.nextInt(3) == 0) {
                // On about one tick in three, as nextInt(3) returns 0 a third of the time.
                ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                        .pos(field_70165_t, field_70163_u, field_70161_v)
                        .vel(0, 0, 0)
                        .clr(0.6f, 0f, 0.9f)
                        .spawn(field_70170_p);
            }

            // Occasional portal particle
            if (field_70146_Z.nextInt(5) == 0) {
                // On about one tick in five; the particle drifts down at 0.1 with a horizontal
                // drift within ±0.05.
                field_70170_p.func_175688_a(
                        EnumParticleTypes.PORTAL,
                        field_70165_t + (field_70146_Z.nextDouble() - 0.5) * 0.3,
                        field_70163_u,
                        field_70161_v + (field_70146_Z.nextDouble() - 0.5) * 0.3,
                        (field_70146_Z.nextDouble() - 0.5) * 0.1,
                        -0.1,
                        (field_70146_Z.nextDouble() - 0.5) * 0.1
                );
            }
        }
    }

    @Override
    protected float func_70185_h() {
        // Zero gravity keeps the bolt on a straight line for its whole lifetime.
        return 0.0f; // No gravity
    }

    @Override
    public boolean func_189652_ae() {
        return true;
    }
}
