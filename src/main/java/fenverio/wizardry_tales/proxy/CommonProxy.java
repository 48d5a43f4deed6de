/*
 * The server-side proxy. Each handle method receives data decoded from a network packet, or a
 * request for client-only work such as showing markers, themes or transitions, and has an empty
 * body here. Calls therefore have no effect on this side. createStashGui returns null because no
 * screen object can exist here.
 */
package fenverio.wizardry_tales.proxy;

import fenverio.wizardry_tales.data.packets.PacketDisguise;
import fenverio.wizardry_tales.data.packets.PacketSyncChantKeyword;
import fenverio.wizardry_tales.data.packets.PacketSyncChantingCodex;
import fenverio.wizardry_tales.data.packets.PacketSyncRace;
import fenverio.wizardry_tales.data.packets.PacketTransform;
import fenverio.wizardry_tales.gui.ContainerStash;

import java.util.List;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;

/**
 * The server side: packets meant for the client and client screens are ignored here.
 */
public class CommonProxy {
    /**
     * Lifecycle hooks with nothing to set up on this side.
     */
    public void preInit() {}

    public void init() {}

    public void handleChantKeyword(PacketSyncChantKeyword message) {}

    public void handleChantingCodex(PacketSyncChantingCodex message) {}

    public void handleChantEntityTheme(int entityId, int dimension, int durationTicks, boolean konrasTheme) {}

    public void handleMute(int entityId, int dimension, int durationTicks, boolean konrasTheme) {}

    public void handleTransform(PacketTransform message) {}

    public void handleSenseMarkers(List<BlockPos> positions, Set<BlockPos> redPositions, int dimension, int durationTicks) {}

    public void handleDisguise(PacketDisguise message) {}

    public void handleDimensionTransition() {}

    public void handleChangeBlockBiome(BlockPos pos, int biomeId, Vec3d origin) {}

    public void handleSyncRace(PacketSyncRace message) {}

    public void handleLavaLureRune(BlockPos pos, int dimension, int state) {}

    public void handleEntityEffect(int entityId, int potionId, int duration, int amplifier) {}

    /**
     * Returns null rather than a screen, so any caller that uses the result must accept null.
     */
    public Object createStashGui(EntityPlayer player, ContainerStash container) {
        return null;
    }
}
