/*
 * The wire format is one int followed by one UTF-8 string, written and read in the same order. On
 * the client the handler passes a lambda to func_152344_a on the instance returned by
 * func_71410_x, and that lambda builds a new PacketSyncRace from the two decoded fields for the
 * proxy.
 */
package fenverio.wizardry_tales.data.packets;

import fenverio.wizardry_tales.WizardryTales;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Sends a player's race name and entity id to a client, where it is passed on as a PacketSyncRace.
 */
public class PacketRace implements IMessage {

    public int entityId;
    public String race;

    public PacketRace() {}

    public PacketRace(int entityId, String race) {
        this.entityId = entityId;
        this.race = race;
    }
    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(entityId);
        ByteBufUtils.writeUTF8String(buf, race);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.entityId = buf.readInt();
        this.race = ByteBufUtils.readUTF8String(buf);
    }

    public static class PacketHandler implements IMessageHandler<PacketRace, IMessage> {
        @Override
        public IMessage onMessage(PacketRace message, MessageContext ctx) {
            // A message that arrives on a server is dropped, and the null return means no reply.
            if (ctx.side.isClient()) {
                // The lambda captures the message, so its fields are read only when the lambda
                // runs, not during onMessage.
                net.minecraft.client.Minecraft.func_71410_x().func_152344_a(() ->
                        WizardryTales.proxy.handleSyncRace(new PacketSyncRace(message.entityId, message.race))
                );
            }
            return null;
        }
    }
}
