/*
 * Builds a container with a 108-slot stash grid followed by the player's 27 main slots and 9
 * hotbar slots. func_82846_b moves a whole stack from one of these regions into the other. That
 * split relies on the stash slots being added first, so they hold container indices 0 to 107.
 */
package fenverio.wizardry_tales.gui;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public final class ContainerStash extends Container {
    private final StashInventory stash;

    public ContainerStash(InventoryPlayer playerInventory, StashInventory stash) {
        this.stash = stash;
        // Stash slot indices run column + row * 9. For example, row 2 column 3 is index 21, drawn
        // at x 61, y 54. The last stash row sits at y 216.
        for (int row = 0; row < 12; row++) {
            for (int column = 0; column < 9; column++) {
                func_75146_a(new Slot(stash, column + row * 9, 7 + column * 18, 18 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Player main-inventory indices 9 to 35 start at y 254, below the stash grid.
                func_75146_a(new Slot(playerInventory, column + row * 9 + 9, 7 + column * 18, 254 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            func_75146_a(new Slot(playerInventory, column, 7 + column * 18, 312));
        }
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) {
        return true;
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        ItemStack original = ItemStack.field_190927_a;
        final Slot slot = field_75151_b.get(index);
        if (slot != null && slot.func_75216_d()) {
            final ItemStack stack = slot.func_75211_c();
            // original is copied before merging, so the caller still gets what the slot held even
            // after stack is drained.
            original = stack.func_77946_l();
            // The first 108 slots belong to the stash, the rest to the player
            if (index < 108) {
                if (!func_75135_a(stack, 108, field_75151_b.size(), true)) {
                    return ItemStack.field_190927_a;
                }
            } else if (!func_75135_a(stack, 0, 108, false)) {
                return ItemStack.field_190927_a;
            }
            // A fully moved stack is replaced with the empty stack. A partly moved one stays in
            // the slot.
            if (stack.func_190926_b()) {
                slot.func_75215_d(ItemStack.field_190927_a);
            } else {
                slot.func_75218_e();
            }
        }
        return original;
    }

    public StashInventory getStash() {
        return stash;
    }
}
