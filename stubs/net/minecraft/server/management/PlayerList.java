// Stand-in for Minecraft 1.12.2's PlayerList: the online players, their login, logout, respawn and dimension change, and broadcasts.
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.annotation.Nullable;
import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.player.PlayerEvent.Clone;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class PlayerList {
    private final MinecraftServer mcServer;
    private final List<EntityPlayerMP> playerEntityList = new CopyOnWriteArrayList<>();
    private final Map<UUID, EntityPlayerMP> uuidToPlayerMap = new HashMap<>();
    private final UserListOps ops = new UserListOps();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    protected int maxPlayers = 8;

    public PlayerList(MinecraftServer server) { mcServer = server; }

    public void initializeConnectionToPlayer(NetworkManager netManager, EntityPlayerMP player) {
        GameProfile profile = player.func_146103_bH();
        mcServer.func_152358_ax().addEntry(profile);
        NBTTagCompound saved = readPlayerDataFromFile(player);
        WorldServer world = mcServer.func_71218_a(player.field_71093_bK);
        player.setWorld(world);
        player.interactionManager.setWorld(world);
        if (saved == null) {
            BlockPos spawn = world.getSpawnPoint();
            player.func_70012_b(spawn.func_177958_n() + 0.5, world.func_189649_b(spawn.func_177958_n(), spawn.func_177952_p()), spawn.func_177952_p() + 0.5, 0, 0);
        }
        new NetHandlerPlayServer(mcServer, netManager, player);
        TextComponentTranslation joined = new TextComponentTranslation("multiplayer.player.joined", player.func_145748_c_());
        joined.func_150256_b().setColor(TextFormatting.YELLOW);
        sendMessage(joined);
        playerLoggedIn(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void playerLoggedIn(EntityPlayerMP player) {
        playerEntityList.add(player);
        uuidToPlayerMap.put(player.func_110124_au(), player);
        mcServer.func_71218_a(player.field_71093_bK).func_72838_d(player);
    }

    public void playerLoggedOut(EntityPlayerMP player) {
        if (!playerEntityList.contains(player)) return;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        writePlayerData(player);
        player.func_71121_q().func_72900_e(player);
        playerEntityList.remove(player);
        if (uuidToPlayerMap.get(player.func_110124_au()) == player) uuidToPlayerMap.remove(player.func_110124_au());
        TextComponentTranslation left = new TextComponentTranslation("multiplayer.player.left", player.func_145748_c_());
        left.func_150256_b().setColor(TextFormatting.YELLOW);
        sendMessage(left);
    }

    /** The player's file under the world's folder, as vanilla's save handler keeps it: playerdata/<uuid>.dat. */
    private File playerFile(EntityPlayerMP player) { return new File(mcServer.func_71218_a(0).getChunkSaveLocation(), "playerdata/" + player.func_110124_au() + ".dat"); }

    /** Reads the player's saved data into it; null for a player new to this world. */
    @Nullable public NBTTagCompound readPlayerDataFromFile(EntityPlayerMP player) {
        File f = playerFile(player);
        if (!f.isFile()) return null;
        // A read failure throws here; vanilla's save handler logs a warning and treats the player
        // as new.
        try (FileInputStream in = new FileInputStream(f)) {
            NBTTagCompound nbt = CompressedStreamTools.readCompressed(in);
            player.readFromNBT(nbt);
            return nbt;
        } catch (IOException ex) { throw new RuntimeException("Could not read " + f, ex); }
    }

    protected void writePlayerData(EntityPlayerMP player) {
        File f = playerFile(player);
        f.getParentFile().mkdirs();
        // The data goes straight into the .dat file and a failure throws. Vanilla writes a
        // temporary file, renames it, and logs a warning on failure.
        try (FileOutputStream out = new FileOutputStream(f)) { CompressedStreamTools.writeCompressed(player.writeToNBT(new NBTTagCompound()), out); }
        catch (IOException ex) { throw new RuntimeException("Could not save " + f, ex); }
    }

    public void saveAllPlayerData() { for (EntityPlayerMP p : playerEntityList) writePlayerData(p); }

    public EntityPlayerMP recreatePlayerEntity(EntityPlayerMP old, int dimension, boolean conqueredEnd) {
        old.func_71121_q().func_72900_e(old);
        playerEntityList.remove(old);
        WorldServer world = mcServer.func_71218_a(dimension);
        EntityPlayerMP player = new EntityPlayerMP(mcServer, world, old.func_146103_bH(), new PlayerInteractionManager(world));
        player.field_71135_a = old.field_71135_a;
        player.field_71135_a.field_147369_b = player;
        player.copyFrom(old, conqueredEnd);
        player.field_71093_bK = dimension;
        player.setEntityId(old.func_145782_y());
        MinecraftForge.EVENT_BUS.post(new Clone(player, old, !conqueredEnd));
        // Returning from the End keeps the old position, and a death respawn always goes to the
        // world spawn. Vanilla places the new player at its bed when one is set and valid,
        // otherwise near the world spawn, in both cases.
        if (conqueredEnd) player.func_70012_b(old.field_70165_t, old.field_70163_u, old.field_70161_v, old.field_70177_z, old.field_70125_A);
        else {
            BlockPos spawn = world.getSpawnPoint();
            player.func_70012_b(spawn.func_177958_n() + 0.5, world.func_189649_b(spawn.func_177958_n(), spawn.func_177952_p()), spawn.func_177952_p() + 0.5, 0, 0);
        }
        world.func_72838_d(player);
        playerEntityList.add(player);
        uuidToPlayerMap.put(player.func_110124_au(), player);
        player.func_70606_j(player.func_110143_aJ());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, conqueredEnd));
        return player;
    }

    public void transferPlayerToDimension(EntityPlayerMP player, int dimension, ITeleporter teleporter) {
        int from = player.field_71093_bK;
        WorldServer oldWorld = mcServer.func_71218_a(from), newWorld = mcServer.func_71218_a(dimension);
        if (oldWorld == newWorld) return;
        double scale = from == -1 ? 8 : dimension == -1 ? 0.125 : 1;
        oldWorld.removeEntityDangerously(player);
        player.field_70128_L = false;
        player.field_71093_bK = dimension;
        player.setWorld(newWorld);
        player.interactionManager.setWorld(newWorld);
        player.func_70012_b(player.field_70165_t * scale, player.field_70163_u, player.field_70161_v * scale, player.field_70177_z, player.field_70125_A);
        teleporter.placeEntity(newWorld, player, player.field_70177_z);
        newWorld.func_72838_d(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, dimension));
    }

    public PlayerAdvancements getPlayerAdvancements(EntityPlayerMP player) {
        PlayerAdvancements a = advancements.computeIfAbsent(player.func_110124_au(), k -> new PlayerAdvancements(mcServer, player));
        a.setPlayer(player);
        return a;
    }

    /**
     * Runs the advancement manager's effect check for each player on every tick; vanilla's onTick
     * instead sends periodic latency updates for the player list.
     */
    public void onTick() { for (EntityPlayerMP p : playerEntityList) mcServer.func_191949_aK().checkEffects(p); }

    public void func_148540_a(Packet<?> packet) { for (EntityPlayerMP p : playerEntityList) p.field_71135_a.func_147359_a(packet); }

    public void sendMessage(ITextComponent component) { sendMessage(component, true); }

    /**
     * isSystem is ignored, so every player gets the component the same way; vanilla sends it as a
     * system or a chat message accordingly.
     */
    public void sendMessage(ITextComponent component, boolean isSystem) {
        mcServer.func_145747_a(component);
        for (EntityPlayerMP p : playerEntityList) p.func_145747_a(component);
    }

    public List<EntityPlayerMP> func_181057_v() { return playerEntityList; }
    public int getCurrentPlayerCount() { return playerEntityList.size(); }
    public int getMaxPlayers() { return maxPlayers; }

    public String[] getOnlinePlayerNames() {
        String[] out = new String[playerEntityList.size()];
        for (int i = 0; i < out.length; i++) out[i] = playerEntityList.get(i).func_70005_c_();
        return out;
    }

    @Nullable public EntityPlayerMP func_152612_a(String name) {
        for (EntityPlayerMP p : playerEntityList) if (p.func_70005_c_().equalsIgnoreCase(name)) return p;
        return null;
    }

    @Nullable public EntityPlayerMP func_177451_a(UUID id) { return uuidToPlayerMap.get(id); }

    public void addOp(GameProfile profile) { ops.addEntry(profile, mcServer.getOpPermissionLevel()); }
    /**
     * Only ops may send commands here; vanilla also lets the single-player host do so when cheats
     * are on, and everyone when commands are allowed for all.
     */
    public boolean canSendCommands(GameProfile profile) { return ops.hasEntry(profile); }
    public UserListOps getOppedPlayers() { return ops; }

    /**
     * Each player is logged out directly, instead of being disconnected with a shutdown message as
     * in vanilla.
     */
    public void removeAllPlayers() { for (EntityPlayerMP p : new ArrayList<>(playerEntityList)) playerLoggedOut(p); }
}
