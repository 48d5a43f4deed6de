// Stand-in for Minecraft 1.12.2's EnumDyeColor.
package net.minecraft.item;

import net.minecraft.util.IStringSerializable;

public enum EnumDyeColor implements IStringSerializable {
    WHITE("white"), ORANGE("orange"), MAGENTA("magenta"), LIGHT_BLUE("light_blue"), YELLOW("yellow"), LIME("lime"), PINK("pink"), GRAY("gray"),
    SILVER("silver"), CYAN("cyan"), PURPLE("purple"), BLUE("blue"), BROWN("brown"), GREEN("green"), RED("red"), BLACK("black");

    private final String name;

    EnumDyeColor(String name) { this.name = name; }

    public int getMetadata() { return ordinal(); }
    public static EnumDyeColor byMetadata(int meta) { return values()[meta < 0 || meta >= 16 ? 0 : meta]; }
    @Override public String func_176610_l() { return name; }
    /**
     * Gives the same name as func_176610_l, so "light_blue", where vanilla's toString returns the
     * translation key "lightBlue".
     */
    @Override public String toString() { return name; }
}
