// Stand-in for Minecraft 1.12.2's IProperty: only what wizardry_tales calls.
package net.minecraft.block.properties;

import com.google.common.base.Optional;
import java.util.Collection;

public interface IProperty<T extends Comparable<T>> {
    String func_177701_a();
    Collection<T> func_177700_c();
    Class<T> getValueClass();
    Optional<T> parseValue(String value);
    String getName(T value);
}
