/*
 * Carries one int flight mode from a client to the server, where the handler stores it in the
 * sending player's soul. The store is not done inside onMessage itself. It is passed as a lambda
 * to func_152344_a on the player's func_71121_q().
 */
package fenverio.wizardry_tales.data.packets;

import fenverio.wizardry_tales.data.cap.ISoul;
import fenverio.wizardry_tales.data.cap.Mana;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Client to server: the angel flight mode the player switched to with its key.
 */
public class PacketFlightMode implements IMessage {
    private int mode;

    public PacketFlightMode() {}

    public PacketFlightMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(mode);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        mode = buf.readInt();
    }

    public static class Handler implements IMessageHandler<PacketFlightMode, IMessage> {
        @Override
        public IMessage onMessage(PacketFlightMode message, MessageContext context) {
            // The player comes from the server handler, so the mode always applies to the sender.
            // This works only because PacketMagic registers the message for Side.SERVER.
            EntityPlayerMP player = context.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                ISoul soul = Mana.getSoul(player);
                // The int is stored exactly as sent; per ISoul, any non-zero value means flight is
                // on. A player without a soul is skipped.
                if (soul != null) soul.setMode(message.mode);
            });
            return null;
        }
    }
}
