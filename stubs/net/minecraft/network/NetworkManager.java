// Stand-in for Minecraft 1.12.2's NetworkManager: an in-process channel that keeps the packets sent through it.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

public class NetworkManager {
    private final List<Packet<?>> sent = new ArrayList<>();
    private INetHandler packetListener;

    public void setNetHandler(INetHandler handler) { packetListener = handler; }

    public synchronized void sendPacket(Packet<?> packet) {
        sent.add(packet);
        if (sent.size() > 256) sent.remove(0);
    }

    /** The packets sent since the last call, oldest first. */
    public synchronized List<Packet<?>> takeSentPackets() { List<Packet<?>> l = new ArrayList<>(sent); sent.clear(); return l; }
}
