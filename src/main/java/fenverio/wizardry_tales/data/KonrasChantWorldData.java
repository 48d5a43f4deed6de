/*
 * Tracks three kinds of chant-affected blocks in a server world: positions with persistent fire,
 * frozen positions with an int state id, and light positions with an expiry time. get returns the
 * per-world instance only for a WorldServer and null otherwise, so callers must handle null. The
 * adders store immutable copies of positions and mark the data dirty only when the stored value
 * changes. The getters return copies so callers can iterate while the data changes. Positions are
 * saved as X, Y and Z integer compounds rather than packed longs.
 */
package fenverio.wizardry_tales.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.util.Constants;

public class KonrasChantWorldData extends WorldSavedData {
    private static final String DATA_NAME = "wizardry_tales_konras_chant_world_v1";

    /**
     * Keys are BlockPos values compared by coordinates, so any position object with the same
     * coordinates finds them.
     */
    private final Set<BlockPos> persistentFire = new HashSet<BlockPos>();
    /**
     * Maps a position to the int state id recorded for its frozen block.
     */
    private final Map<BlockPos, Integer> frozenBlocks = new HashMap<BlockPos, Integer>();
    /**
     * Maps a position to the time its themed light expires.
     */
    private final Map<BlockPos, Long> themedLights = new HashMap<BlockPos, Long>();

    public KonrasChantWorldData() {
        super(DATA_NAME);
    }

    public KonrasChantWorldData(String name) {
        super(name);
    }

    public static KonrasChantWorldData get(World world) {
        // Any world that is not a WorldServer gets null instead of an instance.
        if (!(world instanceof WorldServer)) return null;
        MapStorage storage = ((WorldServer) world).getPerWorldStorage();
        KonrasChantWorldData data = (KonrasChantWorldData) storage.func_75742_a(KonrasChantWorldData.class, DATA_NAME);
        if (data == null) {
            data = new KonrasChantWorldData();
            storage.func_75745_a(DATA_NAME, data);
        }
        return data;
    }

    public void addPersistentFire(BlockPos pos) {
        // An immutable copy is stored so that a mutable position passed in cannot later shift the
        // key, and a duplicate add returns false, which skips the dirty mark.
        if (this.persistentFire.add(pos.func_185334_h())) this.func_76185_a();
    }

    public void addFrozenBlock(BlockPos pos, int stateId) {
        Integer previous = this.frozenBlocks.put(pos.func_185334_h(), stateId);
        // Dirty only when the position is new or its state id changed, so adding the same position
        // again with id 42 leaves the data clean.
        if (previous == null || previous.intValue() != stateId) this.func_76185_a();
    }

    public void addThemedLight(BlockPos pos, long expiresAt) {
        Long previous = this.themedLights.put(pos.func_185334_h(), expiresAt);
        // The same rule applies to lights: the data is dirty only for a new position or a
        // different expiry.
        if (previous == null || previous.longValue() != expiresAt) this.func_76185_a();
    }

    /**
     * Lookups use pos as given; since equality is by coordinates, a mutable position works for
     * queries.
     */
    public boolean isPersistentFire(BlockPos pos) { return this.persistentFire.contains(pos); }
    public boolean isFrozenBlock(BlockPos pos) { return this.frozenBlocks.containsKey(pos); }

    public boolean removePersistentFire(BlockPos pos) {
        boolean removed = this.persistentFire.remove(pos);
        if (removed) this.func_76185_a();
        return removed;
    }

    /**
     * Clears the fire and frozen rules for one position but leaves any themed light there.
     */
    public void removeBlockRules(BlockPos pos) {
        boolean changed = this.persistentFire.remove(pos);
        changed |= this.frozenBlocks.remove(pos) != null;
        if (changed) this.func_76185_a();
    }

    public void removeFrozenBlock(BlockPos pos) {
        if (this.frozenBlocks.remove(pos) != null) this.func_76185_a();
    }

    public void removeThemedLight(BlockPos pos) {
        if (this.themedLights.remove(pos) != null) this.func_76185_a();
    }

    /**
     * These are copies, so changing them does not affect the stored collections.
     */
    public List<BlockPos> getPersistentFirePositions() { return new ArrayList<BlockPos>(this.persistentFire); }
    public Map<BlockPos, Integer> getFrozenBlocks() { return new HashMap<BlockPos, Integer>(this.frozenBlocks); }
    public Map<BlockPos, Long> getThemedLights() { return new HashMap<BlockPos, Long>(this.themedLights); }

    @Override
    public void func_76184_a(NBTTagCompound compound) {
        this.persistentFire.clear();
        this.frozenBlocks.clear();
        this.themedLights.clear();
        readPositions(compound.func_150295_c("PersistentFire", Constants.NBT.TAG_COMPOUND), this.persistentFire);
        NBTTagList frozen = compound.func_150295_c("FrozenBlocks", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < frozen.func_74745_c(); i++) {
            NBTTagCompound nbt = frozen.func_150305_b(i);
            // A missing coordinate or State tag reads as 0.
            this.frozenBlocks.put(new BlockPos(nbt.func_74762_e("X"), nbt.func_74762_e("Y"), nbt.func_74762_e("Z")), Integer.valueOf(nbt.func_74762_e("State")));
        }
        NBTTagList lights = compound.func_150295_c("ThemedLights", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < lights.func_74745_c(); i++) {
            NBTTagCompound nbt = lights.func_150305_b(i);
            // The expiry is read as a long to match how the save step writes it.
            this.themedLights.put(new BlockPos(nbt.func_74762_e("X"), nbt.func_74762_e("Y"), nbt.func_74762_e("Z")), Long.valueOf(nbt.func_74763_f("ExpiresAt")));
        }
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound compound) {
        compound.func_74782_a("PersistentFire", writePositions(this.persistentFire));
        NBTTagList frozen = new NBTTagList();
        for (Map.Entry<BlockPos, Integer> entry : this.frozenBlocks.entrySet()) {
            NBTTagCompound nbt = writePos(entry.getKey());
            nbt.func_74768_a("State", entry.getValue().intValue());
            frozen.func_74742_a(nbt);
        }
        compound.func_74782_a("FrozenBlocks", frozen);
        NBTTagList lights = new NBTTagList();
        for (Map.Entry<BlockPos, Long> entry : this.themedLights.entrySet()) {
            NBTTagCompound nbt = writePos(entry.getKey());
            nbt.func_74772_a("ExpiresAt", entry.getValue().longValue());
            lights.func_74742_a(nbt);
        }
        compound.func_74782_a("ThemedLights", lights);
        return compound;
    }

    /**
     * Rebuilds positions from X, Y, Z compounds; only the fire set is loaded this way.
     */
    private static void readPositions(NBTTagList list, Set<BlockPos> target) {
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound nbt = list.func_150305_b(i);
            target.add(new BlockPos(nbt.func_74762_e("X"), nbt.func_74762_e("Y"), nbt.func_74762_e("Z")));
        }
    }

    private static NBTTagList writePositions(Set<BlockPos> source) {
        NBTTagList list = new NBTTagList();
        for (BlockPos pos : source) list.func_74742_a(writePos(pos));
        return list;
    }

    /**
     * Shared by all three lists, each of which then adds its own value tag to the returned
     * compound.
     */
    private static NBTTagCompound writePos(BlockPos pos) {
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74768_a("X", pos.func_177958_n());
        nbt.func_74768_a("Y", pos.func_177956_o());
        nbt.func_74768_a("Z", pos.func_177952_p());
        return nbt;
    }
}
