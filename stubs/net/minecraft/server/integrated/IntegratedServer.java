// Stand-in for Minecraft 1.12.2's IntegratedServer: the single-player server living beside the client in one JVM.
package net.minecraft.server.integrated;

import java.io.File;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerList;
import net.minecraft.world.storage.WorldInfo;

public class IntegratedServer extends MinecraftServer {
    private final WorldInfo worldInfo;

    public IntegratedServer(File saveDir, WorldInfo worldInfo) {
        super(saveDir);
        this.worldInfo = worldInfo;
        setPlayerList(new PlayerList(this));
    }

    @Override public boolean init() {
        loadAllWorlds(worldInfo);
        return true;
    }
}
