// Stand-in for Minecraft 1.12.2's GuiTextField: holds text, cursor, selection end, length limit and focus; typing edits it.
package net.minecraft.client.gui;

public class GuiTextField extends Gui {
    private final int id;
    private final FontRenderer font;
    public int field_146209_f, field_146210_g, field_146218_h, height;
    private String text = "";
    private int maxLength = 32, cursor, selectionEnd, textColor = 14737632, cursorCounter;
    private boolean focused, canLoseFocus = true, background = true, enabled = true, visible = true;

    public GuiTextField(int id, FontRenderer font, int x, int y, int width, int height) {
        this.id = id;
        this.font = font;
        this.field_146209_f = x;
        this.field_146210_g = y;
        this.field_146218_h = width;
        this.height = height;
    }

    public void func_146178_a() { cursorCounter++; }

    public String func_146179_b() { return text; }

    public void func_146180_a(String value) {
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
        func_146202_e();
    }

    public void func_146185_a(boolean draw) { background = draw; }

    public void func_146193_g(int color) { textColor = color; }

    public void func_146194_f() { }

    public void func_146195_b(boolean focus) { focused = focus; }

    public void func_146205_d(boolean can) { canLoseFocus = can; }

    public void func_146203_f(int length) {
        maxLength = length;
        if (text.length() > length) text = text.substring(0, length);
    }

    public void func_146202_e() { setCursor(text.length()); }

    private void setCursor(int pos) {
        cursor = selectionEnd = Math.max(0, Math.min(text.length(), pos));
    }

    /**
     * Typed text is not filtered to allowed characters here, unlike Minecraft.
     */
    public void func_146191_b(String typed) {
        int start = Math.min(cursor, selectionEnd), end = Math.max(cursor, selectionEnd);
        int room = maxLength - text.length() + (end - start);
        String add = typed.length() > room ? typed.substring(0, Math.max(0, room)) : typed;
        text = text.substring(0, start) + add + text.substring(end);
        setCursor(start + add.length());
    }

    private void delete(int count) {
        if (text.isEmpty()) return;
        if (selectionEnd != cursor) {
            func_146191_b("");
            return;
        }
        int a = Math.max(0, Math.min(cursor, cursor + count)), b = Math.min(text.length(), Math.max(cursor, cursor + count));
        text = text.substring(0, a) + text.substring(b);
        setCursor(a);
    }

    public boolean func_146201_a(char c, int key) {
        if (!focused) return false;
        // Only plain keys are handled in this stub; Minecraft also handles Ctrl+A, C, V and X,
        // Shift selection and Ctrl word moves.
        switch (key) {
            case 14: if (enabled) delete(-1); return true;
            case 199: setCursor(0); return true;
            case 203: setCursor(cursor - 1); return true;
            case 205: setCursor(cursor + 1); return true;
            case 207: func_146202_e(); return true;
            case 211: if (enabled) delete(1); return true;
            default:
                if (c == '\u00a7' || c < ' ' || c == 127) return false;
                if (enabled) func_146191_b(Character.toString(c));
                return true;
        }
    }

    public boolean func_146192_a(int mouseX, int mouseY, int button) {
        boolean inside = visible && mouseX >= field_146209_f && mouseX < field_146209_f + field_146218_h
                && mouseY >= field_146210_g && mouseY < field_146210_g + height;
        if (canLoseFocus) func_146195_b(inside);
        if (focused && inside && button == 0) {
            // The click ignores horizontal scrolling here, whereas Minecraft adds the field's
            // scroll offset to the cursor position.
            int offset = mouseX - field_146209_f - (background ? 4 : 0);
            setCursor(font.func_78269_a(text, Math.max(0, offset)).length());
            return true;
        }
        return false;
    }
}
