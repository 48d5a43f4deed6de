// Stand-in for Minecraft 1.12.2's ScaledResolution: the GUI size for the display size and GUI scale.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int scaledWidth, scaledHeight, scaleFactor;

    public ScaledResolution(Minecraft mc) {
        int scale = mc.field_71474_y.guiScale == 0 ? 1000 : mc.field_71474_y.guiScale, factor = 1;
        while (factor < scale && mc.field_71443_c / (factor + 1) >= 320 && mc.field_71440_d / (factor + 1) >= 240) factor++;
        scaleFactor = factor;
        // Integer division rounds down here; Minecraft rounds the scaled size up.
        scaledWidth = mc.field_71443_c / factor;
        scaledHeight = mc.field_71440_d / factor;
    }

    public int func_78326_a() { return scaledWidth; }

    public int func_78328_b() { return scaledHeight; }

    public int func_78325_e() { return scaleFactor; }
}
