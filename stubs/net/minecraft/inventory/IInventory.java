// Stand-in for Minecraft 1.12.2's IInventory: numbered item slots.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.IWorldNameable;

public interface IInventory extends IWorldNameable {
    int func_70302_i_();
    boolean isEmpty();
    ItemStack func_70301_a(int index);
    ItemStack decrStackSize(int index, int count);
    ItemStack removeStackFromSlot(int index);
    void func_70299_a(int index, ItemStack stack);
    /**
     * Vanilla gives these two no body, so each implementer must define them.
     */
    default int getInventoryStackLimit() { return 64; }
    void func_70296_d();
    default boolean isUsableByPlayer(EntityPlayer player) { return true; }
    void clear();
}
