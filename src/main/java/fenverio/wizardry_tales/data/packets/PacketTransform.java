/*
 * Carries an entity transformation to the proxy: an entity id, a mob id string, a duration, and
 * the entity's original width and height. The wire form is a fixed sequence of an int, a UTF-8
 * string, an int and two floats, written and read in that order. The proxy reads the values
 * through the getters. The Handler forwards the whole message without checking which side it
 * arrived on.
 */
package fenverio.wizardry_tales.data.packets;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public final class PacketTransform implements IMessage {

    
    private int entityId;

    
    /**
     * Sent as a UTF-8 string between the entity id and the duration.
     */
    private String mobId;

    
    private int duration;

    
    /**
     * Width and height travel as raw floats, so the proxy gets exactly the values passed to the
     * constructor.
     */
    private float originalWidth;

    
    private float originalHeight;

    
    /**
     * Fills no fields, so mobId stays null until fromBytes reads it.
     */
    public PacketTransform() {}

    
    public PacketTransform(int entityId, String mobId, int duration, float originalWidth, float originalHeight) {
        this.entityId = entityId;
        this.mobId = mobId;
        this.duration = duration;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
    }

    
    public int getEntityId() {
        return entityId;
    }

    
    public String getMobId() {
        return mobId;
    }

    
    public int getDuration() {
        return duration;
    }

    
    public float getOriginalWidth() {
        return originalWidth;
    }

    
    public float getOriginalHeight() {
        return originalHeight;
    }

    
    @Override
    public void toBytes(ByteBuf buffer) {
        buffer.writeInt(entityId);
        ByteBufUtils.writeUTF8String(buffer, mobId);
        buffer.writeInt(duration);
        buffer.writeFloat(originalWidth);
        buffer.writeFloat(originalHeight);
    }

    
    @Override
    public void fromBytes(ByteBuf buffer) {
        // Reads in the same order that toBytes writes: the id, the string, the duration, then the
        // two floats.
        entityId = buffer.readInt();
        mobId = ByteBufUtils.readUTF8String(buffer);
        duration = buffer.readInt();
        originalWidth = buffer.readFloat();
        originalHeight = buffer.readFloat();
    }

    
    public static final class Handler implements IMessageHandler<PacketTransform, IMessage> {

        
        @Override
        public IMessage onMessage(PacketTransform message, MessageContext context) {
            // The null return means no reply is sent.
            fenverio.wizardry_tales.WizardryTales.proxy.handleTransform(message);
            return null;
        }
    }
}
