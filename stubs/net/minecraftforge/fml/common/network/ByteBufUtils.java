// Stand-in for FML's ByteBufUtils: var ints, UTF-8 strings, NBT tags and item stacks on a netty buffer.
package net.minecraftforge.fml.common.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

public class ByteBufUtils {
    public static int varIntByteCount(int toCount) { return (toCount & 0xFFFFFF80) == 0 ? 1 : (toCount & 0xFFFFC000) == 0 ? 2 : (toCount & 0xFFE00000) == 0 ? 3 : (toCount & 0xF0000000) == 0 ? 4 : 5; }

    /**
     * maxSize is not checked to be 1 to 5 as in FML.
     */
    public static int readVarInt(ByteBuf buf, int maxSize) {
        int i = 0, j = 0, b;
        do {
            b = buf.readByte();
            i |= (b & 0x7F) << j++ * 7;
            if (j > maxSize) throw new IllegalArgumentException("Varint is too big");
        } while ((b & 0x80) == 0x80);
        return i;
    }
    public static void writeVarInt(ByteBuf to, int toWrite, int maxSize) {
        if (varIntByteCount(toWrite) > maxSize) throw new IllegalArgumentException("Integer is too big for " + maxSize + " bytes");
        while ((toWrite & -128) != 0) { to.writeByte(toWrite & 127 | 128); toWrite >>>= 7; }
        to.writeByte(toWrite);
    }

    public static String readUTF8String(ByteBuf from) {
        int len = readVarInt(from, 2);
        String str = from.toString(from.readerIndex(), len, StandardCharsets.UTF_8);
        from.readerIndex(from.readerIndex() + len);
        return str;
    }
    public static void writeUTF8String(ByteBuf to, String string) {
        byte[] utf8 = string.getBytes(StandardCharsets.UTF_8);
        writeVarInt(to, utf8.length, 2);
        to.writeBytes(utf8);
    }

    public static void writeTag(ByteBuf to, NBTTagCompound tag) {
        if (tag == null) { to.writeByte(0); return; }
        // This 1 marker is not in FML's layout, where a tag starts with its own type byte.
        to.writeByte(1);
        try { CompressedStreamTools.write(tag, new ByteBufOutputStream(to)); } catch (IOException e) { throw new RuntimeException(e); }
    }
    public static NBTTagCompound readTag(ByteBuf from) {
        if (from.readByte() == 0) return null;
        try { return CompressedStreamTools.read(new ByteBufInputStream(from)); } catch (IOException e) { throw new RuntimeException(e); }
    }

    /**
     * Stacks go as whole NBT, not FML's id, count, damage and tag layout.
     */
    public static void writeItemStack(ByteBuf to, ItemStack stack) { writeTag(to, stack.func_190926_b() ? null : stack.func_77955_b(new NBTTagCompound())); }
    public static ItemStack readItemStack(ByteBuf from) { NBTTagCompound t = readTag(from); return t == null ? ItemStack.field_190927_a : new ItemStack(t); }
}
