/*
 * A server-to-client snapshot of chanting-codex state, made of four strings and two flags, passed
 * whole to the proxy, which reads it through the getters. toBytes writes unlocked, locked,
 * challenges and disabledFeatures, then bypass and chantingEnabled. fromBytes reads them back in
 * that same order.
 */
package fenverio.wizardry_tales.data.packets;

import fenverio.wizardry_tales.WizardryTales;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public final class PacketSyncChantingCodex implements IMessage
{
    /**
     * The four strings default to empty, so an instance built by the no-argument constructor has
     * no null fields before fromBytes runs.
     */
    private String unlocked = "";
    private String locked = "";
    private String challenges = "";
    private String disabledFeatures = "";
    private boolean bypass;
    /**
     * Defaults to true, while bypass defaults to false.
     */
    private boolean chantingEnabled = true;

    public PacketSyncChantingCodex() {}

    /**
     * Stores every argument unchanged, so nulls passed here replace the empty defaults.
     */
    public PacketSyncChantingCodex(String unlocked, String locked, String challenges, String disabledFeatures, boolean bypass, boolean chantingEnabled)
    {
        this.unlocked = unlocked;
        this.locked = locked;
        this.challenges = challenges;
        this.disabledFeatures = disabledFeatures;
        this.bypass = bypass;
        this.chantingEnabled = chantingEnabled;
    }

    public String getUnlocked()
    {
        return unlocked;
    }

    public String getLocked()
    {
        return locked;
    }

    public String getChallenges()
    {
        return challenges;
    }

    public String getDisabledFeatures()
    {
        return disabledFeatures;
    }

    public boolean isBypass()
    {
        return bypass;
    }

    public boolean isChantingEnabled()
    {
        return chantingEnabled;
    }

    @Override
    public void toBytes(ByteBuf buffer)
    {
        ByteBufUtils.writeUTF8String(buffer, unlocked);
        ByteBufUtils.writeUTF8String(buffer, locked);
        ByteBufUtils.writeUTF8String(buffer, challenges);
        ByteBufUtils.writeUTF8String(buffer, disabledFeatures);
        // The two booleans come after all four strings, so a new field must go in at the same
        // position here and in fromBytes.
        buffer.writeBoolean(bypass);
        buffer.writeBoolean(chantingEnabled);
    }

    @Override
    public void fromBytes(ByteBuf buffer)
    {
        unlocked = ByteBufUtils.readUTF8String(buffer);
        locked = ByteBufUtils.readUTF8String(buffer);
        challenges = ByteBufUtils.readUTF8String(buffer);
        disabledFeatures = ByteBufUtils.readUTF8String(buffer);
        bypass = buffer.readBoolean();
        chantingEnabled = buffer.readBoolean();
    }

    public static final class Handler implements IMessageHandler<PacketSyncChantingCodex, IMessage>
    {
        @Override
        public IMessage onMessage(PacketSyncChantingCodex message, MessageContext context)
        {
            // Runs the proxy call on whatever side receives the message, and the null return means
            // no reply is sent.
            WizardryTales.proxy.handleChantingCodex(message);
            return null;
        }
    }
}
