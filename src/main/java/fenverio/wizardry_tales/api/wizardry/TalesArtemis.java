/*
 * Returns ArtemisLib's entity height and width attribute constants directly; enabled() is true
 * only when both of them are non-null.
 */
package fenverio.wizardry_tales.api.wizardry;

import com.artemis.artemislib.util.attributes.ArtemisLibAttributes;

import net.minecraft.entity.ai.attributes.IAttribute;

/**
 * The bridge to ArtemisLib's size attributes.
 */
public class TalesArtemis {
    public static boolean enabled() {
        return getHeightAttribute() != null && getWidthAttribute() != null;
    }

    public static IAttribute getHeightAttribute() {
        return ArtemisLibAttributes.ENTITY_HEIGHT;
    }

    public static IAttribute getWidthAttribute() {
        return ArtemisLibAttributes.ENTITY_WIDTH;
    }
}
