// Stand-in for Minecraft 1.12.2's GuiDownloadTerrain: the screen shown while a world or dimension loads.
package net.minecraft.client.gui;

public class GuiDownloadTerrain extends GuiScreen {
    @Override
    protected void func_73869_a(char typedChar, int keyCode) { }

    @Override
    public void func_73866_w_() { field_146292_n.clear(); }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        func_73732_a(field_146289_q, "Downloading terrain", field_146294_l / 2, field_146295_m / 2 - 50, 16777215);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean func_73868_f() { return false; }
}
