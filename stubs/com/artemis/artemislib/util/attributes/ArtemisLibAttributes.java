// Stand-in for ArtemisLib's ArtemisLibAttributes: the height and width scale attributes of living entities.
package com.artemis.artemislib.util.attributes;

import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.RangedAttribute;

public final class ArtemisLibAttributes {
    private ArtemisLibAttributes() {}

    public static final IAttribute ENTITY_HEIGHT = new RangedAttribute(null, "artemislib.entityHeight", 1.0, 0.01, 100.0);
    public static final IAttribute ENTITY_WIDTH = new RangedAttribute(null, "artemislib.entityWidth", 1.0, 0.01, 100.0);
}
