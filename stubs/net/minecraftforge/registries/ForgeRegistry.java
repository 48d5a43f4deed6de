// Stand-in for Forge's ForgeRegistry: the one store of a registry type (vanilla REGISTRY fields wrap it).
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Loader;

public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {
    final ResourceLocation name;
    private final Class<V> type;
    private final ResourceLocation defaultKey;
    private final int min, max;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();
    private final Map<V, Integer> ids = new IdentityHashMap<>();
    private final Map<Integer, V> byId = new HashMap<>();
    private int nextId;

    ForgeRegistry(ResourceLocation name, Class<V> type, ResourceLocation defaultKey, int min, int max) {
        this.name = name; this.type = type; this.defaultKey = defaultKey; this.min = min; this.max = max; nextId = min;
    }

    public ResourceLocation getRegistryName() { return name; }
    @Override public Class<V> getRegistrySuperType() { return type; }
    @Override public void register(V value) { add(-1, value.getRegistryName(), value); }
    @SafeVarargs @Override public final void registerAll(V... values) { for (V v : values) register(v); }

    public void add(int id, ResourceLocation key, V value) {
        if (key == null) throw new NullPointerException("Can't use a null-name for the registry, object " + value);
        if (value == null) throw new NullPointerException("Can't add null-object to the registry, name " + key);
        if (value.getRegistryName() == null) value.setRegistryName(key);
        // A key that is already present is replaced and keeps its old id when none is given,
        // whereas Forge throws here unless the registry allows overrides.
        V old = byName.remove(key);
        if (old != null) { keys.remove(old); Integer oid = ids.remove(old); if (id < 0 && oid != null) id = oid; if (oid != null) byId.remove(oid); }
        if (id < 0) { while (byId.containsKey(nextId)) nextId++; id = nextId; }
        if (id > max) throw new IllegalStateException("Invalid id " + id + " for " + key + " in " + name);
        byName.put(key, value); keys.put(value, key); ids.put(value, id); byId.put(id, value);
    }

    /**
     * Each public lookup first runs the vanilla bootstrap once through GameData.vanilla(), which
     * Forge's registry does not do; the package-level lookups used by NamespacedWrapper skip this.
     */
    @Override public boolean containsKey(ResourceLocation key) { GameData.vanilla(); return byName.containsKey(key); }
    @Override public V getValue(ResourceLocation key) { GameData.vanilla(); return value(key); }
    V value(ResourceLocation key) {
        V v = key == null ? null : byName.get(key);
        return v == null && defaultKey != null ? byName.get(defaultKey) : v;
    }
    ResourceLocation key(V value) { ResourceLocation k = keys.get(value); return k == null && defaultKey != null ? defaultKey : k; }
    int id(V value) { Integer i = ids.get(value); return i == null ? -1 : i; }
    V value(int id) { V v = byId.get(id); return v == null && defaultKey != null ? byName.get(defaultKey) : v; }
    Set<ResourceLocation> keys() { return Collections.unmodifiableSet(byName.keySet()); }
    Iterator<V> values() { return Collections.unmodifiableCollection(byName.values()).iterator(); }
    boolean has(ResourceLocation key) { return byName.containsKey(key); }
    public V getRaw(ResourceLocation key) { GameData.vanilla(); return key == null ? null : byName.get(key); }
    @Override public ResourceLocation getKey(V value) { GameData.vanilla(); ResourceLocation k = keys.get(value); return k == null && defaultKey != null ? defaultKey : k; }
    public int getID(V value) { GameData.vanilla(); Integer i = ids.get(value); return i == null ? -1 : i; }
    public V getRaw(int id) { GameData.vanilla(); return byId.get(id); }
    @Override public Set<ResourceLocation> getKeys() { GameData.vanilla(); return Collections.unmodifiableSet(byName.keySet()); }
    @Override public Collection<V> getValuesCollection() { GameData.vanilla(); return Collections.unmodifiableCollection(byName.values()); }
    @Override public Iterator<V> iterator() { return getValuesCollection().iterator(); }

    /** Posts RegistryEvent.Register for this registry. */
    public void fireRegister() {
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(name, this));
        Loader.setActive(null);
    }
}
