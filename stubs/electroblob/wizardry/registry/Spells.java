// Stand-in for Electroblob's Wizardry Spells: Wizardry's own spell entries (only the empty spell here).
package electroblob.wizardry.registry;

import electroblob.wizardry.spell.None;
import electroblob.wizardry.spell.Spell;

public final class Spells {
    private Spells() {}

    public static final Spell none = new None();
}
