// Stand-in for Minecraft 1.12.2's GlStateManager: the GL state calls wizardry_tales makes; with no display they do nothing.
package net.minecraft.client.renderer;

/**
 * Each method body is empty; Minecraft's versions cache GL state and call OpenGL.
 */
public class GlStateManager {
    /**
     * Fewer constants than Minecraft's, and none carries its GL value.
     */
    public enum SourceFactor { ONE, SRC_ALPHA }

    public enum DestFactor { ONE, ONE_MINUS_SRC_ALPHA, SRC_ALPHA }

    public static void func_179084_k() { }

    public static void func_179089_o() { }

    public static void func_179090_x() { }

    public static void func_179091_B() { }

    public static void func_179094_E() { }

    public static void func_179096_D() { }

    public static void func_179097_i() { }

    public static void func_179098_w() { }

    public static void func_179101_C() { }

    public static void func_179103_j(int a) { }

    public static void func_179109_b(float a, float b, float c) { }

    public static void func_179112_b(int a, int b) { }

    public static void func_179114_b(float a, float b, float c, float d) { }

    public static void func_179119_h() { }

    public static void func_179120_a(int a, int b, int c, int d) { }

    public static void func_179121_F() { }

    public static void func_179126_j() { }

    public static void func_179128_n(int a) { }

    public static void func_179129_p() { }

    public static void func_179131_c(float a, float b, float c, float d) { }

    public static void func_179132_a(boolean a) { }

    public static void func_179137_b(double a, double b, double c) { }

    public static void func_179140_f() { }

    public static void func_179142_g() { }

    public static void func_179145_e() { }

    public static void func_179147_l() { }

    public static void func_179152_a(float a, float b, float c) { }

    public static void func_187401_a(SourceFactor a, DestFactor b) { }

    public static void func_187417_n() { }

    public static void func_187431_e(int a) { }

    public static void func_187441_d(float a) { }
}
