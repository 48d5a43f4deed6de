// Stand-in for Minecraft 1.12.2's MinecraftServer (with Forge's additions): worlds by dimension, players, commands, scheduled tasks and the tick.
package net.minecraft.server;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.mojang.authlib.GameProfileRepository;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.authlib.yggdrasil.YggdrasilAuthenticationService;
import java.io.File;
import java.net.Proxy;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import net.minecraft.advancements.AdvancementManager;
import net.minecraft.command.ICommandManager;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.server.management.PlayerList;
import net.minecraft.server.management.PlayerProfileCache;
import net.minecraft.util.IThreadListener;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class MinecraftServer implements ICommandSender, IThreadListener {
    public static final Logger LOGGER = LogManager.getLogger();
    public WorldServer[] worlds = new WorldServer[0];
    protected final File anvilFile;
    protected final ServerCommandManager commandManager;
    private PlayerList playerList;
    private final PlayerProfileCache profileCache = new PlayerProfileCache();
    private final MinecraftSessionService sessionService;
    private final GameProfileRepository profileRepo;
    private final AdvancementManager advancementManager = new AdvancementManager();
    protected final Queue<FutureTask<?>> futureTaskQueue = new ArrayDeque<>();
    private Thread serverThread;
    private boolean serverRunning = true, serverStopped;
    private int tickCounter;

    public MinecraftServer(File anvilFile) {
        this.anvilFile = anvilFile;
        YggdrasilAuthenticationService auth = new YggdrasilAuthenticationService(Proxy.NO_PROXY, UUID.randomUUID().toString());
        sessionService = auth.createMinecraftSessionService();
        profileRepo = auth.createProfileRepository();
        commandManager = new ServerCommandManager(this);
        serverThread = Thread.currentThread();
    }

    /** Creates the worlds of dimensions 0, -1 and 1 (the integrated server does this before FML's server-starting event). */
    public void loadAllWorlds(WorldInfo info) {
        serverThread = Thread.currentThread();
        int[] dims = {0, -1, 1};
        worlds = new WorldServer[dims.length];
        for (int i = 0; i < dims.length; i++) {
            worlds[i] = new WorldServer(this, anvilFile, info, dims[i], i == 0 ? null : worlds[0].getMapStorage());
        }
    }

    public abstract boolean init();

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        ++tickCounter;
        updateTimeLightAndEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public void updateTimeLightAndEntities() {
        // A task that throws ends the tick here, since nothing catches it; vanilla runs each
        // queued task through a wrapper that logs the failure.
        synchronized (futureTaskQueue) {
            while (!futureTaskQueue.isEmpty()) futureTaskQueue.poll().run();
        }
        for (WorldServer w : worlds) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.START, w));
            w.tick();
            w.updateEntities();
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, w));
        }
        playerList.onTick();
        for (net.minecraft.entity.player.EntityPlayerMP p : playerList.func_181057_v()) p.onUpdateEntity();
    }

    public WorldServer func_71218_a(int dimension) {
        for (WorldServer w : worlds) if (w.field_73011_w.getDimension() == dimension) return w;
        // A dimension with no loaded world gives null here, where Forge's getWorld first tries to
        // initialise that dimension.
        return null;
    }

    @Override public ListenableFuture<Object> func_152344_a(Runnable task) {
        ListenableFutureTask<Object> t = ListenableFutureTask.create(Executors.callable(task));
        // Once stopServer has run, every task is queued here and runs only if a later tick drains
        // the queue. Vanilla instead runs tasks at once on the calling thread after the server has
        // stopped.
        if (isCallingFromMinecraftThread() && !serverStopped) t.run();
        else synchronized (futureTaskQueue) { futureTaskQueue.add(t); }
        return t;
    }

    @Override public boolean isCallingFromMinecraftThread() { return Thread.currentThread() == serverThread; }

    public void stopServer() {
        if (serverStopped) return;
        serverStopped = true;
        serverRunning = false;
        if (playerList != null) { playerList.saveAllPlayerData(); playerList.removeAllPlayers(); }
        for (WorldServer w : worlds) w.saveAllChunks();
    }

    public boolean isServerStopped() { return serverStopped; }
    public PlayerList func_184103_al() { return playerList; }
    public void setPlayerList(PlayerList list) { playerList = list; }
    public ICommandManager getCommandManager() { return commandManager; }
    public AdvancementManager func_191949_aK() { return advancementManager; }
    public PlayerProfileCache func_152358_ax() { return profileCache; }
    public MinecraftSessionService func_147130_as() { return sessionService; }
    public GameProfileRepository func_152359_aw() { return profileRepo; }
    public int getOpPermissionLevel() { return 4; }
    public boolean isDedicatedServer() { return false; }
    public String[] func_71213_z() { return playerList.getOnlinePlayerNames(); }
    public int getCurrentPlayerCount() { return playerList.getCurrentPlayerCount(); }
    public int getMaxPlayers() { return playerList.getMaxPlayers(); }

    @Override public String func_70005_c_() { return "Server"; }
    @Override public void func_145747_a(ITextComponent component) { LOGGER.info(component.func_150260_c()); }
    @Override public boolean canUseCommand(int permLevel, String commandName) { return true; }
    @Override public World getEntityWorld() { return worlds[0]; }
    @Override public MinecraftServer getServer() { return this; }
    @Override public boolean sendCommandFeedback() { return true; }
}
