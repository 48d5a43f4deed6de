/*
 * A client-to-server request to change the sender's chant keyword, with one UTF-8 string as the
 * only payload. On the server the handler passes a lambda to func_152344_a on the player's
 * func_71121_q result. That lambda normalizes the keyword, stores it for the player and sends it
 * back as a PacketSyncChantKeyword, so the client learns the accepted form.
 */
package fenverio.wizardry_tales.data.packets;

import fenverio.wizardry_tales.chanting.ChantKeyword;
import fenverio.wizardry_tales.data.PacketMagic;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public final class PacketSetChantKeyword implements IMessage
{
    /**
     * Empty by default until a constructor or fromBytes fills it in.
     */
    private String keyword = "";

    public PacketSetChantKeyword() {}

    public PacketSetChantKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    @Override
    public void toBytes(ByteBuf buffer)
    {
        ByteBufUtils.writeUTF8String(buffer, keyword);
    }

    @Override
    public void fromBytes(ByteBuf buffer)
    {
        keyword = ByteBufUtils.readUTF8String(buffer);
    }

    public static final class Handler implements IMessageHandler<PacketSetChantKeyword, IMessage>
    {
        @Override
        public IMessage onMessage(PacketSetChantKeyword message, MessageContext context)
        {
            // Takes the sending player from the server handler, so this message is expected to
            // arrive on the server.
            EntityPlayerMP player = context.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                String keyword = ChantKeyword.normalize(message.keyword);
                // A null result from normalize rejects the keyword, and then nothing is stored and
                // no sync is sent.
                if (keyword == null) return;
                ChantKeyword.set(player, keyword);
                // Sends back the normalized value, not the raw text.
                PacketMagic.network.sendTo(new PacketSyncChantKeyword(keyword), player);
            });
            return null;
        }
    }
}
