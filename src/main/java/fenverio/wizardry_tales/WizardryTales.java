/*
 * Forge creates this entry class and calls preInit, init, serverStarting and serverStopping in
 * that load order, while the static subscribers pass entity, world, login and respawn-clone events
 * on to the chanting, repair, resurrection and mana managers. preInit registers the mana
 * capability, the packets, a stored wizard variable, the entities and the codex and logout
 * handlers, then lets the side proxy run its own setup. The static instance, proxy, logger and
 * hasPlayerMana flag are the state other classes read.
 */
package fenverio.wizardry_tales;

import fenverio.wizardry_tales.chanting.ChantAdvancedPower;
import fenverio.wizardry_tales.chanting.DisguiseManager;
import fenverio.wizardry_tales.data.PacketMagic;
import fenverio.wizardry_tales.data.cap.Mana;
import fenverio.wizardry_tales.data.commands.CommandChanting;
import fenverio.wizardry_tales.data.commands.CommandSetRace;
import fenverio.wizardry_tales.events.ChantingCodexEvents;
import fenverio.wizardry_tales.events.ExplosionRepairManager;
import fenverio.wizardry_tales.events.ManaDiscoveryRewards;
import fenverio.wizardry_tales.events.RacesWizardData;
import fenverio.wizardry_tales.events.ResurrectionManager;
import fenverio.wizardry_tales.gui.StashGuiHandler;
import fenverio.wizardry_tales.proxy.CommonProxy;
import fenverio.wizardry_tales.registry.TalesEntities;
import fenverio.wizardry_tales.spells.list.FrigidHalo;
import fenverio.wizardry_tales.spells.list.LavaLure;

import electroblob.wizardry.data.WizardData;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * required-after makes Forge load this mod only after Electroblob's Wizardry, whose WizardData,
 * Spell and Element classes the mod uses.
 */
@Mod(modid = WizardryTales.MODID, name = "Wizardry Tales", version = "1.0", dependencies = "required-after:ebwizardry")
@Mod.EventBusSubscriber(modid = WizardryTales.MODID)
public class WizardryTales {
    public static final String MODID = "wizardry_tales";

    @Mod.Instance(MODID)
    public static WizardryTales instance;

    /**
     * Forge fills proxy with ClientProxy on a client and CommonProxy on a dedicated server, so
     * proxy.preInit and proxy.init run the side's own setup.
     */
    @SidedProxy(clientSide = "fenverio.wizardry_tales.proxy.ClientProxy", serverSide = "fenverio.wizardry_tales.proxy.CommonProxy")
    public static CommonProxy proxy;

    public static Logger log = LogManager.getLogger(MODID);

    /** True when another mod keeps the player's mana, so this mod's pool grants nothing. */
    public static boolean hasPlayerMana = false;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        Mana.register();
        PacketMagic.init();
        // Registered during preInit so that Wizardry keeps succubus_timer in each player's wizard
        // data from the moment players load.
        WizardData.registerStoredVariables(RacesWizardData.succubus_timer);
        TalesEntities.register();
        MinecraftForge.EVENT_BUS.register(new ChantingCodexEvents());
        DisguiseManager.registerLogoutHandler();
        proxy.preInit();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        NetworkRegistry.INSTANCE.registerGuiHandler(this, new StashGuiHandler());
        proxy.init();
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandChanting());
        event.registerServerCommand(new CommandSetRace());
    }

    @Mod.EventHandler
    public void serverStopping(FMLServerStoppingEvent event) {
        // The halo and rune records are static, so clearing them on stop keeps them from leaking
        // into the next server started in the same game session, as when a single-player world is
        // reopened.
        FrigidHalo.clearAllHalos();
        LavaLure.clearAllRunes();
    }

    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        ChantAdvancedPower.tickEntity(event.getEntityLiving());
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // WorldTickEvent fires in both the START and END phases and for client worlds too, so this
        // guard ticks each server world exactly once per tick.
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K) return;
        ChantAdvancedPower.tickWorld(event.world);
        ExplosionRepairManager.tickWorld(event.world);
        ResurrectionManager.pruneWorld(event.world);
    }

    @SubscribeEvent
    public static void onLogin(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerLoggedInEvent event) {
        // Only a server-side player is tracked; the client copy of the player is skipped.
        if (event.player instanceof EntityPlayerMP) ManaDiscoveryRewards.trackDiscoveredSpells((EntityPlayerMP) event.player);
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Clone fires when a new player entity replaces the old one, on respawn or on leaving the
        // End, so the discovery rewards and the mana pool are copied across instead of starting
        // over.
        ManaDiscoveryRewards.copyOnClone(event.getOriginal(), event.getEntityPlayer());
        Mana.copy(event.getOriginal(), event.getEntityPlayer());
    }
}
