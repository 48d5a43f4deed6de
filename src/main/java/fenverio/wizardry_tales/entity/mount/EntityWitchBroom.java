/*
 * A broom mount with four tiers. The tier is kept twice: in a local field and in a synced data
 * entry. The synced value sets speed, cap and climb rate and chooses the particles. The local
 * field is used for saving, dropping and durability. Only the diamond tier is given 1500
 * durability when constructed. The server removes one point per second while the broom is ridden,
 * and at zero it tells the rider, removes the broom and sends out diamond particles. When a player
 * breaks the broom, it drops the tier's item with any remaining durability stored in the stack's
 * tag.
 */
package fenverio.wizardry_tales.entity.mount;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityWitchBroom extends EntityMagicalMount {
    
    /**
     * Each constant holds acceleration, horizontal cap, climb rate and registry item name.
     * ordinal() is what gets synced and saved, so reordering the constants would change which tier
     * a saved broom loads as.
     */
    public enum BroomTier {
        WOODEN(0.15, 0.8, 0.3, "wooden_witch_broom"),
        GOLDEN(0.20, 1.0, 0.4, "golden_witch_broom"),
        IRON(0.25, 1.2, 0.5, "iron_witch_broom"),
        DIAMOND(0.35, 1.5, 0.6, "diamond_witch_broom");
        
        public final double speed;
        public final double maxSpeed;
        public final double ascendSpeed;
        public final String itemName;
        
        BroomTier(double speed, double maxSpeed, double ascendSpeed, String itemName) {
            this.speed = speed;
            this.maxSpeed = maxSpeed;
            this.ascendSpeed = ascendSpeed;
            this.itemName = itemName;
        }
    }
    
    /**
     * Synced copy of the tier, stored as an ordinal. getBroomTier reads it, and falls back to the
     * local field if it is unreadable.
     */
    private static final DataParameter<Integer> BROOM_TIER = EntityDataManager.func_187226_a(EntityWitchBroom.class, DataSerializers.field_187192_b);
    /**
     * Starts as WOODEN. In this class it is changed only by setBroomTier, which also updates
     * BROOM_TIER.
     */
    private BroomTier tier = BroomTier.WOODEN; // Keep for non-synced data
    
    // Diamond broom durability system
    private int durability = -1; // -1 means unbreakable (wood, gold, iron), >0 means breakable
    /**
     * A value of -1 along with durability -1 means the broom never counts down.
     */
    private int maxDurability = -1;
    
    /**
     * Leaves the tier as WOODEN with no durability until setBroomTier, setDurability or
     * func_70037_a change them.
     */
    public EntityWitchBroom(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.7F, 0.5F); // Smaller hitbox for broom
    }
    
    public EntityWitchBroom(World worldIn, double x, double y, double z, BroomTier tier) {
        this(worldIn);
        this.func_70107_b(x, y, z);
        this.setBroomTier(tier);
        
        // Initialize durability for diamond broom
        if (tier == BroomTier.DIAMOND) {
            // Durability is set only in this constructor, so a diamond broom created with the
            // one-argument constructor gets durability only from setDurability or saved data.
            this.maxDurability = 1500; // ~25 minutes of flight time
            this.durability = this.maxDurability;
        }
    }
    
    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Registers BROOM_TIER with WOODEN's ordinal as the default, so getBroomTier reads WOODEN
        // until setBroomTier runs.
        this.field_70180_af.func_187214_a(BROOM_TIER, BroomTier.WOODEN.ordinal());
    }
    
    @Override
    public void func_70071_h_() {
        // The parent tick moves the broom first, so a broom that breaks below has already moved
        // this tick.
        super.func_70071_h_();
        
        // Handle diamond broom durability
        if (!this.field_70170_p.field_72995_K && this.tier == BroomTier.DIAMOND && this.durability > 0) {
            // Durability drains only on the server, only for the local DIAMOND tier, only while
            // durability is above zero, and only while ridden.
            if (this.func_184207_aI()) {
                // Consume durability while flying (every 20 ticks = 1 second)
                if (this.field_70173_aa % 20 == 0) {
                    // The % 20 check uses the entity's own tick counter, so one point is lost
                    // every 20 ticks and a full 1500 lasts 1500 such steps.
                    this.durability--;
                    
                    // Break the broom when durability reaches 0
                    if (this.durability <= 0) {
                        // Notify the rider
                        if (this.func_184179_bs() instanceof EntityPlayer) {
                            EntityPlayer player = (EntityPlayer) this.func_184179_bs();
                            player.func_146105_b(new TextComponentString("Your Diamond Witch's Broom has broken!"), true);
                        }
                        
                        // Remove the broom
                        this.func_70106_y();
                        
                        // Add particles effect, sent to the clients around (count 0 keeps each velocity)
                        for (int i = 0; i < 20; i++) {
                            ((WorldServer) this.field_70170_p).func_180505_a(EnumParticleTypes.ITEM_CRACK, false,
                                this.field_70165_t + (this.field_70146_Z.nextDouble() - 0.5) * this.field_70130_N,
                                this.field_70163_u + this.field_70146_Z.nextDouble() * this.field_70131_O,
                                this.field_70161_v + (this.field_70146_Z.nextDouble() - 0.5) * this.field_70130_N, 0,
                                (this.field_70146_Z.nextDouble() - 0.5) * 0.2,
                                this.field_70146_Z.nextDouble() * 0.2,
                                (this.field_70146_Z.nextDouble() - 0.5) * 0.2, 1.0,
                                net.minecraft.item.Item.func_150891_b(Items.field_151045_i)); // Diamond particles
                        }
                    }
                    
                    // Warning when durability is low
                    else if (this.durability < 100 && this.durability % 20 == 0) {
                        ((WorldServer) this.field_70170_p).func_180505_a(EnumParticleTypes.SMOKE_NORMAL, false,
                            this.field_70165_t, this.field_70163_u, this.field_70161_v, 0,
                            0.0, 0.0, 0.0, 1.0);
                    }
                }
            }
        }
        
        // Flight particle effects for client
        if (this.field_70170_p.field_72995_K && this.func_184207_aI()) {
            // Different particles for different tiers
            EnumParticleTypes particle = EnumParticleTypes.SPELL;
            
            // Uses the synced tier, so clients show the tier the server set even if their local
            // field still holds WOODEN.
            switch (getBroomTier()) {
                case GOLDEN:
                    particle = EnumParticleTypes.VILLAGER_HAPPY;
                    break;
                case IRON:
                    particle = EnumParticleTypes.REDSTONE;
                    break;
                case DIAMOND:
                    particle = EnumParticleTypes.SPELL_INSTANT;
                    break;
                default: // WOODEN keeps SPELL
                    break;
            }
            
            // Particle trail while moving
            if (Math.abs(this.field_70159_w) > 0.01 || Math.abs(this.field_70179_y) > 0.01 || Math.abs(this.field_70181_x) > 0.01) {
                // Particles appear half a tick of motion behind the broom and 0.2 below it; moving
                // +0.4 in X puts the particle 0.2 back in X.
                this.field_70170_p.func_175688_a(particle,
                    this.field_70165_t - this.field_70159_w * 0.5,
                    this.field_70163_u - 0.2,
                    this.field_70161_v - this.field_70179_y * 0.5,
                    0.0, 0.0, 0.0);
            }
        }
    }
    
    @Override
    protected double getMountSpeed() {
        // Acceleration comes from the synced tier: 0.15 for WOODEN up to 0.35 for DIAMOND, which
        // settles near 0.35 / 0.28 = 1.25 under the 1.5 cap.
        return getBroomTier().speed;
    }
    
    @Override
    protected void updateMotion(EntityPlayer player) {
        // Use synced tier for movement calculations
        BroomTier activeTier = getBroomTier();
        // The tier's cap and speed must be copied into the parent fields before super, because the
        // parent reads maxSpeed directly. Without this, every broom would use the default cap of
        // 1.0.
        this.maxSpeed = activeTier.maxSpeed;
        this.mountSpeed = activeTier.speed;
        
        // Call the parent class implementation
        super.updateMotion(player);
    }
    
    @Override
    protected double getAscendSpeed() {
        // The tier gives the climb rate directly instead of 65% of acceleration. For DIAMOND a
        // held climb would settle near 0.6 / 0.35 ≈ 1.71, but the parent clamp holds it at 0.75.
        return getBroomTier().ascendSpeed;
    }
    
    @Override
    protected void dropAsItem() {
        // Uses the local tier, not the synced one. On the server both are set together by
        // setBroomTier.
        if (this.tier != null) {
            // Get the item from the registry
            net.minecraft.item.Item item = net.minecraft.item.Item.func_111206_d("wizardry_tales:" + this.tier.itemName);
            if (item != null) {
                net.minecraft.item.ItemStack stack = new net.minecraft.item.ItemStack(item);
                
                // Save durability data for diamond broom
                if (this.tier == BroomTier.DIAMOND && this.durability > 0) {
                    // The tag is added only for a diamond broom that still has durability. Its
                    // keys differ from Durability/MaxDurability in func_70014_b, so code reading
                    // the stack must use these names.
                    net.minecraft.nbt.NBTTagCompound nbt = new net.minecraft.nbt.NBTTagCompound();
                    nbt.func_74768_a("BroomDurability", this.durability);
                    nbt.func_74768_a("BroomMaxDurability", this.maxDurability);
                    stack.func_77982_d(nbt);
                }
                
                this.func_70099_a(stack, 0.0F);
            }
        }
    }
    
    // Accessors for NBT/data manager
    public void setBroomTier(BroomTier tier) {
        this.tier = tier;
        // Sets both copies of the tier together so the local field and BROOM_TIER stay equal.
        this.field_70180_af.func_187227_b(BROOM_TIER, tier.ordinal());
    }
    
    public BroomTier getBroomTier() {
        // Returns the local field when the synced ordinal is outside the enum or reading it
        // throws, rather than failing.
        try {
            int tierOrdinal = this.field_70180_af.func_187225_a(BROOM_TIER);
            if (tierOrdinal >= 0 && tierOrdinal < BroomTier.values().length) {
                return BroomTier.values()[tierOrdinal];
            }
        } catch (Exception e) {
        }
        // Fallback to local tier if data manager fails
        return this.tier;
    }
    
    public int getDurability() {
        return this.durability;
    }
    
    public int getMaxDurability() {
        return this.maxDurability;
    }
    
    public void setDurability(int durability, int maxDurability) {
        // Values are stored with no bounds check. A durability of 0 or less stops the drain and is
        // not saved.
        this.durability = durability;
        this.maxDurability = maxDurability;
    }
    
    // Save/load NBT data
    @Override
    protected void func_70014_b(net.minecraft.nbt.NBTTagCompound compound) {
        super.func_70014_b(compound);
        // The tier is saved from the local field as its ordinal.
        compound.func_74768_a("BroomTier", this.tier.ordinal());
        // Durability is written only while above zero, so an unbreakable -1 and a used-up 0 both
        // reload as the default -1.
        if (this.durability > 0) {
            compound.func_74768_a("Durability", this.durability);
            compound.func_74768_a("MaxDurability", this.maxDurability);
        }
    }
    
    @Override
    protected void func_70037_a(net.minecraft.nbt.NBTTagCompound compound) {
        super.func_70037_a(compound);
        // Ordinals outside the enum are ignored, leaving WOODEN. A valid one goes through
        // setBroomTier, so the synced entry matches after loading.
        if (compound.func_74764_b("BroomTier")) {
            int tierOrdinal = compound.func_74762_e("BroomTier");
            if (tierOrdinal >= 0 && tierOrdinal < BroomTier.values().length) {
                this.setBroomTier(BroomTier.values()[tierOrdinal]);
            }
        }
        // MaxDurability is read together with Durability because func_70014_b writes both keys
        // together.
        if (compound.func_74764_b("Durability")) {
            this.durability = compound.func_74762_e("Durability");
            this.maxDurability = compound.func_74762_e("MaxDurability");
        }
    }
}
