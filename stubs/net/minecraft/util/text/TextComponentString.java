// Stand-in for Minecraft 1.12.2's TextComponentString.
package net.minecraft.util.text;

public class TextComponentString extends TextComponentBase {
    private final String text;

    public TextComponentString(String text) { this.text = text; }
    @Override public String getUnformattedComponentText() { return text; }
    @Override public TextComponentString createCopy() { return copyRest(new TextComponentString(text)); }
    /**
     * Styles are not compared here, unlike vanilla.
     */
    @Override public boolean equals(Object o) { return o instanceof TextComponentString && text.equals(((TextComponentString) o).text) && siblings.equals(((TextComponentString) o).siblings); }
    @Override public int hashCode() { return text.hashCode(); }
}
