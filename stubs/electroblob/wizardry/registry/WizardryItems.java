// Stand-in for Electroblob's Wizardry WizardryItems: the Wizardry items wizardry_tales uses (registered as ebwizardry:<name>).
package electroblob.wizardry.registry;

import electroblob.wizardry.item.ItemSpellBook;
import net.minecraft.item.Item;

public final class WizardryItems {
    private WizardryItems() {}

    public static final Item spell_book = new ItemSpellBook().setRegistryName("ebwizardry", "spell_book");
    public static final Item magic_crystal = new Item().setRegistryName("ebwizardry", "magic_crystal");
}
