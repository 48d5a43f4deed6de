// Stand-in for Minecraft 1.12.2's NBTTagLongArray: only what wizardry_tales calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class NBTTagLongArray extends NBTBase {
    private long[] data;
    public NBTTagLongArray(long[] data) { this.data = data; }
    @Override void write(DataOutput out) throws IOException { out.writeInt(data.length); for (long v : data) out.writeLong(v); }
    @Override void read(DataInput in, int depth) throws IOException { data = new long[in.readInt()]; for (int i = 0; i < data.length; i++) data[i] = in.readLong(); }
    @Override public byte getId() { return 12; }
    @Override public NBTTagLongArray func_74737_b() { return new NBTTagLongArray(data.clone()); }
    @Override public boolean equals(Object o) { return o instanceof NBTTagLongArray && Arrays.equals(data, ((NBTTagLongArray) o).data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    /**
     * Prints as [1, 2], while Minecraft prints long arrays in the typed [L;...] form.
     */
    @Override public String toString() { return Arrays.toString(data); }
}
