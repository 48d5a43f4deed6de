/*
 * Draws a chant shield around an owning living entity. Owner id, radius, reflect flag, lifetime
 * window and a Konras theme flag live in synced data parameters so clients see them; the owner
 * UUID is kept only locally and in NBT, as a fallback lookup. Each tick it re-centres on its
 * owner; on the server it removes itself once the owner has been missing or dead for more than 40
 * ticks in a row, or once the tick counter reaches the lifetime end. The box size follows the
 * radius, or a fixed small box in reflect mode, both when setters run and when synced values
 * arrive.
 */
package fenverio.wizardry_tales.entity.construct;

import fenverio.wizardry_tales.chanting.ChantTheme;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;

public class EntityChantShieldVisual extends Entity {

    /**
     * Registered against this class; the starting values are set in func_70088_a.
     */
    private static final DataParameter<Integer> OWNER_ID = EntityDataManager.func_187226_a(EntityChantShieldVisual.class, DataSerializers.field_187192_b);
    private static final DataParameter<Float> RADIUS = EntityDataManager.func_187226_a(EntityChantShieldVisual.class, DataSerializers.field_187193_c);
    private static final DataParameter<Boolean> REFLECT_VISUAL = EntityDataManager.func_187226_a(EntityChantShieldVisual.class, DataSerializers.field_187198_h);
    private static final DataParameter<Integer> LIFETIME_START = EntityDataManager.func_187226_a(EntityChantShieldVisual.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> LIFETIME_END = EntityDataManager.func_187226_a(EntityChantShieldVisual.class, DataSerializers.field_187192_b);
    private static final DataParameter<Boolean> KONRAS_CHANT_THEME = EntityDataManager.func_187226_a(EntityChantShieldVisual.class, DataSerializers.field_187198_h);

    private static final String NBT_RADIUS = "ShieldRadius";
    private static final String NBT_LIFETIME = "ShieldLifetime";
    private static final String NBT_OWNER = "ShieldOwner";
    private static final String NBT_REFLECT = "ReflectVisual";
    /**
     * Not synced; set by setShieldOwner on the side that calls it and restored from NBT, then used
     * when the synced id no longer resolves.
     */
    private UUID ownerUuid;
    /**
     * Ticks the server waits without a live owner before removing the shield; reset to 40 whenever
     * the owner is found.
     */
    private int ownerLookupGrace = 40;

    public EntityChantShieldVisual(World world) {
        super(world);
        this.field_70145_X = true;
        this.field_70158_ak = true;
        // A 4 by 4 box matches the default radius of 2, which gives a diameter of 4.
        this.func_70105_a(4.0f, 4.0f);
    }

    @Override
    protected void func_70088_a() {
        // An owner id of 0 reads as no owner, since getShieldOwner only looks up ids above 0.
        this.field_70180_af.func_187214_a(OWNER_ID, 0);
        this.field_70180_af.func_187214_a(RADIUS, 2.0f);
        this.field_70180_af.func_187214_a(REFLECT_VISUAL, false);
        this.field_70180_af.func_187214_a(LIFETIME_START, 0);
        // Without a setLifetimeTicks call, the shield ends when the tick counter reaches 100.
        this.field_70180_af.func_187214_a(LIFETIME_END, 100);
        this.field_70180_af.func_187214_a(KONRAS_CHANT_THEME, false);
    }

    public void setShieldOwner(EntityLivingBase owner) {
        // A null owner leaves any earlier owner in place.
        if (owner == null) {
            return;
        }
        this.ownerUuid = owner.func_110124_au();
        this.field_70180_af.func_187227_b(OWNER_ID, owner.func_145782_y());
        // The theme is decided only on the server; clients receive it through the synced flag.
        if (!field_70170_p.field_72995_K) {
            this.field_70180_af.func_187227_b(KONRAS_CHANT_THEME, ChantTheme.isKonras(owner));
        }
        // Moves the shield into place at once rather than waiting for the next tick.
        followOwner(owner);
    }

    public boolean hasKonrasChantTheme() {
        return this.field_70180_af.func_187225_a(KONRAS_CHANT_THEME);
    }

    public EntityLivingBase getShieldOwner() {
        int id = this.field_70180_af.func_187225_a(OWNER_ID);
        Entity entity = id > 0 ? field_70170_p.func_73045_a(id) : null;
        // Fall back to a UUID search when the synced id no longer resolves
        if (!(entity instanceof EntityLivingBase) && ownerUuid != null) {
            // A linear scan of field_72996_f; it repeats every tick for as long as the id fails to
            // resolve.
            for (Entity loaded : field_70170_p.field_72996_f) {
                if (ownerUuid.equals(loaded.func_110124_au())) {
                    entity = loaded;
                    break;
                }
            }
        }
        return entity instanceof EntityLivingBase ? (EntityLivingBase) entity : null;
    }

    public void setRadius(float radius) {
        // Radius is held to 1 through 16; 20 becomes 16 and 0.5 becomes 1.
        float clamped = Math.max(1.0f, Math.min(16.0f, radius));
        this.field_70180_af.func_187227_b(RADIUS, clamped);
        // The radius is stored before resizing and repositioning, because both read it back from
        // the data manager.
        updateSizeForVisual();
        EntityLivingBase owner = getShieldOwner();
        if (owner != null) {
            followOwner(owner);
        }
    }

    public float getRadius() {
        return this.field_70180_af.func_187225_a(RADIUS);
    }

    public void setReflectVisual(boolean reflectVisual) {
        this.field_70180_af.func_187227_b(REFLECT_VISUAL, reflectVisual);
        updateSizeForVisual();
        EntityLivingBase owner = getShieldOwner();
        if (owner != null) {
            followOwner(owner);
        }
    }

    public boolean isReflectVisual() {
        return this.field_70180_af.func_187225_a(REFLECT_VISUAL);
    }

    @Override
    public void notifyDataManagerChange(DataParameter<?> key) {
        super.notifyDataManagerChange(key);
        // Clients size the box from the synced radius and reflect flag as they arrive.
        if (RADIUS.equals(key) || REFLECT_VISUAL.equals(key)) updateSizeForVisual();
    }

    private void updateSizeForVisual() {
        if (isReflectVisual()) {
            // Reflect mode uses a fixed 1.2 wide by 1.4 high box, whatever the radius.
            this.func_70105_a(1.2f, 1.4f);
        } else {
            // A radius of 3 gives a 6 by 6 box.
            float diameter = getRadius() * 2.0f;
            this.func_70105_a(diameter, diameter);
        }
    }

    public void setLifetimeTicks(int ticks) {
        // The window is measured from the current tick counter; at tick 50 a lifetime of 100 ends
        // at tick 150, and 0 or a negative value becomes 1.
        this.field_70180_af.func_187227_b(LIFETIME_START, this.field_70173_aa);
        this.field_70180_af.func_187227_b(LIFETIME_END, this.field_70173_aa + Math.max(1, ticks));
    }

    public int getLifetimeStartTick() {
        return this.field_70180_af.func_187225_a(LIFETIME_START);
    }

    public int getLifetimeEndTick() {
        return this.field_70180_af.func_187225_a(LIFETIME_END);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        EntityLivingBase owner = getShieldOwner();
        if (owner != null && !owner.field_70128_L) {
            followOwner(owner);
            ownerLookupGrace = 40;
        } else if (!field_70170_p.field_72995_K && ownerLookupGrace-- <= 0) {
            this.func_70106_y();
            return;
        }

        // The lifetime end is checked only on the server, against the same tick counter used by
        // setLifetimeTicks.
        if (!field_70170_p.field_72995_K && this.field_70173_aa >= getLifetimeEndTick()) {
            this.func_70106_y();
        }

    }

    private void followOwner(EntityLivingBase owner) {
        if (isReflectVisual()) {
            // Reflect mode stands at the owner's feet and takes the owner's field_70761_aq as its
            // first rotation value, with 0 as the second.
            this.func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
            this.func_70101_b(owner.field_70761_aq, 0.0f);
            return;
        }
        double centerY = owner.field_70163_u + owner.field_70131_O * 0.5;
        // The box base sits one radius below the owner's mid-height, so the shield centres on the
        // owner; an owner at y 64 and 1.8 high with radius 2 gives base 62.9.
        this.func_70107_b(owner.field_70165_t, centerY - getRadius(), owner.field_70161_v);
    }

    @Override
    public AxisAlignedBB func_184177_bl() {
        // The box for func_184177_bl grows by 1.5 sideways and 1.0 vertically in reflect mode,
        // otherwise by 0.25 on every side.
        return isReflectVisual() ? this.func_174813_aQ().func_72314_b(1.5, 1.0, 1.5) : this.func_174813_aQ().func_186662_g(0.25);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_74764_b(NBT_RADIUS)) {
            // Only keys that are present are applied; ownerUuid is still unset while setRadius
            // runs here, so the owner lookup inside it finds nothing and positioning waits for the
            // next tick.
            this.setRadius(compound.func_74760_g(NBT_RADIUS));
        }
        if (compound.func_74764_b(NBT_LIFETIME)) {
            // The saved value is a remaining tick count, rebased here on the current tick counter.
            this.setLifetimeTicks(Math.max(1, compound.func_74762_e(NBT_LIFETIME)));
        }
        if (compound.func_186855_b(NBT_OWNER)) {
            this.ownerUuid = compound.func_186857_a(NBT_OWNER);
        }
        if (compound.func_74764_b(NBT_REFLECT)) {
            this.setReflectVisual(compound.func_74767_n(NBT_REFLECT));
        }
        if (compound.func_74764_b("KonrasChantTheme")) {
            this.field_70180_af.func_187227_b(KONRAS_CHANT_THEME, compound.func_74767_n("KonrasChantTheme"));
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        compound.func_74776_a(NBT_RADIUS, getRadius());
        // Saves the ticks remaining, at least 1; end 150 at tick 120 saves 30, and a window
        // already past saves 1.
        compound.func_74768_a(NBT_LIFETIME, Math.max(1, getLifetimeEndTick() - this.field_70173_aa));
        compound.func_74757_a(NBT_REFLECT, isReflectVisual());
        compound.func_74757_a("KonrasChantTheme", hasKonrasChantTheme());
        if (ownerUuid != null) {
            compound.func_186854_a(NBT_OWNER, ownerUuid);
        }
    }
}
