/*
 * Records which player UUID holds the lock on each block position in a world, keyed by packed
 * position and persisted as world saved data. get returns the shared per-world instance, and
 * getOwner and setOwner read and change the map. setOwner marks the data dirty so the save step
 * writes each pair as a compound with a long position and a UUID.
 */
package fenverio.wizardry_tales.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.util.Constants;

public class ChantBlockLockData extends WorldSavedData {
    private static final String DATA_NAME = "wizardry_tales_chant_block_locks";
    private static final String LOCKS_TAG = "Locks";
    private static final String POSITION_TAG = "Position";
    private static final String OWNER_TAG = "Owner";

    /**
     * A missing key means the position is unlocked, and getOwner then returns null.
     */
    private final Map<Long, UUID> owners = new HashMap<Long, UUID>();

    public ChantBlockLockData() {
        super(DATA_NAME);
    }

    public ChantBlockLockData(String name) {
        super(name);
    }

    public static ChantBlockLockData get(World world) {
        MapStorage storage = world.getPerWorldStorage();
        ChantBlockLockData data = (ChantBlockLockData) storage.func_75742_a(ChantBlockLockData.class, DATA_NAME);
        if (data == null) {
            data = new ChantBlockLockData();
            storage.func_75745_a(DATA_NAME, data);
        }
        return data;
    }

    public UUID getOwner(BlockPos pos) {
        return this.owners.get(pos.func_177986_g());
    }

    public void setOwner(BlockPos pos, UUID owner) {
        long key = pos.func_177986_g();
        // A null owner clears the lock instead of being stored, so the map never holds null
        // values.
        if (owner == null) {
            this.owners.remove(Long.valueOf(key));
        } else {
            this.owners.put(key, owner);
        }
        // Dirty is set even when nothing changed, such as clearing an owner that was never set.
        this.func_76185_a();
    }

    @Override
    public void func_76184_a(NBTTagCompound compound) {
        this.owners.clear();
        NBTTagList locks = compound.func_150295_c(LOCKS_TAG, Constants.NBT.TAG_COMPOUND);
        for (int index = 0; index < locks.func_74745_c(); index++) {
            NBTTagCompound lock = locks.func_150305_b(index);
            // Entries without a stored owner UUID are skipped, so an incomplete lock is dropped on
            // load instead of being loaded with a null owner.
            if (lock.func_186855_b(OWNER_TAG)) {
                this.owners.put(lock.func_74763_f(POSITION_TAG), lock.func_186857_a(OWNER_TAG));
            }
        }
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound compound) {
        NBTTagList locks = new NBTTagList();
        for (Map.Entry<Long, UUID> entry : owners.entrySet()) {
            NBTTagCompound lock = new NBTTagCompound();
            lock.func_74772_a(POSITION_TAG, entry.getKey());
            // The UUID is written under the Owner key in the form the load step checks for with
            // its owner-presence test.
            lock.func_186854_a(OWNER_TAG, entry.getValue());
            locks.func_74742_a(lock);
        }
        compound.func_74782_a(LOCKS_TAG, locks);
        return compound;
    }
}
