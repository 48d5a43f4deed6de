// Stand-in for Minecraft 1.12.2's EntityPlayerSP: the local player, a client copy of the server player; chat and closing screens go to the server.
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.util.MovementInput;
import net.minecraft.world.World;

public class EntityPlayerSP extends AbstractClientPlayer {
    public final Minecraft mc;
    public final NetHandlerPlayClient connection;
    public MovementInput movementInput;
    private boolean serverSneakState;

    public EntityPlayerSP(Minecraft mc, World world, NetHandlerPlayClient connection) {
        super(world, connection.getGameProfile());
        this.mc = mc;
        this.connection = connection;
    }

    public void func_71165_d(String message) { connection.sendChatMessage(message); }

    @Override public boolean isUser() { return true; }

    /** A rider's client owns its look and tells the server (CPacketPlayer.Rotation). */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (func_184218_aH()) connection.sendRotation(field_70177_z, field_70125_A);
    }

    /** Reads the movement keys first; a change of the sneak key goes to the server (CPacketEntityAction). */
    @Override
    public void func_70636_d() {
        movementInput.updatePlayerMoveState();
        if (movementInput.sneak != serverSneakState) connection.sendSneaking(serverSneakState = movementInput.sneak);
        super.func_70636_d();
    }

    /** The keys move this player, and the server player with it (CPacketInput). */
    @Override
    protected void updateEntityActionState() {
        field_70702_br = movementInput.moveStrafe;
        field_191988_bg = movementInput.moveForward;
        isJumping = movementInput.jump;
        connection.sendInput(field_70702_br, field_191988_bg, isJumping);
    }

    @Override public boolean isServerWorld() { return true; }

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
