/*
 * Keeps client-side disguises: setTransform stores an Appearance per entity id in ACTIVE, holding
 * the expiry and the entity's pre-disguise width, height and eye height. getOrCreateModel builds
 * one living entity of the disguise mob per id and caches it in MODELS. While an Appearance lasts,
 * the tick handlers copy the model's eye height onto a disguised player, and render cancels the
 * entity's normal drawing and draws the model in its place with the original's pose. Once the
 * expiry passes, either path calls clearTransform, which drops both entries and restores the saved
 * size; unloading a client world empties both maps.
 */
package fenverio.wizardry_tales.client;

import fenverio.wizardry_tales.WizardryTales;
import fenverio.wizardry_tales.chanting.ChantPower;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityBat;
import net.minecraft.entity.passive.EntityChicken;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

@Mod.EventBusSubscriber(modid = "wizardry_tales", value = Side.CLIENT)
public final class TransformRenderer {
    /**
     * Disguise per entity id; render and applyClientDimensions return at once for any id missing
     * here.
     */
    private static final Map<Integer, Appearance> ACTIVE = new HashMap<>();
    /**
     * Cached disguise model per entity id, removed whenever the id's Appearance is replaced or
     * removed, so a model never outlives the mob id it was built for.
     */
    private static final Map<Integer, EntityLivingBase> MODELS = new HashMap<>();

    private TransformRenderer() {}

    /**
     * Starts, replaces or ends an entity's disguise. A duration of zero or less ends it; any other
     * duration sets expires to the current func_82737_E reading plus duration, for example 1000 +
     * 200 = 1200, after which applyClientDimensions or render clears it. The width and height
     * arguments are only fallbacks, and values of zero or below count as unknown.
     */
    public static void setTransform(int entityId, String mobId, int duration, float originalWidth,
                                    float originalHeight) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // The entity may be absent when there is no client world or the id is unknown; the
        // Appearance is still stored in that case.
        Entity entity = minecraft.field_71441_e == null ? null : minecraft.field_71441_e.func_73045_a(entityId);
        if (duration <= 0) {
            Appearance previous = ACTIVE.remove(entityId);
            MODELS.remove(entityId);
            // With a stored Appearance its saved pre-disguise size wins; without one, the caller's
            // size is applied only if both values are positive, so ending an unknown disguise with
            // zeros leaves the entity untouched.
            if (entity instanceof EntityLivingBase && previous != null) {
                ChantPower.setEntityDimensions((EntityLivingBase) entity,
                        previous.originalWidth, previous.originalHeight);
                if (entity instanceof EntityPlayer) {
                    ((EntityPlayer) entity).eyeHeight = previous.originalEyeHeight;
                }
            } else if (entity instanceof EntityLivingBase && originalWidth > 0.0F && originalHeight > 0.0F) {
                ChantPower.setEntityDimensions((EntityLivingBase) entity, originalWidth, originalHeight);
            }
            return;
        }
        // Without a client world the expiry counts from 0, so expires equals duration.
        long now = minecraft.field_71441_e == null ? 0L : minecraft.field_71441_e.func_82737_E();
        Appearance old = ACTIVE.get(entityId);
        // An existing Appearance's originals are carried over, so a second disguise on top of a
        // first still restores the undisguised size; otherwise a positive argument is used, then
        // the entity's own value, then 0.6 by 1.8 when there is no entity.
        float baseWidth = old != null ? old.originalWidth : originalWidth > 0.0F ? originalWidth
                : entity == null ? 0.6F : entity.field_70130_N;
        float baseHeight = old != null ? old.originalHeight : originalHeight > 0.0F ? originalHeight
                : entity == null ? 1.8F : entity.field_70131_O;
        // Eye height falls back to 1.62 for anything that is not a player, and only players get it
        // restored later.
        float originalEyeHeight = old != null ? old.originalEyeHeight
                : entity instanceof EntityPlayer ? ((EntityPlayer) entity).eyeHeight : 1.62F;
        Appearance appearance = new Appearance(mobId, now + duration, baseWidth, baseHeight,
                originalEyeHeight);
        ACTIVE.put(entityId, appearance);
        // Drop the cached model so that a new mob id gets a freshly built model instead of the
        // previous disguise's one.
        MODELS.remove(entityId);
        // The model is built now only so a player's eye height can switch at once. A failure is
        // logged at debug level and the Appearance stays, so render tries again on the next frame.
        if (entity instanceof EntityLivingBase) {
            try {
                EntityLivingBase model = getOrCreateModel(entityId, appearance);
                if (model != null && entity instanceof EntityPlayer) {
                    ((EntityPlayer) entity).eyeHeight = model.func_70047_e();
                }
            } catch (RuntimeException exception) {
                WizardryTales.log.debug("Could not create the transformed client model", exception);
            }
        }
    }

    /**
     * LOWEST priority runs this after the other handlers of the same event, so the disguise values
     * are set last.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void syncTransformedEntityDimensions(LivingEvent.LivingUpdateEvent event) {
        applyClientDimensions(event.getEntityLiving());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void syncTransformedPlayerDimensions(TickEvent.PlayerTickEvent event) {
        // Only the END phase is used, so the values are applied after the rest of the player's
        // tick.
        if (event.phase == TickEvent.Phase.END) {
            applyClientDimensions(event.player);
        }
    }

    private static void applyClientDimensions(EntityLivingBase entity) {
        // In a single-player game the server's entities, which share the ids, post these events
        // too; only the client world's are handled here.
        if (!entity.field_70170_p.field_72995_K) {
            return;
        }
        Appearance appearance = ACTIVE.get(entity.func_145782_y());
        if (appearance == null) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        // Still disguised while the reading is below expires, for example 1199 < 1200. For players
        // the model eye height is reapplied on each update, using only a model already in MODELS;
        // none is built here.
        if (minecraft.field_71441_e != null && minecraft.field_71441_e.func_82737_E() < appearance.expires) {
            if (entity instanceof EntityPlayer) {
                EntityLivingBase model = MODELS.get(entity.func_145782_y());
                if (model != null) {
                    ((EntityPlayer) entity).eyeHeight = model.func_70047_e();
                }
            }
            return;
        }
        // Reached on expiry or when there is no client world; restores the saved size.
        clearTransform(entity.func_145782_y(), entity);
    }

    /**
     * Entity ids and world time belong to the client world they came from, so leaving it drops
     * every disguise and the models built in it.
     */
    @SubscribeEvent
    public static void forgetWorld(WorldEvent.Unload event) {
        if (event.getWorld().field_72995_K) {
            ACTIVE.clear();
            MODELS.clear();
        }
    }

    /**
     * Restores only when an Appearance was present, so calls after the first do nothing beyond
     * removing absent keys.
     */
    private static void clearTransform(int entityId, EntityLivingBase entity) {
        Appearance previous = ACTIVE.remove(entityId);
        MODELS.remove(entityId);
        if (previous != null) {
            ChantPower.setEntityDimensions(entity, previous.originalWidth,
                    previous.originalHeight);
            if (entity instanceof EntityPlayer) {
                ((EntityPlayer) entity).eyeHeight = previous.originalEyeHeight;
            }
        }
    }

    @SubscribeEvent
    public static void render(RenderLivingEvent.Pre<?> event) {
        EntityLivingBase original = event.getEntity();
        Appearance appearance = ACTIVE.get(original.func_145782_y());
        if (appearance == null) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        // Expiry is checked here too because frames can be drawn between updates; from 1200 on the
        // entity is restored and drawn normally in this same frame.
        if (minecraft.field_71441_e == null || minecraft.field_71441_e.func_82737_E() >= appearance.expires) {
            clearTransform(original.func_145782_y(), original);
            return;
        }
        try {
            EntityLivingBase model = getOrCreateModel(original.func_145782_y(), appearance);
            // An unknown mob id or a non-living entry yields no model. The event is left alone, so
            // the entity draws as itself while the Appearance is kept.
            if (model == null) {
                return;
            }
            // Mirror the original entity's position, rotation and animation state onto the disguise model
            model.func_70080_a(original.field_70165_t, original.field_70163_u, original.field_70161_v,
                    original.field_70177_z, original.field_70125_A);
            model.field_70169_q = original.field_70169_q;
            model.field_70167_r = original.field_70167_r;
            model.field_70166_s = original.field_70166_s;
            model.field_70142_S = original.field_70142_S;
            model.field_70137_T = original.field_70137_T;
            model.field_70136_U = original.field_70136_U;
            model.field_70177_z = original.field_70177_z;
            model.field_70126_B = original.field_70126_B;
            model.field_70125_A = original.field_70125_A;
            model.field_70127_C = original.field_70127_C;
            model.field_70761_aq = original.field_70761_aq;
            model.field_70760_ar = original.field_70760_ar;
            model.field_70759_as = original.field_70759_as;
            model.field_70758_at = original.field_70758_at;
            model.field_70159_w = original.field_70159_w;
            model.field_70181_x = original.field_70181_x;
            model.field_70179_y = original.field_70179_y;
            model.field_70122_E = original.field_70122_E;
            model.field_70173_aa = original.field_70173_aa;
            model.field_184619_aG = original.field_184619_aG;
            model.field_70721_aZ = original.field_70721_aZ;
            model.field_184618_aE = original.field_184618_aE;
            // Set to false on every frame before drawing.
            if (model instanceof EntityBat) {
                ((EntityBat) model).func_82236_f(false);
            }
            if (model instanceof EntityChicken) {
                EntityChicken chicken = (EntityChicken) model;
                // Chicken animation is driven from the original: at field_70173_aa 50 this is
                // 40.0, and field_70889_i is 0.1 when field_70122_E is true and 0.45 otherwise.
                chicken.field_70886_e = original.field_70173_aa * 0.8F;
                chicken.field_70889_i = original.field_70122_E ? 0.1F : 0.45F;
            }
            // Cancelling the Pre event stops the original's own renderer, so only the model is
            // drawn, at the event's coordinates and partial tick.
            event.setCanceled(true);
            minecraft.func_175598_ae().func_188391_a(model, event.getX(), event.getY(),
                    event.getZ(), original.field_70177_z, event.getPartialRenderTick(), false);
        } catch (RuntimeException exception) {
            // Any failure ends the disguise, so later frames return early instead of failing and
            // logging again on every frame.
            clearTransform(original.func_145782_y(), original);
            WizardryTales.log.warn("Could not render transformed entity", exception);
        }
    }

    /**
     * Returns the cached model, or builds one in the client world from the registry entry named by
     * mobId. Null is returned and nothing is cached when there is no world, no entry, or the entry
     * is not living, so those cases are retried on each call. The model is only constructed here,
     * not added to the world.
     */
    private static EntityLivingBase getOrCreateModel(int entityId, Appearance appearance) {
        EntityLivingBase model = MODELS.get(entityId);
        if (model != null) {
            return model;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null) {
            return null;
        }
        EntityEntry entry = ForgeRegistries.ENTITIES.getValue(new ResourceLocation(appearance.mobId));
        if (entry == null) {
            return null;
        }
        Entity entity = entry.newInstance(minecraft.field_71441_e);
        if (!(entity instanceof EntityLivingBase)) {
            return null;
        }
        model = (EntityLivingBase) entity;
        MODELS.put(entityId, model);
        return model;
    }

    /**
     * Immutable state of one disguise: expires is an absolute reading, not a remaining count, and
     * the three originals are the pre-disguise values restored on clear.
     */
    private static final class Appearance {
        final String mobId;
        final long expires;
        final float originalWidth;
        final float originalHeight;
        final float originalEyeHeight;

        Appearance(String mobId, long expires, float originalWidth, float originalHeight,
                   float originalEyeHeight) {
            this.mobId = mobId;
            this.expires = expires;
            this.originalWidth = originalWidth;
            this.originalHeight = originalHeight;
            this.originalEyeHeight = originalEyeHeight;
        }
    }
}
