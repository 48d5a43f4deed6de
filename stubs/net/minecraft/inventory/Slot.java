// Stand-in for Minecraft 1.12.2's Slot: one inventory slot shown in a container.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class Slot {
    private final int slotIndex;
    public final IInventory inventory;
    public int slotNumber;
    public int xPos, yPos;

    public Slot(IInventory inventory, int index, int x, int y) { this.inventory = inventory; this.slotIndex = index; this.xPos = x; this.yPos = y; }

    public ItemStack func_75211_c() { return inventory.func_70301_a(slotIndex); }
    public boolean func_75216_d() { return !func_75211_c().func_190926_b(); }
    public void func_75215_d(ItemStack stack) { inventory.func_70299_a(slotIndex, stack); func_75218_e(); }
    public void func_75218_e() { inventory.func_70296_d(); }
    public boolean isItemValid(ItemStack stack) { return true; }
    public int getSlotStackLimit() { return inventory.getInventoryStackLimit(); }
    public int getItemStackLimit(ItemStack stack) { return getSlotStackLimit(); }
    public ItemStack decrStackSize(int amount) { return inventory.decrStackSize(slotIndex, amount); }
    public ItemStack onTake(EntityPlayer player, ItemStack stack) { func_75218_e(); return stack; }
    public boolean canTakeStack(EntityPlayer player) { return true; }
    public int getSlotIndex() { return slotIndex; }
}
