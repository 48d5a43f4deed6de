// Stand-in for Minecraft 1.12.2's InventoryBasic: a named list of slots.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;

public class InventoryBasic implements IInventory {
    private String inventoryTitle;
    private final int slotsCount;
    private final NonNullList<ItemStack> inventoryContents;
    private boolean hasCustomName;

    public InventoryBasic(String title, boolean customName, int slotCount) {
        inventoryTitle = title;
        hasCustomName = customName;
        slotsCount = slotCount;
        inventoryContents = NonNullList.func_191197_a(slotCount, ItemStack.field_190927_a);
    }

    @Override public ItemStack func_70301_a(int index) { return index >= 0 && index < slotsCount ? inventoryContents.get(index) : ItemStack.field_190927_a; }

    @Override public ItemStack decrStackSize(int index, int count) {
        ItemStack s = ItemStackHelper.getAndSplit(inventoryContents, index, count);
        if (!s.func_190926_b()) func_70296_d();
        return s;
    }

    @Override public ItemStack removeStackFromSlot(int index) { return ItemStackHelper.getAndRemove(inventoryContents, index); }

    @Override public void func_70299_a(int index, ItemStack stack) {
        inventoryContents.set(index, stack);
        if (!stack.func_190926_b() && stack.getCount() > getInventoryStackLimit()) stack.setCount(getInventoryStackLimit());
        func_70296_d();
    }

    @Override public int func_70302_i_() { return slotsCount; }
    @Override public boolean isEmpty() { for (ItemStack s : inventoryContents) if (!s.func_190926_b()) return false; return true; }
    @Override public String func_70005_c_() { return inventoryTitle; }
    @Override public boolean func_145818_k_() { return hasCustomName; }
    @Override public ITextComponent func_145748_c_() { return hasCustomName ? new TextComponentString(inventoryTitle) : new TextComponentTranslation(inventoryTitle); }
    /**
     * Empty here; vanilla's InventoryBasic notifies each registered change listener.
     */
    @Override public void func_70296_d() { }
    @Override public void clear() { inventoryContents.clear(); }
}
