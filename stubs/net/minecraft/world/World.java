// Stand-in for Minecraft 1.12.2's World (with Forge's additions): only what wizardry_tales calls.
package net.minecraft.world;

import com.google.common.base.Predicate;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.*;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeProvider;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.PlaySoundAtEntityEvent;
import net.minecraftforge.event.world.ExplosionEvent;

/**
 * A flat, always-loaded world: blocks kept per 16x16 chunk column (ground of bedrock, stone, dirt and grass up to y=3),
 * tile entities, entities by id, scheduled and random block ticks, time, weather, light overrides and saved data.
 */
public abstract class World implements IBlockAccess {
    public final boolean field_72995_K;
    public final Random field_73012_v = new Random();
    public final WorldProvider field_73011_w;
    protected WorldInfo worldInfo;
    public final List<Entity> field_72996_f = new ArrayList<>();
    public final List<TileEntity> field_147482_g = new ArrayList<>();
    public final List<TileEntity> tickableTileEntities = new ArrayList<>();
    public final List<EntityPlayer> playerEntities = new ArrayList<>();
    public final List<Entity> weatherEffects = new ArrayList<>();
    protected final Map<Integer, Entity> entitiesById = new HashMap<>();
    private final Map<Long, Chunk> chunks = new HashMap<>();
    private final Map<BlockPos, Integer> blockLight = new HashMap<>(), skyLight = new HashMap<>();
    private final TreeSet<TickEntry> pendingTicks = new TreeSet<>();
    private final Set<TickEntry> pendingTickKeys = new HashSet<>();
    private long tickSeq;
    protected MapStorage mapStorage, perWorldStorage;
    protected float prevRainingStrength, rainingStrength, prevThunderingStrength, thunderingStrength;
    public boolean captureBlockSnapshots, restoringBlockSnapshots;
    public ArrayList<BlockSnapshot> capturedBlockSnapshots = new ArrayList<>();

    protected World(WorldInfo info, WorldProvider provider, boolean client) {
        worldInfo = info;
        field_73011_w = provider;
        field_72995_K = client;
        provider.setWorld(this);
        mapStorage = perWorldStorage = new MapStorage(null);
    }

    // ---- chunks and blocks
    public Chunk getChunkFromChunkCoords(int x, int z) {
        // Chunks are made on first use and never dropped, whereas Minecraft loads or generates
        // them through its chunk provider and unloads them.
        return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new Chunk(this, x, z));
    }
    public Chunk getChunkFromBlockCoords(BlockPos pos) { return getChunkFromChunkCoords(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4); }
    public Collection<Chunk> getLoadedChunks() { return chunks.values(); }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.func_177956_o() < 0 || pos.func_177956_o() >= 256; }
    /**
     * Always true here, whereas Minecraft answers false for chunks that are not loaded.
     */
    public boolean func_175667_e(BlockPos pos) { return true; }

    @Override public IBlockState func_180495_p(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.field_150350_a.func_176223_P();
        return getChunkFromBlockCoords(pos).getBlockState(pos);
    }
    @Override public boolean func_175623_d(BlockPos pos) { IBlockState s = func_180495_p(pos); return s.func_177230_c().isAir(s, this, pos); }
    public boolean func_175656_a(BlockPos pos, IBlockState state) { return func_180501_a(pos, state, 3); }

    /** Flags: 1 notify neighbours, 2 send to clients, 4 no re-render, 16 no observers. */
    public boolean func_180501_a(BlockPos pos, IBlockState newState, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        Chunk chunk = getChunkFromBlockCoords(pos);
        pos = pos.func_185334_h();
        BlockSnapshot snapshot = null;
        if (captureBlockSnapshots && !field_72995_K) {
            snapshot = BlockSnapshot.getBlockSnapshot(this, pos);
            capturedBlockSnapshots.add(snapshot);
        }
        IBlockState old = chunk.func_177436_a(pos, newState);
        if (old == null) {
            if (snapshot != null) capturedBlockSnapshots.remove(snapshot);
            return false;
        }
        if (snapshot == null) markAndNotifyBlock(pos, chunk, old, newState, flags);
        return true;
    }
    /**
     * Unlike Minecraft, no light check, comparator update or observer update (flag 16) follows a
     * change; only the client hook and the neighbour notification run.
     */
    public void markAndNotifyBlock(BlockPos pos, @Nullable Chunk chunk, IBlockState old, IBlockState now, int flags) {
        if ((flags & 2) != 0 && (!field_72995_K || (flags & 4) == 0)) func_184138_a(pos, old, now, flags);
        if (!field_72995_K && (flags & 1) != 0) notifyNeighborsOfStateChange(pos, old.func_177230_c(), true);
    }
    public boolean func_175698_g(BlockPos pos) { return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3); }

    /** A left click on a block's side puts out a fire standing on that side. */
    public boolean extinguishFire(@Nullable EntityPlayer player, BlockPos pos, EnumFacing side) {
        pos = pos.func_177972_a(side);
        if (func_180495_p(pos).func_177230_c() != Blocks.field_150480_ab) return false;
        playEvent(player, 1009, pos, 0);
        return func_175698_g(pos);
    }
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        IBlockState s = func_180495_p(pos);
        if (s.func_177230_c().isAir(s, this, pos)) return false;
        func_175718_b(2001, pos, Block.func_176210_f(s));
        if (dropBlock) s.func_177230_c().func_176226_b(this, pos, s, 0);
        return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
    }
    /**
     * Empty body, so block changes reach no listener, whereas Minecraft forwards them to its
     * listeners, which send them to clients and re-render.
     */
    public void func_184138_a(BlockPos pos, IBlockState old, IBlockState now, int flags) { }
    /**
     * Neighbours are told in EnumFacing.VALUES order, with no Forge NeighborNotifyEvent, and
     * updateObservers is ignored; Forge posts that event, Minecraft uses the order west, east,
     * down, up, north, south and updates observers when asked.
     */
    public void notifyNeighborsOfStateChange(BlockPos pos, Block block, boolean updateObservers) {
        for (EnumFacing f : EnumFacing.VALUES) neighborChanged(pos.func_177972_a(f), block, pos);
    }
    public void neighborChanged(BlockPos pos, Block from, BlockPos fromPos) {
        if (field_72995_K) return;
        func_180495_p(pos).neighborChanged(this, pos, from, fromPos);
    }
    /**
     * There is no tick priority, so entries due in the same tick run in scheduling order, whereas
     * Minecraft sorts by priority first.
     */
    public void scheduleUpdate(BlockPos pos, Block block, int delay) {
        if (field_72995_K) return;
        TickEntry e = new TickEntry(pos.func_185334_h(), block, getTotalWorldTime0() + delay, tickSeq++);
        if (pendingTickKeys.add(e)) pendingTicks.add(e);
    }
    /**
     * Any non-air block counts, glass included, whereas Minecraft reads the chunk height map,
     * which counts only blocks that stop light.
     */
    public int func_189649_b(int x, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = 255; y >= 0; y--) if (func_180495_p(p.setPos(x, y, z)).func_185904_a() != Material.AIR) return y + 1;
        return 0;
    }
    public BlockPos getHeight(BlockPos pos) { return new BlockPos(pos.func_177958_n(), func_189649_b(pos.func_177958_n(), pos.func_177952_p()), pos.func_177952_p()); }
    public int func_72940_L() { return field_73011_w.getActualHeight(); }
    public boolean canSeeSky(BlockPos pos) { return pos.func_177956_o() >= func_189649_b(pos.func_177958_n(), pos.func_177952_p()); }
    public boolean isSideSolid(BlockPos pos, EnumFacing side) { return isSideSolid(pos, side, false); }
    /**
     * The fallback is ignored, whereas Forge returns it for positions outside the world and for
     * empty or unloaded chunks.
     */
    @Override public boolean isSideSolid(BlockPos pos, EnumFacing side, boolean fallback) { return func_180495_p(pos).isSideSolid(this, pos, side); }

    // ---- redstone
    @Override public int getStrongPower(BlockPos pos, EnumFacing side) { return func_180495_p(pos).getStrongPower(this, pos, side); }
    public int getRedstonePower(BlockPos pos, EnumFacing facing) {
        IBlockState s = func_180495_p(pos);
        // Tests isNormalCube directly, whereas Minecraft asks the block's shouldCheckWeakPower,
        // which blocks may override.
        return s.isNormalCube() ? getStrongPower(pos) : s.getWeakPower(this, pos, facing);
    }
    public int getStrongPower(BlockPos pos) {
        int max = 0;
        for (EnumFacing f : EnumFacing.VALUES) max = Math.max(max, getStrongPower(pos.func_177972_a(f), f));
        return max;
    }
    public boolean isBlockPowered(BlockPos pos) { return isBlockIndirectlyGettingPowered(pos) > 0; }
    public int isBlockIndirectlyGettingPowered(BlockPos pos) {
        int max = 0;
        for (EnumFacing f : EnumFacing.VALUES) max = Math.max(max, getRedstonePower(pos.func_177972_a(f), f));
        return max;
    }

    // ---- light
    /** Light at a position: values set by setLightFor, else sky (15 under open sky) or the nearest emitters' light less the distance. */
    public int func_175642_b(EnumSkyBlock type, BlockPos pos) {
        // Light is not spread block by block as in Minecraft: covered spots get no sky light, and
        // block light passes through walls, taking emitters from this chunk and the eight around
        // it less the Manhattan distance, so an emitter of 15 three blocks away gives 12.
        Integer v = (type == EnumSkyBlock.SKY ? skyLight : blockLight).get(pos);
        if (v != null) return v;
        if (type == EnumSkyBlock.SKY) return field_73011_w.hasSkyLight() && canSeeSky(pos) ? 15 : 0;
        int best = 0, cx = pos.func_177958_n() >> 4, cz = pos.func_177952_p() >> 4;
        for (int x = cx - 1; x <= cx + 1; x++) for (int z = cz - 1; z <= cz + 1; z++)
            for (Map.Entry<BlockPos, Integer> e : getChunkFromChunkCoords(x, z).lightSources().entrySet()) {
                BlockPos p = e.getKey();
                int d = Math.abs(p.func_177958_n() - pos.func_177958_n()) + Math.abs(p.func_177956_o() - pos.func_177956_o()) + Math.abs(p.func_177952_p() - pos.func_177952_p());
                best = Math.max(best, e.getValue() - d);
            }
        return best;
    }
    public void func_175653_a(EnumSkyBlock type, BlockPos pos, int value) {
        (type == EnumSkyBlock.SKY ? skyLight : blockLight).put(pos.func_185334_h(), value);
        func_175679_n(pos);
    }
    /**
     * Only forgets the values stored by func_175653_a, whereas Minecraft's light check recomputes
     * the light at the position and spreads the change.
     */
    public boolean func_175664_x(BlockPos pos) { blockLight.remove(pos); skyLight.remove(pos); return true; }
    /**
     * Empty, so no listener hears of a light change, whereas Minecraft forwards it to its
     * listeners.
     */
    public void func_175679_n(BlockPos pos) { }
    public int getSkylightSubtracted() {
        float f = 1.0F - (MathHelper.func_76134_b(getCelestialAngle(1.0F) * ((float) Math.PI * 2F)) * 2.0F + 0.5F);
        f = MathHelper.clamp(f, 0.0F, 1.0F);
        f = 1.0F - f;
        f = (float) (f * (1.0D - getRainStrength(1.0F) * 5.0F / 16.0D));
        f = (float) (f * (1.0D - getThunderStrength(1.0F) * 5.0F / 16.0D));
        return (int) ((1.0F - f) * 11.0F);
    }

    // ---- biomes
    @Override public Biome func_180494_b(BlockPos pos) { return getChunkFromBlockCoords(pos).getBiome(pos, field_73011_w.getBiomeProvider()); }
    public BiomeProvider func_72959_q() { return field_73011_w.getBiomeProvider(); }

    // ---- tile entities
    @Override @Nullable public TileEntity func_175625_s(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return null;
        Chunk c = getChunkFromBlockCoords(pos);
        TileEntity te = c.getTileEntity(pos);
        if (te == null) {
            IBlockState s = func_180495_p(pos);
            if (s.func_177230_c().hasTileEntity(s)) {
                te = s.func_177230_c().createTileEntity(this, s);
                if (te != null) setTileEntity(pos, te);
            }
        }
        return te;
    }
    public void setTileEntity(BlockPos pos, @Nullable TileEntity te) {
        pos = pos.func_185334_h();
        if (te == null || te.isInvalid() || isOutsideBuildHeight(pos)) return;
        te.setWorld(this);
        te.setPos(pos);
        TileEntity old = getChunkFromBlockCoords(pos).getTileEntity(pos);
        if (old != null && old != te) { old.invalidate(); forgetTileEntity(old); }
        getChunkFromBlockCoords(pos).addTileEntity(pos, te);
        te.validate();
        if (!field_147482_g.contains(te)) {
            field_147482_g.add(te);
            if (te instanceof ITickable) tickableTileEntities.add(te);
            te.onLoad();
        }
    }
    public void removeTileEntity(BlockPos pos) {
        TileEntity te = getChunkFromBlockCoords(pos).getTileEntity(pos);
        if (te == null) return;
        te.invalidate();
        forgetTileEntity(te);
        getChunkFromBlockCoords(pos).removeTileEntity(pos);
    }
    private void forgetTileEntity(TileEntity te) { field_147482_g.remove(te); tickableTileEntities.remove(te); }
    /**
     * Empty, so nothing marks the chunk for saving as Minecraft does.
     */
    public void markChunkDirty(BlockPos pos, TileEntity te) { }

    // ---- entities
    public boolean func_72838_d(Entity e) {
        // Posts no EntityJoinWorldEvent and always adds the entity; Forge lets that event cancel
        // the spawn, and Minecraft also refuses entities in unloaded chunks.
        if (e instanceof EntityPlayer) playerEntities.add((EntityPlayer) e);
        field_72996_f.add(e);
        entitiesById.put(e.func_145782_y(), e);
        onEntityAdded(e);
        return true;
    }
    protected void onEntityAdded(Entity e) { e.onAddedToWorld(); }
    protected void onEntityRemoved(Entity e) {
        entitiesById.remove(e.func_145782_y());
        e.onRemovedFromWorld();
    }
    public void func_72900_e(Entity e) {
        if (e.func_184207_aI()) e.removePassengers();
        if (e.func_184218_aH()) e.dismountRidingEntity();
        e.func_70106_y();
        if (e instanceof EntityPlayer) {
            playerEntities.remove(e);
            onEntityRemoved(e);
        }
    }
    public void removeEntityDangerously(Entity e) {
        e.func_70106_y();
        if (e instanceof EntityPlayer) playerEntities.remove(e);
        field_72996_f.remove(e);
        onEntityRemoved(e);
    }
    public boolean addWeatherEffect(Entity e) { weatherEffects.add(e); return true; }
    @Nullable public Entity func_73045_a(int id) { return entitiesById.get(id); }
    public List<Entity> getLoadedEntityList() { return field_72996_f; }

    /** Entities of the class in the box, spectating players left out (as vanilla's NOT_SPECTATING). */
    public <T extends Entity> List<T> func_72872_a(Class<? extends T> cls, AxisAlignedBB box) { return func_175647_a(cls, box, World::notSpectating); }
    private static boolean notSpectating(@Nullable Entity e) { return !(e instanceof EntityPlayer) || !((EntityPlayer) e).isSpectator(); }
    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> func_175647_a(Class<? extends T> cls, AxisAlignedBB box, @Nullable Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(field_72996_f))
            if (cls.isInstance(e) && e.func_174813_aQ().func_72326_a(box) && (filter == null || filter.apply((T) e))) out.add((T) e);
        return out;
    }
    public List<Entity> getEntitiesWithinAABBExcludingEntity(@Nullable Entity except, AxisAlignedBB box) { return getEntitiesInAABBexcluding(except, box, World::notSpectating); }
    public List<Entity> getEntitiesInAABBexcluding(@Nullable Entity except, AxisAlignedBB box, @Nullable Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : func_175647_a(Entity.class, box, filter)) if (e != except) out.add(e);
        return out;
    }
    @Nullable public EntityPlayer func_72924_a(String name) {
        for (EntityPlayer p : playerEntities) if (name.equals(p.func_70005_c_())) return p;
        return null;
    }
    @Nullable public EntityPlayer func_152378_a(UUID id) {
        for (EntityPlayer p : playerEntities) if (id.equals(p.func_110124_au())) return p;
        return null;
    }
    /**
     * Spectators count here and a negative range is squared into a positive one, whereas Minecraft
     * skips spectators and treats a negative range as unlimited.
     */
    public boolean isAnyPlayerWithinRangeAt(double x, double y, double z, double range) {
        for (EntityPlayer p : playerEntities) if (p.func_70092_e(x, y, z) < range * range) return true;
        return false;
    }

    /** Block collision boxes (and the collision boxes of other entities) that intersect the box. */
    public List<AxisAlignedBB> func_184144_a(@Nullable Entity entity, AxisAlignedBB box) {
        // Adds no world border boxes and posts no Forge GetCollisionBoxesEvent, both of which
        // Minecraft adds.
        List<AxisAlignedBB> out = new ArrayList<>();
        int x0 = MathHelper.floor(box.minX) - 1, x1 = MathHelper.ceil(box.maxX) + 1, y0 = MathHelper.floor(box.minY) - 1, y1 = MathHelper.ceil(box.maxY) + 1, z0 = MathHelper.floor(box.minZ) - 1, z1 = MathHelper.ceil(box.maxZ) + 1;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = x0; x < x1; x++) for (int z = z0; z < z1; z++) for (int y = Math.max(0, y0); y < Math.min(256, y1); y++) {
            p.setPos(x, y, z);
            IBlockState s = func_180495_p(p);
            if (s.func_185904_a() != Material.AIR) s.addCollisionBoxToList(this, p.func_185334_h(), box, out, entity, false);
        }
        if (entity != null) for (Entity e : getEntitiesWithinAABBExcludingEntity(entity, box.func_186662_g(0.25D))) {
            if (entity.getLowestRidingEntity() == e.getLowestRidingEntity()) continue;
            AxisAlignedBB b = e.func_70046_E();
            if (b != null && b.func_72326_a(box)) out.add(b);
            b = entity.getCollisionBox(e);
            if (b != null && b.func_72326_a(box)) out.add(b);
        }
        return out;
    }

    // ---- ray traces
    @Nullable public RayTraceResult rayTraceBlocks(Vec3d start, Vec3d end) { return rayTraceBlocks(start, end, false, false, false); }
    @Nullable public RayTraceResult func_72901_a(Vec3d start, Vec3d end, boolean stopOnLiquid) { return rayTraceBlocks(start, end, stopOnLiquid, false, false); }

    /** Steps voxel by voxel from start to end and returns the first block whose shape the segment hits. */
    @Nullable
    public RayTraceResult rayTraceBlocks(Vec3d start, Vec3d end, boolean stopOnLiquid, boolean ignoreNoBox, boolean returnLastUncollidable) {
        if (Double.isNaN(start.field_72450_a) || Double.isNaN(start.field_72448_b) || Double.isNaN(start.field_72449_c) || Double.isNaN(end.field_72450_a) || Double.isNaN(end.field_72448_b) || Double.isNaN(end.field_72449_c)) return null;
        int ex = MathHelper.floor(end.field_72450_a), ey = MathHelper.floor(end.field_72448_b), ez = MathHelper.floor(end.field_72449_c);
        int x = MathHelper.floor(start.field_72450_a), y = MathHelper.floor(start.field_72448_b), z = MathHelper.floor(start.field_72449_c);
        BlockPos pos = new BlockPos(x, y, z);
        IBlockState s = func_180495_p(pos);
        if ((!ignoreNoBox || s.getCollisionBoundingBox(this, pos) != Block.field_185506_k) && s.func_177230_c().func_176209_a(s, stopOnLiquid)) {
            RayTraceResult r = s.collisionRayTrace(this, pos, start, end);
            if (r != null) return r;
        }
        RayTraceResult last = null;
        for (int steps = 200; steps-- >= 0; ) {
            if (Double.isNaN(start.field_72450_a) || Double.isNaN(start.field_72448_b) || Double.isNaN(start.field_72449_c)) return null;
            if (x == ex && y == ey && z == ez) return returnLastUncollidable ? last : null;
            boolean mx = true, my = true, mz = true;
            double nx = 999.0D, ny = 999.0D, nz = 999.0D;
            if (ex > x) nx = x + 1.0D; else if (ex < x) nx = x; else mx = false;
            if (ey > y) ny = y + 1.0D; else if (ey < y) ny = y; else my = false;
            if (ez > z) nz = z + 1.0D; else if (ez < z) nz = z; else mz = false;
            double tx = 999.0D, ty = 999.0D, tz = 999.0D;
            double dx = end.field_72450_a - start.field_72450_a, dy = end.field_72448_b - start.field_72448_b, dz = end.field_72449_c - start.field_72449_c;
            if (mx) tx = (nx - start.field_72450_a) / dx;
            if (my) ty = (ny - start.field_72448_b) / dy;
            if (mz) tz = (nz - start.field_72449_c) / dz;
            if (tx == -0.0D) tx = -1.0E-4D;
            if (ty == -0.0D) ty = -1.0E-4D;
            if (tz == -0.0D) tz = -1.0E-4D;
            EnumFacing side;
            if (tx < ty && tx < tz) { side = ex > x ? EnumFacing.WEST : EnumFacing.EAST; start = new Vec3d(nx, start.field_72448_b + dy * tx, start.field_72449_c + dz * tx); }
            else if (ty < tz) { side = ey > y ? EnumFacing.DOWN : EnumFacing.UP; start = new Vec3d(start.field_72450_a + dx * ty, ny, start.field_72449_c + dz * ty); }
            else { side = ez > z ? EnumFacing.NORTH : EnumFacing.SOUTH; start = new Vec3d(start.field_72450_a + dx * tz, start.field_72448_b + dy * tz, nz); }
            x = MathHelper.floor(start.field_72450_a) - (side == EnumFacing.EAST ? 1 : 0);
            y = MathHelper.floor(start.field_72448_b) - (side == EnumFacing.UP ? 1 : 0);
            z = MathHelper.floor(start.field_72449_c) - (side == EnumFacing.SOUTH ? 1 : 0);
            pos = new BlockPos(x, y, z);
            s = func_180495_p(pos);
            if (!ignoreNoBox || s.func_185904_a() == Material.PORTAL || s.getCollisionBoundingBox(this, pos) != Block.field_185506_k) {
                if (s.func_177230_c().func_176209_a(s, stopOnLiquid)) {
                    RayTraceResult r = s.collisionRayTrace(this, pos, start, end);
                    if (r != null) return r;
                } else {
                    last = new RayTraceResult(RayTraceResult.Type.MISS, start, side, pos);
                }
            }
        }
        return returnLastUncollidable ? last : null;
    }
    public float getBlockDensity(Vec3d center, AxisAlignedBB box) {
        double sx = 1.0D / ((box.maxX - box.minX) * 2.0D + 1.0D), sy = 1.0D / ((box.maxY - box.minY) * 2.0D + 1.0D), sz = 1.0D / ((box.maxZ - box.minZ) * 2.0D + 1.0D);
        double ox = (1.0D - Math.floor(1.0D / sx) * sx) / 2.0D, oz = (1.0D - Math.floor(1.0D / sz) * sz) / 2.0D;
        if (sx < 0 || sy < 0 || sz < 0) return 0.0F;
        int clear = 0, total = 0;
        for (float fx = 0.0F; fx <= 1.0F; fx = (float) (fx + sx)) for (float fy = 0.0F; fy <= 1.0F; fy = (float) (fy + sy)) for (float fz = 0.0F; fz <= 1.0F; fz = (float) (fz + sz)) {
            Vec3d v = new Vec3d(box.minX + (box.maxX - box.minX) * fx + ox, box.minY + (box.maxY - box.minY) * fy, box.minZ + (box.maxZ - box.minZ) * fz + oz);
            if (rayTraceBlocks(v, center, false, true, false) == null) ++clear;
            ++total;
        }
        return (float) clear / (float) total;
    }

    // ---- explosions
    public Explosion createExplosion(@Nullable Entity exploder, double x, double y, double z, float strength, boolean damagesTerrain) {
        return newExplosion(exploder, x, y, z, strength, false, damagesTerrain);
    }
    public Explosion newExplosion(@Nullable Entity exploder, double x, double y, double z, float strength, boolean flaming, boolean damagesTerrain) {
        Explosion e = new Explosion(this, exploder, x, y, z, strength, flaming, damagesTerrain);
        if (MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(this, e))) return e;
        e.doExplosionA();
        e.doExplosionB(true);
        return e;
    }

    // ---- sounds, particles, events (no device here; Forge's sound event is posted)
    public void func_184133_a(@Nullable EntityPlayer player, BlockPos pos, SoundEvent sound, SoundCategory cat, float volume, float pitch) {
        func_184148_a(player, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, sound, cat, volume, pitch);
    }
    public void func_184148_a(@Nullable EntityPlayer player, double x, double y, double z, SoundEvent sound, SoundCategory cat, float volume, float pitch) {
        PlaySoundAtEntityEvent ev = new PlaySoundAtEntityEvent(player, sound, cat, volume, pitch);
        if (MinecraftForge.EVENT_BUS.post(ev) || ev.getSound() == null) return;
        onSoundPlayed(player, x, y, z, ev.getSound(), ev.getCategory(), ev.getVolume(), ev.getPitch());
    }
    /** Where a world that has listeners (the client) hears a sound that passed Forge's event. */
    protected void onSoundPlayed(@Nullable EntityPlayer except, double x, double y, double z, SoundEvent sound, SoundCategory cat, float volume, float pitch) {
        for (IWorldEventListener l : new ArrayList<>(eventListeners)) l.playSoundToAllNearExcept(except, sound, cat, x, y, z, volume, pitch);
    }
    protected final List<IWorldEventListener> eventListeners = new ArrayList<>();
    public void addEventListener(IWorldEventListener l) { eventListeners.add(l); }
    public void removeEventListener(IWorldEventListener l) { eventListeners.remove(l); }
    public void func_184134_a(double x, double y, double z, SoundEvent sound, SoundCategory cat, float volume, float pitch, boolean distanceDelay) { }
    public void func_175718_b(int type, BlockPos pos, int data) { playEvent(null, type, pos, data); }
    /**
     * Empty, so events such as those from extinguishFire and destroyBlock reach no listener,
     * whereas Minecraft forwards them to its listeners.
     */
    public void playEvent(@Nullable EntityPlayer player, int type, BlockPos pos, int data) { }
    /**
     * Speeds and extra arguments are dropped and only the type name and position reach
     * showParticle, whereas Minecraft passes all of them to its listeners.
     */
    public void func_175688_a(EnumParticleTypes type, double x, double y, double z, double dx, double dy, double dz, int... args) { showParticle(type.name(), x, y, z); }
    /** Where a world that draws (the client) records a particle it shows; a server world shows none. */
    public void showParticle(String type, double x, double y, double z) { }

    // ---- time and weather
    public WorldInfo getWorldInfo() { return worldInfo; }
    public GameRules getGameRules() { return worldInfo.getGameRulesInstance(); }
    private long getTotalWorldTime0() { return worldInfo.getWorldTotalTime(); }
    public long func_82737_E() { return worldInfo.getWorldTotalTime(); }
    public long getWorldTime() { return worldInfo.getWorldTime(); }
    public void setWorldTime(long t) { worldInfo.setWorldTime(t); }
    public float getCelestialAngle(float partial) { return field_73011_w.calculateCelestialAngle(getWorldTime(), partial); }
    public boolean func_72935_r() { return getSkylightSubtracted() < 4; }
    public BlockPos getSpawnPoint() { return new BlockPos(worldInfo.getSpawnX(), worldInfo.getSpawnY(), worldInfo.getSpawnZ()); }
    public float getRainStrength(float partial) { return prevRainingStrength + (rainingStrength - prevRainingStrength) * partial; }
    public float getThunderStrength(float partial) { return (prevThunderingStrength + (thunderingStrength - prevThunderingStrength) * partial) * getRainStrength(partial); }
    public boolean isRaining() { return getRainStrength(1.0F) > 0.2D; }
    public boolean isThundering() { return getThunderStrength(1.0F) > 0.9D; }
    /**
     * Minecraft also returns false below the precipitation height and where snow can form; neither
     * check is made here.
     */
    public boolean isRainingAt(BlockPos pos) {
        if (!isRaining() || !canSeeSky(pos)) return false;
        Biome b = func_180494_b(pos);
        return !b.isSnowyBiome() && b.canRain();
    }
    protected void updateWeather() {
        if (!field_73011_w.hasSkyLight()) return;
        WorldInfo i = worldInfo;
        if (!field_72995_K && getGameRules().getBoolean("doWeatherCycle") && field_73011_w.getDimension() == 0) {
            int clear = i.getCleanWeatherTime();
            if (clear > 0) { i.setCleanWeatherTime(--clear); i.setThunderTime(i.isThundering() ? 1 : 2); i.setRainTime(i.isRaining() ? 1 : 2); }
            int t = i.getThunderTime();
            if (t <= 0) i.setThunderTime(i.isThundering() ? field_73012_v.nextInt(12000) + 3600 : field_73012_v.nextInt(168000) + 12000);
            else if (--t <= 0) { i.setThunderTime(0); i.setThundering(!i.isThundering()); } else i.setThunderTime(t);
            int r = i.getRainTime();
            if (r <= 0) i.setRainTime(i.isRaining() ? field_73012_v.nextInt(12000) + 12000 : field_73012_v.nextInt(168000) + 12000);
            else if (--r <= 0) { i.setRainTime(0); i.setRaining(!i.isRaining()); } else i.setRainTime(r);
        }
        // Here a client world also moves its strengths toward its WorldInfo flags, whereas in
        // Minecraft only the server does this and clients receive the strengths from it.
        prevThunderingStrength = thunderingStrength;
        thunderingStrength = MathHelper.clamp(thunderingStrength + (i.isThundering() ? 0.01F : -0.01F), 0.0F, 1.0F);
        prevRainingStrength = rainingStrength;
        rainingStrength = MathHelper.clamp(rainingStrength + (i.isRaining() ? 0.01F : -0.01F), 0.0F, 1.0F);
    }

    // ---- storage, server
    public MapStorage getMapStorage() { return mapStorage; }
    public MapStorage getPerWorldStorage() { return perWorldStorage; }
    @Nullable public MinecraftServer func_73046_m() { return null; }
    /**
     * Always NORMAL, unlike Minecraft, which returns the difficulty held in the WorldInfo.
     */
    public EnumDifficulty getDifficulty() { return EnumDifficulty.NORMAL; }

    // ---- ticking
    /** One game tick of time, weather and block ticks (the server's; a client world only keeps its clock). */
    public void tick() {
        updateWeather();
        if (field_72995_K) return;
        tickPendingUpdates();
        tickRandomBlocks();
    }
    private void tickPendingUpdates() {
        long now = func_82737_E();
        List<TickEntry> due = new ArrayList<>();
        for (Iterator<TickEntry> it = pendingTicks.iterator(); it.hasNext() && due.size() < 65536; ) {
            TickEntry e = it.next();
            if (e.time > now) break;
            it.remove(); pendingTickKeys.remove(e); due.add(e);
        }
        for (TickEntry e : due) {
            IBlockState s = func_180495_p(e.pos);
            if (s.func_177230_c() == e.block) e.block.func_180650_b(this, e.pos, s, field_73012_v);
        }
    }
    private void tickRandomBlocks() {
        int speed = getGameRules().getInt("randomTickSpeed");
        if (speed <= 0) return;
        for (Chunk c : new ArrayList<>(chunks.values())) for (BlockPos p : c.randomTickCandidates()) {
            // Each candidate ticks with chance speed/4096, for example 3/4096 at the default, so a
            // speed of 4096 or more ticks every candidate once; Minecraft instead picks speed
            // random positions per 16-block section, so a block can tick twice.
            if (field_73012_v.nextInt(4096) >= speed) continue;
            IBlockState s = func_180495_p(p);
            if (s.func_177230_c().getTickRandomly()) s.func_177230_c().randomTick(this, p, s, field_73012_v);
        }
    }

    /** Ticks weather effects, entities (with their passengers) and tickable tile entities, and drops the dead. */
    public void updateEntities() {
        for (int i = 0; i < weatherEffects.size(); ++i) {
            Entity e = weatherEffects.get(i);
            e.func_70071_h_();
            if (e.field_70128_L) weatherEffects.remove(i--);
        }
        for (int i = 0; i < field_72996_f.size(); ++i) {
            Entity e = field_72996_f.get(i);
            Entity vehicle = e.func_184187_bx();
            if (vehicle != null) {
                if (!vehicle.field_70128_L && vehicle.isPassenger(e)) continue;
                e.dismountRidingEntity();
            }
            if (!e.field_70128_L && !(e instanceof EntityPlayerMP)) updateEntity(e);
            if (e.field_70128_L) {
                field_72996_f.remove(i--);
                onEntityRemoved(e);
            }
        }
        for (TileEntity te : new ArrayList<>(tickableTileEntities)) {
            if (!te.isInvalid() && te.hasWorld()) ((ITickable) te).func_73660_a();
            if (te.isInvalid()) forgetTileEntity(te);
        }
    }
    /**
     * Unlike Minecraft, ticksExisted is not raised here, Forge's canUpdate check is not made and
     * the entity is not moved between chunks.
     */
    public void updateEntity(Entity e) {
        e.field_70142_S = e.field_70165_t; e.field_70137_T = e.field_70163_u; e.field_70136_U = e.field_70161_v;
        e.field_70126_B = e.field_70177_z; e.field_70127_C = e.field_70125_A;
        if (e.func_184218_aH()) e.updateRidden(); else e.func_70071_h_();
        for (Entity p : e.func_184188_bt()) {
            if (!p.field_70128_L && p.func_184187_bx() == e) updateEntity(p);
            else p.dismountRidingEntity();
        }
    }

    private static final class TickEntry implements Comparable<TickEntry> {
        final BlockPos pos; final Block block; final long time, seq;
        TickEntry(BlockPos pos, Block block, long time, long seq) { this.pos = pos; this.block = block; this.time = time; this.seq = seq; }
        @Override public int compareTo(TickEntry o) { return time != o.time ? Long.compare(time, o.time) : Long.compare(seq, o.seq); }
        @Override public boolean equals(Object o) { return o instanceof TickEntry && ((TickEntry) o).pos.equals(pos) && ((TickEntry) o).block == block; }
        @Override public int hashCode() { return pos.hashCode() * 31 + System.identityHashCode(block); }
    }
}
