// Stand-in for Forge's IForgeRegistry: the registry API the mod calls.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.util.ResourceLocation;

public interface IForgeRegistry<V extends IForgeRegistryEntry<V>> extends Iterable<V> {
    Class<V> getRegistrySuperType();
    void register(V value);
    @SuppressWarnings("unchecked") void registerAll(V... values);
    boolean containsKey(ResourceLocation key);
    V getValue(ResourceLocation key);
    ResourceLocation getKey(V value);
    Set<ResourceLocation> getKeys();
    Collection<V> getValuesCollection();
}
