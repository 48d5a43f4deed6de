// Stand-in for FML's NetworkRegistry: channels and GUI handlers.
package net.minecraftforge.fml.common.network;

import java.util.*;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, SimpleNetworkWrapper> channels = new HashMap<>();
    private final Map<Object, IGuiHandler> guiHandlers = new HashMap<>();

    public SimpleNetworkWrapper newSimpleChannel(String name) {
        if (channels.containsKey(name)) throw new RuntimeException("Channel " + name + " already registered");
        SimpleNetworkWrapper w = new SimpleNetworkWrapper(name);
        channels.put(name, w);
        return w;
    }
    /**
     * Any key is stored unchecked; FML resolves it to a mod container and throws if none is found.
     */
    public void registerGuiHandler(Object mod, IGuiHandler handler) { guiHandlers.put(mod, handler); }
    public IGuiHandler getGuiHandler(Object mod) {
        IGuiHandler h = guiHandlers.get(mod);
        if (h == null && mod instanceof String) h = guiHandlers.get(net.minecraftforge.fml.common.Loader.instance().getModObject((String) mod));
        return h;
    }

    public static class TargetPoint {
        public final double x, y, z, range;
        public final int dimension;
        public TargetPoint(int dimension, double x, double y, double z, double range) { this.x = x; this.y = y; this.z = z; this.range = range; this.dimension = dimension; }
    }
}
