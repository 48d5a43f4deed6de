// Stand-in for Electroblob's Wizardry IWorkbenchItem: an item the arcane workbench takes in its centre slot.
package electroblob.wizardry.item;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public interface IWorkbenchItem {
    /** How many spell book slots the workbench shows for this item. */
    int getSpellSlotCount(ItemStack stack);
    /** The workbench's apply button: the item reads the side slots and changes the centre stack; true if anything changed. */
    boolean onApplyButtonPressed(EntityPlayer player, Slot centre, Slot crystals, Slot upgrade, Slot[] spellBooks);
}
