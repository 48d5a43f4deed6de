// Stand-in for Minecraft 1.12.2's TextComponentBase: siblings, style and the text getters.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TextComponentBase implements ITextComponent {
    protected List<ITextComponent> siblings = new ArrayList<>();
    private Style style;

    @Override public ITextComponent appendSibling(ITextComponent c) { c.func_150256_b().setParentStyle(func_150256_b()); siblings.add(c); return this; }
    @Override public ITextComponent appendText(String text) { return appendSibling(new TextComponentString(text)); }
    @Override public List<ITextComponent> getSiblings() { return siblings; }

    @Override public ITextComponent func_150255_a(Style s) {
        style = s;
        for (ITextComponent c : siblings) c.func_150256_b().setParentStyle(func_150256_b());
        return this;
    }

    @Override public Style func_150256_b() {
        if (style == null) { style = new Style(); for (ITextComponent c : siblings) c.func_150256_b().setParentStyle(style); }
        return style;
    }

    /**
     * Siblings are yielded as the live objects here; vanilla yields deep copies, so edits through
     * this iterator reach the tree only in this stub.
     */
    @Override public Iterator<ITextComponent> iterator() {
        List<ITextComponent> all = new ArrayList<>();
        all.add(this);
        for (ITextComponent c : siblings) for (ITextComponent d : c) all.add(d);
        return all.iterator();
    }

    @Override public final String func_150260_c() {
        StringBuilder b = new StringBuilder();
        for (ITextComponent c : this) b.append(c.getUnformattedComponentText());
        return b.toString();
    }

    @Override public final String getFormattedText() {
        StringBuilder b = new StringBuilder();
        for (ITextComponent c : this) {
            String s = c.getUnformattedComponentText();
            if (!s.isEmpty()) b.append(c.func_150256_b().getFormattingCode()).append(s).append(TextFormatting.RESET);
        }
        return b.toString();
    }

    protected <T extends TextComponentBase> T copyRest(T copy) {
        copy.func_150255_a(func_150256_b().createShallowCopy());
        for (ITextComponent c : siblings) copy.appendSibling(c.createCopy());
        return copy;
    }

    @Override public String toString() { return getClass().getSimpleName() + "{" + func_150260_c() + "}"; }
}
