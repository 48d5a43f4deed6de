// Stand-in for Electroblob's Wizardry ItemScroll: a one-use scroll whose metadata is the id of its spell.
package electroblob.wizardry.item;

import net.minecraft.item.Item;

public class ItemScroll extends Item {
    public ItemScroll() { setHasSubtypes(true); func_77625_d(16); }
}
