/*
 * Converts seconds to ticks at twenty a second and tests periodic ticks; a period of zero or less
 * always passes.
 */
package fenverio.wizardry_tales.api;

import net.minecraft.entity.Entity;

public class Solver {
    public static int asTicks(int seconds) {
        return seconds * 20;
    }

    public static boolean doEvery(int ticks, int period) {
        return period <= 0 || ticks % period == 0;
    }

    public static boolean doEvery(Entity entity, int period) {
        return doEvery(entity.field_70173_aa, period);
    }
}
