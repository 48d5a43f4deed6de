/*
 * Maps each Wizardry element to a fixed colour packed as 0xRRGGBB; null, MAGIC and any element
 * without its own case share the default value.
 */
package fenverio.wizardry_tales.api.wizardry;

import electroblob.wizardry.constants.Element;

public class ArcaneColor {
    /** The RGB colour of an element's magic. */
    public static int byElement(Element element) {
        if (element == null) return 0xB4E0FF;
        switch (element) {
            case FIRE: return 0xFF6A00;
            case ICE: return 0x9CE8FF;
            case LIGHTNING: return 0x5FB8FF;
            case NECROMANCY: return 0x5A1E78;
            case EARTH: return 0x4E9A2E;
            case SORCERY: return 0x8CFF8C;
            case HEALING: return 0xFFF27A;
            default: return 0xB4E0FF;
        }
    }
}
