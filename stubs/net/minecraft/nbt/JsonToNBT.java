// Stand-in for Minecraft 1.12.2's JsonToNBT: reads a command's data tag ({k:v,...}, [v,...], [B;..] [I;..] [L;..], 1b 2s 3 4L 1.5f 2.5 "text", true/false).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class JsonToNBT {
    private static final Pattern WHOLE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)[bsl]?", Pattern.CASE_INSENSITIVE);
    private static final Pattern REAL = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?[fd]?", Pattern.CASE_INSENSITIVE);
    private static final Pattern REAL_NO_SUFFIX = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private final String s;
    private int pos;

    private JsonToNBT(String s) { this.s = s; }

    public static NBTTagCompound getTagFromJson(String json) throws NBTException {
        JsonToNBT r = new JsonToNBT(json);
        NBTTagCompound tag = r.compound();
        r.skip();
        if (r.pos < json.length()) throw r.error("Trailing data found");
        return tag;
    }

    private NBTException error(String message) { return new NBTException(message, s, pos); }
    private void skip() { while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++; }
    private char peek() { skip(); return pos < s.length() ? s.charAt(pos) : 0; }

    private void expect(char c) throws NBTException {
        if (peek() != c) throw error("Expected '" + c + "' but got '" + (pos < s.length() ? s.charAt(pos) : "<EOF>") + "'");
        pos++;
    }

    /** Steps over a ',' between entries; false at the closing bracket. */
    private boolean comma(char close) throws NBTException {
        if (peek() == close) return false;
        expect(',');
        if (peek() == close) throw error("Expected value");
        return true;
    }

    private NBTTagCompound compound() throws NBTException {
        expect('{');
        NBTTagCompound tag = new NBTTagCompound();
        while (peek() != '}') {
            String key = string();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.func_74782_a(key, value());
            if (!comma('}')) break;
        }
        expect('}');
        return tag;
    }

    private NBTBase value() throws NBTException {
        char c = peek();
        if (c == '{') return compound();
        if (c == '[') return list();
        String v = string();
        if (c == '"') return new NBTTagString(v);
        if (v.isEmpty()) throw error("Expected value");
        return primitive(v);
    }

    private String string() throws NBTException {
        peek();
        int start = pos;
        if (start < s.length() && s.charAt(start) == '"') {
            StringBuilder b = new StringBuilder();
            // Any character after a backslash is taken literally, whereas Minecraft 1.12.2 accepts
            // only escaped quotes and backslashes and rejects other escapes.
            for (pos++; pos < s.length() && s.charAt(pos) != '"'; pos++) b.append(s.charAt(pos) == '\\' && pos + 1 < s.length() ? s.charAt(++pos) : s.charAt(pos));
            if (pos >= s.length()) throw error("Missing termination quote");
            pos++;
            return b.toString();
        }
        while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || "_-.+".indexOf(s.charAt(pos)) >= 0)) pos++;
        return s.substring(start, pos);
    }

    private NBTBase list() throws NBTException {
        expect('[');
        if (pos + 1 < s.length() && s.charAt(pos + 1) == ';' && "BIL".indexOf(s.charAt(pos)) >= 0) return array(s.charAt(pos));
        NBTTagList list = new NBTTagList();
        while (peek() != ']') {
            NBTBase v = value();
            if (!list.func_82582_d() && v.getId() != list.getTagType()) throw error("Unable to insert tag of type " + v.getId() + " into a list of type " + list.getTagType());
            list.func_74742_a(v);
            if (!comma(']')) break;
        }
        expect(']');
        return list;
    }

    private NBTBase array(char kind) throws NBTException {
        pos += 2;
        int type = kind == 'B' ? 1 : kind == 'I' ? 3 : 4;
        List<Long> values = new ArrayList<>();
        while (peek() != ']') {
            NBTBase v = value();
            if (v.getId() != type) throw error("Unable to insert tag of type " + v.getId() + " into an array of type " + type);
            values.add(((NBTPrimitive) v).getLong());
            if (!comma(']')) break;
        }
        expect(']');
        if (type == 1) { byte[] a = new byte[values.size()]; for (int i = 0; i < a.length; i++) a[i] = values.get(i).byteValue(); return new NBTTagByteArray(a); }
        if (type == 3) { int[] a = new int[values.size()]; for (int i = 0; i < a.length; i++) a[i] = values.get(i).intValue(); return new NBTTagIntArray(a); }
        long[] a = new long[values.size()];
        for (int i = 0; i < a.length; i++) a[i] = values.get(i);
        return new NBTTagLongArray(a);
    }

    /** An unquoted value: a number by its form and suffix, true/false as a byte, else a string. */
    private static NBTBase primitive(String v) {
        try {
            char last = Character.toLowerCase(v.charAt(v.length() - 1));
            String n = v.substring(0, v.length() - 1);
            if (WHOLE.matcher(v).matches()) {
                if (last == 'b') return new NBTTagByte(Byte.parseByte(n));
                if (last == 's') return new NBTTagShort(Short.parseShort(n));
                if (last == 'l') return new NBTTagLong(Long.parseLong(n));
                return new NBTTagInt(Integer.parseInt(v));
            }
            if (REAL.matcher(v).matches()) {
                if (last == 'f') return new NBTTagFloat(Float.parseFloat(n));
                if (last == 'd') return new NBTTagDouble(Double.parseDouble(n));
                if (REAL_NO_SUFFIX.matcher(v).matches()) return new NBTTagDouble(Double.parseDouble(v));
            }
        } catch (NumberFormatException ignored) { }
        if ("true".equalsIgnoreCase(v)) return new NBTTagByte((byte) 1);
        if ("false".equalsIgnoreCase(v)) return new NBTTagByte((byte) 0);
        return new NBTTagString(v);
    }
}
