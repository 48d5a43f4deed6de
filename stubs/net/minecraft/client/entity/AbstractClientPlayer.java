// Stand-in for Minecraft 1.12.2's AbstractClientPlayer: a player as the client sees it; game mode follows the server's copy.
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public abstract class AbstractClientPlayer extends EntityPlayer {
    public boolean spectator;

    public AbstractClientPlayer(World world, GameProfile profile) { super(world, profile); }

    @Override
    public boolean isSpectator() { return spectator; }
}
