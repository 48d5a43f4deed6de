// Stand-in for ArtemisLib's SizeCapPro: the size capability (attached to every living entity) and its saved state.
package com.artemis.artemislib.compatibilities.sizeCap;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;

public class SizeCapPro implements ICapabilitySerializable<NBTTagCompound> {
    @CapabilityInject(ISizeCap.class)
    public static Capability<ISizeCap> sizeCapability = null;

    private final ISizeCap size = new Size();

    public static void register() {
        CapabilityManager.INSTANCE.register(ISizeCap.class, new Capability.IStorage<ISizeCap>() {
            @Override public NBTBase writeNBT(Capability<ISizeCap> cap, ISizeCap s, EnumFacing side) { return write(s); }
            @Override public void readNBT(Capability<ISizeCap> cap, ISizeCap s, EnumFacing side, NBTBase nbt) { read(s, (NBTTagCompound) nbt); }
        }, Size::new);
    }

    private static NBTTagCompound write(ISizeCap s) {
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74757_a("transformed", s.getTrans());
        nbt.func_74776_a("defaultWidth", s.getDefaultWidth());
        nbt.func_74776_a("defaultHeight", s.getDefaultHeight());
        return nbt;
    }

    private static void read(ISizeCap s, NBTTagCompound nbt) {
        s.setTrans(nbt.func_74767_n("transformed"));
        s.setDefaultWidth(nbt.func_74760_g("defaultWidth"));
        s.setDefaultHeight(nbt.func_74760_g("defaultHeight"));
    }

    @Override public boolean hasCapability(Capability<?> cap, EnumFacing side) { return cap != null && cap == sizeCapability; }
    @Override public <T> T getCapability(Capability<T> cap, EnumFacing side) { return hasCapability(cap, side) ? sizeCapability.cast(size) : null; }
    @Override public NBTTagCompound serializeNBT() { return write(size); }
    @Override public void deserializeNBT(NBTTagCompound nbt) { read(size, nbt); }

    private static class Size implements ISizeCap {
        private boolean trans;
        private float width, height;

        @Override public boolean getTrans() { return trans; }
        @Override public void setTrans(boolean trans) { this.trans = trans; }
        @Override public float getDefaultWidth() { return width; }
        @Override public float getDefaultHeight() { return height; }
        @Override public void setDefaultWidth(float width) { this.width = width; }
        @Override public void setDefaultHeight(float height) { this.height = height; }
    }
}
