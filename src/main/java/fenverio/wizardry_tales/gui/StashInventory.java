/*
 * A 108-slot inventory whose contents are kept in the player's persisted entity data under
 * DATA_KEY. The constructor copies any saved stacks into the slots while loading is set.
 * func_70296_d writes the whole inventory back as a fresh compound whenever it runs outside
 * loading and player.field_70170_p.field_72995_K is false. getPersisted supplies the compound both
 * steps use, creating it under EntityPlayer.PERSISTED_NBT_TAG if it is absent.
 */
package fenverio.wizardry_tales.gui;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;
import net.minecraftforge.common.util.Constants;

/** Server-authoritative stash backing shared by the container and client GUI. */
public final class StashInventory extends InventoryBasic {

    /** PlayerPersisted compound key. */
    public static final String DATA_KEY = "wizardry_tales_open_stash";

    private final EntityPlayer player;
    /**
     * True only during construction, so a func_70296_d call caused by filling the slots returns
     * before it writes a half-filled stash back.
     */
    private boolean loading;

    public StashInventory(EntityPlayer player) {
        super("Wizardry Tales Stash", false, 108);
        this.player = player;
        this.loading = true;
        NBTTagCompound persisted = getPersisted(player);
        // Without saved data the stash starts empty.
        if (persisted.func_150297_b(DATA_KEY, Constants.NBT.TAG_COMPOUND)) {
            NonNullList<ItemStack> stored = NonNullList.func_191197_a(
                    this.func_70302_i_(), ItemStack.field_190927_a);
            ItemStackHelper.func_191283_b(persisted.func_74775_l(DATA_KEY), stored);
            for (int slot = 0; slot < stored.size(); slot++) {
                this.func_70299_a(slot, stored.get(slot));
            }
        }
        this.loading = false;
    }

    /**
     * Builds a NonNullList of the current slot stacks in slot order, the form ItemStackHelper
     * takes for writing.
     */
    private NonNullList<ItemStack> copyBackingList() {
        NonNullList<ItemStack> snapshot = NonNullList.func_191197_a(
                this.func_70302_i_(), ItemStack.field_190927_a);
        for (int slot = 0; slot < this.func_70302_i_(); slot++) {
            snapshot.set(slot, this.func_70301_a(slot));
        }
        return snapshot;
    }

    @Override
    public void func_70296_d() {
        super.func_70296_d();
        if (loading || player.field_70170_p.field_72995_K) return;
        getPersisted(player).func_74782_a(DATA_KEY, ItemStackHelper.func_191282_a(new NBTTagCompound(), copyBackingList()));
    }

    private static NBTTagCompound getPersisted(EntityPlayer player) {
        NBTTagCompound root = player.getEntityData();
        // A missing entry, or one of another tag type, is replaced by an empty compound before it
        // is read.
        if (!root.func_150297_b(EntityPlayer.PERSISTED_NBT_TAG, Constants.NBT.TAG_COMPOUND)) {
            root.func_74782_a(EntityPlayer.PERSISTED_NBT_TAG, new NBTTagCompound());
        }
        return root.func_74775_l(EntityPlayer.PERSISTED_NBT_TAG);
    }
}
