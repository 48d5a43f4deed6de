// Stand-in for Minecraft 1.12.2's NetHandlerPlayServer: a logged-in player's connection (packets are kept, chat and commands are handled).
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.client.CPacketChatMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;

public class NetHandlerPlayServer implements INetHandler {
    public final NetworkManager netManager;
    private final MinecraftServer serverController;
    public EntityPlayerMP field_147369_b;

    public NetHandlerPlayServer(MinecraftServer server, NetworkManager networkManager, EntityPlayerMP player) {
        serverController = server;
        netManager = networkManager;
        networkManager.setNetHandler(this);
        field_147369_b = player;
        player.field_71135_a = this;
    }

    public void func_147359_a(Packet<?> packet) { netManager.sendPacket(packet); }

    /**
     * Only moves the player, while Minecraft also sends the client a position packet.
     */
    public void setPlayerLocation(double x, double y, double z, float yaw, float pitch) {
        field_147369_b.func_70080_a(x, y, z, yaw, pitch);
    }

    /**
     * The reason is ignored and no packet is sent, while Minecraft sends the reason to the client
     * and closes the connection.
     */
    public void disconnect(ITextComponent reason) { serverController.func_184103_al().playerLoggedOut(field_147369_b); }

    public void processChatMessage(CPacketChatMessage packet) {
        String s = packet.getMessage().trim().replaceAll("\\s+", " ");
        if (s.isEmpty()) return;
        if (s.startsWith("/")) { serverController.getCommandManager().executeCommand(field_147369_b, s); return; }
        ITextComponent line = new TextComponentTranslation("chat.type.text", field_147369_b.func_145748_c_(), s);
        ServerChatEvent event = new ServerChatEvent(field_147369_b, s, line);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getComponent() == null) return;
        serverController.func_184103_al().sendMessage(event.getComponent(), false);
    }
}
