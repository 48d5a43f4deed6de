// Stand-in for Minecraft 1.12.2's WorldServer (with Forge's additions): only what wizardry_tales calls.
package net.minecraft.world;

import com.google.common.util.concurrent.ListenableFuture;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.entity.Entity;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.IThreadListener;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldInfo;

/**
 * The server's world of one dimension. The host builds it with the save folder of the game (or null for none), the
 * shared WorldInfo and, for dimensions other than 0, the overworld's global MapStorage; each tick it calls tick() then
 * updateEntities(). Dimension 0 advances the shared clock.
 */
public class WorldServer extends World implements IThreadListener {
    private final MinecraftServer server;
    @Nullable private final File dimensionDir;
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();

    public WorldServer(MinecraftServer server, @Nullable File saveDir, WorldInfo info, int dimension, @Nullable MapStorage globalStorage) {
        super(info, WorldProvider.forDimension(dimension), false);
        this.server = server;
        String folder = field_73011_w.getSaveFolder();
        dimensionDir = saveDir == null ? null : folder == null ? saveDir : new File(saveDir, folder);
        perWorldStorage = new MapStorage(dimensionDir == null ? null : new File(dimensionDir, "data"));
        mapStorage = globalStorage != null ? globalStorage : new MapStorage(saveDir == null ? null : new File(saveDir, "data"));
        if (dimensionDir == null) return;
        File level = new File(saveDir, "level.dat");
        if (field_73011_w.getDimension() == 0 && level.exists())
            try (java.io.FileInputStream in = new java.io.FileInputStream(level)) { info.read(CompressedStreamTools.readCompressed(in)); } catch (java.io.IOException ex) { throw new RuntimeException("Could not read " + level, ex); }
        loadChunks();
    }

    @Override public MinecraftServer func_73046_m() { return server; }
    @Override public ListenableFuture<Object> func_152344_a(Runnable task) { return server.func_152344_a(task); }
    @Override public boolean isCallingFromMinecraftThread() { return server.isCallingFromMinecraftThread(); }

    @Override public void tick() {
        super.tick();
        if (field_73011_w.getDimension() == 0) {
            worldInfo.setWorldTotalTime(worldInfo.getWorldTotalTime() + 1L);
            if (getGameRules().getBoolean("doDaylightCycle")) worldInfo.setWorldTime(worldInfo.getWorldTime() + 1L);
        }
    }

    @Override public boolean func_72838_d(Entity e) {
        Entity old = entitiesByUuid.get(e.func_110124_au());
        if (old != null && old != e && !old.field_70128_L) return false;
        if (old == e) return false;
        entitiesByUuid.put(e.func_110124_au(), e);
        return super.func_72838_d(e);
    }
    @Override protected void onEntityRemoved(Entity e) {
        super.onEntityRemoved(e);
        if (entitiesByUuid.get(e.func_110124_au()) == e) entitiesByUuid.remove(e.func_110124_au());
    }

    @Override public Explosion newExplosion(@Nullable Entity exploder, double x, double y, double z, float strength, boolean flaming, boolean damagesTerrain) {
        Explosion e = new Explosion(this, exploder, x, y, z, strength, flaming, damagesTerrain);
        // Unlike vanilla, which also sends an explosion packet to players nearby, this stub only
        // runs the explosion in the server world.
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.ExplosionEvent.Start(this, e))) return e;
        e.doExplosionA();
        e.doExplosionB(false);
        if (!damagesTerrain) e.clearAffectedBlockPositions();
        return e;
    }

    /** As vanilla's particle packet: the client's player within 32 blocks (512 when long-distance) sees them in its client world. */
    public void func_180505_a(EnumParticleTypes type, boolean longDistance, double x, double y, double z, int count, double dx, double dy, double dz, double speed, int... args) {
        // Vanilla sends the particle packet to each player of this world in range; this stub
        // reaches only the one local client player.
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        Entity viewer = mc.getServerPlayer();
        double d = viewer == null || viewer.field_70170_p != this ? Double.MAX_VALUE : viewer.func_70092_e(x, y, z);
        if (d <= 1024.0D || longDistance && d <= 262144.0D) net.minecraftforge.fml.common.FMLCommonHandler.instance().enqueueClient(() -> {
            if (mc.field_71441_e != null && mc.field_71441_e.getServerWorld() == this) mc.field_71441_e.showServerParticles(type, x, y, z, count, dx, dy, dz, speed, args);
        });
    }

    /** The folder this dimension saves under (the world's folder for dimension 0), or null for none. */
    @Nullable public File getChunkSaveLocation() { return dimensionDir; }

    /** Writes saved data and the written chunks (blocks, biomes, tile entities, entities) under the save folder. */
    public void saveAllChunks() {
        perWorldStorage.saveAllData();
        if (field_73011_w.getDimension() == 0) mapStorage.saveAllData();
        if (dimensionDir == null) return;
        dimensionDir.mkdirs();
        if (field_73011_w.getDimension() == 0)
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dimensionDir, "level.dat"))) { CompressedStreamTools.writeCompressed(worldInfo.write(), out); } catch (java.io.IOException ex) { throw new RuntimeException("Could not save level.dat", ex); }
        // Vanilla stores chunks in region files under a region folder; this stub writes one
        // compressed chunks.dat per dimension, holding each loaded chunk that has blocks or
        // entities.
        NBTTagList list = new NBTTagList();
        for (Entity e : field_72996_f) getChunkFromBlockCoords(new BlockPos(e)); // each entity is saved with the chunk it stands in
        for (Chunk c : getLoadedChunks()) {
            NBTTagCompound tag = c.writeToNBT(new NBTTagCompound());
            if (!c.isEmpty() || !tag.func_150295_c("Entities", 10).func_82582_d()) list.func_74742_a(tag);
        }
        NBTTagCompound root = new NBTTagCompound();
        root.func_74782_a("Chunks", list);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dimensionDir, "chunks.dat"))) {
            CompressedStreamTools.writeCompressed(root, out);
        } catch (java.io.IOException ex) { throw new RuntimeException("Could not save the chunks of dimension " + field_73011_w.getDimension(), ex); }
    }
    private void loadChunks() {
        File f = new File(dimensionDir, "chunks.dat");
        if (!f.exists()) return;
        try (java.io.FileInputStream in = new java.io.FileInputStream(f)) {
            NBTTagList list = CompressedStreamTools.readCompressed(in).func_150295_c("Chunks", 10);
            for (int i = 0; i < list.func_74745_c(); i++) {
                NBTTagCompound c = list.func_150305_b(i);
                getChunkFromChunkCoords(c.func_74762_e("xPos"), c.func_74762_e("zPos")).readFromNBT(c);
            }
        } catch (java.io.IOException ex) { throw new RuntimeException("Could not load the chunks of dimension " + field_73011_w.getDimension(), ex); }
    }
}
