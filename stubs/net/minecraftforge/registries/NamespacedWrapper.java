// Stand-in for Forge's NamespacedWrapper: vanilla's RegistryNamespaced API over a Forge registry.
package net.minecraftforge.registries;

import java.util.Iterator;
import java.util.Set;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;

public class NamespacedWrapper<V extends IForgeRegistryEntry<V>> extends RegistryNamespaced<ResourceLocation, V> {
    private final ForgeRegistry<V> delegate;

    NamespacedWrapper(ForgeRegistry<V> delegate) { this.delegate = delegate; }

    @Override public void register(int id, ResourceLocation key, V value) { delegate.add(id, key, value); }
    @Override public void putObject(ResourceLocation key, V value) { delegate.add(-1, key, value); }
    @Override public V func_82594_a(ResourceLocation key) { return delegate.value(key); }
    @Override public ResourceLocation func_177774_c(V value) { return delegate.key(value); }
    @Override public boolean containsKey(ResourceLocation key) { return delegate.has(key); }
    @Override public int getIDForObject(V value) { return delegate.id(value); }
    @Override public V getObjectById(int id) { return delegate.value(id); }
    @Override public Set<ResourceLocation> func_148742_b() { return delegate.keys(); }
    @Override public Iterator<V> iterator() { return delegate.values(); }
}
