// Stand-in for Forge's ForgeEventFactory: capability gathering for new game objects.
package net.minecraftforge.event;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class ForgeEventFactory {
    public static CapabilityDispatcher gatherCapabilities(Entity entity) { return gather(Entity.class, entity, null); }
    public static CapabilityDispatcher gatherCapabilities(TileEntity tile) { return gather(TileEntity.class, tile, null); }
    public static CapabilityDispatcher gatherCapabilities(World world, ICapabilityProvider parent) { return gather(World.class, world, parent); }
    public static CapabilityDispatcher gatherCapabilities(ItemStack stack, ICapabilityProvider parent) { return gather(ItemStack.class, stack, parent); }

    private static <T> CapabilityDispatcher gather(Class<T> type, T obj, ICapabilityProvider parent) {
        AttachCapabilitiesEvent<T> event = new AttachCapabilitiesEvent<>(type, obj);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getCapabilities().size() > 0 || parent != null ? new CapabilityDispatcher(event.getCapabilities(), parent) : null;
    }
}
