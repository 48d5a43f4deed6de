// Stand-in for Minecraft 1.12.2's ITextComponent: only what wizardry_tales and the host call.
package net.minecraft.util.text;

import java.util.List;

public interface ITextComponent extends Iterable<ITextComponent> {
    ITextComponent func_150255_a(Style style);
    Style func_150256_b();
    ITextComponent appendText(String text);
    ITextComponent appendSibling(ITextComponent component);
    String getUnformattedComponentText();
    String func_150260_c();
    String getFormattedText();
    List<ITextComponent> getSiblings();
    ITextComponent createCopy();
}
