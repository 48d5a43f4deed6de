// Stand-in for Forge's CapabilityDispatcher: the attached providers of one object, with their NBT.
package net.minecraftforge.common.capabilities;

import java.util.*;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.util.INBTSerializable;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class CapabilityDispatcher implements ICapabilitySerializable<NBTTagCompound> {
    private final ICapabilityProvider[] caps;
    private final INBTSerializable<NBTBase>[] writers;
    private final String[] names;

    public CapabilityDispatcher(Map<ResourceLocation, ICapabilityProvider> list, ICapabilityProvider parent) {
        List<ICapabilityProvider> lstCaps = new ArrayList<>();
        List<INBTSerializable<NBTBase>> lstWriters = new ArrayList<>();
        List<String> lstNames = new ArrayList<>();
        if (parent != null) {
            lstCaps.add(parent);
            if (parent instanceof INBTSerializable) { lstWriters.add((INBTSerializable) parent); lstNames.add("Parent"); }
        }
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : list.entrySet()) {
            lstCaps.add(e.getValue());
            if (e.getValue() instanceof INBTSerializable) { lstWriters.add((INBTSerializable) e.getValue()); lstNames.add(e.getKey().toString()); }
        }
        caps = lstCaps.toArray(new ICapabilityProvider[0]);
        writers = lstWriters.toArray(new INBTSerializable[0]);
        names = lstNames.toArray(new String[0]);
    }

    @Override public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        for (ICapabilityProvider c : caps) if (c.hasCapability(capability, facing)) return true;
        return false;
    }
    @Override public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        for (ICapabilityProvider c : caps) { T ret = c.getCapability(capability, facing); if (ret != null) return ret; }
        return null;
    }
    @Override public NBTTagCompound serializeNBT() {
        NBTTagCompound nbt = new NBTTagCompound();
        for (int x = 0; x < writers.length; x++) nbt.func_74782_a(names[x], writers[x].serializeNBT());
        return nbt;
    }
    @Override public void deserializeNBT(NBTTagCompound nbt) {
        for (int x = 0; x < writers.length; x++) if (nbt.func_74764_b(names[x])) writers[x].deserializeNBT(nbt.getTag(names[x]));
    }
}
