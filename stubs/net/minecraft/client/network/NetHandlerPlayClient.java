// Stand-in for Minecraft 1.12.2's NetHandlerPlayClient: the client's end of the connection, linked in-process to the server player's handler.
package net.minecraft.client.network;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.client.CPacketChatMessage;

public class NetHandlerPlayClient {
    private final EntityPlayerMP serverPlayer;

    public NetHandlerPlayClient(Minecraft client, EntityPlayerMP serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public GameProfile getGameProfile() { return serverPlayer.func_146103_bH(); }

    /** As CPacketInput reaching the server: the server player moves as the keys say (here the server moves the player, on foot too). */
    public void sendInput(float strafe, float forward, boolean jump) {
        serverPlayer.field_70702_br = strafe;
        serverPlayer.field_191988_bg = forward;
        serverPlayer.setJumping(jump);
    }

    /** As CPacketEntityAction's START_SNEAKING and STOP_SNEAKING reaching the server. */
    public void sendSneaking(boolean sneaking) { serverPlayer.setSneaking(sneaking); }

    /** As CPacketPlayer.Rotation reaching the server. */
    public void sendRotation(float yaw, float pitch) {
        serverPlayer.field_70177_z = yaw;
        serverPlayer.field_70125_A = pitch;
    }

    /** As CPacketChatMessage reaching NetHandlerPlayServer.processChatMessage: chat, or a command when it starts with '/'. */
    public void sendChatMessage(String message) {
        serverPlayer.field_71135_a.processChatMessage(new CPacketChatMessage(message));
    }

    /** As CPacketCloseWindow reaching the server: the server player's container closes. */
    public void closeWindow() {
        if (serverPlayer.openContainer != serverPlayer.inventoryContainer) serverPlayer.closeContainer();
    }
}
