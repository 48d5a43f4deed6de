// Stand-in for Minecraft 1.12.2's Vec3d: only what wizardry_tales calls.
package net.minecraft.util.math;

public class Vec3d {
    public static final Vec3d ZERO = new Vec3d(0, 0, 0);
    public final double field_72450_a, field_72448_b, field_72449_c;

    public Vec3d(double x, double y, double z) {
        field_72450_a = x == -0.0D ? 0.0D : x; field_72448_b = y == -0.0D ? 0.0D : y; field_72449_c = z == -0.0D ? 0.0D : z;
    }
    public Vec3d(Vec3i v) { this(v.func_177958_n(), v.func_177956_o(), v.func_177952_p()); }

    public Vec3d func_72432_b() {
        double l = Math.sqrt(func_189985_c());
        return l < 1.0E-4D ? ZERO : new Vec3d(field_72450_a / l, field_72448_b / l, field_72449_c / l);
    }
    public Vec3d crossProduct(Vec3d v) {
        return new Vec3d(field_72448_b * v.field_72449_c - field_72449_c * v.field_72448_b, field_72449_c * v.field_72450_a - field_72450_a * v.field_72449_c, field_72450_a * v.field_72448_b - field_72448_b * v.field_72450_a);
    }
    public Vec3d func_178788_d(Vec3d v) { return subtract(v.field_72450_a, v.field_72448_b, v.field_72449_c); }
    public Vec3d subtract(double x, double y, double z) { return add(-x, -y, -z); }
    public Vec3d func_178787_e(Vec3d v) { return add(v.field_72450_a, v.field_72448_b, v.field_72449_c); }
    public Vec3d add(double x, double y, double z) { return new Vec3d(field_72450_a + x, field_72448_b + y, field_72449_c + z); }
    public double distanceTo(Vec3d v) { return Math.sqrt(func_72436_e(v)); }
    public double func_72436_e(Vec3d v) { return squareDistanceTo(v.field_72450_a, v.field_72448_b, v.field_72449_c); }
    public double squareDistanceTo(double x, double y, double z) {
        double dx = x - field_72450_a, dy = y - field_72448_b, dz = z - field_72449_c;
        return dx * dx + dy * dy + dz * dz;
    }
    public Vec3d func_186678_a(double f) { return new Vec3d(field_72450_a * f, field_72448_b * f, field_72449_c * f); }
    public double lengthVector() { return Math.sqrt(func_189985_c()); }
    public double func_189985_c() { return field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c; }
    public Vec3d getIntermediateWithXValue(Vec3d v, double x) { return intermediate(v, x - field_72450_a, v.field_72450_a - field_72450_a); }
    public Vec3d getIntermediateWithYValue(Vec3d v, double y) { return intermediate(v, y - field_72448_b, v.field_72448_b - field_72448_b); }
    public Vec3d getIntermediateWithZValue(Vec3d v, double z) { return intermediate(v, z - field_72449_c, v.field_72449_c - field_72449_c); }
    private Vec3d intermediate(Vec3d v, double num, double den) {
        if (den * den < 1.0E-7D) return null;
        double t = num / den;
        return t >= 0.0D && t <= 1.0D ? new Vec3d(field_72450_a + (v.field_72450_a - field_72450_a) * t, field_72448_b + (v.field_72448_b - field_72448_b) * t, field_72449_c + (v.field_72449_c - field_72449_c) * t) : null;
    }
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vec3d)) return false;
        Vec3d v = (Vec3d) o;
        return Double.compare(v.field_72450_a, field_72450_a) == 0 && Double.compare(v.field_72448_b, field_72448_b) == 0 && Double.compare(v.field_72449_c, field_72449_c) == 0;
    }
    @Override public int hashCode() {
        long a = Double.doubleToLongBits(field_72450_a), b = Double.doubleToLongBits(field_72448_b), c = Double.doubleToLongBits(field_72449_c);
        int h = (int) (a ^ a >>> 32);
        h = 31 * h + (int) (b ^ b >>> 32);
        return 31 * h + (int) (c ^ c >>> 32);
    }
    @Override public String toString() { return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")"; }
}
