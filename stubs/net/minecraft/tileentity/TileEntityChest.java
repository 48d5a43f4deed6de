// Stand-in for Minecraft 1.12.2's TileEntityChest: a chest's 27 slots, saved with the block.
package net.minecraft.tileentity;

import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;
import net.minecraft.item.ItemStack;

public class TileEntityChest extends TileEntity implements net.minecraft.inventory.IInventory {
    private final InventoryBasic slots = new InventoryBasic("container.chest", false, 27);

    @Override public int func_70302_i_() { return slots.func_70302_i_(); }
    @Override public boolean isEmpty() { return slots.isEmpty(); }
    @Override public ItemStack func_70301_a(int i) { return slots.func_70301_a(i); }
    @Override public ItemStack decrStackSize(int i, int n) { func_70296_d(); return slots.decrStackSize(i, n); }
    @Override public ItemStack removeStackFromSlot(int i) { return slots.removeStackFromSlot(i); }
    @Override public void func_70299_a(int i, ItemStack s) { slots.func_70299_a(i, s); func_70296_d(); }
    @Override public void clear() { slots.clear(); }
    @Override public String func_70005_c_() { return slots.func_70005_c_(); }
    /**
     * Always false here: Minecraft's chest returns true once it has a custom name, which it also
     * reads from and writes to NBT, but this stub keeps no name.
     */
    @Override public boolean func_145818_k_() { return false; }
    @Override public net.minecraft.util.text.ITextComponent func_145748_c_() { return slots.func_145748_c_(); }

    @Override public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        NonNullList<ItemStack> list = NonNullList.func_191197_a(27, ItemStack.field_190927_a);
        ItemStackHelper.func_191283_b(nbt, list);
        for (int i = 0; i < 27; i++) slots.func_70299_a(i, list.get(i));
    }

    @Override public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        NonNullList<ItemStack> list = NonNullList.func_191197_a(27, ItemStack.field_190927_a);
        for (int i = 0; i < 27; i++) list.set(i, slots.func_70301_a(i));
        ItemStackHelper.func_191282_a(nbt, list);
        return super.func_189515_b(nbt);
    }
}
