/*
 * Draws a chant shield entity in one of two ways. Reflect visuals are routed to a textured
 * octagonal shield mesh placed in front of the owner. Every other shield is drawn as three
 * translucent sphere strips that grow in and swell out around the start and end ticks of the
 * entity's lifetime. The sphere path and the mesh path each save and restore their own GL state. A
 * theme flag on the entity picks gold or the default tint for both paths.
 */
package fenverio.wizardry_tales.renderers;

import fenverio.wizardry_tales.entity.construct.EntityChantShieldVisual;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import org.lwjgl.opengl.GL11;

/**
 * Renders shield entities based on their visual role.
 *
 * <p>Regular shields are drawn as layered translucent spheres,
 * while reflect visuals reuse the EBWizardry shield mesh
 * in front of the owning player in first person.
 */
public class RenderChantShieldVisual extends Render<EntityChantShieldVisual> {

    /**
     * Length in ticks of both the formation window after the lifetime start and the collapse
     * window before the lifetime end.
     */
    private static final float EXPANSION_TIME = 3.0f;
    /**
     * Gold tint used instead of the default colours whenever the entity has the Konras chant
     * theme; shared by the spheres and the shield mesh.
     */
    private static final float GOLD_RED = 0.945098039f;
    private static final float GOLD_GREEN = 0.643137255f;
    private static final float GOLD_BLUE = 0.0f;

    public RenderChantShieldVisual(RenderManager renderManager) {
        super(renderManager);
    }

    /**
     * Invisible entities draw nothing. Reflect visuals draw only for the local player who owns
     * them and only in first person, so other viewers and third-person views see nothing from this
     * path.
     */
    @Override
    public void func_76986_a(EntityChantShieldVisual entity, double x, double y, double z, float entityYaw, float partialTicks) {
        if (entity.func_82150_aj()) {
            return;
        }
        if (entity.isReflectVisual()) {
            Minecraft mc = Minecraft.func_71410_x();
            if (mc.field_71474_y.field_74320_O == 0 && mc.field_71439_g == entity.getShieldOwner()) {
                renderWizardryShield(entity, x, y, z, partialTicks);
            }
            return;
        }

        // Lighting and texturing are off and blending is on, so the spheres are flat translucent
        // colour at full lightmap brightness; the restore block below undoes each change in
        // reverse.
        GlStateManager.func_179094_E();

        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240f, 240f);

        // Lifts the origin by the radius so the sphere's bottom rests at the entity position
        // instead of its centre.
        GlStateManager.func_179137_b(x, y + entity.getRadius(), z);

        // Adding partialTicks gives a smooth, frame-rate-independent time; glow swings between -1
        // and 1 and drives the inner radius pulse.
        float tick = entity.field_70173_aa + partialTicks;
        float glow = MathHelper.func_76126_a(tick / 10.0f);

        float baseRadius = entity.getRadius();
        float alphaMult = 0.5f;
        float startTick = entity.getLifetimeStartTick();
        float endTick = entity.getLifetimeEndTick();
        // Collapse is tested first, so with a lifetime under 6 ticks the overlapping ticks
        // collapse rather than form. Example: endTick 100, tick 98.5 gives progress (98.5-97)/3 =
        // 0.5, radius x1.1 and alpha 0.25.
        if (tick > endTick - EXPANSION_TIME) {
            float expansionProgress = Math.max(0f, Math.min(1f, (tick - (endTick - EXPANSION_TIME)) / EXPANSION_TIME));
            baseRadius *= 1f + 0.2f * expansionProgress;
            alphaMult *= 1f - expansionProgress;
        } else if (tick < startTick + EXPANSION_TIME) {
            float formationProgress = Math.max(0f, Math.min(1f, (tick - startTick) / EXPANSION_TIME));
            baseRadius *= formationProgress;
            alphaMult *= formationProgress;
        }

        // The inner layer pulses between 0.075 and 0.125 inside the outer shell as glow moves
        // through -1 to 1.
        float innerRadius = baseRadius - 0.1f - 0.025f * glow;

        // A step of 0.05 pi splits the full turn into 40 longitude bands and each half-turn of
        // latitude into 20 steps.
        float sphereStepX = 0.05f * (float) Math.PI;
        float sphereStepY = 0.05f * (float) Math.PI;
        boolean goldTheme = entity.hasKonrasChantTheme();
        float innerRed = goldTheme ? GOLD_RED : 0.55f;
        float innerGreen = goldTheme ? GOLD_GREEN : 0.72f;
        float innerBlue = goldTheme ? GOLD_BLUE : 1.0f;
        // The inner radius is drawn twice, tinted then white, and blends into a brighter core; the
        // outer shell uses the tint at 70% of the faded alpha.
        drawSphere(innerRadius, sphereStepX, sphereStepY, true, innerRed, innerGreen, innerBlue, alphaMult);
        drawSphere(innerRadius, sphereStepX, sphereStepY, false, 1.0f, 1.0f, 1.0f, alphaMult);
        drawSphere(baseRadius, sphereStepX, sphereStepY, false, innerRed, innerGreen, innerBlue, 0.7f * alphaMult);

        GlStateManager.func_179098_w();
        GlStateManager.func_179145_e();
        GlStateManager.func_179084_k();
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        GlStateManager.func_179121_F();
    }

    /**
     * Public entry for callers that draw the reflect shield directly; unlike the entity render
     * path it does not check first-person view or ownership.
     */
    public static void renderReflectOverlay(EntityChantShieldVisual entity, double x, double y, double z, float partialTicks) {
        if (entity == null || !entity.isReflectVisual() || entity.func_82150_aj()) {
            return;
        }

        renderWizardryShield(entity, x, y, z, partialTicks);
    }

    private static void renderWizardryShield(EntityChantShieldVisual entity, double x, double y, double z, float partialTicks) {
        GlStateManager.func_179094_E();

        // Culling and depth testing are off and depth writes are disabled, so the shield shows
        // both faces and draws over whatever is already on screen without hiding later geometry.
        GlStateManager.func_179129_p();
        GlStateManager.func_179097_i();
        GlStateManager.func_179132_a(false);
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.SRC_ALPHA);
        GlStateManager.func_179103_j(GL11.GL_SMOOTH);
        GlStateManager.func_179140_f();
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240f, 240f);

        // Places the mesh 1.3 above the entity, turns it to the entity's yaw, then pushes it one
        // unit forward along that facing.
        GlStateManager.func_179137_b(x, y + 1.3d, z);
        GlStateManager.func_179114_b(-entity.field_70177_z, 0f, 1f, 0f);
        GlStateManager.func_179137_b(0d, 0d, 1d);

        // scaleFactor repeats every 5 ticks, falling from 1 to 0.48 and then squared to 0.2304.
        // Example: spin 2.5 gives 1 - 0.26 = 0.74, squared 0.5476.
        float spin = entity.field_70173_aa + partialTicks;
        float scaleFactor = 1.0f - (spin % 5f) / 5f * 0.52f;
        scaleFactor *= scaleFactor;

        // Scaling the texture matrix about the UV centre (0.5, 0.5) makes the texture zoom in and
        // out on the fixed mesh. It must be popped below, or the scale would leak into later
        // textured draws.
        GlStateManager.func_179128_n(GL11.GL_TEXTURE);
        GlStateManager.func_179094_E();
        GlStateManager.func_179096_D();
        GlStateManager.func_179109_b(0.5f, 0.5f, 0f);
        GlStateManager.func_179152_a(scaleFactor, scaleFactor, scaleFactor);
        GlStateManager.func_179109_b(-0.5f, -0.5f, 0f);
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);

        Minecraft.func_71410_x().func_110434_K().func_110577_a(new ResourceLocation("ebwizardry", "textures/entity/shield.png"));
        drawShieldMesh(entity.hasKonrasChantTheme());

        GlStateManager.func_179128_n(GL11.GL_TEXTURE);
        GlStateManager.func_179121_F();
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);

        GlStateManager.func_179145_e();
        GlStateManager.func_179103_j(GL11.GL_FLAT);
        GlStateManager.func_179089_o();
        GlStateManager.func_179126_j();
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179084_k();
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        GlStateManager.func_179121_F();
    }

    /**
     * The mesh is an octagonal rim strip whose outer vertices sit 0.2 behind the inner ones, plus
     * a flat centre filling the inner edge. Texture coordinates 0.2-0.8 cover the inner edge; 0
     * and 1 cover the outer edge.
     */
    private static void drawShieldMesh(boolean goldTheme) {
        // Without the theme the vertex colour is white, so the texture shows unchanged.
        float goldRed = goldTheme ? GOLD_RED : 1.0f;
        float goldGreen = goldTheme ? GOLD_GREEN : 1.0f;
        float goldBlue = goldTheme ? GOLD_BLUE : 1.0f;
        // w and h are the outer half-width and half-height, n and g the inner ones. The outer
        // corners form an octagon and the inner ones a rectangle.
        float w = 0.6f;
        float n = 0.3f;
        float h = 0.7f;
        float g = 0.4f;
        float zOffset = -0.2f;

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder bb = tess.func_178180_c();

        // The strip alternates outer and inner vertices; an inner vertex is repeated where two
        // outer vertices share it, adding degenerate triangles that keep the ring in one strip.
        bb.func_181668_a(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.field_181709_i);
        shieldVertex(bb, -w, g, zOffset, 0f, 0.2f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, -n, g, 0f, 0.2f, 0.2f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, -n, h, zOffset, 0.2f, 0f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, -n, g, 0f, 0.2f, 0.2f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, n, h, zOffset, 0.8f, 0f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, n, g, 0f, 0.8f, 0.2f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, w, g, zOffset, 1f, 0.2f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, n, g, 0f, 0.8f, 0.2f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, w, -g, zOffset, 1f, 0.8f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, n, -g, 0f, 0.8f, 0.8f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, n, -h, zOffset, 0.8f, 1f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, n, -g, 0f, 0.8f, 0.8f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, -n, -h, zOffset, 0.2f, 1f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, -n, -g, 0f, 0.2f, 0.8f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, -w, -g, zOffset, 0f, 0.8f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, -n, -g, 0f, 0.2f, 0.8f, goldRed, goldGreen, goldBlue);
        // Repeats the first outer and inner pair to close the ring.
        shieldVertex(bb, -w, g, zOffset, 0f, 0.2f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, -n, g, 0f, 0.2f, 0.2f, goldRed, goldGreen, goldBlue);
        tess.func_78381_a();

        // Four vertices in strip order make the two triangles of the flat centre rectangle.
        bb.func_181668_a(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.field_181709_i);
        shieldVertex(bb, -n, g, 0f, 0.2f, 0.2f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, n, g, 0f, 0.8f, 0.2f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, -n, -g, 0f, 0.2f, 0.8f, goldRed, goldGreen, goldBlue);
        shieldVertex(bb, n, -g, 0f, 0.8f, 0.8f, goldRed, goldGreen, goldBlue);
        tess.func_78381_a();
    }

    private static void shieldVertex(BufferBuilder bb, float x, float y, float z, float u, float v,
                                     float r, float g, float b) {
        // Alpha is fixed at 1; transparency comes only from the texture and the blend function set
        // by the caller.
        bb.func_181662_b(x, y, z).func_187315_a(u, v).func_181666_a(r, g, b, 1.0f).func_181675_d();
    }

    /**
     * Emits the whole sphere as one triangle strip. Each longitude band runs from one pole to the
     * other, emitting vertex pairs at longitudes i and i + stepX for each latitude strictly
     * between the poles, which get single vertices. flip picks the starting pole and is toggled
     * locally after each band.
     */
    private static void drawSphere(float radius, float stepX, float stepY, boolean flip, float r, float g, float b, float alphaMult) {
        Tessellator tes = Tessellator.func_178181_a();
        BufferBuilder bb = tes.func_178180_c();

        bb.func_181668_a(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.field_181706_f);

        sphereVertex(bb, 0, flip ? -radius : radius, 0, r, g, b, alphaMult);
        for (float i = -(float) Math.PI; i <= (float) Math.PI; i += stepX) {
            for (float j = (float) (Math.PI / 2) - stepY; j >= -(float) (Math.PI / 2) + stepY; j -= stepY) {
                float latitude = flip ? -j : j;

                // Standard spherical coordinates: cos(latitude) gives the ring radius and
                // sin(latitude) the height.
                float horizontalRadius = radius * MathHelper.func_76134_b(latitude);
                float y = radius * MathHelper.func_76126_a(latitude);
                float x = horizontalRadius * MathHelper.func_76126_a(i);
                float z = horizontalRadius * MathHelper.func_76134_b(i);
                sphereVertex(bb, x, y, z, r, g, b, alphaMult);

                x = horizontalRadius * MathHelper.func_76126_a(i + stepX);
                z = horizontalRadius * MathHelper.func_76134_b(i + stepX);
                sphereVertex(bb, x, y, z, r, g, b, alphaMult);
            }
            sphereVertex(bb, 0, flip ? radius : -radius, 0, r, g, b, alphaMult);

            // Alternate strip direction so consecutive longitude bands join at the poles
            flip = !flip;
        }

        tes.func_78381_a();
    }

    private static void sphereVertex(BufferBuilder bb, float x, float y, float z, float r, float g, float b, float alpha) {
        bb.func_181662_b(x, y, z).func_181666_a(r, g, b, alpha).func_181675_d();
    }

    /**
     * No texture is returned because each path disables texturing or binds its own texture
     * directly.
     */
    @Override
    protected ResourceLocation func_110775_a(EntityChantShieldVisual entity) {
        return null;
    }
}
