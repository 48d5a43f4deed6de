/*
 * Carries an entity id, a potion id and an effect's duration and amplifier from the server to
 * clients. There the handler passes the four ints to the proxy's handleEntityEffect. The
 * constructor turns the Potion into its numeric id with Potion.getIdFromPotion. toBytes and
 * fromBytes use four ints in the same order, so changing one without the other misreads every
 * later field.
 */
package fenverio.wizardry_tales.data.packets;

import fenverio.wizardry_tales.WizardryTales;

import io.netty.buffer.ByteBuf;

import net.minecraft.potion.Potion;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Tells the players tracking an entity of its potion effect, as vanilla's entity-effect packet does for a player's
 * own effects. A duration of zero or less ends the effect.
 */
public class PacketEntityEffect implements IMessage {
    private int entityId;
    private int potionId;
    private int duration;
    private int amplifier;

    /**
     * The network layer needs this empty constructor to create an instance that fromBytes then
     * fills.
     */
    public PacketEntityEffect() {}

    /**
     * entityId should be the id of the entity the effect belongs to, since the client receives
     * only that number.
     */
    public PacketEntityEffect(int entityId, Potion potion, int duration, int amplifier) {
        this.entityId = entityId;
        this.potionId = Potion.getIdFromPotion(potion);
        this.duration = duration;
        this.amplifier = amplifier;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeInt(potionId);
        buf.writeInt(duration);
        buf.writeInt(amplifier);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        entityId = buf.readInt();
        potionId = buf.readInt();
        duration = buf.readInt();
        amplifier = buf.readInt();
    }

    public static class Handler implements IMessageHandler<PacketEntityEffect, IMessage> {
        @Override
        public IMessage onMessage(PacketEntityEffect message, MessageContext context) {
            // The side check makes sure the proxy call runs only when the message arrives on a
            // client.
            if (context.side.isClient()) WizardryTales.proxy.handleEntityEffect(message.entityId, message.potionId, message.duration, message.amplifier);
            return null;
        }
    }
}
