/*
 * Records enough about dying server-side non-player mobs to rebuild them later, then spawns the
 * nearest stored mob back when a player casts Resurrect. A death is saved either from Forge's
 * death event or from recordModdedRemoval, and both routes meet in saveDeathRecord. That method
 * tags the entity with the returned record id, so later drop handlers can link its dropped items
 * to the record and a second save is skipped. Casting filters and sorts stored records, rebuilds
 * one entity from its NBT, finds free space above the death spot and spawns it flagged to give no
 * loot or experience.
 */
package fenverio.wizardry_tales.events;

import fenverio.wizardry_tales.WizardryTales;
import fenverio.wizardry_tales.data.ChantWorker;
import fenverio.wizardry_tales.data.ResurrectionData;
import fenverio.wizardry_tales.data.Tales;
import fenverio.wizardry_tales.data.chanting.SpellParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Low-level implementation of the Resurrect chant.
 *
 * <p>Death data is taken from Forge's LivingDeathEvent. Entity removal by third-party mods can bypass
 * that event, so such removals can also be recorded through {@link #recordModdedRemoval(Object)}.</p>
 */
@Mod.EventBusSubscriber(modid = "wizardry_tales")
public final class ResurrectionManager
{
    private static final String RECORD_ID_TAG = "wizardry_tales_resurrection_record";
    private static final String REVIVED_NO_DROPS_TAG = "wizardry_tales_resurrected_no_drops";
    /**
     * Weak keys let snapshots of mobs that are never saved be collected once nothing else holds
     * the mob; the synchronized wrapper guards the map against concurrent access.
     */
    private static final Map<EntityLivingBase, HealthSnapshot> RECENT_HEALTH = Collections.synchronizedMap(new WeakHashMap<EntityLivingBase, HealthSnapshot>());

    private ResurrectionManager() {}

    /**
     * Runs at HIGHEST so the stored value is the mob's health before this hit lands, letting a mob
     * killed by one big blow return with the health it had just before.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void rememberRecentHealth(LivingHurtEvent event)
    {
        EntityLivingBase entity = event.getEntityLiving();
        // Zero or negative damage is skipped so it can't refresh the snapshot time.
        if (entity.field_70170_p.field_72995_K || entity instanceof EntityPlayer || event.getAmount() <= 0.0F) return;

        RECENT_HEALTH.put(entity, new HealthSnapshot(entity.func_110143_aJ(), entity.field_70170_p.func_82737_E()));
    }

    /**
     * LOWEST priority lets every other listener cancel the death first; a cancelled death is never
     * recorded.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void recordDeath(LivingDeathEvent event)
    {
        EntityLivingBase entity = event.getEntityLiving();
        if (event.isCanceled() || entity.field_70170_p.field_72995_K || entity instanceof EntityPlayer || !Tales.chanting.resurrectEnabled || !canRecord(entity)) return;

        saveDeathRecord(entity);
    }

    /**
     * Records a mob that is being removed without Forge's generic death event. Only removals with a
     * caller outside Java, Minecraft and Forge on the stack are recorded; a mob that still has health
     * is only recorded when that caller looks like an explosion.
     */
    public static void recordModdedRemoval(Object entityObject)
    {
        if (!(entityObject instanceof EntityLivingBase)) return;
        EntityLivingBase entity = (EntityLivingBase) entityObject;
        // A null world is checked here because removal can be reported for entities not yet placed
        // in a world.
        if (entity.field_70170_p == null || entity.field_70170_p.field_72995_K || entity instanceof EntityPlayer || !Tales.chanting.resurrectEnabled || !canRecord(entity) || !hasModdedRemovalCaller()) return;
        // A mob at zero health is already dying, so any non-platform caller is enough; a mob above
        // zero is only treated as killed when the stack mentions an explosion.
        if (entity.func_110143_aJ() > 0.0F && !isExplosiveRemovalCaller()) return;

        saveDeathRecord(entity);
    }

    private static void saveDeathRecord(EntityLivingBase entity)
    {
        // A stored id means this death was already saved, so the death event and a modded removal
        // for the same mob produce one record, not two.
        String existingId = entity.getEntityData().func_74779_i(RECORD_ID_TAG);
        if (!existingId.isEmpty()) return;

        NBTTagCompound entityNbt = new NBTTagCompound();
        try {
            if (!entity.func_70039_c(entityNbt) || entityNbt.func_82582_d()) return;
            // Falls back to a quarter of func_110138_aP with a floor of 1 when the mob is already
            // at zero: 20 gives 5, and 2 gives max(1, 0.5) = 1.
            float recordedHealth = entity.func_110143_aJ() > 0.0F ? entity.func_110143_aJ() : Math.max(1.0F, entity.func_110138_aP() * 0.25F);
            // The snapshot is removed whether or not it is used, so a stale entry can't apply to a
            // later save.
            HealthSnapshot snapshot = RECENT_HEALTH.remove(entity);
            long now = entity.field_70170_p.func_82737_E();
            // Within 20 ticks of the last hurt event the pre-hit health wins, so the mob returns
            // with the health it had before the killing blow.
            if (snapshot != null && now - snapshot.time <= 20L && snapshot.health > 0.0F)
                recordedHealth = snapshot.health;
            entityNbt.func_74776_a("Health", recordedHealth);
            // HurtTime and DeathTime are zeroed so the rebuilt entity doesn't start in a hurt or
            // death animation.
            entityNbt.func_74777_a("HurtTime", (short) 0);
            entityNbt.func_74777_a("DeathTime", (short) 0);
            ResurrectionData data = ResurrectionData.get(entity.field_70170_p);
            String id = data.addRecord(entity.field_71093_bK, entity.field_70165_t, entity.field_70163_u, entity.field_70161_v, entity.field_70177_z, entity.field_70125_A, now, entity.func_110124_au(), recordedHealth, entityNbt);
            // If addRecord returns null the entity stays untagged, so a later death event or
            // removal may try to save it again.
            if (id != null) entity.getEntityData().func_74778_a(RECORD_ID_TAG, id);
        } catch (RuntimeException exception) {
            WizardryTales.log.warn("Could not save a mob death record for the Resurrect chant.", exception);
        }
    }

    /**
     * True as soon as any stack frame comes from outside the platform packages and this class.
     */
    private static boolean hasModdedRemovalCaller()
    {
        for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            String className = frame.getClassName();
            if (!isPlatformFrame(className)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isExplosiveRemovalCaller()
    {
        for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            if (isPlatformFrame(frame.getClassName())) continue;
            String text = (frame.getClassName() + "." + frame.getMethodName()).toLowerCase(Locale.ROOT);
            // Matches are made on the lowercased class and method name together, so a keyword in
            // either one counts.
            if (text.contains("com.hbm.") || text.contains("explos") || text.contains("nuke") || text.contains("nuclear")
                    || text.contains("detonat") || text.contains("bomb") || text.contains("tsar") || text.contains("dud")) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPlatformFrame(String className)
    {
        // Names with no dot count as platform frames, as do this class and Thread, so the
        // getStackTrace call and these helpers never count as the outside caller.
        return className.indexOf('.') < 0 || className.equals(Thread.class.getName()) || className.equals(ResurrectionManager.class.getName())
                || className.startsWith("java.") || className.startsWith("javax.") || className.startsWith("sun.")
                || className.startsWith("net.minecraft.") || className.startsWith("net.minecraftforge.") || className.startsWith("cpw.mods.fml.");
    }

    /**
     * Runs at LOWEST, after the drop list is final, so only stacks that really drop are taken out
     * of the record's stored equipment. The death event sets the record id tag before the drops
     * event fires, which is how the two are linked.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void avoidEquipmentDuplication(LivingDropsEvent event)
    {
        EntityLivingBase entity = event.getEntityLiving();
        if (entity.field_70170_p.field_72995_K) return;

        String recordId = entity.getEntityData().func_74779_i(RECORD_ID_TAG);
        if (recordId.isEmpty()) return;

        List<ItemStack> drops = new ArrayList<ItemStack>();
        for (EntityItem drop : event.getDrops()) {
            // Copies are passed so later changes to the dropped stacks don't alter what the record
            // subtracts.
            if (drop != null && !drop.func_92059_d().func_190926_b()) drops.add(drop.func_92059_d().func_77946_l());
        }
        ResurrectionData.get(entity.field_70170_p).removeDroppedEquipment(recordId, drops);
    }

    /**
     * Mobs restored by this chant drop no loot and no experience when they die again. Drops are
     * cleared at LOW, before avoidEquipmentDuplication, so equipment that never drops stays in the
     * new record.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void suppressRevivedMobDrops(LivingDropsEvent event)
    {
        if (!event.getEntityLiving().getEntityData().func_74767_n(REVIVED_NO_DROPS_TAG)) return;
        event.getDrops().clear();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void suppressRevivedMobExperience(LivingExperienceDropEvent event)
    {
        if (!event.getEntityLiving().getEntityData().func_74767_n(REVIVED_NO_DROPS_TAG)) return;
        event.setDroppedExperience(0);
    }

    /**
     * When func_184222_aU is false the mob is rejected unless resurrectAllowBosses is set. The
     * tamed check comes next and can reject any mob, and only then does IMob choose between the
     * hostile and passive settings.
     */
    private static boolean canRecord(EntityLivingBase entity)
    {
        if (!entity.func_184222_aU() && !Tales.chanting.resurrectAllowBosses) return false;
        boolean tamed = isTamed(entity);
        if (tamed && !Tales.chanting.resurrectAllowTamedMobs) return false;
        if (entity instanceof IMob) return Tales.chanting.resurrectAllowHostileMobs;
        return Tales.chanting.resurrectAllowPassiveMobs;
    }

    private static boolean isTamed(EntityLivingBase entity)
    {
        if (entity instanceof EntityTameable && ((EntityTameable) entity).func_70909_n()) return true;
        // Modded tameable mobs that don't extend EntityTameable
        for (String name : new String[] {"isTame", "isTamed"}) {
            try {
                Object value = entity.getClass().getMethod(name).invoke(entity);
                if (Boolean.TRUE.equals(value)) return true;
            } catch (ReflectiveOperationException ignored) {}
        }
        return false;
    }

    public static void resurrect(EntityPlayer caster, SpellParams spell)
    {
        if (caster == null || spell == null || caster.field_70170_p.field_72995_K) return;
        if (!Tales.chanting.resurrectEnabled) {
            caster.func_145747_a(new TextComponentString("The Resurrect chant is disabled in the config."));
            return;
        }
        World world = caster.field_70170_p;
        ResurrectionData data = ResurrectionData.get(world);
        long now = world.func_82737_E();
        // Minutes become ticks at 1200 per minute, with at least one minute: a setting of 10 gives
        // 12000, and 0 or less gives 1200.
        long maxAge = Math.max(1, Tales.chanting.resurrectMaxAgeMinutes) * 1200L;
        double[] point = getTargetPoint(caster, spell);
        // Range is clamped to 1..128 blocks, so 200 becomes 128 with a squared range of 16384, and
        // 0.5 becomes 1.
        double range = Math.max(1.0D, Math.min(128.0D, spell.range.num()));
        double rangeSq = range * range;

        List<NBTTagCompound> candidates = new ArrayList<NBTTagCompound>();
        for (NBTTagCompound record : data.getRecords(now, maxAge)) {
            // Records are skipped when they are from another dimension or their death block isn't
            // loaded.
            if (record.func_74762_e("Dimension") != world.field_73011_w.getDimension()) continue;
            BlockPos position = BlockPos.func_177969_a(record.func_74763_f("Position"));
            if (!world.func_175667_e(position)) continue;
            // The negated test also rejects a NaN distance, which plain "greater than" would let
            // through.
            if (!(distanceSq(recordX(record), recordY(record), recordZ(record), point[0], point[1], point[2]) <= rangeSq)) continue;
            candidates.add(record);
        }
        // Nearest record first; ties are broken by RecordId so the same cast always picks the same
        // record.
        Collections.sort(candidates, Comparator.<NBTTagCompound, Double>comparing(record -> distanceSq(recordX(record), recordY(record), recordZ(record), point[0], point[1], point[2]))
                .thenComparing(record -> record.func_74779_i("RecordId")));

        for (NBTTagCompound record : candidates) {
            // A record that can't be prepared is skipped and the next nearest is tried;
            // prepareEntity itself deletes the records that can never succeed.
            EntityLivingBase prototype = prepareEntity(world, data, record);
            if (prototype == null) continue;
            // Mana is only taken once a spawnable entity exists; without enough mana the cast ends
            // with no message and every record is kept.
            if (!ChantWorker.useMana(spell.focal, 15.0D, true)) return;
            try {
                // If the world refuses the spawn, the record is kept so a later cast can retry it.
                if (!world.func_72838_d(prototype)) return;
                data.removeRecord(record.func_74779_i("RecordId"));
                caster.func_145747_a(new TextComponentString(prototype.func_70005_c_() + " has been resurrected."));
            } catch (RuntimeException exception) {
                WizardryTales.log.warn("Could not spawn a resurrected mob.", exception);
            }
            // At most one mob is restored per cast, even when the spawn threw.
            return;
        }
        caster.func_145747_a(new TextComponentString("No valid mob death record was found within range."));
    }

    private static EntityLivingBase prepareEntity(World world, ResurrectionData data, NBTTagCompound record)
    {
        String id = record.func_74779_i("RecordId");
        // The stored entity NBT is copied before use so the record itself is never changed by the
        // entity built from it.
        NBTTagCompound entityNbt = record.func_74775_l("Entity").func_74737_b();
        Entity entity;
        try {
            entity = EntityList.func_75615_a(entityNbt, world);
        } catch (RuntimeException exception) {
            WizardryTales.log.warn("Could not recreate a mob from its Resurrect record.", exception);
            data.removeRecord(id);
            return null;
        }
        if (!(entity instanceof EntityLivingBase) || entity instanceof EntityPlayer) {
            data.removeRecord(id);
            return null;
        }

        UUID uuid;
        try {
            uuid = UUID.fromString(record.func_74779_i("EntityUUID"));
        } catch (IllegalArgumentException exception) {
            data.removeRecord(id);
            return null;
        }
        // A living entity with the same UUID means the mob is still around; dead leftovers, and a
        // mob still in its death animation, are cleared
        for (Entity existing : new ArrayList<Entity>(world.field_72996_f)) {
            if (!uuid.equals(existing.func_110124_au())) continue;
            if (existing.func_70089_S()) {
                data.removeRecord(id);
                return null;
            }
            world.func_72900_e(existing);
        }

        EntityLivingBase living = (EntityLivingBase) entity;
        // The saved flag is reset so the rebuilt copy is not treated as already dead when it
        // spawns.
        living.field_70128_L = false;
        // Dropping the old record id lets the next death of this mob make a fresh record instead
        // of being skipped as already recorded.
        living.getEntityData().func_82580_o(RECORD_ID_TAG);
        living.getEntityData().func_74757_a(REVIVED_NO_DROPS_TAG, true);
        // Health is clamped between 1 and the mob's maximum: a stored 30 with a maximum of 20
        // gives 20, and a stored 0 gives 1.
        living.func_70606_j(Math.max(1.0F, Math.min(living.func_110138_aP(), record.func_74760_g("Health"))));
        living.func_70034_d(record.func_74760_g("Yaw"));
        living.func_181013_g(record.func_74760_g("Yaw"));
        BlockPos position = BlockPos.func_177969_a(record.func_74763_f("Position"));
        // No free spot leaves the record in place, so the mob can be retried once space clears.
        if (!findSafePosition(world, living, position, record.func_74760_g("Yaw"), record.func_74760_g("Pitch"))) return null;
        return living;
    }

    /**
     * Tries feet positions 1 to 16 blocks above the death block, centred on it, and stops early at
     * the first unloaded block or block above. It leaves the entity at the first height where its
     * bounding box has no collision.
     */
    private static boolean findSafePosition(World world, EntityLivingBase entity, BlockPos deathPos, float yaw, float pitch)
    {
        double x = deathPos.func_177958_n() + 0.5D;
        double z = deathPos.func_177952_p() + 0.5D;
        for (int step = 1; step <= 16; step++) {
            BlockPos feet = deathPos.func_177981_b(step);
            if (!world.func_175667_e(feet) || !world.func_175667_e(feet.func_177984_a())) break;
            entity.func_70012_b(x, feet.func_177956_o(), z, yaw, pitch);
            if (world.func_184144_a(entity, entity.func_174813_aQ()).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the centre of the search in priority order: the spell's target entity, an entity hit
     * by the ray, the centre of a block hit by the ray, the spell position, and finally the
     * caster's position.
     */
    private static double[] getTargetPoint(EntityPlayer caster, SpellParams spell)
    {
        if (spell.target != null) return new double[] {spell.target.field_70165_t, spell.target.field_70163_u, spell.target.field_70161_v};
        if (spell.ray != null) {
            if (spell.ray.field_72313_a == RayTraceResult.Type.ENTITY && spell.ray.field_72308_g != null)
                return new double[] {spell.ray.field_72308_g.field_70165_t, spell.ray.field_72308_g.field_70163_u, spell.ray.field_72308_g.field_70161_v};
            if (spell.ray.field_72313_a == RayTraceResult.Type.BLOCK && spell.ray.func_178782_a() != null) {
                BlockPos p = spell.ray.func_178782_a();
                return new double[] {p.func_177958_n() + 0.5D, p.func_177956_o() + 0.5D, p.func_177952_p() + 0.5D};
            }
        }
        if (spell.pos != null) return new double[] {spell.pos.field_72450_a, spell.pos.field_72448_b, spell.pos.field_72449_c};
        return new double[] {caster.field_70165_t, caster.field_70163_u, caster.field_70161_v};
    }

    private static double distanceSq(double firstX, double firstY, double firstZ, double secondX, double secondY, double secondZ)
    {
        double dx = firstX - secondX;
        double dy = firstY - secondY;
        double dz = firstZ - secondZ;
        return dx * dx + dy * dy + dz * dz;
    }

    private static double recordX(NBTTagCompound record)
    {
        // Records without exact coordinates use the centre of their death block; Y uses the
        // block's base height.
        return record.func_74764_b("X") ? record.func_74769_h("X") : BlockPos.func_177969_a(record.func_74763_f("Position")).func_177958_n() + 0.5D;
    }

    private static double recordY(NBTTagCompound record)
    {
        return record.func_74764_b("Y") ? record.func_74769_h("Y") : BlockPos.func_177969_a(record.func_74763_f("Position")).func_177956_o();
    }

    private static double recordZ(NBTTagCompound record)
    {
        return record.func_74764_b("Z") ? record.func_74769_h("Z") : BlockPos.func_177969_a(record.func_74763_f("Position")).func_177952_p() + 0.5D;
    }

    /** Evicts expired records without requiring a player to cast the chant. */
    public static void pruneWorld(World world)
    {
        // Only runs on the server, and only when total world time is a multiple of 200, so pruning
        // happens every 200 ticks, not every tick.
        if (world == null || world.field_72995_K || world.func_82737_E() % 200L != 0L) return;
        // func_75742_a does not create storage, so a world with no saved records returns null and
        // nothing is pruned.
        ResurrectionData data = (ResurrectionData) world.getPerWorldStorage().func_75742_a(ResurrectionData.class, "wizardry_tales_resurrection_v1");
        if (data != null) {
            long maxAge = Math.max(1, Tales.chanting.resurrectMaxAgeMinutes) * 1200L;
            data.prune(world.func_82737_E(), maxAge);
        }
    }

    /**
     * Pairs health with the world time it was seen, so saveDeathRecord can check that the value is
     * at most 20 ticks old.
     */
    private static final class HealthSnapshot
    {
        final float health;
        final long time;
        HealthSnapshot(float health, long time) { this.health = health; this.time = time; }
    }
}
