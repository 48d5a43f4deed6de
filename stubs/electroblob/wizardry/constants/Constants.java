// Stand-in for Electroblob's Wizardry Constants: the shared numbers wizardry_tales uses.
package electroblob.wizardry.constants;

public final class Constants {
    private Constants() {}

    /** The mana one magic crystal restores to a wand at the arcane workbench. */
    public static final int MANA_PER_CRYSTAL = 100;
}
