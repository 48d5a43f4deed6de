// Stand-in for Electroblob's Wizardry WizardrySounds: the Wizardry sounds wizardry_tales plays, and the spell sound category.
package electroblob.wizardry.registry;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public final class WizardrySounds {
    private WizardrySounds() {}

    /**
     * Here this is just the vanilla players category, whereas Wizardry adds its own spells sound
     * category with its own volume setting.
     */
    public static final SoundCategory SPELLS = SoundCategory.PLAYERS;
    public static final SoundEvent ENTITY_DARKNESS_ORB_HIT = create("entity.darkness_orb.hit");
    public static final SoundEvent MISC_DISCOVER_SPELL = create("misc.discover_spell");
    public static final SoundEvent ENTITY_BUBBLE_POP = create("entity.bubble.pop");

    private static SoundEvent create(String name) {
        ResourceLocation id = new ResourceLocation("ebwizardry", name);
        return new SoundEvent(id).setRegistryName(id);
    }
}
