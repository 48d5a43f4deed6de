// Stand-in for Minecraft 1.12.2's GuiContainer: a screen over a Container, drawn as background, buttons, foreground.
package net.minecraft.client.gui.inventory;

import java.io.IOException;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import org.lwjgl.input.Keyboard;

public abstract class GuiContainer extends GuiScreen {
    protected int field_146999_f = 176, field_147000_g = 166, guiLeft, guiTop;
    public Container field_147002_h;

    public GuiContainer(Container container) { this.field_147002_h = container; }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        field_146297_k.field_71439_g.openContainer = field_147002_h;
        guiLeft = (field_146294_l - field_146999_f) / 2;
        guiTop = (field_146295_m - field_147000_g) / 2;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146976_a(partialTicks, mouseX, mouseY);
        super.func_73863_a(mouseX, mouseY, partialTicks);
        func_146979_b(mouseX, mouseY);
    }

    protected void func_146979_b(int mouseX, int mouseY) { }

    protected abstract void func_146976_a(float partialTicks, int mouseX, int mouseY);

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Number keys do not swap a slot with the hotbar here, unlike Minecraft.
        if (keyCode == 1 || keyCode == field_146297_k.field_71474_y.keyBindInventory.func_151463_i()) field_146297_k.field_71439_g.closeScreen();
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        // Clicks outside every slot do not drop the held stack, and double clicks do not gather
        // stacks here, unlike Minecraft.
        for (Slot slot : field_147002_h.field_75151_b) {
            int x = guiLeft + slot.xPos, y = guiTop + slot.yPos;
            if (mouseX >= x - 1 && mouseX < x + 17 && mouseY >= y - 1 && mouseY < y + 17) {
                ClickType type = Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT) ? ClickType.QUICK_MOVE : ClickType.PICKUP;
                handleMouseClick(slot.slotNumber, mouseButton, type);
                return;
            }
        }
        super.func_73864_a(mouseX, mouseY, mouseButton);
    }

    /** As PlayerControllerMP.windowClick: the click runs on the client container and on the server player's open container. */
    protected void handleMouseClick(int slotId, int mouseButton, ClickType type) {
        field_147002_h.slotClick(slotId, mouseButton, type, field_146297_k.field_71439_g);
        EntityPlayerMP server = field_146297_k.getServerPlayer();
        if (server != null && server.openContainer != field_147002_h && server.openContainer.windowId == field_147002_h.windowId) {
            server.openContainer.slotClick(slotId, mouseButton, type, server);
        }
    }

    @Override
    public void func_146281_b() {
        if (field_146297_k.field_71439_g != null) field_147002_h.onContainerClosed(field_146297_k.field_71439_g);
    }

    @Override
    public boolean func_73868_f() { return false; }
}
