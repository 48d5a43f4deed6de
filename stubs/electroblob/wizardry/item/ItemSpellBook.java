// Stand-in for Electroblob's Wizardry ItemSpellBook: a book whose metadata is the id of the spell it teaches.
package electroblob.wizardry.item;

import net.minecraft.item.Item;

public class ItemSpellBook extends Item {
    public ItemSpellBook() { setHasSubtypes(true); func_77625_d(16); }
}
