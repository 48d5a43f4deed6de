// Stand-in for Minecraft 1.12.2's SPacketPlayerListItem: a tab-list change and the profiles it concerns.
package net.minecraft.network.play.server;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;

public class SPacketPlayerListItem implements Packet<net.minecraft.network.INetHandler> {
    private final Action action;
    private final List<GameProfile> players = new ArrayList<>();

    public SPacketPlayerListItem(Action action, EntityPlayerMP... players) {
        this.action = action;
        // Only the profile is kept, while Minecraft's packet also records each player's latency,
        // game mode and list display name.
        for (EntityPlayerMP p : players) this.players.add(p.func_146103_bH());
    }

    public Action getAction() { return action; }
    public List<GameProfile> getProfiles() { return players; }

    public enum Action { ADD_PLAYER, UPDATE_GAME_MODE, UPDATE_LATENCY, UPDATE_DISPLAY_NAME, REMOVE_PLAYER }
}
