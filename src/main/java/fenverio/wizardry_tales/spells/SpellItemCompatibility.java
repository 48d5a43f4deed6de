/*
 * Decides which items qualify: the mod's own book and scroll by identity, plus any spell-casting
 * item that is not a spell book or scroll. The identity checks win over those exclusions.
 */
package fenverio.wizardry_tales.spells;

import fenverio.wizardry_tales.registry.TalesItems;

import electroblob.wizardry.item.ISpellCastingItem;
import electroblob.wizardry.item.ItemScroll;
import electroblob.wizardry.item.ItemSpellBook;

import net.minecraft.item.Item;

public class SpellItemCompatibility {
    
    public static boolean isItemApplicable(Item item) {
        return item == TalesItems.tales_book || 
               item == TalesItems.tales_scroll ||
               (item instanceof ISpellCastingItem && 
                !(item instanceof ItemSpellBook) && 
                !(item instanceof ItemScroll));
    }
}
