/*
 * Tells clients to mute an entity for a number of ticks. It carries the entity id, the dimension,
 * the tick duration and a trailing theme flag as fixed-width fields. The constructor and fromBytes
 * both clamp the duration at zero, and the Handler hands the four values to the proxy on the
 * client side only.
 */
package fenverio.wizardry_tales.data.packets;

import fenverio.wizardry_tales.WizardryTales;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketMute implements IMessage
{
    private int entityId;
    private int dimension;
    private int durationTicks;
    private boolean konrasTheme;

    public PacketMute() {}

    /**
     * Sets the theme flag to false.
     */
    public PacketMute(int entityId, int dimension, int durationTicks)
    {
        this(entityId, dimension, durationTicks, false);
    }

    public PacketMute(int entityId, int dimension, int durationTicks, boolean konrasTheme)
    {
        this.entityId = entityId;
        this.dimension = dimension;
        // Negative durations become zero, so -20 is stored as 0 and a negative count is never
        // written from this constructor.
        this.durationTicks = Math.max(0, durationTicks);
        this.konrasTheme = konrasTheme;
    }

    @Override
    public void toBytes(ByteBuf buffer)
    {
        buffer.writeInt(entityId);
        buffer.writeInt(dimension);
        buffer.writeInt(durationTicks);
        buffer.writeBoolean(konrasTheme);
    }

    @Override
    public void fromBytes(ByteBuf buffer)
    {
        entityId = buffer.readInt();
        dimension = buffer.readInt();
        // The duration is clamped again on read, so a negative int coming off the wire also
        // arrives as 0.
        durationTicks = Math.max(0, buffer.readInt());
        konrasTheme = buffer.readBoolean();
    }

    public static class Handler implements IMessageHandler<PacketMute, IMessage>
    {
        @Override
        public IMessage onMessage(PacketMute message, MessageContext context)
        {
            if (context.side.isClient())
            {
                // On a server nothing is called, and the null return means no reply is sent.
                WizardryTales.proxy.handleMute(message.entityId, message.dimension, message.durationTicks, message.konrasTheme);
            }
            return null;
        }
    }
}
