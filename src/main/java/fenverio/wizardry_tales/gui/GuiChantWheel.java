/*
 * Client screen that shows the current playlist's chant slots either as a ring of buttons around a
 * central card or, in manage mode, as an editable list. Each frame recomputes the layout from the
 * screen size, tracks cursor movement and hover, and draws one of the two views. Clicks and keys
 * switch playlists, enter manage mode, edit text or clear a slot, and each change is written
 * straight to ChantWheelStorage. In the ring view, releasing the chant-wheel key sends the hovered
 * slot's chant and closes the screen, or just closes it if the cursor never moved.
 */
package fenverio.wizardry_tales.gui;

import fenverio.wizardry_tales.client.ChantWheelStorage;
import fenverio.wizardry_tales.proxy.ClientProxy;

import java.io.IOException;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.item.ItemStack;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/** Resolution-aware, atlas-free chant wheel. */
public final class GuiChantWheel extends GuiScreen {
    private static final int AMBER = 0xFFF1A400;
    private static final int PANEL = 0xF021242B;
    private static final int ROW = 0xFF292D35;
    private static final int MUTED = 0xFFADB2BC;

    private static final int BUTTON_SIZE = 24;
    private static final int ROW_HEIGHT = 16;

    /**
     * Index of the playlist being shown; it is read from ChantWheelStorage on init and wrapped
     * into range by switchPlaylist.
     */
    private int playlist;
    private int selectedSlot;
    /**
     * Slot under the cursor, or -1 when there is none; it is recomputed every frame by the hit
     * test that matches the current view.
     */
    private int hoveredSlot = -1;
    private int centerX;
    private int centerY;
    private int listX;
    private int listY;
    private int listWidth;
    private int actionY;
    private int wheelRadius;
    /**
     * Cursor position from the previous frame, used to detect real movement before a key release
     * may send a slot.
     */
    private int previousMouseX;
    private int previousMouseY;
    /**
     * Set once the cursor moves more than 2 pixels and cleared on a playlist change; a release
     * only sends the hovered slot while this is true.
     */
    private boolean mouseMoved;
    /**
     * True while the key is taken to have been held since the screen opened; the first release
     * seen afterwards acts once, and then this is cleared.
     */
    private boolean heldKeyObserved;
    /**
     * Chooses the list view over the ring; it is toggled by E or by clicking the card.
     */
    private boolean manageMode;
    /**
     * True while chantField holds the selected slot's text; chantField is only drawn and given
     * keys in this state.
     */
    private boolean editing;
    private GuiTextField chantField;

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        this.playlist = ChantWheelStorage.getSelectedPlaylist();
        // The layout must be computed before the field is created, because the field's position
        // comes from listX, listY and listWidth.
        this.updateLayout();
        this.previousMouseX = this.mouseX();
        this.previousMouseY = this.mouseY();
        // Treats the key that opened the screen as still held, so releasing it later counts as the
        // end of a hold.
        this.heldKeyObserved = true;

        // Placed on the first row here; drawSavedChants moves it to the selected row every frame.
        this.chantField = new GuiTextField(0, this.field_146289_q, listX + 58, listY, listWidth - 65, ROW_HEIGHT);
        this.chantField.func_146203_f(ChantWheelStorage.MAX_CHANT_LENGTH);
        this.chantField.func_146185_a(false);
        this.chantField.func_146193_g(0xFFFFFFFF);
        this.chantField.func_146205_d(false);
        this.chantField.func_146195_b(false);
        // A resize while a slot is being edited gives the new field that slot's saved text and
        // focus again.
        if (this.editing) this.beginEdit(this.selectedSlot);
    }

    @Override
    public void func_73876_c() {
        if (chantField != null) chantField.func_146178_a();
        // Also holds for a key bound to a mouse button (a negative code).
        boolean keyDown = GameSettings.func_100015_a(ClientProxy.CHANT_WHEEL);
        // While managing or editing, a release never sends; clearing heldKeyObserved here also
        // stops a later return to the ring from acting on that old release.
        if (manageMode || editing) {
            if (!keyDown) heldKeyObserved = false;
            return;
        }

        if (keyDown) {
            heldKeyObserved = true;
            return;
        }
        // Acts once per release: if the cursor has moved and is over a slot, that chant is sent,
        // otherwise the screen just closes. For example, opening the screen and releasing without
        // touching the mouse leaves mouseMoved false, so slot is -1 and nothing is sent.
        if (heldKeyObserved) {
            int slot = mouseMoved ? hoveredSlot : -1;
            if (slot >= 0) sendSlot(slot);
            else field_146297_k.func_147108_a(null);
            heldKeyObserved = false;
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        updateLayout();
        // Movement is the sum of the x and y steps: going from (100,100) to (102,101) gives 3,
        // which counts as moved.
        if (Math.abs(mouseX - previousMouseX) + Math.abs(mouseY - previousMouseY) > 2) mouseMoved = true;
        previousMouseX = mouseX;
        previousMouseY = mouseY;
        hoveredSlot = manageMode ? findHoveredSlot(mouseX, mouseY) : findHoveredRadialSlot(mouseX, mouseY);
        // In the ring view the selection follows the hover, so the card shows the chant a release
        // would send; the list view keeps its selection until a click.
        if (!manageMode && hoveredSlot >= 0) selectedSlot = hoveredSlot;

        if (manageMode) drawManager(mouseX, mouseY);
        else drawRadialMenu(mouseX, mouseY);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    private void updateLayout() {
        centerX = field_146294_l / 2;
        centerY = field_146295_m / 2 - 8;
        // Example with field_146294_l at 480 and field_146295_m at 270: the candidate is round(270
        // * 0.34) = 92 and the cap is min(216, 111) = 111, so wheelRadius is 92; it never drops
        // below 58.
        wheelRadius = Math.max(58, Math.min(
                Math.round(Math.min(field_146294_l, field_146295_m) * 0.34f),
                Math.min(field_146294_l / 2 - 24, field_146295_m / 2 - 24)));
        // Width inside the ring between opposite buttons, less a 20-pixel margin. For radius 92
        // this is 184 - 24 - 20 = 140, so listWidth becomes min(390, 330, 170) = 170, the floor.
        int availableBetweenRadialSlots = wheelRadius * 2 - BUTTON_SIZE - 20;
        listWidth = Math.min(390, Math.min(Math.max(170, field_146294_l - 150), Math.max(170, availableBetweenRadialSlots)));
        listX = centerX - listWidth / 2;
        listY = centerY - 80;
        // The action row sits below the ten list rows plus a 9-pixel gap.
        actionY = listY + ROW_HEIGHT * 10 + 9;
    }

    private void drawRadialMenu(int mouseX, int mouseY) {
        drawWheelSlots(mouseX, mouseY);

        // The card geometry here is repeated in the hit tests of func_73864_a (card top is centerY
        // - 32, arrows are 20 by 16 and 5 pixels in), so both must change together.
        int cardWidth = Math.min(220, Math.max(170, field_146294_l - 32));
        int cardHeight = 64;
        int left = centerX - cardWidth / 2;
        int top = centerY - cardHeight / 2;
        func_73734_a(left, top, left + cardWidth, top + cardHeight, 0x7010131A);
        func_73734_a(left, top, left + cardWidth, top + 1, AMBER);

        int buttonY = top + 5;
        drawControl(centerX - cardWidth / 2 + 5, buttonY, 20, 16, "<", mouseX, mouseY, false);
        drawControl(centerX + cardWidth / 2 - 25, buttonY, 20, 16, ">", mouseX, mouseY, false);
        func_73732_a(field_146289_q, "Playlist " + (playlist + 1) + " / 10", centerX, buttonY + 4, 0xFFFFFFFF);

        // Shows the selected slot, which in this view tracks the hovered slot; an empty slot is
        // shown by its number in the muted colour.
        String chant = ChantWheelStorage.get(playlist, selectedSlot);
        String selectedText = chant.isEmpty() ? "Empty slot " + (selectedSlot + 1) : field_146289_q.func_78269_a(chant, cardWidth - 18);
        func_73732_a(field_146289_q, selectedText, centerX, top + 26, chant.isEmpty() ? MUTED : AMBER);
        func_73732_a(field_146289_q, "E: Edit   |   Left/Right: Playlist", centerX, top + 39, MUTED);
        String instructions = "Hold " + ClientProxy.CHANT_WHEEL.getDisplayName() + ", release on a slot to send";
        func_73732_a(field_146289_q, field_146289_q.func_78269_a(instructions, cardWidth - 10), centerX, top + 51, MUTED);
    }

    private void drawManager(int mouseX, int mouseY) {
        // The backing panel runs from the title area above the list to below the action row, so it
        // also covers the hint line.
        func_73734_a(listX - 10, listY - 50, listX + listWidth + 10, actionY + 49, PANEL);
        drawSavedChants(mouseX, mouseY);
        func_73732_a(field_146289_q, "CHANT PLAYLIST " + (playlist + 1), centerX, listY - 43, AMBER);
        drawPlaylistControls(mouseX, mouseY);
        drawActionButtons(mouseX, mouseY);

        String hint = editing ? "Changes save automatically; click an icon to change it"
                : "Click a slot to edit it, or click its icon to set an item image";
        // On short screens the hint is kept at least 14 pixels above the bottom edge.
        func_73732_a(field_146289_q, hint, centerX, Math.min(field_146295_m - 14, actionY + 29), MUTED);
    }

    private void drawPlaylistControls(int mouseX, int mouseY) {
        int y = listY - 22;
        // These arrow rectangles are matched by the manage-mode hit tests in func_73864_a.
        drawControl(centerX - 89, y, 25, 19, "<", mouseX, mouseY, false);
        drawControl(centerX + 64, y, 25, 19, ">", mouseX, mouseY, false);
        func_73732_a(field_146289_q, "Playlist " + (playlist + 1) + " / 10", centerX, y + 5, 0xFFFFFFFF);
    }

    private void drawWheelSlots(int mouseX, int mouseY) {
        for (int slot = 0; slot < ChantWheelStorage.SLOTS_PER_PLAYLIST; slot++) {
            // Each button is drawn with a 3-pixel dark border; findHoveredRadialSlot tests the
            // same enlarged box, so the border counts as part of the slot.
            int[] point = wheelPoint(slot);
            boolean active = slot == selectedSlot || slot == hoveredSlot;
            boolean hasChant = !ChantWheelStorage.get(playlist, slot).isEmpty();

            func_73734_a(point[0] - 3, point[1] - 3, point[0] + BUTTON_SIZE + 3, point[1] + BUTTON_SIZE + 3, 0xFF080A0F);
            func_73734_a(point[0], point[1], point[0] + BUTTON_SIZE, point[1] + BUTTON_SIZE, active ? 0xFF66502B : 0xFF474C55);
            func_73734_a(point[0], point[1], point[0] + BUTTON_SIZE, point[1] + 2, active ? AMBER : 0xFF737985);
            func_73734_a(point[0], point[1] + BUTTON_SIZE - 2, point[0] + BUTTON_SIZE, point[1] + BUTTON_SIZE, active ? AMBER : 0xFF737985);

            // An icon is drawn 4 pixels in, which centres a 16-pixel item in the 24-pixel button;
            // without an icon the slot number is shown instead.
            ItemStack icon = ChantWheelStorage.getIconStack(playlist, slot);
            if (!icon.func_190926_b()) {
                RenderHelper.func_74520_c();
                GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
                field_146297_k.func_175599_af().func_180450_b(icon, point[0] + 4, point[1] + 4);
                RenderHelper.func_74518_a();
            } else {
                func_73732_a(field_146289_q, Integer.toString(slot + 1), point[0] + 12, point[1] + 7, active ? AMBER : 0xFFE7E9EC);
            }
            // A small corner square marks slots that hold a chant, so filled slots stand out even
            // when an icon covers the number.
            if (hasChant) {
                func_73734_a(point[0] + BUTTON_SIZE - 5, point[1] + BUTTON_SIZE - 5,
                        point[0] + BUTTON_SIZE - 2, point[1] + BUTTON_SIZE - 2, active ? 0xFFFFFFFF : AMBER);
            }
        }
    }

    private void drawSavedChants(int mouseX, int mouseY) {
        // Rows are 16 pixels apart but drawn 15 tall, which leaves a one-pixel gap between rows.
        func_73734_a(listX - 6, listY - 8, listX + listWidth + 6, listY + ROW_HEIGHT * 10 + 7, PANEL);
        for (int slot = 0; slot < ChantWheelStorage.SLOTS_PER_PLAYLIST; slot++) {
            int y = listY + slot * ROW_HEIGHT;
            boolean active = slot == selectedSlot || slot == hoveredSlot;

            func_73734_a(listX, y, listX + listWidth, y + ROW_HEIGHT - 1, active ? 0xFF40331F : ROW);
            if (slot == selectedSlot) func_73734_a(listX, y, listX + 2, y + ROW_HEIGHT - 1, AMBER);
            field_146289_q.func_78276_b(String.format("%2d.", slot + 1), listX + 7, y + 5, active ? AMBER : MUTED);

            int iconX = listX + 33;
            func_73734_a(iconX - 1, y, iconX + 17, y + ROW_HEIGHT - 1, active ? 0xFF70592E : 0xFF424750);
            ItemStack icon = ChantWheelStorage.getIconStack(playlist, slot);
            if (!icon.func_190926_b()) {
                RenderHelper.func_74520_c();
                GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
                field_146297_k.func_175599_af().func_180450_b(icon, iconX, y);
                RenderHelper.func_74518_a();
            } else {
                func_73732_a(field_146289_q, "+", iconX + 8, y + 4, AMBER);
            }

            // The text field is moved onto the edited row every frame because the layout can
            // change between frames; every other row shows its stored text, or a placeholder when
            // empty.
            if (editing && slot == selectedSlot) {
                chantField.field_146209_f = listX + 58;
                chantField.field_146210_g = y + 1;
                chantField.field_146218_h = listWidth - 65;
                chantField.func_146194_f();
            } else {
                String chant = ChantWheelStorage.get(playlist, slot);
                String display = chant.isEmpty() ? "<Name>   |   - Empty -" : chant;
                field_146289_q.func_78276_b(field_146289_q.func_78269_a(display, listWidth - 65), listX + 58, y + 5,
                        chant.isEmpty() ? MUTED : 0xFFE6E8EB);
            }
        }
    }

    private void drawActionButtons(int mouseX, int mouseY) {
        drawControl(centerX - 42, actionY, 84, 22, "Clear Slot", mouseX, mouseY, false);
    }

    private void drawControl(int x, int y, int w, int h, String label, int mouseX, int mouseY, boolean active) {
        boolean hover = inside(mouseX, mouseY, x, y, w, h);
        int fill = active ? 0xFF48351A : (hover ? 0xFF353A44 : 0xFF282C34);
        func_73734_a(x, y, x + w, y + h, fill);
        func_73734_a(x, y, x + w, y + 1, hover || active ? AMBER : 0xFF606671);
        func_73732_a(field_146289_q, label, x + w / 2, y + (h - 8) / 2, hover || active ? AMBER : 0xFFE3E5E8);
    }

    private int findHoveredSlot(int mouseX, int mouseY) {
        for (int slot = 0; slot < ChantWheelStorage.SLOTS_PER_PLAYLIST; slot++) {
            int y = listY + slot * ROW_HEIGHT;
            // Only the 15 drawn pixels of a row count: with listY at 55, y from 55 to 69 is slot
            // 0, y 70 falls in the gap and gives no slot, and y 71 starts slot 1.
            if (inside(mouseX, mouseY, listX, y, listWidth, ROW_HEIGHT - 1)) return slot;
        }
        return -1;
    }

    private int findHoveredRadialSlot(int mouseX, int mouseY) {
        for (int slot = 0; slot < ChantWheelStorage.SLOTS_PER_PLAYLIST; slot++) {
            int[] point = wheelPoint(slot);
            // Returns the lowest-numbered slot whose bordered box contains the point.
            if (inside(mouseX, mouseY, point[0] - 3, point[1] - 3, BUTTON_SIZE + 6, BUTTON_SIZE + 6)) return slot;
        }
        return -1;
    }

    private int[] wheelPoint(int slot) {
        // Slot 0 sits straight above the centre (angle -π/2, so y is centerY - wheelRadius), and
        // each later slot is a tenth of a turn further on, going clockwise because screen y grows
        // downward; the result is the button's top-left corner.
        double angle = -Math.PI / 2.0D + slot * Math.PI * 2.0D / 10.0D;
        int x = centerX + (int) Math.round(Math.cos(angle) * wheelRadius) - BUTTON_SIZE / 2;
        int y = centerY + (int) Math.round(Math.sin(angle) * wheelRadius) - BUTTON_SIZE / 2;
        return new int[]{x, y};
    }

    private boolean inside(int mouseX, int mouseY, int x, int y, int w, int h) {
        // Half-open bounds: x itself is inside, x + w is not.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        // Only the left button is handled.
        if (mouseButton != 0) return;
        if (!manageMode) {
            int cardWidth = Math.min(220, Math.max(170, field_146294_l - 32));
            int cardTop = centerY - 32;
            // These arrow hit boxes mirror the card layout in drawRadialMenu.
            if (inside(mouseX, mouseY, centerX - cardWidth / 2 + 5, cardTop + 5, 20, 16)) { switchPlaylist(-1); return; }
            if (inside(mouseX, mouseY, centerX + cardWidth / 2 - 25, cardTop + 5, 20, 16)) { switchPlaylist(1); return; }
            // Slots are tested before the card body, so a ring button that overlaps the card sends
            // its chant instead of opening the manager; any other click on the card enters manage
            // mode.
            int slot = findHoveredRadialSlot(mouseX, mouseY);
            if (slot >= 0) { selectedSlot = slot; sendSlot(slot); }
            else if (inside(mouseX, mouseY, centerX - cardWidth / 2, cardTop, cardWidth, 64)) manageMode = true;
            return;
        }

        int leftX = centerX - 89;
        int navY = listY - 22;
        if (inside(mouseX, mouseY, leftX, navY, 25, 19)) { switchPlaylist(-1); return; }
        if (inside(mouseX, mouseY, centerX + 64, navY, 25, 19)) { switchPlaylist(1); return; }

        int slot = findHoveredSlot(mouseX, mouseY);
        if (slot >= 0) {
            int rowY = listY + slot * ROW_HEIGHT;
            boolean iconClicked = inside(mouseX, mouseY, listX + 32, rowY, 20, ROW_HEIGHT - 1);
            // A click on the row already being edited, away from its icon, is passed to the text
            // field.
            if (editing && slot == selectedSlot && !iconClicked) {
                chantField.func_146192_a(mouseX, mouseY, mouseButton);
                return;
            }
            // The current edit is saved before selectedSlot changes, because saveEdit writes to
            // whichever slot is selected.
            if (editing) saveEdit();
            selectedSlot = slot;
            if (iconClicked) {
                field_146297_k.func_147108_a(new GuiChantIconPicker(this, playlist, slot));
            } else {
                beginEdit(slot);
            }
            return;
        }

        // Clear Slot empties both the chant and the icon of the selected slot and ends any edit
        // without writing the field back.
        if (inside(mouseX, mouseY, centerX - 42, actionY, 84, 22)) {
            editing = false;
            chantField.func_146195_b(false);
            ChantWheelStorage.set(playlist, selectedSlot, "");
            ChantWheelStorage.setIcon(playlist, selectedSlot, "");
        }
    }

    private void beginEdit(int slot) {
        selectedSlot = slot;
        editing = true;
        // Loads the slot's stored text into the field and focuses it so that typed keys reach it.
        chantField.func_146180_a(ChantWheelStorage.get(playlist, selectedSlot));
        chantField.func_146195_b(true);
        chantField.func_146202_e();
    }

    private void saveEdit() {
        // Returns at once when nothing is being edited, so callers may invoke it whether or not an
        // edit is open.
        if (!editing) return;
        ChantWheelStorage.set(playlist, selectedSlot, chantField.func_146179_b());
        editing = false;
        chantField.func_146195_b(false);
    }

    private void switchPlaylist(int offset) {
        if (editing) saveEdit();
        // Adding PLAYLIST_COUNT first keeps the result non-negative: from playlist 0 with offset
        // -1 and a count of 10, (0 - 1 + 10) % 10 = 9.
        playlist = (playlist + offset + ChantWheelStorage.PLAYLIST_COUNT) % ChantWheelStorage.PLAYLIST_COUNT;
        ChantWheelStorage.setSelectedPlaylist(playlist);
        selectedSlot = 0;
        hoveredSlot = -1;
        // Resetting mouseMoved means a release right after switching closes the screen unless the
        // cursor moves onto a slot again.
        mouseMoved = false;
    }

    private void sendSlot(int slot) {
        // Blank or whitespace-only chants are not passed on, and neither is anything when
        // field_71439_g is null; the screen closes in every case.
        String chant = ChantWheelStorage.get(playlist, slot).trim();
        if (!chant.isEmpty() && field_146297_k.field_71439_g != null) field_146297_k.field_71439_g.func_71165_d(chant);
        field_146297_k.func_147108_a(null);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (editing) {
            // While editing, Enter and Escape both save and leave edit mode, so Escape does not
            // close the screen in this state.
            if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) { saveEdit(); return; }
            if (keyCode == Keyboard.KEY_ESCAPE) { saveEdit(); return; }
            // Each key the field accepts writes the new text to storage at once, which is why
            // edits save without a confirm step.
            if (chantField.func_146201_a(typedChar, keyCode)) {
                ChantWheelStorage.set(playlist, selectedSlot, chantField.func_146179_b());
                return;
            }
        } else {
            // Outside editing, E toggles between the ring and list views and the arrow keys cycle
            // playlists.
            if (keyCode == Keyboard.KEY_E) { manageMode = !manageMode; return; }
            if (keyCode == Keyboard.KEY_LEFT) { switchPlaylist(-1); return; }
            if (keyCode == Keyboard.KEY_RIGHT) { switchPlaylist(1); return; }
        }
        // Escape only gets here outside editing, and it closes the screen; any other unhandled key
        // goes to the superclass.
        if (keyCode == Keyboard.KEY_ESCAPE) { field_146297_k.func_147108_a(null); return; }
        super.func_73869_a(typedChar, keyCode);
    }

    /**
     * Scales the raw LWJGL cursor position into this screen's coordinates, for use before any
     * mouse event arrives.
     */
    private int mouseX() {
        return Mouse.getX() * field_146294_l / field_146297_k.field_71443_c;
    }

    /**
     * LWJGL counts y from the bottom of the window, so the scaled value is subtracted from
     * field_146295_m and shifted by one.
     */
    private int mouseY() {
        return field_146295_m - Mouse.getY() * field_146295_m / field_146297_k.field_71440_d - 1;
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
