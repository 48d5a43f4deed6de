/*
 * Carries the data for disguising an entity to clients: an entity id, a UUID and a name as
 * strings, a texture value and signature, and a trailing boolean flag. The constructors turn the
 * UUID and the optional texture Property into plain strings. toBytes and fromBytes move the six
 * fields in one fixed order. The nested Handler passes the decoded message to the proxy only when
 * it runs on the client side.
 */
package fenverio.wizardry_tales.data.packets;

import fenverio.wizardry_tales.WizardryTales;

import com.mojang.authlib.properties.Property;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketDisguise implements IMessage
{
    private int entityId;
    /**
     * Held in the UUID's string form because the constructor calls toString, so the receiver gets
     * text it must parse back if it needs a UUID.
     */
    private String uuid;
    private String name;
    private String textureValue;
    private String textureSignature;
    private boolean konrasAccount;

    public PacketDisguise() {}

    /**
     * Sets the trailing boolean flag to false.
     */
    public PacketDisguise(int entityId, UUID uuid, String name, Property texture)
    {
        this(entityId, uuid, name, texture, false);
    }

    public PacketDisguise(int entityId, UUID uuid, String name, Property texture, boolean konrasAccount)
    {
        this.entityId = entityId;
        this.uuid = uuid.toString();
        this.name = name;
        // A null texture becomes an empty value and signature, and an unsigned texture keeps its
        // value but gets an empty signature, so a missing texture is sent as empty strings rather
        // than null.
        this.textureValue = texture == null ? "" : texture.getValue();
        this.textureSignature = texture == null || !texture.hasSignature() ? "" : texture.getSignature();
        this.konrasAccount = konrasAccount;
    }

    public int getEntityId()
    {
        return entityId;
    }

    public String getUuid()
    {
        return uuid;
    }

    public String getName()
    {
        return name;
    }

    public String getTextureValue()
    {
        return textureValue;
    }

    public String getTextureSignature()
    {
        return textureSignature;
    }

    public boolean isKonrasAccount()
    {
        return konrasAccount;
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        // The field order here must match fromBytes exactly; changing one side alone misreads
        // every later field.
        buf.writeInt(entityId);
        ByteBufUtils.writeUTF8String(buf, uuid);
        ByteBufUtils.writeUTF8String(buf, name);
        ByteBufUtils.writeUTF8String(buf, textureValue);
        ByteBufUtils.writeUTF8String(buf, textureSignature);
        buf.writeBoolean(konrasAccount);
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        entityId = buf.readInt();
        uuid = ByteBufUtils.readUTF8String(buf);
        name = ByteBufUtils.readUTF8String(buf);
        textureValue = ByteBufUtils.readUTF8String(buf);
        textureSignature = ByteBufUtils.readUTF8String(buf);
        konrasAccount = buf.readBoolean();
    }

    public static class Handler implements IMessageHandler<PacketDisguise, IMessage>
    {
        @Override
        public IMessage onMessage(PacketDisguise message, MessageContext context)
        {
            // On a server the message is ignored, and the null return means no reply is sent
            // either way.
            if(context.side.isClient())
            {
                WizardryTales.proxy.handleDisguise(message);
            }
            return null;
        }
    }
}
