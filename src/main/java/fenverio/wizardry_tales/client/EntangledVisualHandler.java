/*
 * Shows the entangled effect on living entities in two ways: every fifth world tick onClientTick
 * spawns block-crack particles around each affected entity, and every RenderWorldLastEvent
 * renderVines draws coloured line vines spiralling up each affected entity within 48 blocks of the
 * view entity. Both passes walk the world's loaded entity list and stop after 32 targets.
 * renderVines changes GlStateManager state once around its loop, and drawVineWrap fills and draws
 * one line batch per target.
 */
package fenverio.wizardry_tales.client;

import fenverio.wizardry_tales.chanting.ChantTheme;
import fenverio.wizardry_tales.registry.TalesEffects;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.util.EnumParticleTypes;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public final class EntangledVisualHandler {
    /** Upper bound on entangled targets handled per pass. */
    private static final int MAX_RENDERED_TARGETS = 32;

    /** Number of vine strands wrapped around each target. */
    private static final int VINE_STRANDS = 5;
    /**
     * Each strand is built from 29 points, giving 28 line segments.
     */
    private static final int SEGMENTS_PER_STRAND = 28;

    @SubscribeEvent
    public void onClientTick(final TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        final Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null
                || minecraft.field_71441_e.func_82737_E() % 5L != 0L) {
            return;
        }

        // This int derived from the default state of Blocks.field_150395_bd is passed as the
        // BLOCK_CRACK particle argument.
        final int vineState = Block.func_176210_f(Blocks.field_150395_bd.func_176223_P());
        int shownTargets = 0;
        for (final Entity entity : minecraft.field_71441_e.field_72996_f) {
            if (!(entity instanceof EntityLivingBase) || entity.func_82150_aj()) continue;
            final EntityLivingBase target = (EntityLivingBase) entity;
            if (!target.func_70644_a(TalesEffects.entangled)) continue;
            // Post-increment lets targets with counts 0..31 through, so exactly 32 are handled
            // before the break.
            if (shownTargets++ >= MAX_RENDERED_TARGETS) break;

            // Particle ring radius is field_70130_N times 0.55 clamped to 0.22..1.25: a value of
            // 0.6 gives 0.33, and 3.0 gives 1.65, which clamps to 1.25.
            final double radius = Math.max(0.22D, Math.min(1.25D, target.field_70130_N * 0.55D));
            for (int i = 0; i < 3; i++) {
                // Three particles per target per pass, each at a random angle and at a random
                // height from 0.1 above field_70163_u over a span of field_70131_O minus 0.2,
                // never below 0.1; a value of 1.8 gives a 1.6 span.
                final double angle = minecraft.field_71441_e.field_73012_v.nextDouble() * Math.PI * 2.0D;
                final double y = target.field_70163_u + 0.1D + minecraft.field_71441_e.field_73012_v.nextDouble()
                        * Math.max(0.1D, target.field_70131_O - 0.2D);
                minecraft.field_71441_e.func_175688_a(EnumParticleTypes.BLOCK_CRACK,
                        target.field_70165_t + Math.cos(angle) * radius,
                        y,
                        target.field_70161_v + Math.sin(angle) * radius,
                        Math.cos(angle) * 0.01D, 0.015D, Math.sin(angle) * 0.01D,
                        vineState);
            }
        }
    }

    @SubscribeEvent
    public void renderVines(final RenderWorldLastEvent event) {
        final Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null || minecraft.func_175606_aa() == null) return;
        final Entity view = minecraft.func_175606_aa();
        // The view entity position is interpolated between its previous and current coordinates
        // with the partial tick; subtracting it from each target's interpolated position gives
        // camera-relative coordinates, so vines stay attached between ticks.
        final double viewerX = view.field_70142_S + (view.field_70165_t - view.field_70142_S) * event.getPartialTicks();
        final double viewerY = view.field_70137_T + (view.field_70163_u - view.field_70137_T) * event.getPartialTicks();
        final double viewerZ = view.field_70136_U + (view.field_70161_v - view.field_70136_U) * event.getPartialTicks();

        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GlStateManager.func_179120_a(770, 771, 1, 0);
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179126_j();
        GlStateManager.func_179132_a(false);
        GlStateManager.func_187441_d(3.0F);

        final Tessellator tessellator = Tessellator.func_178181_a();
        final BufferBuilder buffer = tessellator.func_178180_c();
        int rendered = 0;
        for (final Entity entity : minecraft.field_71441_e.field_72996_f) {
            if (!(entity instanceof EntityLivingBase) || entity.func_82150_aj() || entity.field_70128_L) continue;
            final EntityLivingBase target = (EntityLivingBase) entity;
            // The threshold is 48 squared, so targets farther than 48 blocks from the view entity
            // are skipped before they count toward the cap.
            if (!target.func_70644_a(TalesEffects.entangled) || target.func_70068_e(view) > 48.0D * 48.0D) continue;
            if (rendered++ >= MAX_RENDERED_TARGETS) break;

            final double x = target.field_70142_S
                    + (target.field_70165_t - target.field_70142_S) * event.getPartialTicks() - viewerX;
            final double y = target.field_70137_T
                    + (target.field_70163_u - target.field_70137_T) * event.getPartialTicks() - viewerY;
            final double z = target.field_70136_U
                    + (target.field_70161_v - target.field_70136_U) * event.getPartialTicks() - viewerZ;
            // World time plus the partial tick drives the rotation smoothly between ticks;
            // hasKonrasEntityTheme switches the vine colours.
            drawVineWrap(buffer, tessellator, x, y, z, target.field_70130_N, target.field_70131_O,
                    minecraft.field_71441_e.func_82737_E() + event.getPartialTicks(),
                    ChantTheme.hasKonrasEntityTheme(target));
        }

        GlStateManager.func_187441_d(1.0F);
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }

    private static void drawVineWrap(final BufferBuilder buffer, final Tessellator tessellator,
                                     final double x, final double y, final double z,
                                     final float entityWidth, final float entityHeight, final double animationTime,
                                     final boolean konrasTheme) {
        // Wrap radius is field_70130_N times 0.53 clamped to 0.2..1.25 plus 0.035, so 0.6 gives
        // 0.353; height is clamped to 0.3..8.0.
        final double radius = Math.max(0.2D, Math.min(1.25D, entityWidth * 0.53D)) + 0.035D;
        final double height = Math.max(0.3D, Math.min(8.0D, entityHeight));
        // Mode 1 is GL_LINES.
        buffer.func_181668_a(1, DefaultVertexFormats.field_181706_f);

        for (int strand = 0; strand < VINE_STRANDS; strand++) {
            // Strands start 2π/5 apart and all rotate by 0.045 radians per tick; at time 100 every
            // phase is shifted by 4.5 radians.
            final double phase = strand * Math.PI * 2.0D / VINE_STRANDS + animationTime * 0.045D;
            // Without the theme, even and odd strands alternate between two greens; with it, every
            // strand uses one fixed colour.
            final float r = konrasTheme ? 0.94509804F : (strand % 2 == 0 ? 0.035F : 0.09F);
            final float g = konrasTheme ? 0.6431373F : (strand % 2 == 0 ? 0.32F : 0.72F);
            final float b = konrasTheme ? 0.0F : (strand % 2 == 0 ? 0.025F : 0.035F);
            double previousX = 0.0D;
            double previousY = 0.0D;
            double previousZ = 0.0D;

            // Angle covers 4.2π over the strand, about 2.1 turns, while height rises from y + 0.04
            // by at least 0.2; segment 0 only records the starting point, and each later segment
            // emits one line from the previous point.
            for (int segment = 0; segment <= SEGMENTS_PER_STRAND; segment++) {
                final double progress = segment / (double) SEGMENTS_PER_STRAND;
                final double angle = progress * Math.PI * 4.2D + phase;
                final double px = x + Math.cos(angle) * radius;
                final double py = y + 0.04D + progress * Math.max(0.2D, height - 0.08D);
                final double pz = z + Math.sin(angle) * radius;
                if (segment > 0) {
                    vertex(buffer, previousX, previousY, previousZ, r, g, b);
                    vertex(buffer, px, py, pz, r, g, b);
                }

                // Leaves sit at segments 3, 10, 17 and 24; each is two lines reaching 0.13 beyond
                // the wrap radius, one tilted up by 0.07 and a shorter one (0.85 of the reach)
                // tilted down by 0.07.
                if (segment > 0 && segment < SEGMENTS_PER_STRAND && segment % 7 == 3) {
                    final double leafX = Math.cos(angle) * (radius + 0.13D);
                    final double leafZ = Math.sin(angle) * (radius + 0.13D);
                    final float leafRed = konrasTheme ? 1.0F : 0.08F;
                    final float leafGreen = konrasTheme ? 0.78F : Math.min(1.0F, g + 0.22F);
                    final float leafBlue = konrasTheme ? 0.12F : 0.025F;
                    vertex(buffer, px, py, pz, leafRed, leafGreen, leafBlue);
                    vertex(buffer, px + leafX, py + 0.07D, pz + leafZ, leafRed, leafGreen, leafBlue);
                    vertex(buffer, px, py, pz, leafRed, leafGreen, leafBlue);
                    vertex(buffer, px + leafX * 0.85D, py - 0.07D, pz + leafZ * 0.85D, leafRed, leafGreen, leafBlue);
                }
                previousX = px;
                previousY = py;
                previousZ = pz;
            }
        }
        // Issues one draw per target with all of its strands and leaves.
        tessellator.func_78381_a();
    }

    private static void vertex(final BufferBuilder buffer, final double x, final double y, final double z,
                               final float red, final float green, final float blue) {
        // Every vertex uses alpha 0.98.
        buffer.func_181662_b(x, y, z).func_181666_a(red, green, blue, 0.98F).func_181675_d();
    }
}
