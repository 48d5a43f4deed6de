// Stand-in for Minecraft 1.12.2's DimensionType: only what wizardry_tales calls.
package net.minecraft.world;

public enum DimensionType {
    OVERWORLD(0, "overworld", ""), NETHER(-1, "the_nether", "_nether"), THE_END(1, "the_end", "_end");
    private final int id;
    private final String name, suffix;
    DimensionType(int id, String name, String suffix) { this.id = id; this.name = name; this.suffix = suffix; }
    public int getId() { return id; }
    public String getName() { return name; }
    public static DimensionType getById(int id) {
        for (DimensionType t : values()) if (t.id == id) return t;
        throw new IllegalArgumentException("Invalid dimension id " + id);
    }
}
