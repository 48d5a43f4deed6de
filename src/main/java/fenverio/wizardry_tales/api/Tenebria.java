package fenverio.wizardry_tales.api;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class Tenebria {
    /** Spawns an already placed entity; only the server adds it. */
    public static boolean create(World world, Entity entity) {
        return !world.field_72995_K && world.func_72838_d(entity);
    }
}
