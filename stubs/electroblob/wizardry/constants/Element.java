// Stand-in for Electroblob's Wizardry Element: the spell elements, named as in spell data files.
package electroblob.wizardry.constants;

import net.minecraft.util.IStringSerializable;

public enum Element implements IStringSerializable {
    MAGIC, FIRE, ICE, LIGHTNING, NECROMANCY, EARTH, SORCERY, HEALING;

    @Override public String func_176610_l() { return name().toLowerCase(java.util.Locale.ROOT); }
}
