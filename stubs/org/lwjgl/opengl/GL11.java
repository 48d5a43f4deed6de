// Stand-in for LWJGL 2's GL11: the constants wizardry_tales names; every call does nothing (no display).
package org.lwjgl.opengl;

public final class GL11 {
    public static final int GL_LINES = 1, GL_LINE_LOOP = 2, GL_LINE_STRIP = 3, GL_TRIANGLES = 4, GL_TRIANGLE_STRIP = 5,
            GL_TRIANGLE_FAN = 6, GL_QUADS = 7, GL_POLYGON = 9, GL_FLAT = 7424, GL_SMOOTH = 7425, GL_MODELVIEW = 5888,
            GL_TEXTURE = 5890;

    private GL11() { }

    public static void glBegin(int mode) { }

    public static void glEnd() { }

    public static void glVertex2f(float x, float y) { }

    public static void glVertex2d(double x, double y) { }

    public static void glVertex3f(float x, float y, float z) { }

    public static void glTexCoord2f(float u, float v) { }

    public static void glColor4f(float r, float g, float b, float a) { }

    public static void glLineWidth(float width) { }

    /**
     * No matrix stack is kept, so an unmatched pop raises no GL_STACK_UNDERFLOW error as real
     * OpenGL would.
     */
    public static void glPushMatrix() { }

    public static void glPopMatrix() { }

    public static void glRotatef(float angle, float x, float y, float z) { }

    public static void glTranslatef(float x, float y, float z) { }
}
