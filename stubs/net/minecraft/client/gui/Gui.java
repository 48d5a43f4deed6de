// Stand-in for Minecraft 1.12.2's Gui: the 2D drawing helpers; with no display they draw nothing.
package net.minecraft.client.gui;

public class Gui {
    public static void func_73734_a(int left, int top, int right, int bottom, int color) { }

    protected void func_73733_a(int left, int top, int right, int bottom, int startColor, int endColor) { }

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.func_175063_a(text, (float) (x - font.func_78256_a(text) / 2), (float) y, color);
    }
}
