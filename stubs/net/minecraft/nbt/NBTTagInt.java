// Stand-in for Minecraft 1.12.2's NBTTagInt: only what wizardry_tales calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagInt extends NBTPrimitive {
    private int data;
    public NBTTagInt(int data) { this.data = data; }
    @Override void write(DataOutput out) throws IOException { out.writeInt(data); }
    @Override void read(DataInput in, int depth) throws IOException { data = in.readInt(); }
    @Override public byte getId() { return 3; }
    @Override public NBTTagInt func_74737_b() { return new NBTTagInt(data); }
    @Override public long getLong() { return (long) data; }
    @Override public int getInt() { return data; }
    @Override public short getShort() { return (short) data; }
    @Override public byte getByte() { return (byte) data; }
    @Override public double getDouble() { return data; }
    @Override public float getFloat() { return (float) data; }
    @Override public boolean equals(Object o) { return o instanceof NBTTagInt && ((NBTTagInt) o).data == data; }
    @Override public int hashCode() { return Integer.valueOf(data).hashCode() ^ 3; }
    @Override public String toString() { return data + ""; }
}
