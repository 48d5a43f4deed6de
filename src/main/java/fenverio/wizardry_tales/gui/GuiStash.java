/*
 * Container screen for the stash that draws each slot frame itself from filled rectangles, with no
 * texture. The panel is 176 by 334 and centred on the screen. It holds 12 rows of 9 stash frames
 * (108) starting 18 pixels down, then three rows of 9 from 254 and a last row of 9 at 312, with
 * the two titles drawn above the first and second groups.
 */
package fenverio.wizardry_tales.gui;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.text.TextComponentTranslation;

/** 108-slot stash screen rendered without art resources. */
public final class GuiStash extends GuiContainer {

    public GuiStash(InventoryPlayer playerInventory, StashInventory stashInventory) {
        super(new ContainerStash(playerInventory, stashInventory));
        field_146999_f = 176;
        field_147000_g = 334;
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        field_146289_q.func_78276_b("Stash", 8, 5, 0x404040);
        field_146289_q.func_78276_b(
                new TextComponentTranslation("container.inventory").func_150260_c(),
                8,
                240,
                0x404040);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        func_146276_q_();
        // Centring example: with field_146294_l at 480, x0 = (480 - 176) / 2 = 152.
        int x0 = (field_146294_l - field_146999_f) / 2;
        int y0 = (field_146295_m - field_147000_g) / 2;

        for (int row = 0; row < 12; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlot(x0 + 7 + column * 18, y0 + 18 + row * 18);
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlot(x0 + 7 + column * 18, y0 + 254 + row * 18);
            }
        }
        for (int column = 0; column < 9; column++) {
            drawSlot(x0 + 7 + column * 18, y0 + 312);
        }
    }

    /**
     * Each 18-pixel frame is an outer outline and an inner fill, plus a one-pixel edge along the
     * top and left in one shade and along the bottom and right in another.
     */
    private void drawSlot(int left, int top) {
        int right = left + 18;
        int bottom = top + 18;
        func_73734_a(left, top, right, bottom, 0xFF373737);
        func_73734_a(left + 1, top + 1, right - 1, bottom - 1, 0xFF8B8B8B);
        func_73734_a(left + 1, top + 1, right - 1, top + 2, 0xFFC6C6C6);
        func_73734_a(left + 1, top + 1, left + 2, bottom - 1, 0xFFC6C6C6);
        func_73734_a(left + 2, bottom - 2, right - 1, bottom - 1, 0xFF555555);
        func_73734_a(right - 2, top + 2, right - 1, bottom - 2, 0xFF555555);
    }
}
