// Stand-in for Minecraft 1.12.2's RegistryNamespaced: keys, values and numeric ids.
package net.minecraft.util.registry;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class RegistryNamespaced<K, V> extends RegistrySimple<K, V> {
    protected final Map<V, K> inverseObjectRegistry = new IdentityHashMap<>();
    private final Map<V, Integer> ids = new IdentityHashMap<>();
    private final Map<Integer, V> byId = new HashMap<>();

    public void register(int id, K key, V value) {
        ids.put(value, id);
        byId.put(id, value);
        putObject(key, value);
    }

    @Override public void putObject(K key, V value) {
        V old = registryObjects.get(key);
        if (old != null) inverseObjectRegistry.remove(old);
        super.putObject(key, value);
        inverseObjectRegistry.put(value, key);
        // Unlike vanilla, where putObject leaves a value without an id, this gives it the first
        // unused id counting up from the count.
        if (!ids.containsKey(value)) { int id = byId.size(); while (byId.containsKey(id)) id++; ids.put(value, id); byId.put(id, value); }
    }

    public K func_177774_c(V value) { return inverseObjectRegistry.get(value); }
    public int getIDForObject(V value) { Integer id = ids.get(value); return id == null ? -1 : id; }
    public V getObjectById(int id) { return byId.get(id); }
}
