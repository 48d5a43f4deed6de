// Stand-in for Minecraft 1.12.2's MathHelper: only what wizardry_tales calls.
package net.minecraft.util.math;

import java.util.Random;
import java.util.UUID;

public class MathHelper {
    public static final float SQRT_2 = (float) Math.sqrt(2.0D);
    /**
     * Exact Math.sin and Math.cos here; vanilla reads a lookup table, so results differ slightly.
     */
    public static float func_76126_a(float f) { return (float) Math.sin(f); }
    public static float func_76134_b(float f) { return (float) Math.cos(f); }
    public static float func_76129_c(float f) { return (float) Math.sqrt(f); }
    public static float sqrt(double d) { return (float) Math.sqrt(d); }
    public static int floor(float f) { int i = (int) f; return f < i ? i - 1 : i; }
    public static int floor(double d) { int i = (int) d; return d < i ? i - 1 : i; }
    public static int ceil(float f) { int i = (int) f; return f > i ? i + 1 : i; }
    public static int ceil(double d) { int i = (int) d; return d > i ? i + 1 : i; }
    public static float abs(float f) { return Math.abs(f); }
    public static int abs(int i) { return Math.abs(i); }
    public static int clamp(int v, int lo, int hi) { return v < lo ? lo : v > hi ? hi : v; }
    public static float clamp(float v, float lo, float hi) { return v < lo ? lo : v > hi ? hi : v; }
    public static double func_151237_a(double v, double lo, double hi) { return v < lo ? lo : v > hi ? hi : v; }
    public static int getInt(Random r, int lo, int hi) { return lo >= hi ? lo : r.nextInt(hi - lo + 1) + lo; }
    public static float nextFloat(Random r, float lo, float hi) { return lo >= hi ? lo : r.nextFloat() * (hi - lo) + lo; }
    public static double nextDouble(Random r, double lo, double hi) { return lo >= hi ? lo : r.nextDouble() * (hi - lo) + lo; }
    public static float wrapDegrees(float a) { a %= 360.0F; if (a >= 180.0F) a -= 360.0F; if (a < -180.0F) a += 360.0F; return a; }
    public static double wrapDegrees(double a) { a %= 360.0D; if (a >= 180.0D) a -= 360.0D; if (a < -180.0D) a += 360.0D; return a; }
    /**
     * Plain Math.atan2 here; vanilla uses its own table-based approximation.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static UUID getRandomUUID(Random r) { return new UUID(r.nextLong() & -61441L | 16384L, r.nextLong() & 4611686018427387903L | Long.MIN_VALUE); }
    public static UUID getRandomUUID() { return getRandomUUID(new Random()); }
}
