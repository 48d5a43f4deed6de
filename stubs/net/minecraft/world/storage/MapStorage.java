// Stand-in for Minecraft 1.12.2's MapStorage: only what wizardry_tales calls.
package net.minecraft.world.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

/** Named saved data of a world, kept in memory and written as data/NAME.dat under the save folder (when there is one). */
public class MapStorage {
    @Nullable private final File dataDir;
    protected Map<String, WorldSavedData> loadedDataMap = new HashMap<>();
    private final List<WorldSavedData> loadedDataList = new ArrayList<>();

    public MapStorage(@Nullable File dataDir) { this.dataDir = dataDir; }

    @Nullable
    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> cls, String name) {
        WorldSavedData data = loadedDataMap.get(name);
        if (data != null) return data;
        File f = dataDir == null ? null : new File(dataDir, name + ".dat");
        if (f == null || !f.exists()) return null;
        try {
            data = cls.getConstructor(String.class).newInstance(name);
            try (FileInputStream in = new FileInputStream(f)) { data.func_76184_a(CompressedStreamTools.readCompressed(in).func_74775_l("data")); }
        } catch (Exception e) {
            // Minecraft's MapStorage prints a load error and does not throw.
            throw new RuntimeException("Failed to load saved data " + name + " from " + f, e);
        }
        loadedDataMap.put(name, data);
        loadedDataList.add(data);
        return data;
    }

    public void func_75745_a(String name, WorldSavedData data) {
        WorldSavedData old = loadedDataMap.remove(name);
        if (old != null) loadedDataList.remove(old);
        loadedDataMap.put(name, data);
        loadedDataList.add(data);
    }

    public void saveAllData() {
        for (WorldSavedData d : loadedDataList) if (d.isDirty()) { saveData(d); d.setDirty(false); }
    }

    private void saveData(WorldSavedData d) {
        if (dataDir == null) return;
        NBTTagCompound root = new NBTTagCompound();
        root.func_74782_a("data", d.func_189551_b(new NBTTagCompound()));
        dataDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dataDir, d.mapName + ".dat"))) {
            CompressedStreamTools.writeCompressed(root, out);
        } catch (IOException e) {
            // A failed write also throws here, where Minecraft prints the error and goes on.
            throw new RuntimeException("Failed to save " + d.mapName, e);
        }
    }
}
