// Stand-in for Minecraft 1.12.2's FontRenderer: measures and wraps strings (6 px a character, formatting codes 0) and draws nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    public int field_78288_b = 9;
    /** Stand-in record: the strings drawn since the frame began (what the player reads). */
    public final List<String> drawn = new ArrayList<>();

    /**
     * Every character but § is 6 wide in this stub, unlike Minecraft, whose widths vary by glyph
     * (a space is 4).
     */
    public int func_78263_a(char c) { return c == '\u00a7' ? -1 : 6; }

    public int func_78256_a(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            // Bold (§l) adds no width here, while Minecraft adds one per bold character.
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) i++;
            else width += func_78263_a(text.charAt(i));
        }
        return width;
    }

    public String func_78269_a(String text, int width) {
        StringBuilder out = new StringBuilder();
        int used = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                out.append(c).append(text.charAt(++i));
                continue;
            }
            used += func_78263_a(c);
            if (used > width) break;
            out.append(c);
        }
        return out.toString();
    }

    public List<String> func_78271_c(String text, int width) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String next = line.length() == 0 ? word : line + " " + word;
                if (func_78256_a(next) <= width || line.length() == 0 && func_78256_a(word) <= width) {
                    line.setLength(0);
                    line.append(next);
                    continue;
                }
                if (line.length() > 0) lines.add(line.toString());
                line.setLength(0);
                while (func_78256_a(word) > width) {
                    String part = func_78269_a(word, width);
                    if (part.isEmpty()) part = word.substring(0, 1);
                    lines.add(part);
                    word = word.substring(part.length());
                }
                line.append(word);
            }
            lines.add(line.toString());
        }
        return lines;
    }

    public int func_78276_b(String text, int x, int y, int color) { drawn.add(text); return x + func_78256_a(text); }

    public int func_175063_a(String text, float x, float y, int color) { drawn.add(text); return (int) x + func_78256_a(text) + 1; }

    /**
     * Draws nothing and adds nothing to drawn, unlike Minecraft, which draws the wrapped lines.
     */
    public void func_78279_b(String text, int x, int y, int wrapWidth, int color) { }
}
