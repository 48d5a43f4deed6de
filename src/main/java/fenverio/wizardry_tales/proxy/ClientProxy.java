/*
 * Client side of the proxy. Pre-init registers three key bindings, the entity renderers and the
 * client event handlers, and init adds three layers to every player skin renderer. Each client
 * tick drives the client halves of two spells' world ticks, opens the chant wheel while its key is
 * held, and toggles flight mode on the angel-flight key. The handle methods take data decoded from
 * packets; all but handleMute and handleSyncRace defer their work through schedule, so it runs
 * when the client executes the queued task rather than inside the packet call.
 */
package fenverio.wizardry_tales.proxy;

import fenverio.wizardry_tales.chanting.ChantKeyword;
import fenverio.wizardry_tales.chanting.ChantTheme;
import fenverio.wizardry_tales.chanting.ChantingCodex;
import fenverio.wizardry_tales.client.ChantingCodexKeyHandler;
import fenverio.wizardry_tales.client.EntangledVisualHandler;
import fenverio.wizardry_tales.client.GuiDimensionTransition;
import fenverio.wizardry_tales.client.MuteVisualHandler;
import fenverio.wizardry_tales.client.TransformRenderer;
import fenverio.wizardry_tales.data.PacketMagic;
import fenverio.wizardry_tales.data.cap.ISoul;
import fenverio.wizardry_tales.data.cap.Mana;
import fenverio.wizardry_tales.data.packets.PacketDisguise;
import fenverio.wizardry_tales.data.packets.PacketFlightMode;
import fenverio.wizardry_tales.data.packets.PacketSyncChantKeyword;
import fenverio.wizardry_tales.data.packets.PacketSyncChantingCodex;
import fenverio.wizardry_tales.data.packets.PacketSyncRace;
import fenverio.wizardry_tales.data.packets.PacketTransform;
import fenverio.wizardry_tales.entity.EntityVoidbolt;
import fenverio.wizardry_tales.entity.construct.EntityChantShieldVisual;
import fenverio.wizardry_tales.entity.construct.rituals.EntityRitualWizardTrader;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityCircleAreaOnceCast;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityCircleArray;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityCropFarm;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityCustomSigil;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityRestoreSigil;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityZoneArray;
import fenverio.wizardry_tales.entity.familiar.EntityFamiliarCat;
import fenverio.wizardry_tales.entity.familiar.EntityFamiliarPhoenix;
import fenverio.wizardry_tales.entity.familiar.EntityFamiliarSlime;
import fenverio.wizardry_tales.entity.living.EntityMidnightGuard;
import fenverio.wizardry_tales.entity.mount.EntityFlyingCarpet;
import fenverio.wizardry_tales.entity.mount.EntityWitchBroom;
import fenverio.wizardry_tales.entity.projectile.EntityAdvancedWaterArrow;
import fenverio.wizardry_tales.entity.projectile.EntityChantingArrow;
import fenverio.wizardry_tales.entity.projectile.EntityWaterArrow;
import fenverio.wizardry_tales.gui.ContainerStash;
import fenverio.wizardry_tales.gui.GuiChantWheel;
import fenverio.wizardry_tales.gui.GuiStash;
import fenverio.wizardry_tales.renderers.RenderChantShieldVisual;
import fenverio.wizardry_tales.renderers.RenderChantingArrow;
import fenverio.wizardry_tales.renderers.RenderCircle;
import fenverio.wizardry_tales.renderers.RenderFlyingCarpet;
import fenverio.wizardry_tales.renderers.RenderMidnightGuard;
import fenverio.wizardry_tales.renderers.RenderNothing;
import fenverio.wizardry_tales.renderers.RenderWitchBroom;
import fenverio.wizardry_tales.renderers.SenseMarkerRenderer;
import fenverio.wizardry_tales.renderers.familiar.RenderCatFamiliar;
import fenverio.wizardry_tales.renderers.familiar.RenderPhoenixFamiliar;
import fenverio.wizardry_tales.renderers.familiar.RenderSlimeFamiliar;
import fenverio.wizardry_tales.renderers.rituals.RenderCircleRitual;
import fenverio.wizardry_tales.renderers.layers.LayerCatEars;
import fenverio.wizardry_tales.renderers.layers.LayerDryadVines;
import fenverio.wizardry_tales.renderers.layers.LayerSuccubusHorns;
import fenverio.wizardry_tales.spells.list.LavaLure;
import fenverio.wizardry_tales.spells.list.UmbraSphere;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import electroblob.wizardry.spell.Spell;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.lwjgl.input.Keyboard;

public class ClientProxy extends CommonProxy {
    /**
     * All three bindings share this category key, so the controls screen groups them together.
     */
    private static final String CATEGORY = "key.categories.wizardry_tales";
    /**
     * Default keys are K, V and G.
     */
    public static final KeyBinding CHANTING_CODEX = new KeyBinding("key.wizardry_tales.chanting_codex", Keyboard.KEY_K, CATEGORY);
    public static final KeyBinding CHANT_WHEEL = new KeyBinding("key.wizardry_tales.chant_wheel", Keyboard.KEY_V, CATEGORY);
    public static final KeyBinding ANGEL_FLIGHT = new KeyBinding("key.wizardry_tales.angel_flight", Keyboard.KEY_G, CATEGORY);

    @Override
    public void preInit() {
        // Bindings are registered before the event handlers that read them.
        ClientRegistry.registerKeyBinding(CHANTING_CODEX);
        ClientRegistry.registerKeyBinding(CHANT_WHEEL);
        ClientRegistry.registerKeyBinding(ANGEL_FLIGHT);
        registerRenderers();
        MinecraftForge.EVENT_BUS.register(new ChantingCodexKeyHandler());
        MinecraftForge.EVENT_BUS.register(new EntangledVisualHandler());
        // The proxy registers itself so that onClientTick receives client tick events.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public void init() {
        // Every entry in the skin map gets the same three layers, so each player model variant can
        // draw ears, vines and horns.
        for (RenderPlayer render : Minecraft.func_71410_x().func_175598_ae().getSkinMap().values()) {
            render.func_177094_a(new LayerCatEars(render));
            render.func_177094_a(new LayerDryadVines(render));
            render.func_177094_a(new LayerSuccubusHorns(render));
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is used, so this work runs once per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e != null) {
            // Runs only while a client world is loaded.
            LavaLure.spawnClientRuneParticles(mc.field_71441_e);
            // Forge fires world ticks for server worlds only: the client halves run from here.
            TickEvent.WorldTickEvent worldTick = new TickEvent.WorldTickEvent(Side.CLIENT, TickEvent.Phase.END, mc.field_71441_e);
            ((LavaLure) Spell.get("wizardry_tales:lava_lure")).onWorldTick(worldTick);
            // UmbraSphere receives the same synthetic END-phase event through a static handler.
            UmbraSphere.onWorldTick(worldTick);
        }
        // Key handling needs a local player; the world work above does not.
        if (mc.field_71439_g == null) return;
        // The wheel opens while its key is held; GuiChantWheel itself sends or closes on release.
        if (mc.field_71462_r == null && CHANT_WHEEL.isKeyDown()) mc.func_147108_a(new GuiChantWheel());
        // The loop body runs once per press the binding reports, so two quick presses flip the
        // mode twice and end where they started. A missing soul only skips that press.
        while (ANGEL_FLIGHT.func_151468_f()) {
            ISoul soul = Mana.getSoul(mc.field_71439_g);
            if (soul == null) continue;
            // Modes alternate 0 and 1, and any other value becomes 1. The new mode is set locally
            // first, then sent to the server.
            soul.setMode(soul.getMode() == 0 ? 1 : 0);
            PacketMagic.network.sendToServer(new PacketFlightMode(soul.getMode()));
        }
    }

    private static void schedule(Runnable task) {
        // Every deferred handler in this class goes through here, so their world reads happen when
        // the queued task runs.
        Minecraft.func_71410_x().func_152344_a(task);
    }

    @Override
    public void handleChantKeyword(PacketSyncChantKeyword message) {
        // The client keyword is replaced whole by the one in the message.
        schedule(() -> ChantKeyword.setClient(message.getKeyword()));
    }

    @Override
    public void handleChantingCodex(PacketSyncChantingCodex message) {
        schedule(() -> ChantingCodex.updateClientSnapshot(message.getUnlocked(), message.getLocked(), message.getChallenges(),
                message.getDisabledFeatures(), message.isBypass(), message.isChantingEnabled()));
    }

    @Override
    public void handleChantEntityTheme(int entityId, int dimension, int durationTicks, boolean konrasTheme) {
        // The current world is read inside the task, not when the message arrives, so it reflects
        // the world at run time.
        schedule(() -> {
            World world = Minecraft.func_71410_x().field_71441_e;
            // Expiry is stored as an absolute tick: world time 1000 plus 200 ticks is remembered
            // until 1200. With no world, the message is dropped.
            if (world != null) ChantTheme.rememberClientEntityTheme(entityId, dimension, world.func_82737_E() + durationTicks, konrasTheme);
        });
    }

    @Override
    public void handleMute(int entityId, int dimension, int durationTicks, boolean konrasTheme) {
        // Unlike its neighbours, this is passed straight to MuteVisualHandler without schedule.
        MuteVisualHandler.updateMarker(entityId, dimension, durationTicks, konrasTheme);
    }

    @Override
    public void handleTransform(PacketTransform message) {
        schedule(() -> TransformRenderer.setTransform(message.getEntityId(), message.getMobId(), message.getDuration(),
                message.getOriginalWidth(), message.getOriginalHeight()));
    }

    @Override
    public void handleSenseMarkers(List<BlockPos> positions, Set<BlockPos> redPositions, int dimension, int durationTicks) {
        schedule(() -> SenseMarkerRenderer.addMarkers(positions, redPositions, dimension, durationTicks));
    }

    @Override
    public void handleDisguise(PacketDisguise message) {
        schedule(() -> {
            // UUID.fromString throws on a malformed string, ending the task before anything is
            // stored.
            UUID uuid = UUID.fromString(message.getUuid());
            // The identity flag is stored before the entity lookup, so it is kept even when that
            // player is not loaded.
            ChantTheme.rememberClientIdentity(uuid, message.isKonrasAccount());
            World world = Minecraft.func_71410_x().field_71441_e;
            Entity entity = world == null ? null : world.func_73045_a(message.getEntityId());
            // Only a loaded player entity can take the disguise profile.
            if (!(entity instanceof EntityPlayer)) return;
            GameProfile profile = new GameProfile(uuid, message.getName());
            // A texture property is added only when a value is present; with no signature, an
            // unsigned property is used.
            if (!message.getTextureValue().isEmpty()) profile.getProperties().put("textures", message.getTextureSignature().isEmpty()
                    ? new Property("textures", message.getTextureValue())
                    : new Property("textures", message.getTextureValue(), message.getTextureSignature()));
            try {
                // The first field declared on EntityPlayer whose type is a GameProfile is
                // overwritten by reflection, replacing the profile the client holds for that
                // player. The loop returns after that one field.
                for (Field field : EntityPlayer.class.getDeclaredFields()) {
                    if (GameProfile.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        field.set(entity, profile);
                        return;
                    }
                }
            } catch (Exception e) {
                // A reflection failure is logged and the disguise is skipped, while the identity
                // remembered above stays.
                fenverio.wizardry_tales.WizardryTales.log.warn("Could not apply a disguise on the client.", e);
            }
        });
    }

    @Override
    public void handleDimensionTransition() {
        // Only arms the transition screen; it takes effect on the next dimension load.
        schedule(GuiDimensionTransition::armForNextDimensionLoad);
    }

    @Override
    public void handleChangeBlockBiome(BlockPos pos, int biomeId, Vec3d origin) {
        schedule(() -> {
            World world = Minecraft.func_71410_x().field_71441_e;
            if (world == null) return;
            // The index takes the low four bits of func_177952_p shifted up four, joined with the
            // low four bits of func_177958_n, giving 0..255: values 14 and 3 give 227. The
            // vertical coordinate plays no part. biomeId is cast to a byte, so only its low eight
            // bits are kept.
            world.getChunkFromBlockCoords(pos).getBiomeArray()[(pos.func_177952_p() & 15) << 4 | (pos.func_177958_n() & 15)] = (byte) biomeId;
        });
    }

    @Override
    public void handleSyncRace(PacketSyncRace message) {
        // Runs at once, without schedule. A missing world, entity, non-player or soul leaves the
        // race unchanged.
        World world = Minecraft.func_71410_x().field_71441_e;
        Entity entity = world == null ? null : world.func_73045_a(message.getEntityId());
        ISoul soul = entity instanceof EntityPlayer ? Mana.getSoul((EntityPlayer) entity) : null;
        if (soul != null) soul.setRace((EntityPlayer) entity, message.getRace());
    }

    @Override
    public void handleLavaLureRune(BlockPos pos, int dimension, int state) {
        schedule(() -> {
            World world = Minecraft.func_71410_x().field_71441_e;
            // A message for a dimension other than the loaded world's is ignored.
            if (world == null || world.field_73011_w.getDimension() != dimension) return;
            // State 0 marks the rune triggered and state 1 removes it; any other state does
            // nothing.
            if (state == 0) LavaLure.markClientRuneTriggered(world, pos);
            else if (state == 1) LavaLure.removeClientRune(world, pos);
        });
    }

    @Override
    public void handleEntityEffect(int entityId, int potionId, int duration, int amplifier) {
        schedule(() -> {
            World world = Minecraft.func_71410_x().field_71441_e;
            Entity entity = world == null ? null : world.func_73045_a(entityId);
            // An unknown potion id or an entity that is not living ends the task.
            Potion potion = Potion.getPotionById(potionId);
            if (!(entity instanceof EntityLivingBase) || potion == null) return;
            // A positive duration adds the effect with that length and amplifier; zero or a
            // negative duration removes it.
            if (duration > 0) ((EntityLivingBase) entity).func_70690_d(new PotionEffect(potion, duration, amplifier));
            else ((EntityLivingBase) entity).removeActivePotionEffect(potion);
        });
    }

    @Override
    public Object createStashGui(EntityPlayer player, ContainerStash container) {
        // The stash screen is built from the player's inventory and the container's stash.
        return new GuiStash(player.field_71071_by, container.getStash());
    }

    private static void registerRenderers() {
        RenderingRegistry.registerEntityRenderingHandler(EntityVoidbolt.class, RenderNothing::new);
        RenderingRegistry.registerEntityRenderingHandler(EntityWaterArrow.class, RenderNothing::new);
        RenderingRegistry.registerEntityRenderingHandler(EntityAdvancedWaterArrow.class, RenderNothing::new);
        RenderingRegistry.registerEntityRenderingHandler(EntityChantingArrow.class, RenderChantingArrow::new);
        RenderingRegistry.registerEntityRenderingHandler(EntityChantShieldVisual.class, RenderChantShieldVisual::new);
        // Each entity class is bound to a factory taking the render manager. All five circle types
        // share RenderCircle at scale 1.
        RenderingRegistry.registerEntityRenderingHandler(EntityCircleAreaOnceCast.class, m -> new RenderCircle(m, 1f));
        RenderingRegistry.registerEntityRenderingHandler(EntityCircleArray.class, m -> new RenderCircle(m, 1f));
        RenderingRegistry.registerEntityRenderingHandler(EntityCustomSigil.class, m -> new RenderCircle(m, 1f));
        RenderingRegistry.registerEntityRenderingHandler(EntityZoneArray.class, m -> new RenderCircle(m, 1f));
        RenderingRegistry.registerEntityRenderingHandler(EntityCropFarm.class, m -> new RenderCircle(m, 1f));
        // The restore sigil uses RenderNothing, unlike the other sigils.
        RenderingRegistry.registerEntityRenderingHandler(EntityRestoreSigil.class, RenderNothing::new);
        // The trader ritual is drawn by the ritual circle renderer at scale 1.
        RenderingRegistry.registerEntityRenderingHandler(EntityRitualWizardTrader.class, m -> new RenderCircleRitual(m, 1f));
        RenderingRegistry.registerEntityRenderingHandler(EntityFamiliarCat.class, RenderCatFamiliar::new);
        RenderingRegistry.registerEntityRenderingHandler(EntityFamiliarPhoenix.class, m -> new RenderPhoenixFamiliar(m, 1f));
        RenderingRegistry.registerEntityRenderingHandler(EntityFamiliarSlime.class, RenderSlimeFamiliar::new);
        RenderingRegistry.registerEntityRenderingHandler(EntityFlyingCarpet.class, RenderFlyingCarpet::new);
        RenderingRegistry.registerEntityRenderingHandler(EntityWitchBroom.class, RenderWitchBroom::new);
        RenderingRegistry.registerEntityRenderingHandler(EntityMidnightGuard.class, RenderMidnightGuard::new);
    }
}
