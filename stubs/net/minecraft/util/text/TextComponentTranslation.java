// Stand-in for Minecraft 1.12.2's TextComponentTranslation: a lang key formatted with its arguments.
package net.minecraft.util.text;

import net.minecraft.util.text.translation.I18n;

public class TextComponentTranslation extends TextComponentBase {
    private final String key;
    private final Object[] formatArgs;

    public TextComponentTranslation(String key, Object... args) {
        this.key = key;
        this.formatArgs = args;
        for (Object a : args) if (a instanceof ITextComponent) ((ITextComponent) a).func_150256_b().setParentStyle(func_150256_b());
    }

    public String getKey() { return key; }

    @Override public ITextComponent func_150255_a(Style s) {
        super.func_150255_a(s);
        for (Object a : formatArgs) if (a instanceof ITextComponent) ((ITextComponent) a).func_150256_b().setParentStyle(func_150256_b());
        return this;
    }

    /**
     * Component arguments are flattened to plain text, so their styles are lost; vanilla keeps
     * them as styled child components.
     */
    @Override public String getUnformattedComponentText() {
        Object[] args = new Object[formatArgs.length];
        for (int i = 0; i < args.length; i++) args[i] = formatArgs[i] instanceof ITextComponent ? ((ITextComponent) formatArgs[i]).func_150260_c() : formatArgs[i];
        return I18n.translateToLocalFormatted(key, args);
    }

    @Override public TextComponentTranslation createCopy() {
        Object[] args = new Object[formatArgs.length];
        for (int i = 0; i < args.length; i++) args[i] = formatArgs[i] instanceof ITextComponent ? ((ITextComponent) formatArgs[i]).createCopy() : formatArgs[i];
        return copyRest(new TextComponentTranslation(key, args));
    }
}
