// Stand-in for FML's FMLNetworkHandler.openGui: server container from the mod's IGuiHandler, then the client screen.
package net.minecraftforge.fml.common.network.internal;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.world.World;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.IGuiHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public class FMLNetworkHandler {
    public static void openGui(EntityPlayer player, Object mod, int id, World world, int x, int y, int z) {
        IGuiHandler h = NetworkRegistry.INSTANCE.getGuiHandler(mod);
        if (h == null) return;
        if (player instanceof EntityPlayerMP && !(player instanceof FakePlayer)) {
            EntityPlayerMP mp = (EntityPlayerMP) player;
            Object c = h.getServerGuiElement(id, mp, world, x, y, z);
            if (c instanceof Container) {
                mp.getNextWindowId();
                mp.closeContainer();
                int windowId = mp.currentWindowId;
                // Unlike FML, the container gets no addListener call and no
                // PlayerContainerEvent.Open is posted, and the client screen opens through a
                // queued call rather than an OpenGui packet.
                mp.openContainer = (Container) c;
                ((Container) c).windowId = windowId;
                if (FMLCommonHandler.instance().isConnected(mp))
                    FMLCommonHandler.instance().enqueueClient(() -> openClient(h, id, x, y, z, windowId, (Container) c));
            }
        } else if (world.field_72995_K) openClient(h, id, x, y, z, -1, null);
    }

    private static void openClient(IGuiHandler h, int id, int x, int y, int z, int windowId, Container server) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || mc.field_71439_g == null) return;
        Object gui = h.getClientGuiElement(id, mc.field_71439_g, mc.field_71441_e, x, y, z);
        if (gui instanceof GuiScreen) mc.func_147108_a((GuiScreen) gui);
        if (windowId >= 0 && mc.field_71439_g.openContainer != null) mc.field_71439_g.openContainer.windowId = windowId;
        // the window's contents reach the client as they do on opening (SPacketWindowItems)
        Container client = mc.field_71439_g.openContainer;
        if (server != null && client != null && client != mc.field_71439_g.inventoryContainer)
            for (int i = 0; i < Math.min(server.field_75151_b.size(), client.field_75151_b.size()); i++) client.field_75151_b.get(i).func_75215_d(server.field_75151_b.get(i).func_75211_c().func_77946_l());
    }
}
