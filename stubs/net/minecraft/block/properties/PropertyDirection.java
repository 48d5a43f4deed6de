// Stand-in for Minecraft 1.12.2's PropertyDirection: only what wizardry_tales calls.
package net.minecraft.block.properties;

import java.util.Arrays;
import java.util.Collection;
import net.minecraft.util.EnumFacing;

public class PropertyDirection extends PropertyEnum<EnumFacing> {
    protected PropertyDirection(String name, Collection<EnumFacing> values) { super(name, EnumFacing.class, values); }
    public static PropertyDirection create(String name) { return new PropertyDirection(name, Arrays.asList(EnumFacing.values())); }
    public static PropertyDirection create(String name, EnumFacing... values) { return new PropertyDirection(name, Arrays.asList(values)); }
}
