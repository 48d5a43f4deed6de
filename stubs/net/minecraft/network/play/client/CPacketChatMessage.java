// Stand-in for Minecraft 1.12.2's CPacketChatMessage: a chat line or slash command from the client.
package net.minecraft.network.play.client;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;

public class CPacketChatMessage implements Packet<NetHandlerPlayServer> {
    private final String message;

    public CPacketChatMessage(String message) { this.message = message.length() > 256 ? message.substring(0, 256) : message; }
    public String getMessage() { return message; }
    @Override public void processPacket(NetHandlerPlayServer handler) { handler.processChatMessage(this); }
}
