// Stand-in for Minecraft 1.12.2's Style: colour and flags of a text component, inherited from the parent.
package net.minecraft.util.text;

public class Style {
    private Style parent;
    private TextFormatting color;
    private Boolean italic;

    public TextFormatting getColor() { return color != null ? color : parent != null ? parent.getColor() : null; }
    public boolean getItalic() { return italic != null ? italic : parent != null && parent.getItalic(); }
    public boolean isEmpty() { return color == null && italic == null; }
    public Style setColor(TextFormatting c) { color = c; return this; }
    public Style setItalic(Boolean b) { italic = b; return this; }
    public Style setParentStyle(Style p) { parent = p; return this; }

    public String getFormattingCode() {
        if (isEmpty()) return parent != null ? parent.getFormattingCode() : "";
        StringBuilder b = new StringBuilder();
        if (getColor() != null) b.append(getColor());
        if (getItalic()) b.append(TextFormatting.ITALIC);
        return b.toString();
    }

    public Style createShallowCopy() {
        Style s = new Style();
        s.parent = parent; s.color = color; s.italic = italic;
        return s;
    }
}
