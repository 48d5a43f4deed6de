// Stand-in for Minecraft 1.12.2's PlayerInteractionManager: a server player's world (the game mode lives in the player's capabilities here).
package net.minecraft.server.management;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class PlayerInteractionManager {
    public World world;
    public EntityPlayerMP player;

    public PlayerInteractionManager(World world) { this.world = world; }
    public boolean isCreative() { return player != null && player.field_71075_bZ.field_75098_d; }
    public void setWorld(WorldServer w) { world = w; }
}
