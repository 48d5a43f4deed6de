/*
 * Two creative tabs, Items and Chants. Their icon stacks are built from TalesItems fields, which
 * are null until item registration, so an icon must not be requested before then.
 */
package fenverio.wizardry_tales.registry;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.ItemStack;

public class TalesTabs {
    public static final CreativeTabs Items = new CreativeTabs("wizardry_tales_items") {
        @Override
        public ItemStack getTabIconItem() {
            return new ItemStack(TalesItems.flying_carpet);
        }
    };

    public static final CreativeTabs Chants = new CreativeTabs("wizardry_tales_chants") {
        @Override
        public ItemStack getTabIconItem() {
            return new ItemStack(TalesItems.chant_starting_trader);
        }
    };
}
