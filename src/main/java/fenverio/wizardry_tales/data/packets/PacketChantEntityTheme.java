/*
 * Tells the client to apply a chant theme to an entity, found by entity id and dimension, for a
 * number of ticks, with a flag choosing the konras variant. The client handler forwards the fields
 * unchanged to the proxy.
 */
package fenverio.wizardry_tales.data.packets;

import fenverio.wizardry_tales.WizardryTales;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketChantEntityTheme implements IMessage {

    private int entityId;
    private int dimension;
    private int durationTicks;
    private boolean konrasTheme;

    public PacketChantEntityTheme() {/* Forge requires empty constructors */}

    public PacketChantEntityTheme(int entityId, int dimension, int durationTicks, boolean konrasTheme) {
        this.entityId = entityId;
        this.dimension = dimension;
        // Duration is clamped to at least one tick, so 0 or -20 becomes 1.
        this.durationTicks = Math.max(1, durationTicks);
        this.konrasTheme = konrasTheme;
    }

    @Override
    public void toBytes(ByteBuf buffer) {
        buffer.writeInt(this.entityId);
        buffer.writeInt(this.dimension);
        buffer.writeInt(this.durationTicks);
        buffer.writeBoolean(this.konrasTheme);
    }

    @Override
    public void fromBytes(ByteBuf buffer) {
        this.entityId = buffer.readInt();
        this.dimension = buffer.readInt();
        // Clamped again on read, so a zero or negative value from the buffer still arrives as 1.
        this.durationTicks = Math.max(1, buffer.readInt());
        this.konrasTheme = buffer.readBoolean();
    }

    public static class Handler implements IMessageHandler<PacketChantEntityTheme, IMessage> {

        @Override
        public IMessage onMessage(PacketChantEntityTheme message, MessageContext context) {
            // Only the client acts on the message; the server ignores it, and returning null sends
            // no reply.
            if (context.side.isClient()) {
                WizardryTales.proxy.handleChantEntityTheme(
                        message.entityId,
                        message.dimension,
                        message.durationTicks,
                        message.konrasTheme);
            }

            return null;
        }
    }
}
