/*
 * Lists every registered item except Items.field_190931_a, sorted by registry id, and shows the
 * matches of a search text as a scrollable 12-column grid. Clicking a cell stores that item's id
 * with ChantWheelStorage for the given playlist and slot, then returns to the parent wheel screen.
 * The layout fields gridX, gridY and visibleRows are set in func_73866_w_ and used by drawing,
 * clicking and scrolling, which all compute cell positions the same way. Filtering reruns in
 * func_73876_c only when the search text changes.
 */
package fenverio.wizardry_tales.gui;

import fenverio.wizardry_tales.client.ChantWheelStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public final class GuiChantIconPicker extends GuiScreen {
    private static final int COLUMNS = 12;
    private static final int CELL_SIZE = 28;
    private static final int GRID_MARGIN = 14;

    private final GuiChantWheel parent;
    private final int playlist;
    private final int slot;
    /**
     * allItems is fixed after construction. visibleItems is its filtered subset, kept in the same
     * sorted order.
     */
    private final List<ItemChoice> allItems = new ArrayList<>();
    private final List<ItemChoice> visibleItems = new ArrayList<>();
    private GuiTextField searchField;
    private String previousSearch = "";
    /**
     * Top shown row. The wheel handler keeps it between 0 and rowCount - visibleRows.
     */
    private int firstVisibleRow;
    private int gridX;
    private int gridY;
    private int visibleRows;
    /**
     * Recomputed on every draw, so a tooltip is only shown for the cell under the mouse in the
     * current frame.
     */
    private ItemChoice hovered;

    public GuiChantIconPicker(GuiChantWheel parent, int playlist, int slot) {
        this.parent = parent;
        this.playlist = playlist;
        this.slot = slot;
        for (Item item : Item.field_150901_e) {
            if (item == Items.field_190931_a) continue;
            ResourceLocation id = Item.field_150901_e.func_177774_c(item);
            // Items without a registry id are left out, since the id is needed for sorting,
            // searching and storage.
            if (id != null) allItems.add(new ItemChoice(new ItemStack(item), id.toString()));
        }
        Collections.sort(allItems, Comparator.comparing(choice -> choice.id));
        // Filtering here fills visibleItems before any layout runs.
        filterItems("");
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // On a 400-wide screen the field is 344 wide. Below 176 wide it stays at 120.
        int searchWidth = Math.max(120, this.field_146294_l - 56);
        this.searchField = new GuiTextField(0, this.field_146289_q, (this.field_146294_l - searchWidth) / 2, 42, searchWidth, 20);
        this.searchField.func_146203_f(80);
        this.searchField.func_146185_a(true);
        this.searchField.func_146195_b(true);
        this.gridX = (this.field_146294_l - (COLUMNS * CELL_SIZE)) / 2;
        // A 300-high screen gives (300 - 150) / 28 = 5 rows, clamped to 3..6. gridY then becomes
        // 300 - 140 - 12 = 148, so the grid sits against the bottom.
        this.visibleRows = Math.max(3, Math.min(6, (this.field_146295_m - 150) / CELL_SIZE));
        this.gridY = this.field_146295_m - this.visibleRows * CELL_SIZE - 12;
        // The new field starts empty, so previousSearch is reset to match it, and the next tick
        // does not filter again.
        this.previousSearch = "";
        filterItems(this.searchField.func_146179_b());
    }

    @Override
    public void func_73876_c() {
        this.searchField.func_146178_a();
        String search = this.searchField.func_146179_b();
        if (!search.equals(this.previousSearch)) {
            this.previousSearch = search;
            // Scrolling is reset because the old row could lie beyond the end of a shorter result
            // list.
            this.firstVisibleRow = 0;
            filterItems(search);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        func_73734_a(0, 0, this.field_146294_l, 72, 0xE911141B);
        func_73732_a(this.field_146289_q, "SELECT AN ICON", this.field_146294_l / 2, 13, 0xFFF1A400);
        this.searchField.func_146194_f();
        if (this.searchField.func_146179_b().isEmpty()) {
            this.field_146289_q.func_78276_b("Search items...", this.searchField.field_146209_f + 5, this.searchField.field_146210_g + 6, 0xFF898F99);
        }
        func_73732_a(this.field_146289_q, "Click an item to use it as this chant's icon", this.field_146294_l / 2, 68, 0xFFB5BAC3);

        int start = this.firstVisibleRow * COLUMNS;
        // With firstVisibleRow 2 and 5 visible rows, start is 24 and end is at most 84, capped by
        // the match count.
        int end = Math.min(this.visibleItems.size(), start + this.visibleRows * COLUMNS);
        this.hovered = null;
        for (int index = start; index < end; index++) {
            int local = index - start;
            int column = local % COLUMNS;
            int row = local / COLUMNS;
            int x = this.gridX + column * CELL_SIZE;
            int y = this.gridY + row * CELL_SIZE;
            ItemChoice choice = this.visibleItems.get(index);
            // The hit test is half-open, so each pixel belongs to one cell. Fills stop one pixel
            // short to leave a gap between cells.
            boolean isHovered = mouseX >= x && mouseX < x + CELL_SIZE && mouseY >= y && mouseY < y + CELL_SIZE;
            if (isHovered) this.hovered = choice;
            if (isHovered) func_73734_a(x, y, x + CELL_SIZE - 1, y + CELL_SIZE - 1, 0xAAE7A11A);
            else func_73734_a(x, y, x + CELL_SIZE - 1, y + CELL_SIZE - 1, 0x55202630);
            this.field_146296_j.func_180450_b(choice.stack, x + 6, y + 6);
        }

        int footerY = this.field_146295_m - 10;
        String matchCount = this.visibleItems.size() + " items";
        this.field_146289_q.func_78276_b(matchCount, GRID_MARGIN - 2, footerY - 6, 0xFFB5BAC3);
        int rows = (this.visibleItems.size() + COLUMNS - 1) / COLUMNS;
        // The page is ceil(firstVisibleRow / visibleRows) + 1. With 100 matches (9 rows) and 5
        // visible rows, the scroll limit is row 4, which shows "2 / 2".
        String page = ((this.firstVisibleRow + this.visibleRows - 1) / this.visibleRows + 1) + " / " + Math.max(1, (rows + this.visibleRows - 1) / this.visibleRows);
        this.field_146289_q.func_78276_b(page, this.field_146294_l - (GRID_MARGIN - 2) - this.field_146289_q.func_78256_a(page), footerY - 6, 0xFFB5BAC3);
        super.func_73863_a(mouseX, mouseY, partialTicks);
        // The tooltip is drawn after everything else so it lies on top.
        if (this.hovered != null) func_146285_a(this.hovered.stack, mouseX, mouseY);
    }

    private void filterItems(String search) {
        this.visibleItems.clear();
        // An empty search matches every item. Matching is case-insensitive against both the id and
        // the display name, and Locale.ROOT keeps lowercasing independent of the user's locale.
        String normalized = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
        for (ItemChoice choice : this.allItems) {
            if (normalized.isEmpty()
                    || choice.id.toLowerCase(Locale.ROOT).contains(normalized)
                    || choice.stack.func_82833_r().toLowerCase(Locale.ROOT).contains(normalized)) {
                this.visibleItems.add(choice);
            }
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton != 0) return;
        // Only button 0 is handled, and a click taken by the search field does not also select an
        // item.
        if (this.searchField.func_146192_a(mouseX, mouseY, mouseButton)) return;
        int start = this.firstVisibleRow * COLUMNS;
        int end = Math.min(this.visibleItems.size(), start + this.visibleRows * COLUMNS);
        // This uses the same geometry as drawing, so a click lands on the cell that was shown
        // there.
        for (int index = start; index < end; index++) {
            int local = index - start;
            int x = this.gridX + (local % COLUMNS) * CELL_SIZE;
            int y = this.gridY + (local / COLUMNS) * CELL_SIZE;
            if (mouseX >= x && mouseX < x + CELL_SIZE && mouseY >= y && mouseY < y + CELL_SIZE) {
                // Only the id string is stored, not the stack.
                ChantWheelStorage.setIcon(this.playlist, this.slot, this.visibleItems.get(index).id);
                this.field_146297_k.func_147108_a(this.parent);
                return;
            }
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Escape leaves without changing the icon, and the key is not passed on.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            this.field_146297_k.func_147108_a(this.parent);
            return;
        }
        this.searchField.func_146201_a(typedChar, keyCode);
        super.func_73869_a(typedChar, keyCode);
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel == 0) return;
        int rowCount = Math.max(1, (this.visibleItems.size() + COLUMNS - 1) / COLUMNS);
        // A negative wheel value moves down one row. If there are fewer rows than visibleRows, the
        // inner bound is negative and the outer max keeps the row at 0.
        this.firstVisibleRow = Math.max(0, Math.min(rowCount - this.visibleRows, this.firstVisibleRow + (wheel < 0 ? 1 : -1)));
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    /**
     * Pairs the stack used for rendering with the registry id used for sorting, filtering and
     * storage.
     */
    private static final class ItemChoice {
        private final ItemStack stack;
        private final String id;

        private ItemChoice(ItemStack stack, String id) {
            this.stack = stack;
            this.id = id;
        }
    }
}
