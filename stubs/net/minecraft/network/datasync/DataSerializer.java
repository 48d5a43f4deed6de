// Stand-in for Minecraft 1.12.2's DataSerializer: only what wizardry_tales calls.
package net.minecraft.network.datasync;

public interface DataSerializer<T> {
    default DataParameter<T> createKey(int id) { return new DataParameter<>(id, this); }
    default T copyValue(T value) { return value; }
}
