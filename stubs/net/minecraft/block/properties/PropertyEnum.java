// Stand-in for Minecraft 1.12.2's PropertyEnum: only what wizardry_tales calls.
package net.minecraft.block.properties;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.util.IStringSerializable;

public class PropertyEnum<T extends Enum<T> & IStringSerializable> extends PropertyHelper<T> {
    private final ImmutableSet<T> allowed;
    private final Map<String, T> byName = new HashMap<>();
    protected PropertyEnum(String name, Class<T> cls, Collection<T> values) {
        super(name, cls);
        allowed = ImmutableSet.copyOf(values);
        // Two values with the same name leave the later one in byName here, where Minecraft's
        // PropertyEnum throws IllegalArgumentException.
        for (T t : values) byName.put(t.func_176610_l(), t);
    }
    public static <T extends Enum<T> & IStringSerializable> PropertyEnum<T> create(String name, Class<T> cls) { return create(name, cls, cls.getEnumConstants()); }
    @SafeVarargs public static <T extends Enum<T> & IStringSerializable> PropertyEnum<T> create(String name, Class<T> cls, T... values) { return new PropertyEnum<>(name, cls, Arrays.asList(values)); }
    @Override public Collection<T> func_177700_c() { return allowed; }
    @Override public Optional<T> parseValue(String v) { return Optional.fromNullable(byName.get(v)); }
    @Override public String getName(T v) { return v.func_176610_l(); }
}
