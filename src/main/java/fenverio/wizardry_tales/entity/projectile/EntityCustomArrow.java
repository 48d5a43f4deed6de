/*
 * Small projectile that moves by its own velocity each tick. Where the world's field_72995_K flag
 * is unset, it ray-traces blocks along the tick's segment and samples that segment for entities.
 * The nearest entity goes to onEntityImpact; failing that, a block hit goes to onBlockHit; either
 * way the arrow is then removed. Subclasses override those two hooks and doGravity. The caster is
 * held as a live reference plus a UUID and an entity id, so getCaster can look it up again through
 * EntityMagicScaled.findCaster. Words, lifetime, theme flag and caster UUID go to NBT, while
 * caster id, lifetime and theme flag go in the spawn data.
 */
package fenverio.wizardry_tales.entity.projectile;

import fenverio.wizardry_tales.chanting.ChantTheme;
import fenverio.wizardry_tales.entity.construct.EntityMagicScaled;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

/**
 * A straight-flying magic arrow: it lives for its lifetime in ticks and hands the first entity or
 * block it meets to onEntityImpact or onBlockHit on the server, then disappears.
 */
public class EntityCustomArrow extends Entity implements IEntityAdditionalSpawnData {

    public List<String> words = new ArrayList<>();
    /**
     * Starts at -1, and reading NBT sets it to words.size() - 1, the index of the last word: three
     * stored words give 2, none gives -1.
     */
    public int amount = -1;
    private int lifetime = 40;
    /**
     * Only the UUID is saved to NBT. The numeric id is filled from setCaster or from spawn data,
     * and is -1 when unknown.
     */
    private UUID casterId;
    private int casterEntityId = -1;
    private EntityLivingBase caster;
    /**
     * Taken from ChantTheme.isKonras when the caster is set, then saved and synced on its own, so
     * it does not depend on the caster still being found.
     */
    private boolean konras;

    public EntityCustomArrow(World world) {
        super(world);
        this.func_70105_a(0.5F, 0.5F);
    }

    @Override
    protected void func_70088_a() {}

    public boolean doGravity() { return true; }

    public int getLifetime() { return lifetime; }

    public void setLifetime(int ticks) { lifetime = ticks; }

    public boolean hasKonrasChantTheme() { return konras; }

    public void setCaster(EntityLivingBase caster) {
        this.caster = caster;
        this.casterId = caster == null ? null : caster.func_110124_au();
        this.casterEntityId = caster == null ? -1 : caster.func_145782_y();
        this.konras = ChantTheme.isKonras(caster);
    }

    public EntityLivingBase getCaster() {
        // A cached caster is reused until it is marked dead. Otherwise the lookup runs again and
        // its result, which may be null, replaces the cache.
        if (caster != null && !caster.field_70128_L) return caster;
        return caster = EntityMagicScaled.findCaster(field_70170_p, casterId, casterEntityId);
    }

    /** Places the arrow at the caster's eyes and sends it along their look at the given speed. */
    public void aim(EntityLivingBase caster, float speed) {
        setCaster(caster);
        Vec3d eyes = caster.func_174824_e(1.0F), look = caster.func_70040_Z();
        // The start point is one block ahead of the eyes along the look vector and 0.1 lower. Eyes
        // at (0, 65.6, 0) looking along +x give (1, 65.5, 0).
        func_70012_b(eyes.field_72450_a + look.field_72450_a, eyes.field_72448_b + look.field_72448_b - 0.1, eyes.field_72449_c + look.field_72449_c, caster.field_70177_z, caster.field_70125_A);
        field_70159_w = look.field_72450_a * speed; field_70181_x = look.field_72448_b * speed; field_70179_y = look.field_72449_c * speed;
    }

    protected void onEntityImpact(Entity entity, RayTraceResult ray) {}

    public void onBlockHit(RayTraceResult ray) {}

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70128_L) return;
        // The age counter is compared with getLifetime, so a subclass may change the limit. With
        // the default 40, the arrow is removed on the tick its age passes 40.
        if (field_70173_aa > getLifetime()) { func_70106_y(); return; }
        Vec3d start = new Vec3d(field_70165_t, field_70163_u, field_70161_v);
        // Marks where this tick's velocity will carry the arrow; the hit checks below cover
        // exactly this segment before the move.
        Vec3d end = new Vec3d(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
        if (!field_70170_p.field_72995_K) {
            RayTraceResult block = field_70170_p.func_72901_a(start, end, false);
            // A block hit cuts the segment short at the hit point, so entities behind the block
            // are not searched.
            Vec3d stop = block != null && block.field_72313_a == RayTraceResult.Type.BLOCK ? block.field_72307_f : end;
            Entity hit = findEntity(start, stop);
            if (hit != null) { onEntityImpact(hit, new RayTraceResult(hit)); func_70106_y(); return; }
            // stop is the same object as end unless a block hit replaced it, so this reference
            // comparison detects the block hit. Entities are checked first, so an entity in front
            // of a block wins.
            if (stop != end) { onBlockHit(block); func_70106_y(); return; }
        }
        // With the field_72995_K flag set, both checks are skipped and the arrow simply moves.
        func_70107_b(end.field_72450_a, end.field_72448_b, end.field_72449_c);
        // Gravity is applied after the move, so it bends the next tick's segment: vertical speed
        // 1.0 becomes 0.95, then 0.90.
        if (doGravity()) field_70181_x -= 0.05;
        double flat = Math.sqrt(field_70159_w * field_70159_w + field_70179_y * field_70179_y);
        // Yaw and pitch follow the velocity after gravity. Velocity (0, 0, 1) gives yaw 0 and
        // pitch 0.
        field_70177_z = (float) Math.toDegrees(Math.atan2(field_70159_w, field_70179_y));
        field_70125_A = (float) Math.toDegrees(Math.atan2(field_70181_x, flat));
    }

    private Entity findEntity(Vec3d start, Vec3d stop) {
        // The search box spans the segment and is grown by 1 on every side, so entities only
        // partly overlapping the path are still listed.
        AxisAlignedBB path = new AxisAlignedBB(Math.min(start.field_72450_a, stop.field_72450_a), Math.min(start.field_72448_b, stop.field_72448_b), Math.min(start.field_72449_c, stop.field_72449_c),
                Math.max(start.field_72450_a, stop.field_72450_a), Math.max(start.field_72448_b, stop.field_72448_b), Math.max(start.field_72449_c, stop.field_72449_c)).func_186662_g(1.0);
        // bestT is the fraction along the segment of the nearest hit so far. 2 lies beyond every
        // sample in 0..1, so the first hit always replaces it.
        Entity best = null; double bestT = 2;
        EntityLivingBase owner = getCaster();
        for (Entity e : field_70170_p.func_72872_a(Entity.class, path)) {
            // Skips the arrow itself, dead and non-collidable entities, other custom arrows, and
            // the caster while the arrow's age is under 5, so a fresh shot does not strike whoever
            // fired it.
            if (e == this || e.field_70128_L || !e.func_70067_L() || e instanceof EntityCustomArrow || (e == owner && field_70173_aa < 5)) continue;
            // Each candidate's box is widened by 0.3 to make the path easier to hit.
            AxisAlignedBB box = e.func_174813_aQ().func_186662_g(0.3);
            // Nine points at fractions 0, 1/8 … 1 are tested. The first one inside the box counts,
            // and sampling stops once a point would be no nearer than the current best.
            for (int i = 0; i <= 8; i++) {
                double t = i / 8.0;
                if (t >= bestT) break;
                if (box.func_72318_a(new Vec3d(start.field_72450_a + (stop.field_72450_a - start.field_72450_a) * t, start.field_72448_b + (stop.field_72448_b - start.field_72448_b) * t, start.field_72449_c + (stop.field_72449_c - start.field_72449_c) * t))) { best = e; bestT = t; break; }
            }
        }
        return best;
    }

    @Override
    protected void func_70014_b(NBTTagCompound nbt) {
        NBTTagList list = new NBTTagList();
        for (String w : words) list.func_74742_a(new NBTTagString(w));
        nbt.func_74782_a("Words", list);
        nbt.func_74768_a("Lifetime", lifetime);
        nbt.func_74757_a("KonrasChantTheme", konras);
        if (casterId != null) nbt.func_186854_a("Caster", casterId);
    }

    @Override
    protected void func_70037_a(NBTTagCompound nbt) {
        NBTTagList list = nbt.func_150295_c("Words", Constants.NBT.TAG_STRING);
        words = new ArrayList<>();
        for (int i = 0; i < list.func_74745_c(); i++) words.add(list.func_150307_f(i));
        amount = words.size() - 1;
        lifetime = nbt.func_74762_e("Lifetime");
        konras = nbt.func_74767_n("KonrasChantTheme");
        // With no Caster tag, casterId is null and getCaster can then rely only on casterEntityId.
        casterId = nbt.func_186855_b("Caster") ? nbt.func_186857_a("Caster") : null;
    }

    @Override
    public void writeSpawnData(ByteBuf data) {
        EntityLivingBase c = getCaster();
        // The caster is resolved here so that the id sent matches the entity as currently found;
        // -1 means none.
        data.writeInt(c == null ? -1 : c.func_145782_y());
        data.writeInt(lifetime);
        data.writeBoolean(konras);
    }

    @Override
    public void readSpawnData(ByteBuf data) {
        // Must read in the same order writeSpawnData writes: caster id, lifetime, theme flag.
        casterEntityId = data.readInt();
        lifetime = data.readInt();
        konras = data.readBoolean();
    }
}
