// Stand-in for Minecraft 1.12.2's EnumFacing: only what wizardry_tales calls.
package net.minecraft.util;

import java.util.Random;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3i;

public enum EnumFacing implements IStringSerializable {
    DOWN(0, 1, -1, "down", Axis.Y, 0, -1, 0), UP(1, 0, -1, "up", Axis.Y, 0, 1, 0),
    NORTH(2, 3, 2, "north", Axis.Z, 0, 0, -1), SOUTH(3, 2, 0, "south", Axis.Z, 0, 0, 1),
    WEST(4, 5, 1, "west", Axis.X, -1, 0, 0), EAST(5, 4, 3, "east", Axis.X, 1, 0, 0);

    public static final EnumFacing[] VALUES = values();
    public static final EnumFacing[] HORIZONTALS = {SOUTH, WEST, NORTH, EAST};
    private final int index, opposite, horizontalIndex;
    private final String name;
    private final Axis axis;
    private final Vec3i vec;

    EnumFacing(int index, int opposite, int horizontalIndex, String name, Axis axis, int x, int y, int z) {
        this.index = index; this.opposite = opposite; this.horizontalIndex = horizontalIndex; this.name = name; this.axis = axis; this.vec = new Vec3i(x, y, z);
    }
    public int getIndex() { return index; }
    public int getHorizontalIndex() { return horizontalIndex; }
    public EnumFacing func_176734_d() { return VALUES[opposite]; }
    public Axis func_176740_k() { return axis; }
    public Vec3i func_176730_m() { return vec; }
    public int getFrontOffsetX() { return vec.func_177958_n(); }
    public int getFrontOffsetY() { return vec.func_177956_o(); }
    public int getFrontOffsetZ() { return vec.func_177952_p(); }
    /**
     * Returns the same facing for UP and DOWN, where Minecraft throws an IllegalStateException;
     * the same holds for rotateYCCW.
     */
    public EnumFacing rotateY() { return axis == Axis.Y ? this : getHorizontal(horizontalIndex + 1); }
    public EnumFacing rotateYCCW() { return axis == Axis.Y ? this : getHorizontal(horizontalIndex + 3); }
    @Override public String func_176610_l() { return name; }
    @Override public String toString() { return name; }

    public static EnumFacing getFront(int i) { return VALUES[MathHelper.abs(i % VALUES.length)]; }
    public static EnumFacing getHorizontal(int i) { return HORIZONTALS[MathHelper.abs(i % HORIZONTALS.length)]; }
    /**
     * Case-sensitive here, while Minecraft lowercases the name before its lookup.
     */
    public static EnumFacing byName(String n) { for (EnumFacing f : VALUES) if (f.name.equals(n)) return f; return null; }
    public static EnumFacing func_176733_a(double yaw) { return getHorizontal(MathHelper.floor(yaw / 90.0D + 0.5D) & 3); }
    public static EnumFacing random(Random r) { return VALUES[r.nextInt(VALUES.length)]; }

    public enum Axis implements IStringSerializable {
        X("x", Plane.HORIZONTAL), Y("y", Plane.VERTICAL), Z("z", Plane.HORIZONTAL);
        private final String name; private final Plane plane;
        Axis(String name, Plane plane) { this.name = name; this.plane = plane; }
        public Plane getPlane() { return plane; }
        @Override public String func_176610_l() { return name; }
        @Override public String toString() { return name; }
    }
    /**
     * Implements java.util.function.Predicate with test, where Minecraft's Plane implements
     * Guava's Predicate with apply.
     */
    public enum Plane implements java.util.function.Predicate<EnumFacing>, Iterable<EnumFacing> {
        HORIZONTAL, VERTICAL;
        public EnumFacing[] facings() { return this == HORIZONTAL ? new EnumFacing[]{NORTH, EAST, SOUTH, WEST} : new EnumFacing[]{UP, DOWN}; }
        public EnumFacing random(Random r) { EnumFacing[] a = facings(); return a[r.nextInt(a.length)]; }
        @Override public boolean test(EnumFacing f) { return f != null && f.axis.getPlane() == this; }
        @Override public java.util.Iterator<EnumFacing> iterator() { return java.util.Arrays.asList(facings()).iterator(); }
    }
}
