// Stand-in for Minecraft 1.12.2's NBTTagList: only what wizardry_tales calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NBTTagList extends NBTBase implements Iterable<NBTBase> {
    private List<NBTBase> tagList = new ArrayList<>();
    private byte tagType = 0;

    @Override void write(DataOutput out) throws IOException {
        tagType = tagList.isEmpty() ? 0 : tagList.get(0).getId();
        out.writeByte(tagType); out.writeInt(tagList.size());
        for (NBTBase t : tagList) t.write(out);
    }
    /**
     * No nesting depth is checked here, while Minecraft throws once the depth passes 512.
     */
    @Override void read(DataInput in, int depth) throws IOException {
        tagType = in.readByte(); int n = in.readInt();
        tagList = new ArrayList<>(n);
        for (int i = 0; i < n; i++) { NBTBase t = create(tagType); t.read(in, depth + 1); tagList.add(t); }
    }
    @Override public byte getId() { return 9; }
    public void func_74742_a(NBTBase t) {
        if (t.getId() == 0) return;
        if (tagType == 0) tagType = t.getId(); else if (tagType != t.getId()) return;
        tagList.add(t);
    }
    public void func_150304_a(int i, NBTBase t) {
        if (t.getId() == 0 || i < 0 || i >= tagList.size()) return;
        if (tagType == 0) tagType = t.getId(); else if (tagType != t.getId()) return;
        tagList.set(i, t);
    }
    @Override public boolean func_82582_d() { return tagList.isEmpty(); }
    public NBTTagCompound func_150305_b(int i) { NBTBase t = get(i); return t.getId() == 10 ? (NBTTagCompound) t : new NBTTagCompound(); }
    public double getDoubleAt(int i) { NBTBase t = get(i); return t.getId() == 6 ? ((NBTTagDouble) t).getDouble() : 0D; }
    public float getFloatAt(int i) { NBTBase t = get(i); return t.getId() == 5 ? ((NBTTagFloat) t).getFloat() : 0F; }
    /**
     * An index out of range gives "END" here, from the end tag's text, while Minecraft returns an
     * empty string.
     */
    public String func_150307_f(int i) { NBTBase t = get(i); return t.getId() == 8 ? t.func_150285_a_() : t.toString(); }
    public NBTBase get(int i) { return i >= 0 && i < tagList.size() ? tagList.get(i) : new NBTTagEnd(); }
    public int func_74745_c() { return tagList.size(); }
    public int getTagType() { return tagType; }
    @Override public NBTTagList func_74737_b() {
        NBTTagList l = new NBTTagList(); l.tagType = tagType;
        for (NBTBase t : tagList) l.tagList.add(t.func_74737_b());
        return l;
    }
    @Override public Iterator<NBTBase> iterator() { return tagList.iterator(); }
    @Override public boolean equals(Object o) { return o instanceof NBTTagList && tagType == ((NBTTagList) o).tagType && tagList.equals(((NBTTagList) o).tagList); }
    @Override public int hashCode() { return tagList.hashCode(); }
    @Override public String toString() { return tagList.toString(); }
}
