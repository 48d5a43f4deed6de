/*
 * Base for spell construct entities that remember a caster, a lifetime, a location string and the
 * konras flag from ChantTheme. The caster is kept three ways: a live reference, its UUID and its
 * entity id. getCaster falls back to findCaster when the reference is flagged by field_70128_L or
 * in another world. Saved NBT keeps the UUID, while spawn data sends the entity id. On the server
 * the entity removes itself once field_70173_aa passes lifetime, unless lifetime is -1.
 */
package fenverio.wizardry_tales.entity.construct;

import fenverio.wizardry_tales.chanting.ChantTheme;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

/**
 * A construct with a caster, a lifetime in ticks (-1 lasts for ever), a circle texture location
 * and the gold-theme flag; it despawns when its lifetime runs out.
 */
public class EntityMagicScaled extends Entity implements IEntityAdditionalSpawnData {

    public int lifetime = 120;
    private UUID casterId;
    private int casterEntityId = -1;
    private EntityLivingBase caster;
    private String location = "magic";
    private boolean konras;

    public EntityMagicScaled(World world) {
        super(world);
        this.field_70145_X = true;
        this.func_189654_d(true);
    }

    /**
     * Left empty, so this class adds nothing there; values a client needs travel through
     * writeSpawnData instead.
     */
    @Override
    protected void func_70088_a() {}

    public void setLifetime(int ticks) { this.lifetime = ticks; }

    public String getLocation() { return location; }

    public void setLocation(String location) { this.location = location == null ? "magic" : location; }

    public boolean hasKonrasChantTheme() { return konras; }

    /**
     * A null caster clears the UUID to null and the entity id to -1. The konras flag is taken from
     * ChantTheme once, here.
     */
    public void setCaster(EntityLivingBase caster) {
        this.caster = caster;
        this.casterId = caster == null ? null : caster.func_110124_au();
        this.casterEntityId = caster == null ? -1 : caster.func_145782_y();
        this.konras = ChantTheme.isKonras(caster);
    }

    public EntityLivingBase getCaster() {
        // The cached caster is reused only while it is not flagged by field_70128_L and shares
        // this entity's field_70170_p. Otherwise the lookup runs again, and its result, possibly
        // null, replaces the cache.
        if (caster != null && !caster.field_70128_L && caster.field_70170_p == field_70170_p) return caster;
        return caster = findCaster(field_70170_p, casterId, casterEntityId);
    }

    /** The living caster by UUID; by entity id on the client, or when no UUID was kept. */
    public static EntityLivingBase findCaster(World world, UUID casterId, int casterEntityId) {
        // Tries func_152378_a with the UUID first, then scans field_72996_f for any entity
        // carrying that UUID.
        Entity found = casterId == null ? null : world.func_152378_a(casterId);
        if (found == null && casterId != null) for (Entity e : world.field_72996_f) if (casterId.equals(e.func_110124_au())) { found = e; break; }
        // Falls back to the entity id only when there is no UUID or field_72995_K is set. A
        // negative id, such as the -1 default, skips this step.
        if (found == null && casterEntityId >= 0 && (casterId == null || world.field_72995_K)) found = world.func_73045_a(casterEntityId);
        // Anything that is not an EntityLivingBase, or is flagged by field_70128_L, gives null.
        return found instanceof EntityLivingBase && !found.field_70128_L ? (EntityLivingBase) found : null;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // The test is strictly greater and runs only while field_72995_K is false. With a lifetime
        // of 120, removal happens when field_70173_aa reaches 121.
        if (!field_70170_p.field_72995_K && lifetime != -1 && field_70173_aa > lifetime) despawn();
    }

    public void despawn() { this.func_70106_y(); }

    @Override
    protected void func_70014_b(NBTTagCompound nbt) {
        // On disk only the UUID identifies the caster; the entity id is not written.
        nbt.func_74768_a("Lifetime", lifetime);
        nbt.func_74778_a("Location", location);
        nbt.func_74757_a("KonrasChantTheme", konras);
        if (casterId != null) nbt.func_186854_a("Caster", casterId);
    }

    @Override
    protected void func_70037_a(NBTTagCompound nbt) {
        // A missing Lifetime or Location keeps the current value. The konras flag is always
        // assigned from the tag, and the caster UUID becomes null unless func_186855_b finds it.
        if (nbt.func_74764_b("Lifetime")) lifetime = nbt.func_74762_e("Lifetime");
        if (nbt.func_74764_b("Location")) location = nbt.func_74779_i("Location");
        konras = nbt.func_74767_n("KonrasChantTheme");
        casterId = nbt.func_186855_b("Caster") ? nbt.func_186857_a("Caster") : null;
    }

    @Override
    public void writeSpawnData(ByteBuf data) {
        // Resolves the caster first, so a dead or unresolvable caster is sent as -1.
        EntityLivingBase c = getCaster();
        data.writeInt(c == null ? -1 : c.func_145782_y());
        data.writeInt(lifetime);
        ByteBufUtils.writeUTF8String(data, location);
        data.writeBoolean(konras);
    }

    @Override
    public void readSpawnData(ByteBuf data) {
        // Reads in the exact order writeSpawnData wrote. EntityMagicCircle appends its float after
        // calling super, so this order must not change. casterId stays null on the client, so
        // findCaster uses this entity id there.
        casterEntityId = data.readInt();
        lifetime = data.readInt();
        location = ByteBufUtils.readUTF8String(data);
        konras = data.readBoolean();
    }
}
