// Stand-in for Minecraft 1.12.2's NBTTagDouble: only what wizardry_tales calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagDouble extends NBTPrimitive {
    private double data;
    public NBTTagDouble(double data) { this.data = data; }
    @Override void write(DataOutput out) throws IOException { out.writeDouble(data); }
    @Override void read(DataInput in, int depth) throws IOException { data = in.readDouble(); }
    @Override public byte getId() { return 6; }
    @Override public NBTTagDouble func_74737_b() { return new NBTTagDouble(data); }
    /**
     * Truncates toward zero, so -1.5 gives -1 here, while Minecraft floors and gives -2.
     */
    @Override public long getLong() { return (long) data; }
    @Override public int getInt() { return net.minecraft.util.math.MathHelper.floor(data); }
    @Override public short getShort() { return (short) (net.minecraft.util.math.MathHelper.floor(data)); }
    @Override public byte getByte() { return (byte) (net.minecraft.util.math.MathHelper.floor(data)); }
    @Override public double getDouble() { return data; }
    @Override public float getFloat() { return (float) data; }
    @Override public boolean equals(Object o) { return o instanceof NBTTagDouble && ((NBTTagDouble) o).data == data; }
    @Override public int hashCode() { return Double.valueOf(data).hashCode() ^ 6; }
    @Override public String toString() { return data + "d"; }
}
