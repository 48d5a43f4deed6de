// Stand-in for Minecraft 1.12.2's PropertyBool: only what wizardry_tales calls.
package net.minecraft.block.properties;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import java.util.Collection;

public class PropertyBool extends PropertyHelper<Boolean> {
    private final ImmutableSet<Boolean> allowed = ImmutableSet.of(true, false);
    protected PropertyBool(String name) { super(name, Boolean.class); }
    public static PropertyBool create(String name) { return new PropertyBool(name); }
    @Override public Collection<Boolean> func_177700_c() { return allowed; }
    @Override public Optional<Boolean> parseValue(String v) { return "true".equals(v) || "false".equals(v) ? Optional.of(Boolean.valueOf(v)) : Optional.absent(); }
    @Override public String getName(Boolean v) { return v.toString(); }
}
