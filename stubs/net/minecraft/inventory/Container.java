// Stand-in for Minecraft 1.12.2's Container: slots, clicks, shift-click moves and change detection.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public abstract class Container {
    public NonNullList<ItemStack> inventoryItemStacks = NonNullList.create();
    public List<Slot> field_75151_b = new ArrayList<>();
    public int windowId;

    protected Slot func_75146_a(Slot slot) {
        slot.slotNumber = field_75151_b.size();
        field_75151_b.add(slot);
        inventoryItemStacks.add(ItemStack.field_190927_a);
        return slot;
    }

    public NonNullList<ItemStack> getInventory() {
        NonNullList<ItemStack> l = NonNullList.create();
        for (Slot s : field_75151_b) l.add(s.func_75211_c());
        return l;
    }

    /**
     * Only the snapshot list is refreshed; vanilla also sends each changed slot to every listener
     * on the container.
     */
    public void detectAndSendChanges() {
        for (int i = 0; i < field_75151_b.size(); i++) {
            ItemStack now = field_75151_b.get(i).func_75211_c();
            if (!ItemStack.areItemStacksEqual(inventoryItemStacks.get(i), now)) {
                inventoryItemStacks.set(i, now.func_190926_b() ? ItemStack.field_190927_a : now.func_77946_l());
            }
        }
    }

    public Slot getSlot(int id) { return field_75151_b.get(id); }
    public abstract boolean func_75145_c(EntityPlayer player);

    public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot s = field_75151_b.get(index);
        return s != null ? s.func_75211_c() : ItemStack.field_190927_a;
    }

    public ItemStack slotClick(int slotId, int button, ClickType type, EntityPlayer player) {
        InventoryPlayer inv = player.field_71071_by;
        if (slotId < 0 || slotId >= field_75151_b.size()) {
            // A click outside the window drops the whole held stack for any button, where vanilla
            // drops only one item for button 1.
            if (slotId == -999 && !inv.getItemStack().func_190926_b()) { player.func_71019_a(inv.getItemStack(), true); inv.setItemStack(ItemStack.field_190927_a); }
            return ItemStack.field_190927_a;
        }
        Slot slot = field_75151_b.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            ItemStack result = ItemStack.field_190927_a;
            for (ItemStack moved = func_82846_b(player, slotId); !moved.func_190926_b() && ItemStack.func_179545_c(slot.func_75211_c(), moved); moved = func_82846_b(player, slotId)) result = moved.func_77946_l();
            return result;
        }
        // The swap skips vanilla's canTakeStack, isItemValid and stack-limit checks on the slot.
        if (type == ClickType.SWAP && button >= 0 && button < 9) {
            ItemStack hot = inv.func_70301_a(button), here = slot.func_75211_c();
            inv.func_70299_a(button, here.func_77946_l());
            slot.func_75215_d(hot.func_77946_l());
            return here;
        }
        // CLONE, THROW, QUICK_CRAFT and PICKUP_ALL do nothing here; vanilla copies in creative,
        // throws from the slot, spreads by dragging and collects on double-click.
        if (type != ClickType.PICKUP) return ItemStack.field_190927_a;
        ItemStack held = inv.getItemStack(), here = slot.func_75211_c();
        if (here.func_190926_b()) {
            if (!held.func_190926_b() && slot.isItemValid(held)) {
                int n = Math.min(button == 0 ? held.getCount() : 1, slot.getItemStackLimit(held));
                slot.func_75215_d(held.splitStack(n));
            }
        } else if (slot.canTakeStack(player)) {
            if (held.func_190926_b()) {
                inv.setItemStack(slot.decrStackSize(button == 0 ? here.getCount() : (here.getCount() + 1) / 2));
                slot.onTake(player, inv.getItemStack());
            } else if (ItemStack.func_179545_c(here, held) && ItemStack.func_77970_a(here, held)) {
                int n = Math.min(button == 0 ? held.getCount() : 1, Math.min(slot.getItemStackLimit(held), held.getMaxStackSize()) - here.getCount());
                if (n > 0) { held.func_190918_g(n); here.grow(n); slot.func_75218_e(); }
            } else if (slot.isItemValid(held) && held.getCount() <= slot.getItemStackLimit(held)) {
                slot.func_75215_d(held);
                inv.setItemStack(here);
            }
        }
        return here;
    }

    public void onContainerClosed(EntityPlayer player) {
        InventoryPlayer inv = player.field_71071_by;
        if (!inv.getItemStack().func_190926_b()) { player.func_71019_a(inv.getItemStack(), false); inv.setItemStack(ItemStack.field_190927_a); }
    }

    protected boolean func_75135_a(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.func_190926_b() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = field_75151_b.get(i);
                ItemStack here = slot.func_75211_c();
                if (!here.func_190926_b() && ItemStack.func_179545_c(stack, here) && ItemStack.func_77970_a(stack, here)) {
                    int max = Math.min(slot.getItemStackLimit(stack), stack.getMaxStackSize());
                    int n = Math.min(stack.getCount(), max - here.getCount());
                    if (n > 0) { stack.func_190918_g(n); here.grow(n); slot.func_75218_e(); moved = true; }
                }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.func_190926_b() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = field_75151_b.get(i);
            if (slot.func_75211_c().func_190926_b() && slot.isItemValid(stack)) {
                int n = Math.min(stack.getCount(), slot.getItemStackLimit(stack));
                slot.func_75215_d(stack.splitStack(n));
                moved = true;
            }
        }
        return moved;
    }
}
