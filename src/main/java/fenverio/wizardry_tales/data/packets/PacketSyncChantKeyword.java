/*
 * A server-to-client message carrying the player's chant keyword as one UTF-8 string. The handler
 * hands the whole message to the proxy, which can read the value through getKeyword.
 */
package fenverio.wizardry_tales.data.packets;

import fenverio.wizardry_tales.WizardryTales;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public final class PacketSyncChantKeyword implements IMessage
{
    /**
     * Holds "mana" until a constructor or fromBytes overwrites it.
     */
    private String keyword = "mana";

    public PacketSyncChantKeyword() {}

    public PacketSyncChantKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public String getKeyword()
    {
        return keyword;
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

    public static final class Handler implements IMessageHandler<PacketSyncChantKeyword, IMessage>
    {
        @Override
        public IMessage onMessage(PacketSyncChantKeyword message, MessageContext context)
        {
            // Calls the proxy without checking the side, and the null return means no reply is
            // sent.
            WizardryTales.proxy.handleChantKeyword(message);
            return null;
        }
    }
}
