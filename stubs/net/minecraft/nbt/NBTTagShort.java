// Stand-in for Minecraft 1.12.2's NBTTagShort: only what wizardry_tales calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagShort extends NBTPrimitive {
    private short data;
    public NBTTagShort(short data) { this.data = data; }
    @Override void write(DataOutput out) throws IOException { out.writeShort(data); }
    @Override void read(DataInput in, int depth) throws IOException { data = in.readShort(); }
    @Override public byte getId() { return 2; }
    @Override public NBTTagShort func_74737_b() { return new NBTTagShort(data); }
    @Override public long getLong() { return (long) data; }
    @Override public int getInt() { return data; }
    @Override public short getShort() { return (short) data; }
    @Override public byte getByte() { return (byte) data; }
    @Override public double getDouble() { return data; }
    @Override public float getFloat() { return (float) data; }
    @Override public boolean equals(Object o) { return o instanceof NBTTagShort && ((NBTTagShort) o).data == data; }
    @Override public int hashCode() { return Short.valueOf(data).hashCode() ^ 2; }
    @Override public String toString() { return data + "s"; }
}
