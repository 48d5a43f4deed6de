// Stand-in for Forge's Capability: a registered capability type with its storage.
package net.minecraftforge.common.capabilities;

import net.minecraft.nbt.NBTBase;
import net.minecraft.util.EnumFacing;

public class Capability<T> {
    public interface IStorage<T> {
        NBTBase writeNBT(Capability<T> capability, T instance, EnumFacing side);
        void readNBT(Capability<T> capability, T instance, EnumFacing side, NBTBase nbt);
    }

    private final String name;
    private final IStorage<T> storage;

    /**
     * Unlike Forge, no default-instance factory is kept.
     */
    Capability(String name, IStorage<T> storage) { this.name = name; this.storage = storage; }

    public IStorage<T> getStorage() { return storage; }
    @SuppressWarnings("unchecked") public <R> R cast(T instance) { return (R) instance; }
    @Override public String toString() { return "Capability[" + name + "]"; }
}
