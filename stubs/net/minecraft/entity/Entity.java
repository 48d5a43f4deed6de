// Stand-in for Minecraft 1.12.2's Entity (with Forge's additions): only what wizardry_tales calls.
package net.minecraft.entity;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.block.material.Material;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.*;
import net.minecraft.network.datasync.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.*;
import net.minecraft.util.math.*;
import net.minecraft.util.text.*;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class Entity implements ICommandSender {
    private static int nextEntityID = 1; // a running game never hands id 0 to a live entity (world generation spawns first); mods read 0 as "none"
    protected static final DataParameter<Byte> FLAGS = EntityDataManager.func_187226_a(Entity.class, DataSerializers.BYTE);
    private static final DataParameter<String> CUSTOM_NAME = EntityDataManager.func_187226_a(Entity.class, DataSerializers.STRING);
    private static final DataParameter<Boolean> CUSTOM_NAME_VISIBLE = EntityDataManager.func_187226_a(Entity.class, DataSerializers.field_187198_h);
    private static final DataParameter<Boolean> SILENT = EntityDataManager.func_187226_a(Entity.class, DataSerializers.field_187198_h);
    private static final DataParameter<Boolean> NO_GRAVITY = EntityDataManager.func_187226_a(Entity.class, DataSerializers.field_187198_h);

    private int entityId = nextEntityID++;
    protected UUID entityUniqueID = UUID.randomUUID();
    public World field_70170_p;
    public double field_70165_t, field_70163_u, field_70161_v, field_70169_q, field_70167_r, field_70166_s;
    public double field_70142_S, field_70137_T, field_70136_U;
    public double field_70159_w, field_70181_x, field_70179_y;
    public float field_70177_z, field_70125_A, field_70126_B, field_70127_C;
    public boolean field_70122_E, field_70123_F, field_70124_G, field_70133_I, field_70128_L, field_70145_X, field_70156_m, field_70158_ak, field_70160_al;
    public float field_70130_N = 0.6F, field_70131_O = 1.8F, field_70143_R;
    public int field_70173_aa, field_71093_bK, hurtResistantTime;
    public Random field_70146_Z = new Random();
    protected EntityDataManager field_70180_af;
    protected boolean isImmuneToFire, inWater;
    private AxisAlignedBB boundingBox = new AxisAlignedBB(0, 0, 0, 0, 0, 0);
    private final List<Entity> riddenByEntities = new ArrayList<>();
    private Entity ridingEntity;
    private int fire;
    private NBTTagCompound customEntityData;
    private CapabilityDispatcher capabilities;
    public boolean captureDrops;
    public ArrayList<EntityItem> capturedDrops = new ArrayList<>();

    public Entity(World worldIn) {
        this.field_70170_p = worldIn;
        this.func_70107_b(0, 0, 0);
        if (worldIn != null && worldIn.field_73011_w != null) this.field_71093_bK = worldIn.field_73011_w.getDimension();
        this.field_70180_af = new EntityDataManager(this);
        // Vanilla also registers an air-supply parameter, and Forge posts an EntityConstructing
        // event; this stub does neither.
        this.field_70180_af.func_187214_a(FLAGS, (byte) 0);
        this.field_70180_af.func_187214_a(CUSTOM_NAME, "");
        this.field_70180_af.func_187214_a(CUSTOM_NAME_VISIBLE, false);
        this.field_70180_af.func_187214_a(SILENT, false);
        this.field_70180_af.func_187214_a(NO_GRAVITY, false);
        this.func_70088_a();
        this.capabilities = ForgeEventFactory.gatherCapabilities(this);
    }

    protected abstract void func_70088_a();
    protected abstract void func_70037_a(NBTTagCompound compound);
    protected abstract void func_70014_b(NBTTagCompound compound);

    public int func_145782_y() { return entityId; }
    public void setEntityId(int id) { this.entityId = id; }
    public UUID func_110124_au() { return entityUniqueID; }
    public void setUniqueId(UUID id) { this.entityUniqueID = id; }
    public String getCachedUniqueIdString() { return entityUniqueID.toString(); }
    public EntityDataManager getDataManager() { return field_70180_af; }
    public void notifyDataManagerChange(DataParameter<?> key) {}
    public World getEntityWorld() { return field_70170_p; }
    public void setWorld(World w) { this.field_70170_p = w; }

    @Override public boolean equals(Object o) { return o instanceof Entity && ((Entity) o).entityId == entityId; }
    @Override public int hashCode() { return entityId; }
    @Override public String toString() {
        // Where vanilla prints the world's name, this prints dim followed by the dimension number.
        return String.format("%s['%s'/%d, l='%s', x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(), func_70005_c_(), entityId,
            field_70170_p == null ? "~NULL~" : "dim" + field_71093_bK, field_70165_t, field_70163_u, field_70161_v);
    }

    // ---- position, size, box
    /** Public here as the mod's access transformer (META-INF/wizardry_tales_at.cfg) makes it; vanilla: protected. */
    public void func_70105_a(float width, float height) {
        if (width != this.field_70130_N || height != this.field_70131_O) {
            this.field_70130_N = width;
            this.field_70131_O = height;
            AxisAlignedBB bb = func_174813_aQ();
            setEntityBoundingBox(new AxisAlignedBB(bb.minX, bb.minY, bb.minZ, bb.minX + width, bb.minY + height, bb.minZ + width));
            // Vanilla keeps the box's corner and, when the entity grows, moves it to fit; this
            // stub instead re-centres the box on the position.
            func_70107_b(field_70165_t, field_70163_u, field_70161_v);
        }
    }

    public void func_70107_b(double x, double y, double z) {
        this.field_70165_t = x;
        this.field_70163_u = y;
        this.field_70161_v = z;
        float w = this.field_70130_N / 2.0F;
        setEntityBoundingBox(new AxisAlignedBB(x - w, y, z - w, x + w, y + this.field_70131_O, z + w));
    }

    public AxisAlignedBB func_174813_aQ() { return boundingBox; }
    public void setEntityBoundingBox(AxisAlignedBB bb) { this.boundingBox = bb; }
    @Nullable public AxisAlignedBB func_70046_E() { return null; }
    public AxisAlignedBB func_184177_bl() { return func_174813_aQ(); }
    @Nullable public AxisAlignedBB getCollisionBox(Entity other) { return null; }

    public void func_70101_b(float yaw, float pitch) {
        this.field_70177_z = yaw % 360.0F;
        this.field_70125_A = pitch % 360.0F;
    }

    /**
     * Vanilla clamps x and z to ±3.0E7 and pitch to ±90, and shifts the previous yaw by 360 toward
     * the new one; here the values are stored as given.
     */
    public void func_70080_a(double x, double y, double z, float yaw, float pitch) {
        this.field_70169_q = this.field_70165_t = x;
        this.field_70167_r = this.field_70163_u = y;
        this.field_70166_s = this.field_70161_v = z;
        this.field_70126_B = this.field_70177_z = yaw;
        this.field_70127_C = this.field_70125_A = pitch;
        this.func_70107_b(x, y, z);
    }

    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        this.field_70142_S = this.field_70169_q = this.field_70165_t = x;
        this.field_70137_T = this.field_70167_r = this.field_70163_u = y;
        this.field_70136_U = this.field_70166_s = this.field_70161_v = z;
        this.field_70126_B = this.field_70177_z = yaw;
        this.field_70127_C = this.field_70125_A = pitch;
        this.func_70107_b(x, y, z);
    }

    public void func_70634_a(double x, double y, double z) { func_70012_b(x, y, z, field_70177_z, field_70125_A); }

    public BlockPos func_180425_c() { return new BlockPos(field_70165_t, field_70163_u + 0.5D, field_70161_v); }
    public Vec3d func_174791_d() { return new Vec3d(field_70165_t, field_70163_u, field_70161_v); }
    public Vec3d func_174824_e(float partialTicks) {
        if (partialTicks == 1.0F) return new Vec3d(field_70165_t, field_70163_u + func_70047_e(), field_70161_v);
        return new Vec3d(field_70169_q + (field_70165_t - field_70169_q) * partialTicks, field_70167_r + (field_70163_u - field_70167_r) * partialTicks + func_70047_e(),
            field_70166_s + (field_70161_v - field_70166_s) * partialTicks);
    }
    public float func_70047_e() { return this.field_70131_O * 0.85F; }

    public Vec3d func_70040_Z() { return getVectorForRotation(field_70125_A, field_70177_z); }
    /**
     * partialTicks is ignored; vanilla interpolates from the previous-tick rotation unless it is
     * 1.
     */
    public Vec3d getLook(float partialTicks) { return func_70040_Z(); }
    protected final Vec3d getVectorForRotation(float pitch, float yaw) {
        double f = Math.cos(-yaw * 0.017453292F - Math.PI), f1 = Math.sin(-yaw * 0.017453292F - Math.PI);
        double f2 = -Math.cos(-pitch * 0.017453292F), f3 = Math.sin(-pitch * 0.017453292F);
        return new Vec3d(f1 * f2, f3, f * f2);
    }

    public float func_70032_d(Entity e) { return (float) Math.sqrt(func_70068_e(e)); }
    public double func_70068_e(Entity e) { return func_70092_e(e.field_70165_t, e.field_70163_u, e.field_70161_v); }
    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double getDistance(double x, double y, double z) { return Math.sqrt(func_70092_e(x, y, z)); }

    public void func_70024_g(double x, double y, double z) {
        this.field_70159_w += x;
        this.field_70181_x += y;
        this.field_70179_y += z;
        this.field_70160_al = true;
    }

    public void moveRelative(float strafe, float up, float forward, float friction) {
        float f = strafe * strafe + up * up + forward * forward;
        if (f < 1.0E-4F) return;
        f = friction / Math.max(1.0F, (float) Math.sqrt(f));
        strafe *= f;
        up *= f;
        forward *= f;
        float sin = (float) Math.sin(field_70177_z * 0.017453292F), cos = (float) Math.cos(field_70177_z * 0.017453292F);
        this.field_70159_w += strafe * cos - forward * sin;
        this.field_70181_x += up;
        this.field_70179_y += forward * cos + strafe * sin;
    }

    // ---- ticking and movement
    public void func_70071_h_() { onEntityUpdate(); }

    public void onEntityUpdate() {
        if (this.ridingEntity != null && this.ridingEntity.field_70128_L) this.dismountRidingEntity();
        this.field_70169_q = this.field_70165_t;
        this.field_70167_r = this.field_70163_u;
        this.field_70166_s = this.field_70161_v;
        this.field_70127_C = this.field_70125_A;
        this.field_70126_B = this.field_70177_z;
        // Water is judged from the single block 0.1 above the feet; vanilla tests the bounding box
        // and lets the current push the entity.
        this.inWater = func_70090_H();
        if (this.inWater) { this.field_70143_R = 0; func_70066_B(); }
        // Vanilla resets fire to 0 on the client side; this stub leaves it unchanged there.
        if (!this.field_70170_p.field_72995_K) {
            if (this.fire > 0) {
                if (this.isImmuneToFire) {
                    this.fire = Math.max(0, this.fire - 4);
                } else {
                    if (this.fire % 20 == 0) this.func_70097_a(DamageSource.ON_FIRE, 1.0F);
                    --this.fire;
                }
            }
            // Vanilla also halves the fall distance while in lava.
            if (func_180799_ab() && !isImmuneToFire) { func_70097_a(DamageSource.LAVA, 4.0F); func_70015_d(15); }
            setFlag(0, this.fire > 0);
        }
        if (this.field_70163_u < -64.0D) this.func_70076_C();
        ++this.field_70173_aa;
    }

    public void updateRidden() {
        Entity vehicle = this.ridingEntity;
        if (this.func_184218_aH() && vehicle.field_70128_L) {
            this.dismountRidingEntity();
        } else {
            this.field_70159_w = this.field_70181_x = this.field_70179_y = 0;
            this.func_70071_h_();
            if (this.func_184218_aH()) vehicle.func_184232_k(this);
        }
    }

    public void func_184232_k(Entity passenger) {
        if (this.isPassenger(passenger)) {
            passenger.func_70107_b(this.field_70165_t, this.field_70163_u + this.func_70042_X() + passenger.getYOffset(), this.field_70161_v);
        }
    }

    public double func_70042_X() { return this.field_70131_O * 0.75D; }
    public double getYOffset() { return 0.0D; }

    protected void func_70076_C() { this.func_70106_y(); }

    public void func_70106_y() { this.field_70128_L = true; }

    public boolean func_70089_S() { return !this.field_70128_L; }

    /** Moves by the given amounts, stopped by the world's collision boxes (blocks below, beside and above). */
    public void func_70091_d(MoverType type, double x, double y, double z) {
        if (this.field_70145_X) {
            setEntityBoundingBox(func_174813_aQ().offset(x, y, z));
            resetPositionToBB();
            return;
        }
        // There is no stepping up onto blocks, no stop at edges while sneaking and no cobweb
        // slow-down, all of which vanilla's move has.
        double ox = x, oy = y, oz = z;
        AxisAlignedBB bb = func_174813_aQ();
        List<AxisAlignedBB> boxes = field_70170_p.func_184144_a(this, bb.expand(x, y, z));
        for (AxisAlignedBB b : boxes) y = offsetY(b, bb, y);
        bb = bb.offset(0, y, 0);
        for (AxisAlignedBB b : boxes) x = offsetX(b, bb, x);
        bb = bb.offset(x, 0, 0);
        for (AxisAlignedBB b : boxes) z = offsetZ(b, bb, z);
        bb = bb.offset(0, 0, z);
        setEntityBoundingBox(bb);
        resetPositionToBB();
        this.field_70123_F = ox != x || oz != z;
        this.field_70124_G = oy != y;
        this.field_70122_E = this.field_70124_G && oy < 0.0D;
        if (this.field_70122_E) {
            if (this.field_70143_R > 0.0F) {
                BlockPos below = new BlockPos(this.field_70165_t, this.field_70163_u - 0.2D, this.field_70161_v);
                this.field_70170_p.func_180495_p(below).func_177230_c().onFallenUpon(this.field_70170_p, below, this, this.field_70143_R);
                this.field_70143_R = 0.0F;
            }
        } else if (y < 0.0D) {
            this.field_70143_R = (float) (this.field_70143_R - y);
        }
        if (ox != x) this.field_70159_w = 0.0D;
        if (oz != z) this.field_70179_y = 0.0D;
        // Vanilla hands this to the block below through onLanded, so slime can bounce; here
        // vertical motion is simply zeroed.
        if (oy != y) this.field_70181_x = 0.0D;
        // Fires on every grounded horizontal move; vanilla waits until the walked distance passes
        // its next step threshold.
        if (this.field_70122_E && (x != 0 || z != 0) && this.func_70041_e_() && !this.func_184218_aH()) {
            BlockPos below = new BlockPos(this.field_70165_t, this.field_70163_u - 0.2D, this.field_70161_v);
            this.field_70170_p.func_180495_p(below).func_177230_c().onEntityWalk(this.field_70170_p, below, this);
        }
        this.doBlockCollisions();
    }

    /** Lets the blocks inside the box act on this entity (vanilla doBlockCollisions), and burns it in fire or lava. */
    protected void doBlockCollisions() {
        AxisAlignedBB bb = func_174813_aQ();
        boolean burning = false;
        for (int bx = (int) Math.floor(bb.minX + 0.001D); bx <= (int) Math.floor(bb.maxX - 0.001D); ++bx)
            for (int by = (int) Math.floor(bb.minY + 0.001D); by <= (int) Math.floor(bb.maxY - 0.001D); ++by)
                for (int bz = (int) Math.floor(bb.minZ + 0.001D); bz <= (int) Math.floor(bb.maxZ - 0.001D); ++bz) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    net.minecraft.block.state.IBlockState state = field_70170_p.func_180495_p(pos);
                    Material m = state.func_185904_a();
                    burning |= m == Material.field_151581_o || m == Material.field_151587_i;
                    state.func_177230_c().onEntityCollidedWithBlock(field_70170_p, pos, state, this);
                }
        // Unlike vanilla, being wet does not keep the entity from catching fire here.
        if (burning && !field_70170_p.field_72995_K && !isImmuneToFire) {
            this.func_70097_a(DamageSource.IN_FIRE, 1.0F);
            this.func_70015_d(8);
        }
    }

    private static double offsetY(AxisAlignedBB b, AxisAlignedBB e, double d) {
        if (e.maxX <= b.minX || e.minX >= b.maxX || e.maxZ <= b.minZ || e.minZ >= b.maxZ) return d;
        if (d > 0 && e.maxY <= b.minY) return Math.min(d, b.minY - e.maxY);
        if (d < 0 && e.minY >= b.maxY) return Math.max(d, b.maxY - e.minY);
        return d;
    }
    private static double offsetX(AxisAlignedBB b, AxisAlignedBB e, double d) {
        if (e.maxY <= b.minY || e.minY >= b.maxY || e.maxZ <= b.minZ || e.minZ >= b.maxZ) return d;
        if (d > 0 && e.maxX <= b.minX) return Math.min(d, b.minX - e.maxX);
        if (d < 0 && e.minX >= b.maxX) return Math.max(d, b.maxX - e.minX);
        return d;
    }
    private static double offsetZ(AxisAlignedBB b, AxisAlignedBB e, double d) {
        if (e.maxX <= b.minX || e.minX >= b.maxX || e.maxY <= b.minY || e.minY >= b.maxY) return d;
        if (d > 0 && e.maxZ <= b.minZ) return Math.min(d, b.minZ - e.maxZ);
        if (d < 0 && e.minZ >= b.maxZ) return Math.max(d, b.maxZ - e.minZ);
        return d;
    }

    public void resetPositionToBB() {
        AxisAlignedBB bb = func_174813_aQ();
        this.field_70165_t = (bb.minX + bb.maxX) / 2.0D;
        this.field_70163_u = bb.minY;
        this.field_70161_v = (bb.minZ + bb.maxZ) / 2.0D;
    }

    public void func_180430_e(float distance, float damageMultiplier) {
        if (this.func_184207_aI()) for (Entity e : this.func_184188_bt()) e.func_180430_e(distance, damageMultiplier);
    }

    public boolean func_189652_ae() { return this.field_70180_af.func_187225_a(NO_GRAVITY); }
    public void func_189654_d(boolean noGravity) { this.field_70180_af.func_187227_b(NO_GRAVITY, noGravity); }

    private Material materialAt(double y) {
        return field_70170_p.func_180495_p(new BlockPos(field_70165_t, y, field_70161_v)).func_185904_a();
    }
    /**
     * Vanilla returns the inWater field set during the tick and checks lava against the bounding
     * box; here one block is looked up on each call.
     */
    public boolean func_70090_H() { return materialAt(field_70163_u + 0.1D) == Material.field_151586_h; }
    public boolean func_180799_ab() { return materialAt(field_70163_u + 0.1D) == Material.field_151587_i; }
    /**
     * Rain does not make the entity wet here, unlike vanilla.
     */
    public boolean isWet() { return func_70090_H(); }

    // ---- riding
    public boolean func_184220_m(Entity vehicle) { return func_184205_a(vehicle, false); }

    /**
     * Forge's version also fires a mount event that can cancel the ride; none is fired here.
     */
    public boolean func_184205_a(Entity vehicle, boolean force) {
        for (Entity e = vehicle; e.ridingEntity != null; e = e.ridingEntity) if (e.ridingEntity == this) return false;
        if (!force && (!this.canBeRidden(vehicle) || !vehicle.canFitPassenger(this))) return false;
        if (this.func_184218_aH()) this.dismountRidingEntity();
        this.ridingEntity = vehicle;
        vehicle.riddenByEntities.add(this);
        return true;
    }

    /**
     * Always true here; vanilla refuses while the cooldown set when a rider leaves is still
     * running.
     */
    protected boolean canBeRidden(Entity vehicle) { return true; }
    protected boolean canFitPassenger(Entity passenger) { return this.riddenByEntities.isEmpty(); }

    public void dismountRidingEntity() {
        if (this.ridingEntity != null) {
            Entity v = this.ridingEntity;
            this.ridingEntity = null;
            v.riddenByEntities.remove(this);
        }
    }

    public void removePassengers() { for (Entity e : new ArrayList<>(riddenByEntities)) e.dismountRidingEntity(); }

    @Nullable public Entity func_184187_bx() { return ridingEntity; }
    public List<Entity> func_184188_bt() { return riddenByEntities.isEmpty() ? Collections.emptyList() : new ArrayList<>(riddenByEntities); }
    public boolean isPassenger(Entity e) { return riddenByEntities.contains(e); }
    public boolean func_184207_aI() { return !riddenByEntities.isEmpty(); }
    public boolean func_184218_aH() { return ridingEntity != null; }
    @Nullable public Entity func_184179_bs() { return null; }
    public boolean func_184186_bw() {
        Entity e = func_184179_bs();
        return e instanceof EntityPlayer ? ((EntityPlayer) e).isUser() : !field_70170_p.field_72995_K;
    }
    public Entity getLowestRidingEntity() { Entity e = this; while (e.func_184218_aH()) e = e.func_184187_bx(); return e; }
    public boolean canRiderInteract() { return false; }
    public boolean shouldDismountInWater(Entity rider) { return this instanceof EntityLivingBase; }

    // ---- flags, fire, names, sound
    protected boolean getFlag(int flag) { return (field_70180_af.func_187225_a(FLAGS) & 1 << flag) != 0; }
    protected void setFlag(int flag, boolean set) {
        byte b = field_70180_af.func_187225_a(FLAGS);
        field_70180_af.func_187227_b(FLAGS, (byte) (set ? b | 1 << flag : b & ~(1 << flag)));
    }

    public boolean func_70027_ad() {
        boolean remote = field_70170_p != null && field_70170_p.field_72995_K;
        return !this.isImmuneToFire && (this.fire > 0 || remote && this.getFlag(0));
    }
    public void func_70015_d(int seconds) {
        // Vanilla shortens this for living entities by their Fire Protection enchantment; this
        // stub does not.
        int ticks = seconds * 20;
        if (this.fire < ticks) this.fire = ticks;
        if (field_70170_p != null && !field_70170_p.field_72995_K) setFlag(0, this.fire > 0);
    }
    public void func_70066_B() { this.fire = 0; setFlag(0, false); }
    public int getFire() { return fire; }
    public boolean isImmuneToFire() { return isImmuneToFire; }
    public boolean func_90999_ad() { return this.func_70027_ad(); }

    public boolean func_70093_af() { return getFlag(1); }
    public void setSneaking(boolean sneaking) { setFlag(1, sneaking); }
    public boolean isSprinting() { return getFlag(3); }
    public void setSprinting(boolean sprinting) { setFlag(3, sprinting); }
    public boolean func_82150_aj() { return getFlag(5); }
    public void setInvisible(boolean invisible) { setFlag(5, invisible); }
    public boolean isGlowing() { return getFlag(6); }
    public void setGlowing(boolean glowing) { setFlag(6, glowing); }

    public boolean func_174814_R() { return field_70180_af.func_187225_a(SILENT); }
    public void func_174810_b(boolean silent) { field_70180_af.func_187227_b(SILENT, silent); }

    public SoundCategory getSoundCategory() { return SoundCategory.NEUTRAL; }
    public void func_184185_a(SoundEvent sound, float volume, float pitch) {
        if (!this.func_174814_R()) field_70170_p.func_184148_a(null, field_70165_t, field_70163_u, field_70161_v, sound, getSoundCategory(), volume, pitch);
    }

    public String func_70005_c_() {
        return func_145818_k_() ? func_95999_t() : EntityList.getLocalizedName(this);
    }
    /**
     * Plain text here; vanilla adds team formatting, a hover event and the UUID as click
     * insertion.
     */
    public ITextComponent func_145748_c_() { return new TextComponentString(func_70005_c_()); }
    public void func_96094_a(String name) { field_70180_af.func_187227_b(CUSTOM_NAME, name); }
    public String func_95999_t() { return field_70180_af.func_187225_a(CUSTOM_NAME); }
    public boolean func_145818_k_() { return !field_70180_af.func_187225_a(CUSTOM_NAME).isEmpty(); }
    public void func_174805_g(boolean alwaysRender) { field_70180_af.func_187227_b(CUSTOM_NAME_VISIBLE, alwaysRender); }
    public boolean getAlwaysRenderNameTag() { return field_70180_af.func_187225_a(CUSTOM_NAME_VISIBLE); }

    // ---- ICommandSender
    public void func_145747_a(ITextComponent component) {}
    public boolean canUseCommand(int permLevel, String commandName) { return true; }
    @Nullable public MinecraftServer getServer() { return field_70170_p.func_73046_m(); }
    public Entity getCommandSenderEntity() { return this; }
    public boolean sendCommandFeedback() { return true; }

    // ---- combat and interaction
    public boolean func_180431_b(DamageSource source) { return isEntityInvulnerable && source != DamageSource.OUT_OF_WORLD && !source.isCreativePlayer(); }
    private boolean isEntityInvulnerable;
    public void setEntityInvulnerable(boolean invulnerable) { this.isEntityInvulnerable = invulnerable; }
    public boolean func_70097_a(DamageSource source, float amount) {
        if (this.func_180431_b(source)) return false;
        this.markVelocityChanged();
        return false;
    }
    protected void markVelocityChanged() { this.field_70133_I = true; }
    public boolean func_184230_a(EntityPlayer player, EnumHand hand) { return false; }
    public boolean func_70067_L() { return false; }
    public boolean func_70104_M() { return false; }
    /**
     * Does nothing here; vanilla pushes the two entities apart.
     */
    public void func_70108_f(Entity other) {}
    protected boolean func_70041_e_() { return true; }
    public boolean func_184222_aU() { return true; }
    /**
     * Fixed at 4096, that is 64 squared; vanilla scales 64 by the box's average edge length and a
     * render weight before squaring.
     */
    public boolean func_70112_a(double distance) { return distance < 4096.0D; }
    public void onStruckByLightning(net.minecraft.entity.effect.EntityLightningBolt bolt) {
        this.func_70097_a(DamageSource.LIGHTNING_BOLT, 5.0F);
        this.func_70015_d(8);
    }
    public void performHurtAnimation() {}
    public void func_70034_d(float yawHead) {}
    public float getRotationYawHead() { return 0.0F; }
    public void func_181013_g(float offset) {}
    public Iterable<ItemStack> getHeldEquipment() { return Collections.emptyList(); }
    public Iterable<ItemStack> getArmorInventoryList() { return Collections.emptyList(); }
    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {}

    @Nullable public EntityItem func_70099_a(ItemStack stack, float offsetY) {
        if (stack.func_190926_b()) return null;
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + offsetY, field_70161_v, stack);
        item.setDefaultPickupDelay();
        if (captureDrops) capturedDrops.add(item);
        else field_70170_p.func_72838_d(item);
        return item;
    }

    // ---- Forge data and capabilities
    public NBTTagCompound getEntityData() {
        if (customEntityData == null) customEntityData = new NBTTagCompound();
        return customEntityData;
    }
    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        return capabilities != null && capabilities.hasCapability(capability, facing);
    }
    @Nullable public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        return capabilities == null ? null : capabilities.getCapability(capability, facing);
    }
    public void onAddedToWorld() {}
    public void onRemovedFromWorld() {}

    // ---- NBT
    public boolean func_70039_c(NBTTagCompound compound) {
        String id = getEntityString();
        if (this.field_70128_L || id == null || this.func_184218_aH()) return false;
        compound.func_74778_a("id", id);
        this.writeToNBT(compound);
        return true;
    }

    @Nullable protected final String getEntityString() {
        ResourceLocation key = EntityList.func_191301_a(this);
        return key == null || this instanceof EntityPlayer ? null : key.toString();
    }

    public NBTTagCompound writeToNBT(NBTTagCompound compound) {
        // Vanilla also writes Air, PortalCooldown and the scoreboard Tags; these are neither
        // written nor read here.
        compound.func_74782_a("Pos", newDoubleList(field_70165_t, field_70163_u, field_70161_v));
        compound.func_74782_a("Motion", newDoubleList(field_70159_w, field_70181_x, field_70179_y));
        NBTTagList rot = new NBTTagList();
        rot.func_74742_a(new NBTTagFloat(field_70177_z));
        rot.func_74742_a(new NBTTagFloat(field_70125_A));
        compound.func_74782_a("Rotation", rot);
        compound.func_74776_a("FallDistance", field_70143_R);
        compound.func_74777_a("Fire", (short) fire);
        compound.func_74757_a("OnGround", field_70122_E);
        compound.func_74768_a("Dimension", field_71093_bK);
        compound.func_74757_a("Invulnerable", isEntityInvulnerable);
        compound.func_186854_a("UUID", entityUniqueID);
        if (func_145818_k_()) compound.func_74778_a("CustomName", func_95999_t());
        if (getAlwaysRenderNameTag()) compound.func_74757_a("CustomNameVisible", true);
        if (func_174814_R()) compound.func_74757_a("Silent", true);
        if (func_189652_ae()) compound.func_74757_a("NoGravity", true);
        if (isGlowing()) compound.func_74757_a("Glowing", true);
        if (customEntityData != null) compound.func_74782_a("ForgeData", customEntityData);
        if (capabilities != null) compound.func_74782_a("ForgeCaps", capabilities.serializeNBT());
        this.func_70014_b(compound);
        if (this.func_184207_aI()) {
            NBTTagList passengers = new NBTTagList();
            for (Entity e : this.func_184188_bt()) {
                NBTTagCompound tag = new NBTTagCompound();
                String pid = e.getEntityString();
                if (pid != null && !e.field_70128_L) { tag.func_74778_a("id", pid); e.writeToNBT(tag); passengers.func_74742_a(tag); }
            }
            if (!passengers.func_82582_d()) compound.func_74782_a("Passengers", passengers);
        }
        return compound;
    }

    public void readFromNBT(NBTTagCompound compound) {
        NBTTagList pos = compound.func_150295_c("Pos", 6), motion = compound.func_150295_c("Motion", 6), rot = compound.func_150295_c("Rotation", 5);
        if (pos.func_74745_c() == 3) {
            this.field_70165_t = pos.getDoubleAt(0);
            this.field_70163_u = pos.getDoubleAt(1);
            this.field_70161_v = pos.getDoubleAt(2);
        }
        // Vanilla zeroes any motion component whose size is above 10; here all components load as
        // stored.
        if (motion.func_74745_c() == 3) {
            this.field_70159_w = motion.getDoubleAt(0);
            this.field_70181_x = motion.getDoubleAt(1);
            this.field_70179_y = motion.getDoubleAt(2);
        }
        this.field_70142_S = this.field_70169_q = this.field_70165_t;
        this.field_70137_T = this.field_70167_r = this.field_70163_u;
        this.field_70136_U = this.field_70166_s = this.field_70161_v;
        if (rot.func_74745_c() == 2) {
            this.field_70126_B = this.field_70177_z = rot.getFloatAt(0);
            this.field_70127_C = this.field_70125_A = rot.getFloatAt(1);
        }
        this.func_181013_g(this.field_70177_z);
        this.func_70034_d(this.field_70177_z);
        this.field_70143_R = compound.func_74760_g("FallDistance");
        this.fire = compound.func_74765_d("Fire");
        this.field_70122_E = compound.func_74767_n("OnGround");
        if (compound.func_74764_b("Dimension")) this.field_71093_bK = compound.func_74762_e("Dimension");
        this.isEntityInvulnerable = compound.func_74767_n("Invulnerable");
        if (compound.func_186855_b("UUID")) this.entityUniqueID = compound.func_186857_a("UUID");
        this.func_70107_b(field_70165_t, field_70163_u, field_70161_v);
        this.func_70101_b(field_70177_z, field_70125_A);
        if (compound.func_150297_b("CustomName", 8)) this.func_96094_a(compound.func_74779_i("CustomName"));
        this.func_174805_g(compound.func_74767_n("CustomNameVisible"));
        this.func_174810_b(compound.func_74767_n("Silent"));
        this.func_189654_d(compound.func_74767_n("NoGravity"));
        this.setGlowing(compound.func_74767_n("Glowing"));
        if (compound.func_150297_b("ForgeData", 10)) customEntityData = compound.func_74775_l("ForgeData");
        if (capabilities != null && compound.func_150297_b("ForgeCaps", 10)) capabilities.deserializeNBT(compound.func_74775_l("ForgeCaps"));
        this.func_70037_a(compound);
        // Vanilla's readFromNBT leaves Passengers to the chunk loader; here riders are built and
        // force-mounted while reading but are not added to the world, which spawnRiders in the
        // summon command does.
        if (compound.func_150297_b("Passengers", 9)) {
            NBTTagList passengers = compound.func_150295_c("Passengers", 10);
            for (int i = 0; i < passengers.func_74745_c(); i++) {
                Entity e = EntityList.func_75615_a(passengers.func_150305_b(i), field_70170_p);
                if (e != null) e.func_184205_a(this, true);
            }
        }
    }

    protected NBTTagList newDoubleList(double... values) {
        NBTTagList list = new NBTTagList();
        for (double d : values) list.func_74742_a(new NBTTagDouble(d));
        return list;
    }
}
