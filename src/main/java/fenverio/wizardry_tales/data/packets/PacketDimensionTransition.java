/*
 * A signal with no payload: nothing is written or read, and arriving on the client makes the
 * handler call the proxy's handleDimensionTransition.
 */
package fenverio.wizardry_tales.data.packets;

import fenverio.wizardry_tales.WizardryTales;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketDimensionTransition implements IMessage {

    public PacketDimensionTransition() {
        /* Forge requires empty constructors. */
    }

    @Override
    public void toBytes(ByteBuf buffer) {
    }

    @Override
    public void fromBytes(ByteBuf buffer) {
    }

    public static class Handler implements IMessageHandler<PacketDimensionTransition, IMessage> {

        @Override
        public IMessage onMessage(PacketDimensionTransition message, MessageContext context) {
            // Receipt on the server does nothing, and returning null sends no reply.
            if (context.side.isClient()) {
                WizardryTales.proxy.handleDimensionTransition();
            }
            return null;
        }
    }
}
