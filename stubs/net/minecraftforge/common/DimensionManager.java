// Stand-in for Forge's DimensionManager: the running server's worlds by dimension id.
package net.minecraftforge.common;

import java.util.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class DimensionManager {
    private static final int[] IDS = {0, -1, 1};

    public static WorldServer getWorld(int id) {
        MinecraftServer s = FMLCommonHandler.instance().getMinecraftServerInstance();
        return s == null || !isDimensionRegistered(id) ? null : s.func_71218_a(id);
    }
    public static WorldServer[] getWorlds() {
        List<WorldServer> l = new ArrayList<>();
        for (int id : IDS) { WorldServer w = getWorld(id); if (w != null) l.add(w); }
        return l.toArray(new WorldServer[0]);
    }
    public static Integer[] getIDs() { return new Integer[]{0, -1, 1}; }
    /**
     * Only the three vanilla ids count here, while Forge also counts dimensions that mods
     * register.
     */
    public static boolean isDimensionRegistered(int dim) { return dim == 0 || dim == -1 || dim == 1; }
}
