// Stand-in for Minecraft 1.12.2's GuiScreen: buttons and input handling; clicks reach actionPerformed, keys reach keyTyped.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.item.ItemStack;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public abstract class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    protected RenderItem field_146296_j;
    public int field_146294_l, field_146295_m;
    protected List<GuiButton> field_146292_n = new ArrayList<>();
    protected FontRenderer field_146289_q;
    private GuiButton selectedButton;
    private int eventButton = -1;
    private long lastMouseEvent;

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : field_146292_n) button.func_191745_a(field_146297_k, mouseX, mouseY, partialTicks);
    }

    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Unlike Minecraft, closing does not then return focus to the game.
        if (keyCode == 1) field_146297_k.func_147108_a(null);
    }

    protected void func_146285_a(ItemStack stack, int x, int y) { }

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton != 0) return;
        for (int i = 0; i < field_146292_n.size(); i++) {
            GuiButton button = field_146292_n.get(i);
            if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
                selectedButton = button;
                // A press plays no click sound and posts no Forge action events here, unlike
                // Minecraft.
                func_146284_a(button);
            }
        }
    }

    protected void func_146286_b(int mouseX, int mouseY, int state) {
        if (selectedButton != null && state == 0) {
            selectedButton.func_146118_a(mouseX, mouseY);
            selectedButton = null;
        }
    }

    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) { }

    protected void func_146284_a(GuiButton button) throws IOException { }

    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146296_j = mc.func_175599_af();
        field_146289_q = mc.fontRenderer;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() { }

    public void func_146269_k() throws IOException {
        while (Mouse.next()) func_146274_d();
        while (Keyboard.next()) func_146282_l();
    }

    public void func_146274_d() throws IOException {
        int x = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int y = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        int button = Mouse.getEventButton();
        if (Mouse.getEventButtonState()) {
            eventButton = button;
            lastMouseEvent = System.currentTimeMillis();
            func_73864_a(x, y, button);
        } else if (button != -1) {
            eventButton = -1;
            func_146286_b(x, y, button);
        } else if (eventButton != -1 && lastMouseEvent > 0L) {
            func_146273_a(x, y, eventButton, System.currentTimeMillis() - lastMouseEvent);
        }
    }

    public void func_146282_l() throws IOException {
        char c = Keyboard.getEventCharacter();
        if (Keyboard.getEventKey() == 0 && c >= ' ' || Keyboard.getEventKeyState()) func_73869_a(c, Keyboard.getEventKey());
    }

    public void func_73876_c() { }

    public void func_146281_b() { }

    public void func_146276_q_() { func_73733_a(0, 0, field_146294_l, field_146295_m, -1072689136, -804253680); }

    public boolean func_73868_f() { return true; }

    /** Stand-in read access for the console: the screen's buttons. */
    public List<GuiButton> buttons() { return field_146292_n; }
}
