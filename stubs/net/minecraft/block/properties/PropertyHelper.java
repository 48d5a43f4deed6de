// Stand-in for Minecraft 1.12.2's PropertyHelper: only what wizardry_tales calls.
package net.minecraft.block.properties;

public abstract class PropertyHelper<T extends Comparable<T>> implements IProperty<T> {
    private final Class<T> valueClass;
    private final String name;
    protected PropertyHelper(String name, Class<T> valueClass) { this.valueClass = valueClass; this.name = name; }
    @Override public String func_177701_a() { return name; }
    @Override public Class<T> getValueClass() { return valueClass; }
    /**
     * Gives name=[values] here, where Minecraft's PropertyHelper prints a toStringHelper form with
     * name, class and values.
     */
    @Override public String toString() { return name + "=" + func_177700_c(); }
    @Override public boolean equals(Object o) {
        return o instanceof PropertyHelper && name.equals(((PropertyHelper<?>) o).name) && valueClass == ((PropertyHelper<?>) o).valueClass && func_177700_c().equals(((PropertyHelper<?>) o).func_177700_c());
    }
    @Override public int hashCode() { return 31 * valueClass.hashCode() + name.hashCode(); }
}
