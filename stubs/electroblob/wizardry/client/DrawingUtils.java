// Stand-in for Electroblob's Wizardry DrawingUtils: the fade-in/fade-out factor of timed visuals.
package electroblob.wizardry.client;

public final class DrawingUtils {
    private DrawingUtils() {}

    public static float smoothScaleFactor(int lifetime, int ticksExisted, float partialTicks, int startLength, int endLength) {
        float age = ticksExisted + partialTicks;
        float s = startLength > 0 ? Math.min(1, age / startLength) : 1;
        if (lifetime > 0 && endLength > 0) s = Math.min(s, (lifetime - age) / endLength);
        return Math.max(0, Math.min(1, s));
    }
}
