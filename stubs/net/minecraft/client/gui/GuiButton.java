// Stand-in for Minecraft 1.12.2's GuiButton: a clickable box; pressed when enabled, visible and under the mouse.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton extends Gui {
    public int width, height, x, y;
    public String field_146126_j;
    public int field_146127_k;
    public boolean enabled = true, visible = true;
    protected boolean hovered;

    public GuiButton(int id, int x, int y, String text) { this(id, x, y, 200, 20, text); }

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        this.field_146127_k = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.field_146126_j = text;
    }

    /**
     * Only updates hovered in this stub; Minecraft also draws the button.
     */
    public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks) {
        if (visible) hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        return enabled && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void func_146118_a(int mouseX, int mouseY) { }
}
