/*
 * Tracks timed mute markers on entities. The client uses them to silence nearby block and player
 * sounds and to draw a crossed-speaker icon above marked entities. updateMarker writes MARKERS
 * inside the task it passes to func_152344_a; the sound checks and the render handler read the
 * map, and each of the three loops drops expired entries as it iterates. A marker counts only in
 * the dimension it was made for, and only until the world time from func_82737_E reaches its
 * expiration. A sound is muted when it falls inside an area built around a muted living entity's
 * box, or around the local player's box when the local player is muted.
 */
package fenverio.wizardry_tales.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.lwjgl.opengl.GL11;

@Mod.EventBusSubscriber(modid = "wizardry_tales", value = Side.CLIENT)
public final class MuteVisualHandler {
    /**
     * Keyed by entity id, so a new marker for the same entity replaces the old one. Expired
     * entries stay in the map until one of the loops below meets them.
     */
    private static final Map<Integer, MuteMarker> MARKERS = new HashMap<>();

    private MuteVisualHandler() {
    }

    /**
     * Same as the four-argument form, with the default white disc and red slash.
     */
    public static void updateMarker(int entityId, int dimension, int durationTicks) {
        updateMarker(entityId, dimension, durationTicks, false);
    }

    public static void updateMarker(int entityId, int dimension, int durationTicks, boolean konrasTheme) {
        final Minecraft minecraft = Minecraft.func_71410_x();
        minecraft.func_152344_a(() -> {
            // Updates for another dimension, or arriving with no world loaded, are dropped rather
            // than stored.
            if (minecraft.field_71441_e == null || minecraft.field_71441_e.field_73011_w.getDimension() != dimension) {
                return;
            }
            // A zero or negative duration clears the marker. Otherwise expiration is now plus the
            // duration: at world time 1000 with 200 ticks, the entity stays muted through tick
            // 1199.
            if (durationTicks <= 0) {
                MARKERS.remove(entityId);
            } else {
                MARKERS.put(entityId, new MuteMarker(dimension, minecraft.field_71441_e.func_82737_E() + durationTicks, konrasTheme));
            }
        });
    }

    public static boolean isMuted(Entity entity) {
        final Minecraft minecraft = Minecraft.func_71410_x();
        if (entity == null || minecraft.field_71441_e == null) {
            return false;
        }
        // The entity's own func_174814_R flag counts as muted even when it has no marker.
        if (entity.func_174814_R()) {
            return true;
        }
        final MuteMarker marker = MARKERS.get(entity.func_145782_y());
        // Expiration is exclusive: once the world time equals it, the marker no longer counts.
        return marker != null
                && marker.dimension == minecraft.field_71441_e.field_73011_w.getDimension()
                && marker.expiration > minecraft.field_71441_e.func_82737_E();
    }

    public static boolean isMutedAt(double x, double y, double z) {
        final Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null) {
            return false;
        }
        final Vec3d soundPosition = new Vec3d(x, y, z);
        final Entity localPlayer = minecraft.field_71439_g;
        // The local player is checked before the map, so its own func_174814_R flag can mute
        // sounds around it even when MARKERS is empty.
        if (localPlayer != null && isMuted(localPlayer)
                && localPlayer.func_174813_aQ().func_72314_b(5.5D, 4.0D, 5.5D).func_72318_a(soundPosition)) {
            return true;
        }
        if (MARKERS.isEmpty()) {
            return false;
        }
        final long worldTime = minecraft.field_71441_e.func_82737_E();
        final Iterator<Map.Entry<Integer, MuteMarker>> iterator = MARKERS.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Integer, MuteMarker> entry = iterator.next();
            final MuteMarker marker = entry.getValue();
            // Removal goes through the iterator, which avoids a ConcurrentModificationException;
            // isMuted below only reads the map, so the iteration stays valid.
            if (marker.expiration <= worldTime) {
                iterator.remove();
                continue;
            }
            if (marker.dimension != minecraft.field_71441_e.field_73011_w.getDimension()) {
                continue;
            }
            // If the lookup gives null, instanceof is false and the entry is skipped.
            final Entity entity = minecraft.field_71441_e.func_73045_a(entry.getKey());
            if (!(entity instanceof EntityLivingBase) || !isMuted(entity)) {
                continue;
            }
            // The area comes from the entity's box with margins of 5.5, 4.0 and 5.5 on x, y and z.
            final AxisAlignedBB actionArea = entity.func_174813_aQ().func_72314_b(5.5D, 4.0D, 5.5D);
            if (actionArea.func_72318_a(soundPosition)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes Object, so any value can be passed; anything that is not an ISound is never muted.
     */
    public static boolean shouldMuteSound(Object value) {
        if (!(value instanceof ISound)) {
            return false;
        }
        final ISound sound = (ISound) value;
        final SoundCategory category = sound.func_184365_d();
        // Only block and player sounds are candidates; every other category always plays.
        if (category != SoundCategory.BLOCKS && category != SoundCategory.PLAYERS) {
            return false;
        }
        return isMutedAt(sound.func_147649_g(), sound.func_147654_h(), sound.func_147651_i());
    }

    /**
     * Lowest priority lets every other listener choose the result sound first, so this handler
     * sees the sound that would actually play.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void muteLocalActionSounds(PlaySoundEvent event) {
        final ISound sound = event.getResultSound();
        final Minecraft minecraft = Minecraft.func_71410_x();
        // Unlike isMutedAt, this returns early when MARKERS is empty, and it does not check the
        // local player separately.
        if (sound == null || minecraft.field_71441_e == null || MARKERS.isEmpty()) {
            return;
        }
        if (sound.func_184365_d() != SoundCategory.BLOCKS && sound.func_184365_d() != SoundCategory.PLAYERS) {
            return;
        }
        final Vec3d soundPosition = new Vec3d(sound.func_147649_g(), sound.func_147654_h(), sound.func_147651_i());
        final long worldTime = minecraft.field_71441_e.func_82737_E();
        final Iterator<Map.Entry<Integer, MuteMarker>> iterator = MARKERS.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Integer, MuteMarker> entry = iterator.next();
            final MuteMarker marker = entry.getValue();
            if (marker.expiration <= worldTime) {
                iterator.remove();
                continue;
            }
            if (marker.dimension != minecraft.field_71441_e.field_73011_w.getDimension()) {
                continue;
            }
            final Entity entity = minecraft.field_71441_e.func_73045_a(entry.getKey());
            if (!(entity instanceof EntityLivingBase) || !isMuted(entity)) {
                continue;
            }
            final AxisAlignedBB actionArea = entity.func_174813_aQ().func_72314_b(5.5D, 4.0D, 5.5D);
            if (actionArea.func_72318_a(soundPosition)) {
                // A null result sound means nothing is played. The first matching marker is
                // enough, so the method returns at once.
                event.setResultSound(null);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void renderMarkers(RenderWorldLastEvent event) {
        final Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null || MARKERS.isEmpty()) {
            return;
        }
        final long worldTime = minecraft.field_71441_e.func_82737_E();
        final Iterator<Map.Entry<Integer, MuteMarker>> iterator = MARKERS.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Integer, MuteMarker> entry = iterator.next();
            final MuteMarker marker = entry.getValue();
            if (marker.expiration <= worldTime) {
                iterator.remove();
                continue;
            }
            if (marker.dimension != minecraft.field_71441_e.field_73011_w.getDimension()) {
                continue;
            }
            final Entity entity = minecraft.field_71441_e.func_73045_a(entry.getKey());
            // Entities whose func_82150_aj is true get no icon, though they can still mute sounds.
            if (!(entity instanceof EntityLivingBase) || entity.func_82150_aj()) {
                continue;
            }
            // Compares the squared distance with 64 * 64 = 4096, so icons show only within 64
            // blocks of the local player and no square root is needed.
            if (!(entity.func_70068_e(minecraft.field_71439_g) > 64.0D * 64.0D)) {
                renderIcon((EntityLivingBase) entity, event.getPartialTicks(), minecraft, marker.konrasTheme);
            }
        }
    }

    private static void renderIcon(EntityLivingBase entity, float partialTicks, Minecraft minecraft, boolean konrasTheme) {
        // Each coordinate blends two position fields by partialTicks, so the icon moves smoothly
        // between ticks, then subtracts the render manager's offset.
        final double x = entity.field_70142_S + (entity.field_70165_t - entity.field_70142_S) * partialTicks - minecraft.func_175598_ae().field_78730_l;
        // Adds field_70131_O plus 0.32, so the icon floats above the entity.
        final double y = entity.field_70137_T + (entity.field_70163_u - entity.field_70137_T) * partialTicks - minecraft.func_175598_ae().field_78731_m + entity.field_70131_O + 0.32D;
        final double z = entity.field_70136_U + (entity.field_70161_v - entity.field_70136_U) * partialTicks - minecraft.func_175598_ae().field_78728_n;

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        // The two rotations by the render manager's angles turn the flat icon toward the viewer.
        GlStateManager.func_179114_b(-minecraft.func_175598_ae().field_78735_i, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(minecraft.func_175598_ae().field_78732_j, 1.0F, 0.0F, 0.0F);
        GlStateManager.func_179140_f();
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GlStateManager.func_179112_b(770, 771);
        GlStateManager.func_179097_i();
        GlStateManager.func_179132_a(false);

        drawDisc(konrasTheme);
        drawSpeaker();
        drawMuteSlash(konrasTheme);

        GlStateManager.func_179132_a(true);
        GlStateManager.func_179126_j();
        GlStateManager.func_179098_w();
        GlStateManager.func_179145_e();
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
        // Colour and line width are reset here because the draw helpers leave them changed.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glLineWidth(1.0F);
    }

    private static void drawDisc(boolean konrasTheme) {
        if (konrasTheme) {
            GlStateManager.func_179131_c(0.94509804F, 0.6431373F, 0.0F, 0.95F);
        } else {
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 0.95F);
        }
        // Draws a centre point plus 25 rim points for 24 segments; i = 24 repeats the first point
        // to close a disc of radius 0.205.
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        GL11.glVertex2f(0.0F, 0.0F);
        for (int i = 0; i <= 24; i++) {
            final double angle = Math.PI * 2.0 * i / 24.0;
            GL11.glVertex2d(Math.cos(angle) * 0.205, Math.sin(angle) * 0.205);
        }
        GL11.glEnd();
    }

    /**
     * Draws a speaker body (a rectangle), a cone (a trapezoid widening to ±0.145) and three
     * sound-wave arcs, all in near-black.
     */
    private static void drawSpeaker() {
        GlStateManager.func_179131_c(0.02F, 0.02F, 0.02F, 1.0F);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(-0.135F, -0.070F);
        GL11.glVertex2f(-0.075F, -0.070F);
        GL11.glVertex2f(-0.075F, 0.070F);
        GL11.glVertex2f(-0.135F, 0.070F);
        GL11.glEnd();

        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(-0.075F, -0.070F);
        GL11.glVertex2f(0.055F, -0.145F);
        GL11.glVertex2f(0.055F, 0.145F);
        GL11.glVertex2f(-0.075F, 0.070F);
        GL11.glEnd();

        GL11.glLineWidth(2.2F);
        for (int wave = 0; wave < 3; wave++) {
            // Arc radii are 0.075, 0.110 and 0.145. Each arc spans -60 to +60 degrees in 12 steps
            // and is stretched 1.15 times vertically.
            final double radius = 0.075 + wave * 0.035;
            GL11.glBegin(GL11.GL_LINE_STRIP);
            for (int i = 0; i <= 12; i++) {
                final double angle = -Math.PI / 3.0 + (Math.PI * 2.0 / 3.0) * i / 12.0;
                GL11.glVertex2d(0.025 + Math.cos(angle) * radius, Math.sin(angle) * radius * 1.15);
            }
            GL11.glEnd();
        }
    }

    private static void drawMuteSlash(boolean konrasTheme) {
        if (konrasTheme) {
            GlStateManager.func_179131_c(1.0F, 0.80F, 0.15F, 1.0F);
        } else {
            GlStateManager.func_179131_c(0.95F, 0.08F, 0.08F, 1.0F);
        }
        GL11.glLineWidth(2.8F);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        for (int i = 0; i < 24; i++) {
            final double angle = Math.PI * 2.0 * i / 24.0;
            // A radius of 0.19 sits just inside the disc's 0.205, so the ring outlines the disc's
            // edge.
            GL11.glVertex2d(Math.cos(angle) * 0.19, Math.sin(angle) * 0.19);
        }
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex2f(-0.15F, 0.15F);
        GL11.glVertex2f(0.15F, -0.15F);
        GL11.glEnd();
        GL11.glLineWidth(1.0F);
    }

    /**
     * Immutable; each update puts a new marker in place of the old entry.
     */
    private static final class MuteMarker {
        private final int dimension;
        private final long expiration;
        private final boolean konrasTheme;

        private MuteMarker(int dimension, long expiration, boolean konrasTheme) {
            this.dimension = dimension;
            this.expiration = expiration;
            this.konrasTheme = konrasTheme;
        }
    }
}
