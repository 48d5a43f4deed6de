// Stand-in for Minecraft 1.12.2's EntityPlayerSP: the local player, a client copy of the server player; chat and closing screens go to the server.
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.world.World;

public class EntityPlayerSP extends AbstractClientPlayer {
    public final Minecraft mc;
    public final NetHandlerPlayClient connection;

    public EntityPlayerSP(Minecraft mc, World world, NetHandlerPlayClient connection) {
        super(world, connection.getGameProfile());
        this.mc = mc;
        this.connection = connection;
    }

    public void func_71165_d(String message) { connection.sendChatMessage(message); }

    @Override public boolean isUser() { return true; }

    /** A message to the local player shows in its chat (the console). */
    @Override public void func_145747_a(net.minecraft.util.text.ITextComponent message) { net.minecraftforge.fml.Game.chat(message); }

    /** The screen of a vanilla window the server opened (only the crafting table is asked for). */
    @Override
    public void func_180468_a(net.minecraft.world.IInteractionObject guiOwner) {
        if ("minecraft:crafting_table".equals(guiOwner.func_174875_k())) mc.func_147108_a(new net.minecraft.client.gui.inventory.GuiCrafting(field_71071_by, field_70170_p));
    }

    @Override
    public void closeScreen() {
        connection.closeWindow();
        super.closeScreen();
        mc.func_147108_a(null);
    }
}
