// Stand-in for Minecraft 1.12.2's Chunk: only what wizardry_tales calls.
package net.minecraft.world.chunk;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeProvider;

/** A 16x16 column of the flat world: the states written into it (else the ground), its tile entities and biomes. */
public class Chunk {
    private final World world;
    public final int x, z;
    private final Map<Integer, IBlockState> states = new HashMap<>();
    private final byte[] blockBiomeArray = new byte[256];
    private final Map<BlockPos, TileEntity> tileEntities = new HashMap<>();

    public Chunk(World world, int x, int z) {
        this.world = world; this.x = x; this.z = z;
        Arrays.fill(blockBiomeArray, (byte) -1);
    }
    public World func_177412_p() { return world; }
    public ChunkPos getPos() { return new ChunkPos(x, z); }
    private static int key(int lx, int y, int lz) { return y << 8 | lz << 4 | lx; }

    /** The flat ground that a chunk holds where nothing was written. */
    public static IBlockState groundAt(int y) {
        switch (y) {
            case 0: return Blocks.BEDROCK.func_176223_P();
            case 1: return Blocks.field_150348_b.func_176223_P();
            case 2: return Blocks.field_150346_d.func_176223_P();
            case 3: return Blocks.field_150349_c.func_176223_P();
            default: return Blocks.field_150350_a.func_176223_P();
        }
    }
    public IBlockState getBlockState(BlockPos pos) { return getBlockState(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()); }
    public IBlockState getBlockState(int bx, int y, int bz) {
        if (y < 0 || y >= 256) return Blocks.field_150350_a.func_176223_P();
        IBlockState s = states.get(key(bx & 15, y, bz & 15));
        // Positions where nothing was written give this fixed flat ground, unlike Minecraft's
        // Chunk, whose empty sections give air.
        return s != null ? s : groundAt(y);
    }

    /** Writes a state; returns the previous one, or null when nothing changed. */
    @Nullable
    public IBlockState func_177436_a(BlockPos pos, IBlockState state) {
        IBlockState old = getBlockState(pos);
        if (old == state) return null;
        Block block = state.func_177230_c(), oldBlock = old.func_177230_c();
        states.put(key(pos.func_177958_n() & 15, pos.func_177956_o(), pos.func_177952_p() & 15), state);
        if (!world.field_72995_K) {
            if (oldBlock != block) oldBlock.breakBlock(world, pos, old);
            TileEntity te = getTileEntity(pos);
            if (te != null && te.shouldRefresh(world, pos, old, state)) world.removeTileEntity(pos);
        } else if (oldBlock.hasTileEntity(old)) {
            TileEntity te = getTileEntity(pos);
            if (te != null && te.shouldRefresh(world, pos, old, state)) world.removeTileEntity(pos);
        }
        if (getBlockState(pos).func_177230_c() != block) return null;
        if (!world.field_72995_K && oldBlock != block && (!world.captureBlockSnapshots || block.hasTileEntity(state))) block.onBlockAdded(world, pos, state);
        if (block.hasTileEntity(state)) {
            TileEntity te = getTileEntity(pos);
            if (te == null) {
                te = block.createTileEntity(world, state);
                world.setTileEntity(pos, te);
            }
            if (te != null) te.updateContainingBlockInfo();
        }
        // Unlike Minecraft's Chunk, this does not update the height map or light, and does not
        // mark the chunk as modified.
        return old;
    }

    /** Written positions, which are the only ones whose blocks can tick randomly (the ground does not). */
    public List<BlockPos> randomTickCandidates() {
        List<BlockPos> out = new ArrayList<>();
        for (Map.Entry<Integer, IBlockState> e : states.entrySet()) if (e.getValue().func_177230_c().getTickRandomly()) {
            int k = e.getKey();
            out.add(new BlockPos(x << 4 | k & 15, k >> 8, z << 4 | k >> 4 & 15));
        }
        return out;
    }

    /** Written blocks that give off light, with their light values. */
    public Map<BlockPos, Integer> lightSources() {
        Map<BlockPos, Integer> out = new HashMap<>();
        for (Map.Entry<Integer, IBlockState> e : states.entrySet()) {
            int l = e.getValue().getLightValue(), k = e.getKey();
            if (l > 0) out.put(new BlockPos(x << 4 | k & 15, k >> 8, z << 4 | k >> 4 & 15), l);
        }
        return out;
    }
    public byte[] getBiomeArray() { return blockBiomeArray; }
    public Biome getBiome(BlockPos pos, BiomeProvider provider) {
        int i = (pos.func_177952_p() & 15) << 4 | pos.func_177958_n() & 15;
        Biome b = Biome.getBiome(blockBiomeArray[i] & 255);
        if (b == null) {
            b = provider.getGeneratedBiome(pos.func_177958_n(), pos.func_177952_p());
            blockBiomeArray[i] = (byte) (Biome.getIdForBiome(b) & 255);
        }
        return b;
    }

    @Nullable public TileEntity getTileEntity(BlockPos pos) { return tileEntities.get(pos); }
    /**
     * This only stores the tile entity. Minecraft's Chunk also sets the tile entity's world and
     * position, invalidates any one it replaces, and validates and loads the new one, and only
     * when the block there takes a tile entity.
     */
    public void addTileEntity(BlockPos pos, TileEntity te) { tileEntities.put(pos.func_185334_h(), te); }
    /**
     * Minecraft also invalidates the removed tile entity while the chunk is loaded; this stub only
     * drops it from the map.
     */
    public void removeTileEntity(BlockPos pos) { tileEntities.remove(pos); }

    /** The chunk's written blocks, biomes, tile entities and the entities standing in it, as the world save keeps them. */
    public NBTTagCompound writeToNBT(NBTTagCompound nbt) {
        nbt.func_74768_a("xPos", x); nbt.func_74768_a("zPos", z);
        NBTTagList blocks = new NBTTagList();
        for (Map.Entry<Integer, IBlockState> e : states.entrySet()) {
            NBTTagCompound b = NBTUtil.func_190009_a(new NBTTagCompound(), e.getValue());
            b.func_74768_a("i", e.getKey());
            blocks.func_74742_a(b);
        }
        nbt.func_74782_a("Blocks", blocks);
        nbt.setByteArray("Biomes", blockBiomeArray.clone());
        NBTTagList tes = new NBTTagList();
        for (TileEntity te : tileEntities.values()) tes.func_74742_a(te.func_189515_b(new NBTTagCompound()));
        nbt.func_74782_a("TileEntities", tes);
        NBTTagList entities = new NBTTagList();
        for (Entity e : world.getLoadedEntityList()) {
            NBTTagCompound tag = new NBTTagCompound();
            if (MathHelper.floor(e.field_70165_t) >> 4 == x && MathHelper.floor(e.field_70161_v) >> 4 == z && e.func_70039_c(tag)) entities.func_74742_a(tag);
        }
        nbt.func_74782_a("Entities", entities);
        return nbt;
    }
    public void readFromNBT(NBTTagCompound nbt) {
        NBTTagList blocks = nbt.func_150295_c("Blocks", 10);
        for (int i = 0; i < blocks.func_74745_c(); i++) states.put(blocks.func_150305_b(i).func_74762_e("i"), NBTUtil.func_190008_d(blocks.func_150305_b(i)));
        byte[] b = nbt.getByteArray("Biomes");
        if (b.length == 256) System.arraycopy(b, 0, blockBiomeArray, 0, 256);
        NBTTagList tes = nbt.func_150295_c("TileEntities", 10);
        for (int i = 0; i < tes.func_74745_c(); i++) {
            TileEntity te = TileEntity.create(world, tes.func_150305_b(i));
            if (te != null) world.setTileEntity(te.getPos(), te);
        }
        NBTTagList entities = nbt.func_150295_c("Entities", 10);
        for (int i = 0; i < entities.func_74745_c(); i++) spawnWithPassengers(EntityList.func_75615_a(entities.func_150305_b(i), world));
    }
    private void spawnWithPassengers(@Nullable Entity e) {
        if (e == null) return;
        world.func_72838_d(e);
        for (Entity p : e.func_184188_bt()) spawnWithPassengers(p);
    }
    /**
     * Minecraft's Chunk always answers false here, and only its EmptyChunk answers true. This stub
     * answers true for any chunk with no written blocks and no tile entities.
     */
    public boolean isEmpty() { return states.isEmpty() && tileEntities.isEmpty(); }
}
