// Stand-in for Minecraft 1.12.2's NBTTagEnd: only what wizardry_tales calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;

public class NBTTagEnd extends NBTBase {
    @Override void write(DataOutput out) {}
    @Override void read(DataInput in, int depth) {}
    @Override public byte getId() { return 0; }
    @Override public NBTTagEnd func_74737_b() { return new NBTTagEnd(); }
    @Override public String toString() { return "END"; }
}
