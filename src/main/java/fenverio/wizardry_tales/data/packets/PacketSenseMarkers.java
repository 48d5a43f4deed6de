/*
 * Sends clients a capped list of block positions, some of them flagged red, plus a dimension and a
 * tick duration. The constructor copies at most MAX_MARKERS positions and keeps a red entry only
 * if it appears among the copied positions. toBytes writes a short count, then each position's
 * three coordinates followed by its red flag. fromBytes rebuilds the list and the red set from
 * that stream. The Handler passes the results to the proxy on the client side only.
 */
package fenverio.wizardry_tales.data.packets;

import fenverio.wizardry_tales.WizardryTales;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketSenseMarkers implements IMessage
{
    /**
     * Caps both construction and decoding, so 1500 positions are cut to the first 1024. The cap
     * also keeps the count within the short written by toBytes.
     */
    private static final int MAX_MARKERS = 1024;
    private int dimension;
    private int durationTicks;
    private List<BlockPos> positions = new ArrayList<>();
    private Set<BlockPos> redPositions = new HashSet<>();

    public PacketSenseMarkers() {}

    public PacketSenseMarkers(List<BlockPos> positions, Set<BlockPos> redPositions, int dimension, int durationTicks)
    {
        this.dimension = dimension;
        this.durationTicks = durationTicks;
        int count = Math.min(MAX_MARKERS, positions == null ? 0 : positions.size());
        // The red set is copied, so the caller's set is left alone and a null set counts as empty.
        Set<BlockPos> red = redPositions == null ? new HashSet<BlockPos>() : new HashSet<>(redPositions);
        for(int i = 0; i < count; i++)
        {
            // The value returned by func_185334_h is both stored and looked up in the red set, so
            // red membership depends on BlockPos equality with that value.
            BlockPos pos = positions.get(i).func_185334_h();
            this.positions.add(pos);
            // Red positions outside the first count positions are dropped.
            if(red.contains(pos)) this.redPositions.add(pos);
        }
    }

    @Override
    public void toBytes(ByteBuf buffer)
    {
        buffer.writeInt(dimension);
        buffer.writeInt(durationTicks);
        // Fits in a short because the constructor caps the list size at 1024.
        buffer.writeShort(positions.size());
        for(BlockPos pos : positions)
        {
            buffer.writeInt(pos.func_177958_n());
            buffer.writeInt(pos.func_177956_o());
            buffer.writeInt(pos.func_177952_p());
            // Each position carries one flag, so the red set never travels on its own, and
            // duplicate positions each get the same flag.
            buffer.writeBoolean(redPositions.contains(pos));
        }
    }

    @Override
    public void fromBytes(ByteBuf buffer)
    {
        dimension = buffer.readInt();
        durationTicks = buffer.readInt();
        // Read back as unsigned and capped again, so a count above 1024 on the wire consumes only
        // 1024 entries.
        int count = Math.min(MAX_MARKERS, buffer.readUnsignedShort());
        positions = new ArrayList<>(count);
        for(int i = 0; i < count; i++)
        {
            BlockPos pos = new BlockPos(buffer.readInt(), buffer.readInt(), buffer.readInt());
            positions.add(pos);
            if(buffer.readBoolean()) redPositions.add(pos);
        }
    }

    public static class Handler implements IMessageHandler<PacketSenseMarkers, IMessage>
    {
        @Override
        public IMessage onMessage(PacketSenseMarkers message, MessageContext context)
        {
            if(context.side.isClient())
            {
                WizardryTales.proxy.handleSenseMarkers(message.positions, message.redPositions, message.dimension, message.durationTicks);
            }
            return null;
        }
    }
}
