/*
 * Edits the chant starter word. The text field is preloaded from ChantKeyword.getClient(), and
 * saving runs the text through ChantKeyword.normalize. A null result keeps the screen open and
 * sends a chat hint. Otherwise the word is stored on the client, sent in a PacketSetChantKeyword
 * while connected, and the parent screen is restored. Cancel and Escape return to the parent
 * without saving.
 */
package fenverio.wizardry_tales.gui;

import fenverio.wizardry_tales.chanting.ChantKeyword;
import fenverio.wizardry_tales.data.PacketMagic;
import fenverio.wizardry_tales.data.packets.PacketSetChantKeyword;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.util.text.TextComponentString;

import org.lwjgl.input.Keyboard;

public final class GuiChantKeyword extends GuiScreen {
    private final GuiScreen parent;
    private GuiTextField keywordField;

    public GuiChantKeyword(GuiScreen parent) { this.parent = parent; }

    @Override
    public void func_73866_w_() {
        // Clearing first stops repeated calls from stacking duplicate buttons.
        this.field_146292_n.clear();
        this.keywordField = new GuiTextField(0, this.field_146289_q, this.field_146294_l / 2 - 100, this.field_146295_m / 2 - 28, 200, 20);
        this.keywordField.func_146203_f(32);
        // The field is rebuilt from the stored word, so text typed before a re-init is lost.
        this.keywordField.func_146180_a(ChantKeyword.getClient());
        this.keywordField.func_146195_b(true);
        // Ids 1 and 2 are the values checked in func_146284_a.
        this.field_146292_n.add(new GuiButton(1, this.field_146294_l / 2 - 100, this.field_146295_m / 2 + 8, 98, 20, "Set word"));
        this.field_146292_n.add(new GuiButton(2, this.field_146294_l / 2 + 2, this.field_146295_m / 2 + 8, 98, 20, "Cancel"));
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        func_73732_a(this.field_146289_q, "CHANT STARTER WORD", this.field_146294_l / 2, this.field_146295_m / 2 - 64, 0xFFF1A400);
        func_73732_a(this.field_146289_q, "Use one word (letters, numbers, or underscore).", this.field_146294_l / 2, this.field_146295_m / 2 - 46, 0xFFCCCCCC);
        this.keywordField.func_146194_f();
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == 1) saveKeyword();
        else if (button.field_146127_k == 2) this.field_146297_k.func_147108_a(this.parent);
    }

    private void saveKeyword() {
        // normalize returns null for rejected input. Any other result is the form that is stored
        // and sent.
        String keyword = ChantKeyword.normalize(this.keywordField.func_146179_b());
        if (keyword == null) {
            // Out of a world there is no player to tell
            if (this.field_146297_k.field_71439_g != null) {
                this.field_146297_k.field_71439_g.func_145747_a(new TextComponentString("Use 1-32 letters, numbers, or underscores."));
            }
            return;
        }
        // This is stored locally before the server check, so the word changes even when offline.
        ChantKeyword.setClient(keyword);
        // Only sync to the server while connected
        if (this.field_146297_k.func_147114_u() != null) {
            PacketMagic.network.sendToServer(new PacketSetChantKeyword(keyword));
        }
        this.field_146297_k.func_147108_a(this.parent);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        // super runs first, so button clicks are handled before the field's click.
        this.keywordField.func_146192_a(mouseX, mouseY, mouseButton);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Enter saves the same way as the button. All other keys go only to the field, and super
        // is never called.
        if (keyCode == Keyboard.KEY_ESCAPE) this.field_146297_k.func_147108_a(this.parent);
        else if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) saveKeyword();
        else this.keywordField.func_146201_a(typedChar, keyCode);
    }

    @Override
    public boolean func_73868_f() { return false; }
}
