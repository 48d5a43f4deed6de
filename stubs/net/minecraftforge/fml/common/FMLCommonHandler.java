// Stand-in for FML's FMLCommonHandler: the running server, sides, tick and player hooks, client-bound queue.
package net.minecraftforge.fml.common;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private MinecraftServer server;
    private Side effective = Side.CLIENT;
    private final List<Runnable> clientQueue = new ArrayList<>();

    public static FMLCommonHandler instance() { return INSTANCE; }
    public EventBus bus() { return MinecraftForge.EVENT_BUS; }
    public Side getSide() { return Side.CLIENT; }
    public Side getEffectiveSide() { return effective; }
    public MinecraftServer getMinecraftServerInstance() { return server; }
    public void setMinecraftServerInstance(MinecraftServer server) { this.server = server; }

    /** Runs work as the logical server (effective side SERVER). */
    public <T> T onServer(Supplier<T> work) {
        Side prev = effective; effective = Side.SERVER;
        try { return work.get(); } finally { effective = prev; }
    }
    public void onServer(Runnable work) { onServer(() -> { work.run(); return null; }); }

    /** Players whose client is this process's client (the integrated game's one client). */
    public List<EntityPlayerMP> connectedPlayers() {
        return server == null || server.func_184103_al() == null ? Collections.emptyList() : server.func_184103_al().func_181057_v();
    }
    public boolean isConnected(EntityPlayerMP player) { return connectedPlayers().contains(player); }

    /** Client-bound work (network messages, GUI opens) runs in order on the client, at its next tick or console flush. */
    public synchronized void enqueueClient(Runnable r) { clientQueue.add(r); }
    public void flushClient() {
        Side prev = effective; effective = Side.CLIENT;
        try {
            for (;;) {
                Runnable r;
                synchronized (this) { if (clientQueue.isEmpty()) return; r = clientQueue.remove(0); }
                r.run();
            }
        } finally { effective = prev; }
    }
}
