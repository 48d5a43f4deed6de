// Stand-in for Minecraft 1.12.2's CompressedStreamTools: only what wizardry_tales calls.
package net.minecraft.nbt;

import java.io.*;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressedStreamTools {
    public static NBTTagCompound readCompressed(InputStream in) throws IOException {
        try (DataInputStream d = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)))) { return read(d); }
    }
    public static void writeCompressed(NBTTagCompound tag, OutputStream out) throws IOException {
        try (DataOutputStream d = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)))) { write(tag, d); }
    }
    public static NBTTagCompound read(DataInput in) throws IOException {
        byte id = in.readByte();
        if (id != 10) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        NBTTagCompound c = new NBTTagCompound(); c.read(in, 0);
        return c;
    }
    public static void write(NBTTagCompound tag, DataOutput out) throws IOException {
        out.writeByte(10); out.writeUTF(""); tag.write(out);
    }
}
