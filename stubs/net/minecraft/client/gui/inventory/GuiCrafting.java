// Stand-in for Minecraft 1.12.2's GuiCrafting: the crafting table's screen over a client-side workbench container.
package net.minecraft.client.gui.inventory;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ContainerWorkbench;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class GuiCrafting extends GuiContainer {
    public GuiCrafting(InventoryPlayer playerInv, World worldIn) { super(new ContainerWorkbench(playerInv, worldIn, BlockPos.ORIGIN)); }

    @Override protected void func_146976_a(float partialTicks, int mouseX, int mouseY) { }
}
