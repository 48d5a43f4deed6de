// Stand-in for Minecraft 1.12.2's CreativeTabs: labelled tabs in one array.
package net.minecraft.creativetab;

import java.util.Arrays;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

public abstract class CreativeTabs {
    public static CreativeTabs[] CREATIVE_TAB_ARRAY = new CreativeTabs[0];
    /**
     * This tab lands at index 0 here; in vanilla, index 0 is the building-blocks tab.
     */
    public static final CreativeTabs field_78029_e = new CreativeTabs("transportation") {
        @Override public ItemStack getTabIconItem() { return new ItemStack(Items.field_151045_i); }
    };
    private final String tabLabel;

    public CreativeTabs(String label) { this(CREATIVE_TAB_ARRAY.length, label); }

    public CreativeTabs(int index, String label) {
        if (index >= CREATIVE_TAB_ARRAY.length) CREATIVE_TAB_ARRAY = Arrays.copyOf(CREATIVE_TAB_ARRAY, index + 1);
        CREATIVE_TAB_ARRAY[index] = this;
        this.tabLabel = label;
    }

    public abstract ItemStack getTabIconItem();
}
