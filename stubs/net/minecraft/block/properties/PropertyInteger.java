// Stand-in for Minecraft 1.12.2's PropertyInteger: only what wizardry_tales calls.
package net.minecraft.block.properties;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import java.util.Collection;

public class PropertyInteger extends PropertyHelper<Integer> {
    private final ImmutableSet<Integer> allowed;
    protected PropertyInteger(String name, int min, int max) {
        super(name, Integer.class);
        ImmutableSet.Builder<Integer> b = ImmutableSet.builder();
        // Minecraft throws for min below 0 or max not above min; this stub does not, and min above
        // max allows nothing.
        for (int i = min; i <= max; i++) b.add(i);
        allowed = b.build();
    }
    public static PropertyInteger create(String name, int min, int max) { return new PropertyInteger(name, min, max); }
    @Override public Collection<Integer> func_177700_c() { return allowed; }
    @Override public Optional<Integer> parseValue(String v) {
        try { Integer i = Integer.valueOf(v); return allowed.contains(i) ? Optional.of(i) : Optional.absent(); } catch (NumberFormatException e) { return Optional.absent(); }
    }
    @Override public String getName(Integer v) { return v.toString(); }
}
