// Stand-in for FML's SimpleNetworkWrapper: delivers each message in-process through a real byte buffer.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.*;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;

@SuppressWarnings({"unchecked", "rawtypes"})
public class SimpleNetworkWrapper {
    private final String channel;
    private final Map<Class<?>, IMessageHandler>[] handlers = new Map[]{new HashMap<>(), new HashMap<>()};
    private final Map<Class<?>, Integer> discriminators = new HashMap<>();

    public SimpleNetworkWrapper(String channelName) { channel = channelName; }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side) {
        try { registerMessage(handler.getDeclaredConstructor().newInstance(), type, discriminator, side); }
        catch (ReflectiveOperationException e) { throw new RuntimeException("Cannot instantiate handler " + handler, e); }
    }
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(IMessageHandler<? super REQ, ? extends REPLY> handler, Class<REQ> type, int discriminator, Side side) {
        Integer old = discriminators.get(type);
        if (old != null && old != discriminator) throw new IllegalArgumentException("Message " + type + " registered with two discriminators");
        discriminators.put(type, discriminator);
        handlers[side.ordinal()].put(type, handler);
    }

    /** The message as the other side decodes it: toBytes into a netty buffer, a new instance, fromBytes. */
    private IMessage copy(IMessage message) {
        if (!discriminators.containsKey(message.getClass())) throw new IllegalArgumentException("Undefined message for channel " + channel + ": " + message.getClass());
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(discriminators.get(message.getClass()));
        message.toBytes(buf);
        try {
            IMessage m = message.getClass().getDeclaredConstructor().newInstance();
            buf.readByte();
            m.fromBytes(buf);
            return m;
        } catch (ReflectiveOperationException e) { throw new RuntimeException("Message " + message.getClass() + " needs a public no-arg constructor", e); }
        finally { buf.release(); }
    }

    private void toClient(IMessage message) {
        IMessage m = copy(message);
        IMessageHandler h = handlers[Side.CLIENT.ordinal()].get(m.getClass());
        if (h == null) throw new IllegalStateException("No client handler for " + m.getClass() + " on " + channel);
        FMLCommonHandler.instance().enqueueClient(() -> {
            // Forge gives client handlers the client's play net handler, but here the context's
            // net handler is null.
            IMessage reply = h.onMessage(m, new MessageContext(null, Side.CLIENT));
            if (reply != null) sendToServer(reply);
        });
    }

    public void sendTo(IMessage message, EntityPlayerMP player) { if (FMLCommonHandler.instance().isConnected(player)) toClient(message); }
    public void sendToAll(IMessage message) { if (!FMLCommonHandler.instance().connectedPlayers().isEmpty()) toClient(message); }
    public void sendToDimension(IMessage message, int dimensionId) {
        // At most one decoded copy is delivered even when several players match, since every copy
        // goes to the one in-process client; Forge sends one packet per matching player.
        for (EntityPlayerMP p : FMLCommonHandler.instance().connectedPlayers()) if (p.field_71093_bK == dimensionId) { toClient(message); return; }
    }
    public void sendToAllAround(IMessage message, NetworkRegistry.TargetPoint point) {
        for (EntityPlayerMP p : FMLCommonHandler.instance().connectedPlayers()) {
            double dx = point.x - p.field_70165_t, dy = point.y - p.field_70163_u, dz = point.z - p.field_70161_v;
            if (p.field_71093_bK == point.dimension && dx * dx + dy * dy + dz * dz < point.range * point.range) { toClient(message); return; }
        }
    }

    /** To the players tracking the entity (not itself): the client mirrors its player's whole world. */
    public void sendToAllTracking(IMessage message, Entity entity) {
        for (EntityPlayerMP p : FMLCommonHandler.instance().connectedPlayers()) if (p != entity && p.field_70170_p == entity.field_70170_p) { toClient(message); return; }
    }

    public void sendToServer(IMessage message) {
        List<EntityPlayerMP> ps = FMLCommonHandler.instance().connectedPlayers();
        if (ps.isEmpty()) return;
        IMessage m = copy(message);
        IMessageHandler h = handlers[Side.SERVER.ordinal()].get(m.getClass());
        if (h == null) throw new IllegalStateException("No server handler for " + m.getClass() + " on " + channel);
        // The first connected player stands as sender whoever queued the message, whereas in Forge
        // the context carries the sending player's own connection.
        EntityPlayerMP player = ps.get(0);
        IMessage reply = FMLCommonHandler.instance().onServer(() -> (IMessage) h.onMessage(m, new MessageContext(player.field_71135_a, Side.SERVER)));
        if (reply != null) sendTo(reply, player);
    }
}
