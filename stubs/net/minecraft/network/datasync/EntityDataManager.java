// Stand-in for Minecraft 1.12.2's EntityDataManager: only what wizardry_tales calls.
package net.minecraft.network.datasync;

import java.util.*;
import net.minecraft.entity.Entity;

public class EntityDataManager {
    private static final Map<Class<? extends Entity>, Integer> NEXT_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, DataEntry<?>> entries = new TreeMap<>();
    private boolean dirty;

    public EntityDataManager(Entity entity) { this.entity = entity; }

    /**
     * No ceiling on the id is enforced, while Minecraft throws once an id passes 254.
     */
    public static <T> DataParameter<T> func_187226_a(Class<? extends Entity> clazz, DataSerializer<T> serializer) {
        synchronized (NEXT_ID) {
            int id = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null && Entity.class.isAssignableFrom(c); c = c.getSuperclass()) {
                Integer n = NEXT_ID.get(c);
                if (n != null) { id = n + 1; break; }
            }
            Integer own = NEXT_ID.get(clazz);
            if (own != null) id = own + 1;
            NEXT_ID.put(clazz, id);
            return serializer.createKey(id);
        }
    }

    public <T> void func_187214_a(DataParameter<T> key, T value) {
        if (entries.containsKey(key.getId())) throw new IllegalArgumentException("Duplicate id value for " + key.getId() + "!");
        entries.put(key.getId(), new DataEntry<>(key, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataEntry<T> entry(DataParameter<T> key) {
        DataEntry<T> e = (DataEntry<T>) entries.get(key.getId());
        if (e == null) throw new NullPointerException("Unregistered data parameter " + key.getId() + " for " + entity.getClass().getName());
        return e;
    }

    public <T> T func_187225_a(DataParameter<T> key) { return entry(key).value; }

    public <T> void func_187227_b(DataParameter<T> key, T value) {
        DataEntry<T> e = entry(key);
        if (!Objects.equals(value, e.value)) {
            e.value = value;
            e.dirty = true;
            dirty = true;
            entity.notifyDataManagerChange(key);
        }
    }

    public boolean isDirty() { return dirty; }

    /**
     * Returns an empty list when nothing is dirty, while Minecraft returns null.
     */
    public List<DataEntry<?>> getDirty() {
        List<DataEntry<?>> out = new ArrayList<>();
        for (DataEntry<?> e : entries.values()) if (e.dirty) { e.dirty = false; out.add(e.copy()); }
        dirty = false;
        return out;
    }

    /**
     * Also gives an empty list, not null as in Minecraft, when no entries are registered.
     */
    public List<DataEntry<?>> getAll() {
        List<DataEntry<?>> out = new ArrayList<>();
        for (DataEntry<?> e : entries.values()) out.add(e.copy());
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setEntryValues(List<DataEntry<?>> values) {
        for (DataEntry<?> v : values) {
            DataEntry e = entries.get(v.key.getId());
            if (e == null) continue;
            e.value = v.value;
            entity.notifyDataManagerChange(v.key);
        }
    }

    public static class DataEntry<T> {
        private final DataParameter<T> key;
        private T value;
        private boolean dirty;
        public DataEntry(DataParameter<T> key, T value) { this.key = key; this.value = value; }
        public DataParameter<T> getKey() { return key; }
        public T getValue() { return value; }
        public DataEntry<T> copy() { return new DataEntry<>(key, key.getSerializer().copyValue(value)); }
    }
}
