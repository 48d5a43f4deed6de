/*
 * Stores snapshots of removed blocks keyed by packed position, along with positions fortified
 * until an expiry time, all persisted as per-world saved data. recordBlocks adds snapshots in
 * insertion order and drops the oldest once the configured cap is passed. Other code reads copies
 * through getSnapshots, checks single positions with the hasSnapshot overloads and removes them
 * one at a time. Fortifications map a position to an expiry that isFortified and
 * pruneExpiredFortifications clear once the given time reaches it.
 */
package fenverio.wizardry_tales.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.util.Constants;

public final class ExplosionRepairData extends WorldSavedData {
    private static final String DATA_NAME = "wizardry_tales_explosion_repair_v1";
    private static final String SNAPSHOTS_TAG = "Snapshots";
    private static final String FORTIFIED_TAG = "Fortified";

    /**
     * Insertion order is kept, so the first key is the oldest snapshot and trimming evicts from
     * the front.
     */
    private final Map<Long, NBTTagCompound> snapshots = new LinkedHashMap<Long, NBTTagCompound>();
    /**
     * Maps a packed position to the time at which its fortification lapses.
     */
    private final Map<Long, Long> fortified = new LinkedHashMap<Long, Long>();

    public ExplosionRepairData() {
        super(DATA_NAME);
    }

    public ExplosionRepairData(String name) {
        super(name);
    }

    public static ExplosionRepairData get(World world) {
        MapStorage storage = world.getPerWorldStorage();
        ExplosionRepairData data = (ExplosionRepairData) storage.func_75742_a(ExplosionRepairData.class, DATA_NAME);
        if (data == null) {
            data = new ExplosionRepairData();
            storage.func_75745_a(DATA_NAME, data);
        }
        return data;
    }

    public void recordBlocks(List<NBTTagCompound> entries) {
        boolean changed = false;
        for (NBTTagCompound entry : entries) {
            long position = entry.func_74763_f("Position");
            // The first snapshot for a position wins, so a later record for the same spot keeps
            // the earliest state.
            if (this.snapshots.containsKey(Long.valueOf(position))) {
                continue;
            }
            // The entry is copied so that later edits to the caller's compound cannot change the
            // stored snapshot.
            this.snapshots.put(Long.valueOf(position), entry.func_74737_b());
            changed = true;
        }
        // Trimming runs even when nothing was added, and any eviction also counts as a change.
        changed |= this.trimSnapshots();
        if (changed) {
            this.func_76185_a();
        }
    }

    private boolean trimSnapshots() {
        boolean changed = false;
        // The configured cap is clamped to the range 1000 to 250000, so a setting of 50 gives 1000
        // and a setting of 400000 gives 250000.
        int max = Math.max(1000, Math.min(250000, Tales.chanting.restoreMaxRecordedBlocks));
        while (this.snapshots.size() > max) {
            Iterator<Long> oldest = this.snapshots.keySet().iterator();
            if (!oldest.hasNext()) {
                break;
            }
            oldest.next();
            // Removing through the key iterator drops the whole oldest entry from the map.
            oldest.remove();
            changed = true;
        }
        return changed;
    }

    public List<NBTTagCompound> getSnapshots() {
        // Deep copies are returned so callers can edit them without touching the stored snapshots.
        List<NBTTagCompound> copy = new ArrayList<NBTTagCompound>(this.snapshots.size());
        for (NBTTagCompound entry : this.snapshots.values()) {
            copy.add(entry.func_74737_b());
        }
        return copy;
    }

    /**
     * True only if a snapshot exists for the position and its Time equals timestamp exactly.
     */
    public boolean hasSnapshot(BlockPos pos, long timestamp) {
        NBTTagCompound entry = this.snapshots.get(Long.valueOf(pos.func_177986_g()));
        return entry != null && entry.func_74763_f("Time") == timestamp;
    }

    public boolean hasSnapshot(BlockPos pos) {
        return this.snapshots.containsKey(Long.valueOf(pos.func_177986_g()));
    }

    public boolean hasSnapshot(BlockPos pos, NBTTagCompound expectedRecord) {
        NBTTagCompound entry = this.snapshots.get(Long.valueOf(pos.func_177986_g()));
        if (entry == null) return false;
        // RecordId is compared when both sides carry one; otherwise Time decides, so two records
        // without ids and with Time 500 match.
        if (expectedRecord.func_74764_b("RecordId") && entry.func_74764_b("RecordId")) {
            return entry.func_74779_i("RecordId").equals(expectedRecord.func_74779_i("RecordId"));
        }
        return entry.func_74763_f("Time") == expectedRecord.func_74763_f("Time");
    }

    public void removeSnapshot(BlockPos pos) {
        if (this.snapshots.remove(Long.valueOf(pos.func_177986_g())) != null) {
            this.func_76185_a();
        }
    }

    /**
     * Overwrites any earlier expiry and marks dirty even if the value is the same.
     */
    public void fortify(BlockPos pos, long expiresAt) {
        this.fortified.put(Long.valueOf(pos.func_177986_g()), Long.valueOf(expiresAt));
        this.func_76185_a();
    }

    public boolean isFortified(BlockPos pos, long now) {
        Long expiresAt = this.fortified.get(Long.valueOf(pos.func_177986_g()));
        if (expiresAt == null) return false;
        // The expiry is exclusive: when now equals expiresAt the position is already unfortified
        // and its entry is deleted, so this query can change saved state.
        if (now >= expiresAt.longValue()) {
            this.fortified.remove(Long.valueOf(pos.func_177986_g()));
            this.func_76185_a();
            return false;
        }
        return true;
    }

    public void clearFortification(BlockPos pos) {
        if (this.fortified.remove(Long.valueOf(pos.func_177986_g())) != null) {
            this.func_76185_a();
        }
    }

    public void pruneExpiredFortifications(long now) {
        boolean changed = false;
        Iterator<Map.Entry<Long, Long>> iterator = this.fortified.entrySet().iterator();
        while (iterator.hasNext()) {
            // Uses the same cutoff as isFortified, dropping every entry whose expiry is at or
            // before now.
            if (now >= iterator.next().getValue().longValue()) {
                iterator.remove();
                changed = true;
            }
        }
        if (changed) this.func_76185_a();
    }

    @Override
    public void func_76184_a(NBTTagCompound compound) {
        this.snapshots.clear();
        this.fortified.clear();
        NBTTagList savedSnapshots = compound.func_150295_c(SNAPSHOTS_TAG, Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < savedSnapshots.func_74745_c(); i++) {
            NBTTagCompound entry = savedSnapshots.func_150305_b(i);
            // Entries lacking a Position, a Time or a compound State are discarded on load.
            if (!entry.func_74764_b("Position") || !entry.func_74764_b("Time") || !entry.func_150297_b("State", Constants.NBT.TAG_COMPOUND)) {
                continue;
            }
            // Entries without a Cause are given explosion as their cause before being stored.
            if (!entry.func_74764_b("Cause")) {
                entry.func_74778_a("Cause", "explosion");
            }
            this.snapshots.put(Long.valueOf(entry.func_74763_f("Position")), entry.func_74737_b());
        }
        NBTTagList savedFortifications = compound.func_150295_c(FORTIFIED_TAG, Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < savedFortifications.func_74745_c(); i++) {
            NBTTagCompound entry = savedFortifications.func_150305_b(i);
            // Fortification entries are not checked, so a missing tag reads as 0.
            this.fortified.put(Long.valueOf(entry.func_74763_f("Position")), Long.valueOf(entry.func_74763_f("Expires")));
        }
        // A saved list larger than the current cap is cut to its newest entries; evictions here do
        // not mark the data dirty.
        this.trimSnapshots();
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound compound) {
        NBTTagList savedSnapshots = new NBTTagList();
        for (NBTTagCompound entry : this.snapshots.values()) {
            // Snapshots are saved in map order, so a reload keeps the oldest-first order that
            // trimming relies on.
            savedSnapshots.func_74742_a(entry.func_74737_b());
        }
        compound.func_74782_a(SNAPSHOTS_TAG, savedSnapshots);

        NBTTagList savedFortifications = new NBTTagList();
        for (Map.Entry<Long, Long> entry : this.fortified.entrySet()) {
            NBTTagCompound record = new NBTTagCompound();
            record.func_74772_a("Position", entry.getKey().longValue());
            record.func_74772_a("Expires", entry.getValue().longValue());
            savedFortifications.func_74742_a(record);
        }
        compound.func_74782_a(FORTIFIED_TAG, savedFortifications);
        return compound;
    }
}
