// Stand-in for Minecraft 1.12.2's RegistrySimple: a key to value map in insertion order.
package net.minecraft.util.registry;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RegistrySimple<K, V> implements Iterable<V> {
    /**
     * Iteration follows insertion order here; vanilla's hash map has none.
     */
    protected final Map<K, V> registryObjects = new LinkedHashMap<>();

    public V func_82594_a(K key) { return registryObjects.get(key); }
    public void putObject(K key, V value) { registryObjects.put(key, value); }
    public Set<K> func_148742_b() { return java.util.Collections.unmodifiableSet(registryObjects.keySet()); }
    public boolean containsKey(K key) { return registryObjects.containsKey(key); }
    @Override public Iterator<V> iterator() { return registryObjects.values().iterator(); }
}
