/*
 * Base for ridden flying entities. Each tick has two cases. On the client, when a player is the
 * first passenger, it steers from that player's facing and movement input. On the server, when no
 * one rides it, it adds gravity and drag. After either case it moves by the current motion and
 * zeroes any axis that collided. Subclasses supply the acceleration, optionally the climb rate,
 * and the item dropped when a player hits it, which also removes the entity. A non-sneaking
 * right-click on the server makes the player ride it, and each tick a riding player is placed at
 * the mount's position.
 */
package fenverio.wizardry_tales.entity.mount;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;

public abstract class EntityMagicalMount extends Entity {
    
    // Flight physics constants
    protected static final double GRAVITY = -0.04;
    
    // Movement properties (to be set by subclasses)
    protected double mountSpeed = 0.0;
    /**
     * maxSpeed caps horizontal speed in updateMotion and bounds vertical speed to ± half of it.
     */
    protected double maxSpeed = 1.0;
    
    // Input state
    protected boolean inputForward = false;
    protected boolean inputBack = false;
    protected boolean inputLeft = false;
    protected boolean inputRight = false;
    protected boolean inputUp = false;
    protected boolean inputDown = false;

    public EntityMagicalMount(World worldIn) {
        super(worldIn);
        this.field_70156_m = true;
        this.func_70105_a(1.5F, 0.6F);
    }

    @Override
    protected void func_70088_a() {
        // No data manager entries needed for basic flight
    }

    @Override
    public boolean func_70067_L() {
        return !this.field_70128_L;
    }

    @Override
    public boolean func_70104_M() {
        return false;
    }

    @Override
    public void func_70108_f(Entity entityIn) {
        // No collision
    }

    @Override
    public double func_70042_X() {
        return 0.0; // Rider positioned normally, subclasses can override
    }

    @Override
    public boolean canRiderInteract() {
        return true;
    }

    @Override
    public boolean shouldDismountInWater(Entity rider) {
        return false; // Can fly over water
    }

    @Override
    public boolean func_184230_a(EntityPlayer player, EnumHand hand) {
        // Mounting happens only on the server and only when the player is not sneaking
        // (func_70093_af). The sneaking check is the same one used for descending in updateMotion.
        if (!this.field_70170_p.field_72995_K && !player.func_70093_af()) {
            player.func_184220_m(this);
            return true;
        }
        return false;
    }

    @Override
    public void func_70071_h_() {
        // After super, at most one branch changes motion, but the move below runs in every case.
        // For example, a ridden mount on the server keeps whatever motion it already had and moves
        // by it.
        super.func_70071_h_();
        
        // Handle movement for riders
        if (this.field_70170_p.field_72995_K && this.func_184207_aI() && this.func_184179_bs() instanceof EntityPlayer) {
            // Steering runs on the client, and only when the first passenger is an EntityPlayer. A
            // non-player passenger leaves motion unchanged.
            EntityPlayer player = (EntityPlayer) this.func_184179_bs();
            updateMotion(player);
        } else if (!this.field_70170_p.field_72995_K && !this.func_184207_aI()) {
            // Gravity when not mounted
            this.field_70181_x += GRAVITY;
            // Drag of 0.98 per tick: a horizontal speed of 0.5 drops to 0.49 after one tick and to
            // half after about 34 ticks.
            this.field_70159_w *= 0.98;
            this.field_70179_y *= 0.98;
        }

        // Apply movement
        func_70091_d(net.minecraft.entity.MoverType.SELF, this.field_70159_w, this.field_70181_x, this.field_70179_y);
        
        // Handle collisions
        if (this.field_70123_F) {
            // A horizontal collision stops both X and Z, not just the blocked axis.
            this.field_70159_w = 0.0;
            this.field_70179_y = 0.0;
        }
        if (this.field_70124_G) {
            // Zeroing vertical motion on landing stops GRAVITY from building up while the mount
            // rests on the ground.
            this.field_70181_x = 0.0;
        }

        // Prevent falling into void
        if (!this.field_70170_p.field_72995_K && this.field_70163_u < -64.0D) {
            // Below Y -64 the server removes the mount through func_70076_C, and dropAsItem is not
            // called.
            this.func_70076_C();
        }
    }

    /**
     * Turns the rider's facing and movement input into new motion. It runs inside func_70071_h_
     * before func_70091_d, so the result is used in the same tick.
     */
    protected void updateMotion(EntityPlayer player) {
        // Get input from player
        this.field_70177_z = player.field_70177_z;
        // Copies the rider's yaw but only a quarter of the pitch, so looking 40 degrees down tilts
        // the mount by 10.
        this.field_70125_A = player.field_70125_A * 0.25f; // Reduced pitch influence
        this.func_70101_b(this.field_70177_z, this.field_70125_A);

        // Player input
        float forward = player.field_191988_bg;
        float strafe = player.field_70702_br;
        
        // Calculate movement direction based on yaw
        float yawRadians = player.field_70177_z * 0.017453292F; // Convert to radians
        
        // Forward/backward movement
        double forwardX = -MathHelper.func_76126_a(yawRadians);
        // At yaw 0, forward points along +Z. At yaw 90, sin gives 1 and cos gives 0, so forward
        // becomes (-1, 0) in X/Z.
        double forwardZ = MathHelper.func_76134_b(yawRadians);
        
        // Left/right strafe movement
        double rightX = MathHelper.func_76134_b(yawRadians);
        // Strafe is the forward vector turned by a quarter turn: at yaw 0 it is (1, 0).
        double rightZ = MathHelper.func_76126_a(yawRadians);
        
        // Combine forward/backward and strafe inputs
        double inputX = forwardX * forward + rightX * strafe;
        // Holding forward and strafe together gives a vector of length √2 ≈ 1.414 before the check
        // below.
        double inputZ = forwardZ * forward + rightZ * strafe;
        
        // Normalize if moving diagonally
        double inputLength = Math.sqrt(inputX * inputX + inputZ * inputZ);
        // Only lengths above 1 are rescaled to 1, so partial input smaller than a unit is kept as
        // it is.
        if (inputLength > 1.0) {
            inputX /= inputLength;
            inputZ /= inputLength;
        }
        
        // Apply acceleration with some smoothing
        double acceleration = getMountSpeed();
        // Each tick keeps 72% of the old speed and adds input × acceleration. Steady input
        // therefore settles at acceleration / 0.28; with 0.15 that is about 0.536, before the cap.
        this.field_70159_w = this.field_70159_w * 0.72 + inputX * acceleration;
        this.field_70179_y = this.field_70179_y * 0.72 + inputZ * acceleration;
        
        // Vertical movement
        double verticalInput = 0.0;
        // Pitch affects climbing only while forward is held: below -30 adds +1 and above 30 adds
        // -1. Sneaking always adds -1, so sneaking while looking up with forward held gives 0.
        if (forward > 0.0f && player.field_70125_A < -30.0F) {
            verticalInput += 1.0; // Ascend when looking up
        }
        if (player.func_70093_af() || (forward > 0.0f && player.field_70125_A > 30.0F)) {
            verticalInput -= 1.0; // Descend when sneaking or looking down
        }
        
        // Vertical motion keeps 65% per tick plus input × getAscendSpeed(). A held climb at rate
        // 0.0975 settles near 0.0975 / 0.35 ≈ 0.279.
        this.field_70181_x = this.field_70181_x * 0.65 + verticalInput * getAscendSpeed();
        
        // Speed limits - check total horizontal speed
        double horizontalSpeed = Math.sqrt(this.field_70159_w * this.field_70159_w + this.field_70179_y * this.field_70179_y);
        // The cap scales X and Z together, so direction is kept. With a cap of 0.8, a speed of 1.0
        // along (0.6, 0.8) becomes (0.48, 0.64).
        if (horizontalSpeed > this.maxSpeed) {
            this.field_70159_w = this.field_70159_w / horizontalSpeed * this.maxSpeed;
            this.field_70179_y = this.field_70179_y / horizontalSpeed * this.maxSpeed;
        }
        // Vertical motion is clamped to ± maxSpeed / 2, for example ±0.4 when maxSpeed is 0.8.
        this.field_70181_x = MathHelper.func_151237_a(this.field_70181_x, -this.maxSpeed * 0.5, this.maxSpeed * 0.5);
    }

    protected double getAscendSpeed() {
        // Default climb rate is 65% of the subclass's acceleration; subclasses may override it.
        return getMountSpeed() * 0.65;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Sources rejected by func_180431_b are refused before any other check.
        if (this.func_180431_b(source)) {
            return false;
        }
        
        // Drop as item when attacked by a player
        if (!this.field_70170_p.field_72995_K && !this.field_70128_L && source.func_76346_g() instanceof EntityPlayer) {
            // Only on the server, while field_70128_L is not set, and only when the damage comes
            // from a player. The drop happens before func_70106_y removes the mount.
            dropAsItem();
            this.func_70106_y();
            return true;
        }
        
        // All other damage is ignored and the mount takes no harm.
        return false;
    }

    // Abstract methods to be implemented by subclasses
    protected abstract void dropAsItem();
    /**
     * Called every steering tick through updateMotion and getAscendSpeed, so overrides can return
     * a value that changes over time.
     */
    protected abstract double getMountSpeed();

    @Nullable
    public Entity func_184179_bs() {
        // The controlling passenger is the first entry of func_184188_bt, or null when there are
        // no passengers.
        return this.func_184188_bt().isEmpty() ? null : this.func_184188_bt().get(0);
    }

    public boolean func_184186_bw() {
        Entity entity = this.func_184179_bs();
        // Returns true only when that first passenger is a player.
        return entity instanceof EntityPlayer;
    }

    @Override
    public void func_184232_k(Entity passenger) {
        // After super positions the passenger, a riding player is moved again to the mount's X/Z
        // and to Y plus func_70042_X, and the player's two yaw fields are copied from the mount.
        super.func_184232_k(passenger);
        
        // Position rider on the mount
        if (passenger instanceof EntityPlayer && this.func_184207_aI()) {
            // Apply vertical offset
            double yOffset = this.func_70042_X();
            // If a subclass changes func_70042_X, the rider's height changes here each tick, such
            // as -0.1 for the carpet.
            passenger.func_70107_b(
                this.field_70165_t,
                this.field_70163_u + yOffset,
                this.field_70161_v
            );
            
            passenger.field_70177_z = this.field_70177_z;
            passenger.field_70126_B = this.field_70126_B;
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        // No custom data to load
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        // No custom data to save
    }

    @Override
    public void func_180430_e(float distance, float damageMultiplier) {
        // No fall damage
    }

    @Override
    protected boolean func_70041_e_() {
        return false;
    }

    @Override
    public boolean func_70112_a(double distance) {
        // Returns true while the value passed in is below 4096.
        return distance < 4096.0D; // Render from reasonable distance
    }
}
