// Stand-in for Minecraft 1.12.2's NBTPrimitive: only what wizardry_tales calls.
package net.minecraft.nbt;

public abstract class NBTPrimitive extends NBTBase {
    public abstract long getLong();
    public abstract int getInt();
    public abstract short getShort();
    public abstract byte getByte();
    public abstract double getDouble();
    public abstract float getFloat();
}
