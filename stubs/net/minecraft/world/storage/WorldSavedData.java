// Stand-in for Minecraft 1.12.2's WorldSavedData: only what wizardry_tales calls.
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;

public abstract class WorldSavedData {
    public final String mapName;
    private boolean dirty;

    public WorldSavedData(String name) { mapName = name; }
    public abstract void func_76184_a(NBTTagCompound nbt);
    public abstract NBTTagCompound func_189551_b(NBTTagCompound compound);
    public void func_76185_a() { setDirty(true); }
    public void setDirty(boolean d) { dirty = d; }
    public boolean isDirty() { return dirty; }
}
