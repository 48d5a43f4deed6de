/*
 * Draws short-lived wireframe boxes around given block positions as an overlay after the world has
 * rendered. addMarkers swaps in a whole new marker set and records its dimension. renderMarkers
 * runs on each RenderWorldLastEvent: it prunes expired markers, then draws the rest as line cubes
 * through drawBox and line. Both methods share the static MARKERS map and dimension field. Line
 * colour depends on each marker's red flag and on whether ChantTheme reports the client player as
 * konras.
 */
package fenverio.wizardry_tales.renderers;

import fenverio.wizardry_tales.chanting.ChantTheme;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

@Mod.EventBusSubscriber(modid = "wizardry_tales", value = Side.CLIENT)
public final class SenseMarkerRenderer {

    /**
     * Keyed by immutable block position, so a position listed twice in one call becomes a single
     * marker.
     */
    private static final Map<BlockPos, Marker> MARKERS = new HashMap<>();
    /**
     * Dimension the current markers belong to; renderMarkers draws nothing while the client world
     * is in any other dimension.
     */
    private static int dimension;

    private SenseMarkerRenderer() {}

    /**
     * Does nothing, and keeps any existing markers, if no client world is loaded or it is not in
     * dimension dim; otherwise every previous marker is dropped before the new ones are stored.
     */
    public static void addMarkers(List<BlockPos> positions, Set<BlockPos> redPositions, int dim, int durationTicks) {
        Minecraft mc = Minecraft.func_71410_x();
        World world = mc.field_71441_e;
        if (world == null || world.field_73011_w.getDimension() != dim) return;

        dimension = dim;
        MARKERS.clear();
        // All markers from one call share one expiry time, and the duration is floored at one
        // tick: with world time 1000 and durationTicks 0 they expire at 1001.
        long expiresAt = world.func_82737_E() + Math.max(1, durationTicks);
        for (BlockPos pos : positions) {
            // An immutable copy keeps a mutable caller position from changing the map key later.
            BlockPos immutable = pos.func_185334_h();
            // The red flag is looked up with the copied position; a null redPositions makes every
            // marker non-red.
            MARKERS.put(immutable, new Marker(expiresAt, redPositions != null && redPositions.contains(immutable)));
        }
    }

    @SubscribeEvent
    public static void renderMarkers(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        World world = mc.field_71441_e;
        Entity viewer = mc.func_175606_aa();
        if (world == null || viewer == null || MARKERS.isEmpty() || world.field_73011_w.getDimension() != dimension) return;

        long now = world.func_82737_E();
        Iterator<Map.Entry<BlockPos, Marker>> iterator = MARKERS.entrySet().iterator();
        while (iterator.hasNext()) {
            // A marker is dropped once world time reaches its expiresAt; removal goes through the
            // iterator so the map is not changed under a running loop.
            if (iterator.next().getValue().expiresAt <= now) iterator.remove();
        }
        if (MARKERS.isEmpty()) return;

        // The camera position is interpolated between the last and current tick by partialTicks,
        // so boxes placed relative to it stay fixed in the world while the view moves smoothly.
        double camX = viewer.field_70142_S + (viewer.field_70165_t - viewer.field_70142_S) * event.getPartialTicks();
        double camY = viewer.field_70137_T + (viewer.field_70163_u - viewer.field_70137_T) * event.getPartialTicks();
        double camZ = viewer.field_70136_U + (viewer.field_70161_v - viewer.field_70136_U) * event.getPartialTicks();

        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        // Additive blending (source alpha, one) makes lines brighten what lies behind them; with
        // depth testing and depth writes off below, the boxes show through walls and never hide
        // other geometry.
        GlStateManager.func_179120_a(770, 1, 1, 0);
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179097_i();
        GlStateManager.func_179132_a(false);
        GlStateManager.func_187441_d(2.0f);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        boolean konras = ChantTheme.isClientKonras(mc.field_71439_g);
        // Mode 1 is GL_LINES with a position and a colour per vertex, so each line call adds one
        // two-vertex segment.
        buffer.func_181668_a(1, DefaultVertexFormats.field_181706_f);
        for (Map.Entry<BlockPos, Marker> entry : MARKERS.entrySet()) {
            BlockPos pos = entry.getKey();
            double minX = pos.func_177958_n() - camX;
            double minY = pos.func_177956_o() - camY;
            double minZ = pos.func_177952_p() - camZ;
            drawBox(buffer, minX, minY, minZ, minX + 1, minY + 1, minZ + 1, entry.getValue().red, konras);
        }
        tessellator.func_78381_a();

        // Sets the changed state back in reverse order, to fixed defaults rather than to whatever
        // it was before this method ran.
        GlStateManager.func_187441_d(1.0f);
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179126_j();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }

    /**
     * Emits the box's 12 edges: four around the bottom face, four around the top face, then the
     * four vertical edges.
     */
    private static void drawBox(BufferBuilder buffer, double minX, double minY, double minZ, double maxX, double maxY, double maxZ, boolean red, boolean konras) {
        line(buffer, minX, minY, minZ, maxX, minY, minZ, red, konras);
        line(buffer, maxX, minY, minZ, maxX, minY, maxZ, red, konras);
        line(buffer, maxX, minY, maxZ, minX, minY, maxZ, red, konras);
        line(buffer, minX, minY, maxZ, minX, minY, minZ, red, konras);
        line(buffer, minX, maxY, minZ, maxX, maxY, minZ, red, konras);
        line(buffer, maxX, maxY, minZ, maxX, maxY, maxZ, red, konras);
        line(buffer, maxX, maxY, maxZ, minX, maxY, maxZ, red, konras);
        line(buffer, minX, maxY, maxZ, minX, maxY, minZ, red, konras);
        line(buffer, minX, minY, minZ, minX, maxY, minZ, red, konras);
        line(buffer, maxX, minY, minZ, maxX, maxY, minZ, red, konras);
        line(buffer, maxX, minY, maxZ, maxX, maxY, maxZ, red, konras);
        line(buffer, minX, minY, maxZ, minX, maxY, maxZ, red, konras);
    }

    private static void line(BufferBuilder buffer, double x1, double y1, double z1, double x2, double y2, double z2, boolean red, boolean konras) {
        // Colour is chosen by theme and by red flag; alpha is fixed at 0.9 for both ends of the
        // segment.
        float r = konras ? (red ? 1.0f : 0.94509804f) : (red ? 1.0f : 0.2f);
        float g = konras ? (red ? 0.42f : 0.64313725f) : (red ? 0.12f : 0.95f);
        float b = konras ? (red ? 0.02f : 0f) : (red ? 0.12f : 1.0f);
        buffer.func_181662_b(x1, y1, z1).func_181666_a(r, g, b, 0.9f).func_181675_d();
        buffer.func_181662_b(x2, y2, z2).func_181666_a(r, g, b, 0.9f).func_181675_d();
    }

    private static final class Marker {
        private final long expiresAt;
        private final boolean red;

        private Marker(long expiresAt, boolean red) {
            this.expiresAt = expiresAt;
            this.red = red;
        }
    }
}
