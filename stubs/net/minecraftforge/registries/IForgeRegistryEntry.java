// Stand-in for Forge's IForgeRegistryEntry: an object with a registry name.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Loader;

public interface IForgeRegistryEntry<V> {
    V setRegistryName(ResourceLocation name);
    ResourceLocation getRegistryName();

    @SuppressWarnings("unchecked")
    abstract class Impl<T extends IForgeRegistryEntry<T>> implements IForgeRegistryEntry<T> {
        private ResourceLocation registryName;

        public final T setRegistryName(String name) {
            if (registryName != null) throw new IllegalStateException("Attempted to set registry name with existing registry name! New: " + name + " Old: " + registryName);
            registryName = name.indexOf(':') < 0 ? new ResourceLocation(Loader.activeModId(), name) : new ResourceLocation(name);
            return (T) this;
        }
        public final T setRegistryName(ResourceLocation name) { return setRegistryName(name.toString()); }
        public final T setRegistryName(String modID, String name) { return setRegistryName(modID + ":" + name); }
        public final ResourceLocation getRegistryName() { return registryName; }
    }
}
