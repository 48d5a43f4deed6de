// Stand-in for Minecraft 1.12.2's NBTTagFloat: only what wizardry_tales calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagFloat extends NBTPrimitive {
    private float data;
    public NBTTagFloat(float data) { this.data = data; }
    @Override void write(DataOutput out) throws IOException { out.writeFloat(data); }
    @Override void read(DataInput in, int depth) throws IOException { data = in.readFloat(); }
    @Override public byte getId() { return 5; }
    @Override public NBTTagFloat func_74737_b() { return new NBTTagFloat(data); }
    @Override public long getLong() { return (long) data; }
    @Override public int getInt() { return net.minecraft.util.math.MathHelper.floor(data); }
    @Override public short getShort() { return (short) (net.minecraft.util.math.MathHelper.floor(data)); }
    @Override public byte getByte() { return (byte) (net.minecraft.util.math.MathHelper.floor(data)); }
    @Override public double getDouble() { return data; }
    @Override public float getFloat() { return (float) data; }
    @Override public boolean equals(Object o) { return o instanceof NBTTagFloat && ((NBTTagFloat) o).data == data; }
    @Override public int hashCode() { return Float.valueOf(data).hashCode() ^ 5; }
    @Override public String toString() { return data + "f"; }
}
