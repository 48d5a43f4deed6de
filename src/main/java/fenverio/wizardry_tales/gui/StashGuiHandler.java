/*
 * Builds the stash container for GUI id 104 on both sides, each time over the player's inventory
 * and a new StashInventory loaded from that player's saved data. On the client the container is
 * wrapped in a screen from the proxy; any other id yields null.
 */
package fenverio.wizardry_tales.gui;

import fenverio.wizardry_tales.WizardryTales;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;

public final class StashGuiHandler implements IGuiHandler {

    public static final int GUI_ID = 104;

    @Override
    public Object getServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
        if (id != GUI_ID) return null;
        return new ContainerStash(player.field_71071_by, new StashInventory(player));
    }

    @Override
    public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
        if (id != GUI_ID) return null;
        ContainerStash container = new ContainerStash(player.field_71071_by, new StashInventory(player));
        return WizardryTales.proxy.createStashGui(player, container);
    }
}
