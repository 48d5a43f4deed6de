/*
 * Sends a block position, a dimension number and a state int to clients, where the handler passes
 * them to the proxy's handleLavaLureRune. The position travels as one long, packed and unpacked by
 * BlockPos's own pair of methods. The message is therefore 16 bytes on the wire: 8 for the long
 * and 4 for each int.
 */
package fenverio.wizardry_tales.data.packets;

import fenverio.wizardry_tales.WizardryTales;

import io.netty.buffer.ByteBuf;

import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Tells the clients of a dimension that a Lava Lure rune triggered (state 0) or erupted (state 1).
 */
public class PacketLavaLureRune implements IMessage {
    private BlockPos pos;
    private int dimension;
    private int state;

    public PacketLavaLureRune() {}

    public PacketLavaLureRune(BlockPos pos, int dimension, int state) {
        this.pos = pos;
        this.dimension = dimension;
        this.state = state;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // pos must be set before sending. The empty constructor leaves it null, for fromBytes to
        // fill on the receiving side.
        buf.writeLong(pos.func_177986_g());
        buf.writeInt(dimension);
        buf.writeInt(state);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        pos = BlockPos.func_177969_a(buf.readLong());
        dimension = buf.readInt();
        state = buf.readInt();
    }

    public static class Handler implements IMessageHandler<PacketLavaLureRune, IMessage> {
        @Override
        public IMessage onMessage(PacketLavaLureRune message, MessageContext context) {
            // As with the other client messages, the side check keeps the proxy call on the
            // client.
            if (context.side.isClient()) WizardryTales.proxy.handleLavaLureRune(message.pos, message.dimension, message.state);
            return null;
        }
    }
}
