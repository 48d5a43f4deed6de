// Stand-in for Minecraft 1.12.2's NBTTagByte: only what wizardry_tales calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagByte extends NBTPrimitive {
    private byte data;
    public NBTTagByte(byte data) { this.data = data; }
    @Override void write(DataOutput out) throws IOException { out.writeByte(data); }
    @Override void read(DataInput in, int depth) throws IOException { data = in.readByte(); }
    @Override public byte getId() { return 1; }
    @Override public NBTTagByte func_74737_b() { return new NBTTagByte(data); }
    @Override public long getLong() { return (long) data; }
    @Override public int getInt() { return data; }
    @Override public short getShort() { return (short) data; }
    @Override public byte getByte() { return (byte) data; }
    @Override public double getDouble() { return data; }
    @Override public float getFloat() { return (float) data; }
    @Override public boolean equals(Object o) { return o instanceof NBTTagByte && ((NBTTagByte) o).data == data; }
    @Override public int hashCode() { return Byte.valueOf(data).hashCode() ^ 1; }
    @Override public String toString() { return data + "b"; }
}
