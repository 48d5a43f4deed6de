// Stand-in for Minecraft 1.12.2's BaseAttribute: only what wizardry_tales calls.
package net.minecraft.entity.ai.attributes;

import javax.annotation.Nullable;

public abstract class BaseAttribute implements IAttribute {
    private final IAttribute parent;
    private final String unlocalizedName;
    private final double defaultValue;
    private boolean shouldWatch;

    protected BaseAttribute(@Nullable IAttribute parent, String unlocalizedName, double defaultValue) {
        this.parent = parent;
        this.unlocalizedName = unlocalizedName;
        this.defaultValue = defaultValue;
        if (unlocalizedName == null) throw new IllegalArgumentException("Name cannot be null!");
    }

    public String func_111108_a() { return unlocalizedName; }
    public double func_111110_b() { return defaultValue; }
    public boolean getShouldWatch() { return shouldWatch; }
    public BaseAttribute setShouldWatch(boolean watch) { this.shouldWatch = watch; return this; }
    @Nullable public IAttribute getParent() { return parent; }
    @Override public int hashCode() { return unlocalizedName.hashCode(); }
    @Override public boolean equals(Object o) { return o instanceof IAttribute && unlocalizedName.equals(((IAttribute) o).func_111108_a()); }
}
