/*
 * Carries a block position, a biome id and an origin point to the client, where the handler hands
 * them to the proxy's handleChangeBlockBiome. toBytes and fromBytes use one fixed field order, so
 * any new field must be added at the same place in both methods.
 */
package fenverio.wizardry_tales.data.packets;

import fenverio.wizardry_tales.WizardryTales;

import io.netty.buffer.ByteBuf;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketChangeBlockBiome implements IMessage{

    private BlockPos pos;
    private Vec3d origin;
    private int biomeId;

    //empty constructor required for forge to use through reflection
    public PacketChangeBlockBiome()
    {
    }

    public PacketChangeBlockBiome(BlockPos pos, int biomeId, Vec3d origin)
    {
        this.pos = pos;
        this.biomeId = biomeId;
        this.origin = origin;
    }

    public BlockPos getPos()
    {
        return pos;
    }

    public int getBiomeId()
    {
        return biomeId;
    }

    public Vec3d getOrigin()
    {
        return origin;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Reads in the order toBytes writes: the packed position as a long, the biome as an int,
        // then origin x, y and z as doubles.
        pos = BlockPos.func_177969_a(buf.readLong());
        biomeId = buf.readInt();
        origin = new Vec3d(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // Encoding dereferences pos and origin, so only messages built with the three-argument
        // constructor can be sent.
        buf.writeLong(pos.func_177986_g());
        buf.writeInt(biomeId);
        buf.writeDouble(origin.field_72450_a);
        buf.writeDouble(origin.field_72448_b);
        buf.writeDouble(origin.field_72449_c);
    }

    public static class PacketHandler implements IMessageHandler<PacketChangeBlockBiome, IMessage> {

        @Override
        public IMessage onMessage(PacketChangeBlockBiome message, MessageContext ctx) {
            // On the server side the message is ignored, and returning null sends no reply.
            if(ctx.side.isClient())
            {
                WizardryTales.proxy.handleChangeBlockBiome(message.getPos(), message.getBiomeId(), message.getOrigin());
            }

            return null;
        }
    }
}
