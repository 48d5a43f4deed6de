// Stand-in for Minecraft 1.12.2's Vec3i: only what wizardry_tales calls.
package net.minecraft.util.math;

public class Vec3i implements Comparable<Vec3i> {
    public static final Vec3i NULL_VECTOR = new Vec3i(0, 0, 0);
    /**
     * These coordinates are protected and not final, while Minecraft's Vec3i keeps them private
     * and final.
     */
    protected int x, y, z;

    public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public Vec3i(double x, double y, double z) { this(MathHelper.floor(x), MathHelper.floor(y), MathHelper.floor(z)); }

    public int func_177958_n() { return x; }
    public int func_177956_o() { return y; }
    public int func_177952_p() { return z; }

    public Vec3i crossProduct(Vec3i v) {
        return new Vec3i(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }
    public double func_185332_f(int px, int py, int pz) { return Math.sqrt(distanceSq(px, py, pz)); }
    public double distanceSq(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double func_177951_i(Vec3i v) { return distanceSq(v.x, v.y, v.z); }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vec3i)) return false;
        Vec3i v = (Vec3i) o;
        return x == v.x && y == v.y && z == v.z;
    }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(Vec3i v) { return y != v.y ? y - v.y : z != v.z ? z - v.z : x - v.x; }
    @Override public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
