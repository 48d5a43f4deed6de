/*
 * Keeps per-world records of entities to be restored later. Each record holds the entity's saved
 * data, dimension, exact position and rotation, health and capture time, keyed by a random record
 * id. addRecord first prunes records older than the configured age, then appends the new one and
 * trims the oldest once over the configured count. getRecords prunes with the caller's age limit
 * and returns copies. removeDroppedEquipment blanks the saved equipment slots that match dropped
 * items, so the record no longer holds those stacks.
 */
package fenverio.wizardry_tales.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.util.Constants;

public final class ResurrectionData extends WorldSavedData {
    private static final String DATA_NAME = "wizardry_tales_resurrection_v1";
    private static final String RECORDS_TAG = "Records";

    /**
     * Insertion order is kept, so the first key is the oldest record and trim evicts from the
     * front.
     */
    private final Map<String, NBTTagCompound> records = new LinkedHashMap<String, NBTTagCompound>();

    public ResurrectionData() {
        super(DATA_NAME);
    }

    public ResurrectionData(String name) {
        super(name);
    }

    public static ResurrectionData get(World world) {
        MapStorage storage = world.getPerWorldStorage();
        ResurrectionData data = (ResurrectionData) storage.func_75742_a(ResurrectionData.class, DATA_NAME);
        if (data == null) {
            data = new ResurrectionData();
            storage.func_75745_a(DATA_NAME, data);
        }
        return data;
    }

    public String addRecord(
            int dimension,
            double x,
            double y,
            double z,
            float yaw,
            float pitch,
            long time,
            UUID entityUuid,
            float health,
            NBTTagCompound entityData) {
        // Nothing is stored and null is returned when the UUID or entity data is missing or empty.
        if (entityUuid == null || entityData == null || entityData.func_82582_d()) {
            return null;
        }
        // The age limit is configured in minutes and multiplied by 1200, which is 20 ticks a
        // second, so 5 minutes gives 6000 and settings below 1 count as 1.
        this.prune(time, Math.max(1, Tales.chanting.resurrectMaxAgeMinutes) * 1200L);
        // Random ids keep several records for the same entity distinct.
        String recordId = UUID.randomUUID().toString();
        NBTTagCompound record = new NBTTagCompound();
        record.func_74778_a("RecordId", recordId);
        record.func_74778_a("EntityUUID", entityUuid.toString());
        record.func_74768_a("Dimension", dimension);
        // The packed block position is floored from the exact coordinates and kept beside the
        // doubles.
        record.func_74772_a("Position", new BlockPos(x, y, z).func_177986_g());
        record.func_74780_a("X", x);
        record.func_74780_a("Y", y);
        record.func_74780_a("Z", z);
        record.func_74776_a("Yaw", yaw);
        record.func_74776_a("Pitch", pitch);
        // Health is raised to at least 1, so a recorded 0 is stored as 1.
        record.func_74776_a("Health", Math.max(1.0F, health));
        record.func_74772_a("Time", time);
        record.func_74782_a("Entity", entityData.func_74737_b());
        this.records.put(recordId, record);
        // The new record is last in order and the cap is at least 1, so trimming never removes it.
        this.trim();
        this.func_76185_a();
        return recordId;
    }

    /**
     * Pruning deletes stale records for good, so a smaller maxAge here removes them for all later
     * callers too.
     */
    public List<NBTTagCompound> getRecords(long now, long maxAge) {
        this.prune(now, maxAge);
        List<NBTTagCompound> result = new ArrayList<NBTTagCompound>(this.records.size());
        for (NBTTagCompound record : this.records.values()) {
            result.add(record.func_74737_b());
        }
        return result;
    }

    public void removeDroppedEquipment(String recordId, List<ItemStack> droppedItems) {
        NBTTagCompound record = this.records.get(recordId);
        if (record == null || droppedItems == null || droppedItems.isEmpty()) return;
        NBTTagCompound entity = record.func_74775_l("Entity");
        NBTTagList equipment = entity.func_150295_c("Equipment", Constants.NBT.TAG_COMPOUND);
        boolean changed = false;
        for (int slot = 0; slot < equipment.func_74745_c(); slot++) {
            NBTTagCompound savedStack = equipment.func_150305_b(slot);
            // Each saved slot is rebuilt as a stack for comparison, and empty slots are skipped.
            ItemStack equipped = new ItemStack(savedStack);
            if (equipped.func_190926_b()) continue;
            for (ItemStack dropped : droppedItems) {
                if (dropped == null || dropped.func_190926_b()) continue;
                // A match needs the same item and equal tags; stack sizes are not compared.
                if (ItemStack.func_179545_c(equipped, dropped)
                        && ItemStack.func_77970_a(equipped, dropped)) {
                    // The slot is overwritten with an empty stack and the search stops for that
                    // slot, so one dropped stack can still clear several matching slots.
                    equipment.func_150304_a(slot, ItemStack.field_190927_a.func_77955_b(new NBTTagCompound()));
                    changed = true;
                    break;
                }
            }
        }
        if (changed) {
            entity.func_74782_a("Equipment", equipment);
            record.func_74782_a("Entity", entity);
            this.func_76185_a();
        }
    }

    public boolean removeRecord(String recordId) {
        if (recordId == null || this.records.remove(recordId) == null) return false;
        this.func_76185_a();
        return true;
    }

    public void prune(long now, long maxAge) {
        boolean changed = false;
        Iterator<Map.Entry<String, NBTTagCompound>> iterator = this.records.entrySet().iterator();
        while (iterator.hasNext()) {
            NBTTagCompound record = iterator.next().getValue();
            // Records older than maxAge are removed: with now 10000, Time 3000 and maxAge 6000 the
            // age is 7000, so the record goes, while an age equal to maxAge is kept.
            if (now - record.func_74763_f("Time") > maxAge) {
                iterator.remove();
                changed = true;
            }
        }
        if (changed) {
            this.func_76185_a();
        }
    }

    private void trim() {
        // The configured cap is clamped to the range 1 to 10000.
        int max = Math.max(1, Math.min(10000, Tales.chanting.resurrectMaxRecords));
        while (this.records.size() > max) {
            Iterator<String> oldest = this.records.keySet().iterator();
            if (!oldest.hasNext()) break;
            oldest.next();
            oldest.remove();
        }
    }

    @Override
    public void func_76184_a(NBTTagCompound compound) {
        this.records.clear();
        NBTTagList saved = compound.func_150295_c(RECORDS_TAG, Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < saved.func_74745_c(); i++) {
            NBTTagCompound record = saved.func_150305_b(i);
            String id = record.func_74779_i("RecordId");
            // Only records with a non-empty RecordId, a Time and an Entity compound survive
            // loading.
            if (id.length() > 0 && record.func_74764_b("Time") && record.func_150297_b("Entity", Constants.NBT.TAG_COMPOUND)) {
                this.records.put(id, record.func_74737_b());
            }
        }
        // The current cap is applied after loading, and evictions here do not mark the data dirty.
        this.trim();
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound compound) {
        NBTTagList saved = new NBTTagList();
        for (NBTTagCompound record : this.records.values()) {
            saved.func_74742_a(record.func_74737_b());
        }
        compound.func_74782_a(RECORDS_TAG, saved);
        return compound;
    }
}
