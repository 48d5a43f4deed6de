// Stand-in for Forge's CapabilityItemHandler.
package net.minecraftforge.items;

import net.minecraft.nbt.NBTBase;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

public class CapabilityItemHandler {
    @CapabilityInject(IItemHandler.class)
    public static Capability<IItemHandler> ITEM_HANDLER_CAPABILITY = null;
    private static boolean done;

    @SuppressWarnings("unchecked")
    public static void register() {
        if (done) return;
        done = true;
        CapabilityManager.INSTANCE.register(IItemHandler.class, new Capability.IStorage<IItemHandler>() {
            // Nothing is stored and the factory gives null, whereas Forge saves the slots' stacks
            // as NBT and its factory makes an ItemStackHandler.
            @Override public NBTBase writeNBT(Capability<IItemHandler> capability, IItemHandler instance, EnumFacing side) { return null; }
            @Override public void readNBT(Capability<IItemHandler> capability, IItemHandler instance, EnumFacing side, NBTBase base) { }
        }, () -> null);
        ITEM_HANDLER_CAPABILITY = (Capability<IItemHandler>) CapabilityManager.INSTANCE.get(IItemHandler.class);
    }
}
