// Stand-in for Electroblob's Wizardry SpellActions: the arm poses of casting (only drawn, so vanilla actions stand for them here).
package electroblob.wizardry.item;

import net.minecraft.item.EnumAction;

public final class SpellActions {
    private SpellActions() {}

    public static final EnumAction POINT = EnumAction.BOW, POINT_UP = EnumAction.BOW, POINT_DOWN = EnumAction.BOW, SUMMON = EnumAction.BOW, IMBUE = EnumAction.BLOCK;
}
