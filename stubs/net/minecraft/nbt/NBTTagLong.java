// Stand-in for Minecraft 1.12.2's NBTTagLong: only what wizardry_tales calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagLong extends NBTPrimitive {
    private long data;
    public NBTTagLong(long data) { this.data = data; }
    @Override void write(DataOutput out) throws IOException { out.writeLong(data); }
    @Override void read(DataInput in, int depth) throws IOException { data = in.readLong(); }
    @Override public byte getId() { return 4; }
    @Override public NBTTagLong func_74737_b() { return new NBTTagLong(data); }
    @Override public long getLong() { return (long) data; }
    @Override public int getInt() { return (int) data; }
    @Override public short getShort() { return (short) ((int) data); }
    @Override public byte getByte() { return (byte) ((int) data); }
    @Override public double getDouble() { return data; }
    @Override public float getFloat() { return (float) data; }
    @Override public boolean equals(Object o) { return o instanceof NBTTagLong && ((NBTTagLong) o).data == data; }
    @Override public int hashCode() { return Long.valueOf(data).hashCode() ^ 4; }
    @Override public String toString() { return data + "L"; }
}
