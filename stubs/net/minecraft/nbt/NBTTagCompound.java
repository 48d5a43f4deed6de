// Stand-in for Minecraft 1.12.2's NBTTagCompound: only what wizardry_tales calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class NBTTagCompound extends NBTBase {
    private final Map<String, NBTBase> tagMap = new HashMap<>();

    @Override void write(DataOutput out) throws IOException {
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
            out.writeByte(e.getValue().getId()); out.writeUTF(e.getKey()); e.getValue().write(out);
        }
        out.writeByte(0);
    }
    @Override void read(DataInput in, int depth) throws IOException {
        if (depth > 512) throw new RuntimeException("Tried to read NBT tag with too high complexity, depth > 512");
        tagMap.clear();
        byte id;
        while ((id = in.readByte()) != 0) {
            String key = in.readUTF(); NBTBase t = create(id);
            t.read(in, depth + 1); tagMap.put(key, t);
        }
    }
    public Set<String> getKeySet() { return tagMap.keySet(); }
    @Override public byte getId() { return 10; }
    public int getSize() { return tagMap.size(); }
    public void func_74782_a(String key, NBTBase v) { if (v == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key); tagMap.put(key, v); }
    public void func_74774_a(String key, byte v) { tagMap.put(key, new NBTTagByte(v)); }
    public void func_74777_a(String key, short v) { tagMap.put(key, new NBTTagShort(v)); }
    public void func_74768_a(String key, int v) { tagMap.put(key, new NBTTagInt(v)); }
    public void func_74772_a(String key, long v) { tagMap.put(key, new NBTTagLong(v)); }
    public void func_186854_a(String key, UUID v) { func_74772_a(key + "Most", v.getMostSignificantBits()); func_74772_a(key + "Least", v.getLeastSignificantBits()); }
    public UUID func_186857_a(String key) { return new UUID(func_74763_f(key + "Most"), func_74763_f(key + "Least")); }
    public boolean func_186855_b(String key) { return func_150297_b(key + "Most", 99) && func_150297_b(key + "Least", 99); }
    public void func_74776_a(String key, float v) { tagMap.put(key, new NBTTagFloat(v)); }
    public void func_74780_a(String key, double v) { tagMap.put(key, new NBTTagDouble(v)); }
    public void func_74778_a(String key, String v) { tagMap.put(key, new NBTTagString(v)); }
    public void setByteArray(String key, byte[] v) { tagMap.put(key, new NBTTagByteArray(v)); }
    public void setIntArray(String key, int[] v) { tagMap.put(key, new NBTTagIntArray(v)); }
    public void func_74757_a(String key, boolean v) { func_74774_a(key, (byte) (v ? 1 : 0)); }
    public NBTBase getTag(String key) { return tagMap.get(key); }
    public byte getTagId(String key) { NBTBase t = tagMap.get(key); return t == null ? 0 : t.getId(); }
    public boolean func_74764_b(String key) { return tagMap.containsKey(key); }
    public boolean func_150297_b(String key, int type) {
        int id = getTagId(key);
        return id == type || type == 99 && id >= 1 && id <= 6;
    }
    private NBTPrimitive num(String key) { return func_150297_b(key, 99) ? (NBTPrimitive) tagMap.get(key) : null; }
    public byte func_74771_c(String key) { NBTPrimitive p = num(key); return p == null ? 0 : p.getByte(); }
    public short func_74765_d(String key) { NBTPrimitive p = num(key); return p == null ? 0 : p.getShort(); }
    public int func_74762_e(String key) { NBTPrimitive p = num(key); return p == null ? 0 : p.getInt(); }
    public long func_74763_f(String key) { NBTPrimitive p = num(key); return p == null ? 0L : p.getLong(); }
    public float func_74760_g(String key) { NBTPrimitive p = num(key); return p == null ? 0F : p.getFloat(); }
    public double func_74769_h(String key) { NBTPrimitive p = num(key); return p == null ? 0D : p.getDouble(); }
    public String func_74779_i(String key) { return func_150297_b(key, 8) ? tagMap.get(key).func_150285_a_() : ""; }
    public byte[] getByteArray(String key) { return func_150297_b(key, 7) ? ((NBTTagByteArray) tagMap.get(key)).getByteArray() : new byte[0]; }
    public int[] getIntArray(String key) { return func_150297_b(key, 11) ? ((NBTTagIntArray) tagMap.get(key)).getIntArray() : new int[0]; }
    public NBTTagCompound func_74775_l(String key) { return func_150297_b(key, 10) ? (NBTTagCompound) tagMap.get(key) : new NBTTagCompound(); }
    public NBTTagList func_150295_c(String key, int type) {
        if (func_150297_b(key, 9)) {
            NBTTagList l = (NBTTagList) tagMap.get(key);
            if (l.func_74745_c() == 0 || l.getTagType() == type) return l;
        }
        return new NBTTagList();
    }
    public boolean func_74767_n(String key) { return func_74771_c(key) != 0; }
    public void func_82580_o(String key) { tagMap.remove(key); }
    @Override public boolean func_82582_d() { return tagMap.isEmpty(); }
    @Override public NBTTagCompound func_74737_b() {
        NBTTagCompound c = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) c.tagMap.put(e.getKey(), e.getValue().func_74737_b());
        return c;
    }
    public void merge(NBTTagCompound other) {
        for (String k : other.tagMap.keySet()) {
            NBTBase t = other.tagMap.get(k);
            if (t.getId() == 10 && func_150297_b(k, 10)) func_74775_l(k).merge((NBTTagCompound) t);
            else tagMap.put(k, t.func_74737_b());
        }
    }
    @Override public boolean equals(Object o) { return o instanceof NBTTagCompound && tagMap.equals(((NBTTagCompound) o).tagMap); }
    @Override public int hashCode() { return tagMap.hashCode(); }
    /**
     * Keys are never quoted, unlike Minecraft 1.12.2, which quotes keys that hold characters other
     * than letters, digits and ._+-.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> e : new java.util.TreeMap<>(tagMap).entrySet()) {
            if (b.length() > 1) b.append(',');
            b.append(e.getKey()).append(':').append(e.getValue());
        }
        return b.append('}').toString();
    }
}
