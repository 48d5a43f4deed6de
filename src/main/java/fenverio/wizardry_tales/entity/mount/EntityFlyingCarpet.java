/*
 * A rideable carpet built on EntityMagicalMount. It accelerates at 0.15 per tick, caps horizontal
 * speed at 0.8 and climbs at 0.65 of its acceleration. The parent tick runs the physics first.
 * After that, on the client side only, this class adds visual particles. While ridden and moving
 * it shows a trail, a two-point spiral and occasional portal dust; while ridden and still it shows
 * sparse sparkles. A player's hit drops a flying_carpet item on the server.
 */
package fenverio.wizardry_tales.entity.mount;

import fenverio.wizardry_tales.registry.TalesItems;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.world.World;

public class EntityFlyingCarpet extends EntityMagicalMount {

    public EntityFlyingCarpet(World worldIn) {
        super(worldIn);
        this.func_70105_a(1.92F, 0.56F);
        // mountSpeed is the per-tick acceleration used by the parent's smoothing. maxSpeed caps
        // horizontal speed and, halved, vertical speed (±0.4 here).
        this.mountSpeed = 0.15; // Medium speed
        this.maxSpeed = 0.8;    // Medium max speed
    }

    @Override
    public double func_70042_X() {
        // The parent's func_184232_k adds this to the mount's Y, so a riding player is placed 0.1
        // below field_70163_u.
        return -0.1; // Position rider slightly below center
    }

    @Override
    protected double getMountSpeed() {
        return this.mountSpeed;
    }

    @Override
    protected void dropAsItem() {
        // The item is spawned only when field_72995_K is false, so clients do not add a second
        // copy of the drop.
        if (!this.field_70170_p.field_72995_K) {
            this.func_70099_a(new ItemStack(TalesItems.flying_carpet), 0.0F);
        }
    }

    @Override
    public void func_70071_h_() {
        // super moves the carpet and handles collisions first, so the particles below read this
        // tick's final motion values.
        super.func_70071_h_();
        
        if (this.field_70170_p.field_72995_K) {
            // Any axis above 0.01 counts as moving, so drift that remains after input stops keeps
            // the trail going until damping brings it below the threshold.
            boolean isMoving = Math.abs(this.field_70159_w) > 0.01 || 
                             Math.abs(this.field_70179_y) > 0.01 ||
                             Math.abs(this.field_70181_x) > 0.01;
            
            if (this.func_184207_aI() && isMoving) {
                // Moving particles
                for (int i = 0; i < 4; i++) {
                    // Offsets are uniform in [-1.2, 1.2) horizontally and [0, 0.5) upward. The
                    // last three arguments fall in the ranges 0.6–1.0, 0.4–0.8 and 0.8–1.0 and set
                    // the particle colour.
                    double offsetX = (this.field_70146_Z.nextDouble() - 0.5) * 2.4;
                    double offsetZ = (this.field_70146_Z.nextDouble() - 0.5) * 2.4;
                    double offsetY = this.field_70146_Z.nextDouble() * 0.5;
                    
                    this.field_70170_p.func_175688_a(EnumParticleTypes.SPELL_MOB, 
                        this.field_70165_t + offsetX,
                        this.field_70163_u - 0.2 + offsetY,
                        this.field_70161_v + offsetZ,
                        0.6 + this.field_70146_Z.nextFloat() * 0.4,
                        0.4 + this.field_70146_Z.nextFloat() * 0.4,
                        0.8 + this.field_70146_Z.nextFloat() * 0.2);
                }
                
                // Spiral particles
                double angle = this.field_70173_aa * 0.1;
                // Two particles half a turn apart (i * PI) circle the carpet. The angle grows 0.1
                // rad per tick, so one orbit takes about 63 ticks.
                for (int i = 0; i < 2; i++) {
                    // The radius swings between 0.96 and 1.44 around 1.2, following a sine of the
                    // tick count.
                    double radius = 1.2 + Math.sin(this.field_70173_aa * 0.05) * 0.24;
                    double x = this.field_70165_t + Math.cos(angle + i * Math.PI) * radius;
                    double z = this.field_70161_v + Math.sin(angle + i * Math.PI) * radius;
                    
                    this.field_70170_p.func_175688_a(EnumParticleTypes.ENCHANTMENT_TABLE,
                        x, this.field_70163_u + 0.1, z,
                        0.0, 0.05, 0.0);
                }
                
                // Portal particles
                if (this.field_70146_Z.nextInt(3) == 0) {
                    // Fires on about one tick in three and drifts down, with a Y speed between
                    // -0.05 and -0.1.
                    this.field_70170_p.func_175688_a(EnumParticleTypes.PORTAL,
                        this.field_70165_t + (this.field_70146_Z.nextDouble() - 0.5) * 2.0,
                        this.field_70163_u - 0.1,
                        this.field_70161_v + (this.field_70146_Z.nextDouble() - 0.5) * 2.0,
                        (this.field_70146_Z.nextDouble() - 0.5) * 0.1,
                        -0.05 - this.field_70146_Z.nextDouble() * 0.05,
                        (this.field_70146_Z.nextDouble() - 0.5) * 0.1);
                }
                
            } else if (this.func_184207_aI()) {
                // Gentle idle particles
                if (this.field_70146_Z.nextInt(8) == 0) {
                    // While ridden but still, about one tick in eight spawns a single sparkle
                    // within a 2-by-2 square.
                    double offsetX = (this.field_70146_Z.nextDouble() - 0.5) * 2.0;
                    double offsetZ = (this.field_70146_Z.nextDouble() - 0.5) * 2.0;
                    
                    this.field_70170_p.func_175688_a(EnumParticleTypes.ENCHANTMENT_TABLE,
                        this.field_70165_t + offsetX,
                        this.field_70163_u - 0.1,
                        this.field_70161_v + offsetZ,
                        0.0, 0.02, 0.0);
                }
            }
        }
    }

    /**
     * Adds no behaviour; steering works exactly as in EntityMagicalMount.updateMotion.
     */
    @Override
    protected void updateMotion(EntityPlayer player) {
        // Call parent motion handling
        super.updateMotion(player);
    }

    @Override
    protected double getAscendSpeed() {
        // Gives 0.15 × 0.65 = 0.0975 per tick of climb input, the same as the parent's default
        // formula.
        return this.mountSpeed * 0.65; // Slower vertical movement
    }
}
