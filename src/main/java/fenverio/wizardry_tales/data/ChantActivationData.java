/*
 * Keeps a per-world set of block positions that are switched on, stored as packed long keys and
 * persisted through the world's saved-data storage. Callers fetch the shared instance with get,
 * then query or toggle positions. Each toggle marks the data dirty so the set is saved as a list
 * of compounds holding one long each.
 */
package fenverio.wizardry_tales.data;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.util.Constants;

public class ChantActivationData extends WorldSavedData {
    private static final String DATA_NAME = "wizardry_tales_chant_activations_v4";
    private static final String POSITIONS_TAG = "Positions";
    private static final String POSITION_TAG = "Position";

    /**
     * Positions are packed to longs, so any BlockPos with the same coordinates maps to the same
     * key.
     */
    private final Set<Long> active = new HashSet<Long>();

    public ChantActivationData() {
        super(DATA_NAME);
    }

    /**
     * The name-taking constructor lets the storage instantiate the class when loading; get always
     * uses the fixed name.
     */
    public ChantActivationData(String name) {
        super(name);
    }

    public static ChantActivationData get(World world) {
        MapStorage storage = world.getPerWorldStorage();
        // Reuses the instance already loaded or stored under DATA_NAME; on the first call in a
        // world none exists, so an empty one is created and registered so later calls and saves
        // see the same object.
        ChantActivationData data = (ChantActivationData) storage.func_75742_a(ChantActivationData.class, DATA_NAME);
        if (data == null) {
            data = new ChantActivationData();
            storage.func_75745_a(DATA_NAME, data);
        }
        return data;
    }

    public boolean isActive(BlockPos pos) {
        return active.contains(pos.func_177986_g());
    }

    public void setActive(BlockPos pos, boolean enabled) {
        long key = pos.func_177986_g();
        if (enabled) {
            this.active.add(key);
        } else {
            this.active.remove(key);
        }
        // Marked dirty even when the set did not change, such as disabling a position that was
        // never active.
        this.func_76185_a();
    }

    @Override
    public void func_76184_a(NBTTagCompound compound) {
        // Clearing first keeps a reload from merging with entries already in memory.
        this.active.clear();
        // Only compound entries are read.
        NBTTagList positions = compound.func_150295_c(POSITIONS_TAG, Constants.NBT.TAG_COMPOUND);
        for (int index = 0; index < positions.func_74745_c(); index++) {
            this.active.add(positions.func_150305_b(index).func_74763_f(POSITION_TAG));
        }
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound compound) {
        NBTTagList positions = new NBTTagList();
        for (Long pos : this.active) {
            NBTTagCompound entry = new NBTTagCompound();
            entry.func_74772_a(POSITION_TAG, pos);
            positions.func_74742_a(entry);
        }
        compound.func_74782_a(POSITIONS_TAG, positions);
        return compound;
    }
}
