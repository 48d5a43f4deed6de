// Stand-in for Minecraft 1.12.2's InventoryPlayer: only what wizardry_tales calls.
package net.minecraft.entity.player;

import java.util.*;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

public class InventoryPlayer implements IInventory {
    public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
    private final List<NonNullList<ItemStack>> allInventories = Arrays.asList(field_70462_a, field_70460_b, field_184439_c);
    public int currentItem;
    public EntityPlayer player;
    private ItemStack itemStack = ItemStack.field_190927_a;

    public InventoryPlayer(EntityPlayer player) { this.player = player; }

    public ItemStack getCurrentItem() { return isHotbar(currentItem) ? field_70462_a.get(currentItem) : ItemStack.field_190927_a; }
    public static int getHotbarSize() { return 9; }
    public static boolean isHotbar(int index) { return index >= 0 && index < 9; }
    public ItemStack getItemStack() { return itemStack; }
    public void setItemStack(ItemStack stack) { this.itemStack = stack; }

    public void decrementAnimations() {
        for (List<ItemStack> list : allInventories)
            for (int i = 0; i < list.size(); ++i) if (!list.get(i).func_190926_b()) list.get(i).updateAnimation(player.field_70170_p, player, i, currentItem == i);
    }

    public int getFirstEmptyStack() {
        for (int i = 0; i < field_70462_a.size(); ++i) if (field_70462_a.get(i).func_190926_b()) return i;
        return -1;
    }

    private boolean canMergeStacks(ItemStack a, ItemStack b) {
        // Metadata must always match here, while the real check skips it for items without
        // subtypes.
        return !a.func_190926_b() && a.func_77973_b() == b.func_77973_b() && a.func_77960_j() == b.func_77960_j()
            && ItemStack.func_77970_a(a, b) && a.isStackable() && a.getCount() < a.getMaxStackSize() && a.getCount() < this.getInventoryStackLimit();
    }

    public int storeItemStack(ItemStack stack) {
        if (canMergeStacks(getCurrentItem(), stack)) return currentItem;
        if (canMergeStacks(field_184439_c.get(0), stack)) return 40;
        for (int i = 0; i < field_70462_a.size(); ++i) if (canMergeStacks(field_70462_a.get(i), stack)) return i;
        return -1;
    }

    public int getSlotFor(ItemStack stack) {
        for (int i = 0; i < field_70462_a.size(); ++i) {
            ItemStack s = field_70462_a.get(i);
            if (!s.func_190926_b() && s.func_77973_b() == stack.func_77973_b() && s.func_77960_j() == stack.func_77960_j() && ItemStack.func_77970_a(s, stack)) return i;
        }
        return -1;
    }

    public boolean func_70441_a(ItemStack stack) { return add(-1, stack); }

    public boolean add(int slot, ItemStack stack) {
        if (stack.func_190926_b()) return false;
        if (stack.isItemDamaged()) {
            if (slot == -1) slot = getFirstEmptyStack();
            if (slot >= 0) {
                // No pickup animation is set on stacks placed by add, whereas the real inventory
                // sets it to 5.
                field_70462_a.set(slot, stack.func_77946_l());
                stack.setCount(0);
                return true;
            }
            if (player.field_71075_bZ.field_75098_d) { stack.setCount(0); return true; }
            return false;
        }
        int before;
        do {
            before = stack.getCount();
            if (slot == -1) stack.setCount(storePartialItemStack(stack));
            else stack.setCount(addResource(slot, stack));
        } while (!stack.func_190926_b() && stack.getCount() < before);
        if (stack.getCount() == before && player.field_71075_bZ.field_75098_d) { stack.setCount(0); return true; }
        return stack.getCount() < before;
    }

    private int storePartialItemStack(ItemStack stack) {
        int slot = storeItemStack(stack);
        if (slot == -1) slot = getFirstEmptyStack();
        return slot == -1 ? stack.getCount() : addResource(slot, stack);
    }

    private int addResource(int slot, ItemStack stack) {
        int count = stack.getCount();
        ItemStack target = func_70301_a(slot);
        if (target.func_190926_b()) {
            target = stack.func_77946_l();
            target.setCount(0);
            func_70299_a(slot, target);
        }
        int room = Math.min(target.getMaxStackSize(), getInventoryStackLimit()) - target.getCount();
        int moved = Math.min(count, room);
        if (moved <= 0) return count;
        target.grow(moved);
        return count - moved;
    }

    public void dropAllItems() {
        for (List<ItemStack> list : allInventories) {
            for (int i = 0; i < list.size(); ++i) {
                ItemStack s = list.get(i);
                if (!s.func_190926_b()) {
                    // Through func_71019_a each stack gets dropAround false and traceItem true, so
                    // it flies straight ahead tagged with the player's name; the real inventory
                    // scatters stacks around the player with no thrower.
                    player.func_71019_a(s, true);
                    list.set(i, ItemStack.field_190927_a);
                }
            }
        }
    }

    public boolean hasItemStack(ItemStack stack) {
        for (List<ItemStack> list : allInventories)
            for (ItemStack s : list) if (!s.func_190926_b() && s.func_77973_b() == stack.func_77973_b() && s.func_77960_j() == stack.func_77960_j()) return true;
        return false;
    }

    private NonNullList<ItemStack> listFor(int[] index) {
        for (NonNullList<ItemStack> list : allInventories) {
            if (index[0] < list.size()) return list;
            index[0] -= list.size();
        }
        return null;
    }

    public int func_70302_i_() { return field_70462_a.size() + field_70460_b.size() + field_184439_c.size(); }
    public boolean isEmpty() {
        for (List<ItemStack> list : allInventories) for (ItemStack s : list) if (!s.func_190926_b()) return false;
        return true;
    }
    public ItemStack func_70301_a(int index) {
        int[] i = {index};
        NonNullList<ItemStack> list = listFor(i);
        return list == null ? ItemStack.field_190927_a : list.get(i[0]);
    }
    public ItemStack decrStackSize(int index, int count) {
        int[] i = {index};
        NonNullList<ItemStack> list = listFor(i);
        if (list == null || list.get(i[0]).func_190926_b()) return ItemStack.field_190927_a;
        ItemStack s = list.get(i[0]).splitStack(count);
        if (list.get(i[0]).func_190926_b()) list.set(i[0], ItemStack.field_190927_a);
        return s;
    }
    public ItemStack removeStackFromSlot(int index) {
        int[] i = {index};
        NonNullList<ItemStack> list = listFor(i);
        if (list == null) return ItemStack.field_190927_a;
        ItemStack s = list.get(i[0]);
        list.set(i[0], ItemStack.field_190927_a);
        return s;
    }
    public void func_70299_a(int index, ItemStack stack) {
        int[] i = {index};
        NonNullList<ItemStack> list = listFor(i);
        if (list != null) list.set(i[0], stack);
    }
    /**
     * Empty here; the real markDirty counts each change in timesChanged.
     */
    public void func_70296_d() {}
    public void clear() { for (List<ItemStack> list : allInventories) list.clear(); }
    public boolean isUsableByPlayer(EntityPlayer p) { return !player.field_70128_L && p.func_70068_e(player) <= 64.0D; }

    public String func_70005_c_() { return "container.inventory"; }
    public boolean func_145818_k_() { return false; }
    public ITextComponent func_145748_c_() { return new TextComponentTranslation(func_70005_c_()); }

    public NBTTagList writeToNBT(NBTTagList list) {
        for (int i = 0; i < func_70302_i_(); ++i) {
            ItemStack s = func_70301_a(i);
            if (s.func_190926_b()) continue;
            NBTTagCompound tag = new NBTTagCompound();
            int slot = i < 36 ? i : i < 40 ? 100 + i - 36 : 150;
            tag.func_74774_a("Slot", (byte) slot);
            s.func_77955_b(tag);
            list.func_74742_a(tag);
        }
        return list;
    }

    public void readFromNBT(NBTTagList list) {
        clear();
        for (int i = 0; i < list.func_74745_c(); ++i) {
            NBTTagCompound tag = list.func_150305_b(i);
            int slot = tag.func_74771_c("Slot") & 255;
            ItemStack s = new ItemStack(tag);
            if (s.func_190926_b()) continue;
            if (slot < 36) field_70462_a.set(slot, s);
            else if (slot >= 100 && slot < 104) field_70460_b.set(slot - 100, s);
            else if (slot == 150) field_184439_c.set(0, s);
        }
    }
}
