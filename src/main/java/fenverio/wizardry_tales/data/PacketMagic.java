/*
 * Sets up the mod's one network channel and binds each message class to its handler and a numeric
 * id. init must run before anything sends on network, which stays null until then; Mana checks for
 * that null before it sends. Ids come from a counter in registration order, so both sides must
 * register the same list in the same order. Inserting a line in the middle renumbers every message
 * after it. The first twelve messages are handled on the client side and the last two on the
 * server side.
 */
package fenverio.wizardry_tales.data;

import fenverio.wizardry_tales.data.packets.PacketChangeBlockBiome;
import fenverio.wizardry_tales.data.packets.PacketChantEntityTheme;
import fenverio.wizardry_tales.data.packets.PacketDimensionTransition;
import fenverio.wizardry_tales.data.packets.PacketDisguise;
import fenverio.wizardry_tales.data.packets.PacketEntityEffect;
import fenverio.wizardry_tales.data.packets.PacketFlightMode;
import fenverio.wizardry_tales.data.packets.PacketLavaLureRune;
import fenverio.wizardry_tales.data.packets.PacketMute;
import fenverio.wizardry_tales.data.packets.PacketRace;
import fenverio.wizardry_tales.data.packets.PacketSenseMarkers;
import fenverio.wizardry_tales.data.packets.PacketSetChantKeyword;
import fenverio.wizardry_tales.data.packets.PacketSyncChantKeyword;
import fenverio.wizardry_tales.data.packets.PacketSyncChantingCodex;
import fenverio.wizardry_tales.data.packets.PacketTransform;

import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

public class PacketMagic {
    public static SimpleNetworkWrapper network;

    public static void init() {
        network = NetworkRegistry.INSTANCE.newSimpleChannel("wizardry_tales");
        // id starts at 0, and each id++ passes the current value and then advances it. The first
        // message therefore gets 0 and the fourteenth gets 13.
        int id = 0;
        network.registerMessage(PacketChangeBlockBiome.PacketHandler.class, PacketChangeBlockBiome.class, id++, Side.CLIENT);
        network.registerMessage(PacketChantEntityTheme.Handler.class, PacketChantEntityTheme.class, id++, Side.CLIENT);
        network.registerMessage(PacketDimensionTransition.Handler.class, PacketDimensionTransition.class, id++, Side.CLIENT);
        network.registerMessage(PacketDisguise.Handler.class, PacketDisguise.class, id++, Side.CLIENT);
        network.registerMessage(PacketMute.Handler.class, PacketMute.class, id++, Side.CLIENT);
        network.registerMessage(PacketRace.PacketHandler.class, PacketRace.class, id++, Side.CLIENT);
        network.registerMessage(PacketSenseMarkers.Handler.class, PacketSenseMarkers.class, id++, Side.CLIENT);
        network.registerMessage(PacketSyncChantKeyword.Handler.class, PacketSyncChantKeyword.class, id++, Side.CLIENT);
        network.registerMessage(PacketSyncChantingCodex.Handler.class, PacketSyncChantingCodex.class, id++, Side.CLIENT);
        network.registerMessage(PacketTransform.Handler.class, PacketTransform.class, id++, Side.CLIENT);
        network.registerMessage(PacketLavaLureRune.Handler.class, PacketLavaLureRune.class, id++, Side.CLIENT);
        network.registerMessage(PacketEntityEffect.Handler.class, PacketEntityEffect.class, id++, Side.CLIENT);
        // Side.SERVER marks messages that clients send and the server handles. PacketFlightMode's
        // handler depends on this to reach the server handler's player.
        network.registerMessage(PacketSetChantKeyword.Handler.class, PacketSetChantKeyword.class, id++, Side.SERVER);
        network.registerMessage(PacketFlightMode.Handler.class, PacketFlightMode.class, id++, Side.SERVER);
    }
}
