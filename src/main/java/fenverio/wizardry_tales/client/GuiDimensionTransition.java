/*
 * Swaps one terrain-loading screen for an animated portal screen once a caller has armed it.
 * armForNextDimensionLoad writes a deadline into a shared static field. onGuiOpen checks that
 * deadline whenever a screen opens, installs a new instance and clears it, so one arming swaps at
 * most one screen. Each instance records when it was created, and func_73863_a derives every
 * animation value from the milliseconds since then to draw the gradient, stars, portal core,
 * rings, rays, title and cycling dots.
 */
package fenverio.wizardry_tales.client;

import net.minecraft.client.gui.GuiDownloadTerrain;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

@Mod.EventBusSubscriber(modid = "wizardry_tales", value = Side.CLIENT)
public class GuiDimensionTransition extends GuiDownloadTerrain {
    /**
     * Deadline in wall-clock milliseconds; 0 or any past time means the screen is not armed.
     */
    private static volatile long pendingUntil;

    /**
     * Origin of the animation clock, so every new screen starts its animation at phase 0.
     */
    private final long openedAt = System.currentTimeMillis();

    // The next terrain loading screen within 15 seconds is replaced by this one.
    public static void armForNextDimensionLoad() {
        pendingUntil = System.currentTimeMillis() + 15000L;
    }

    @SubscribeEvent
    public static void onGuiOpen(GuiOpenEvent event) {
        // The subclass check keeps an instance of this screen from being replaced by another one.
        if (pendingUntil > System.currentTimeMillis() && event.getGui() instanceof GuiDownloadTerrain && !(event.getGui() instanceof GuiDimensionTransition)) {
            // The deadline is cleared before the swap, so later terrain screens open unchanged
            // until the next arming.
            pendingUntil = 0L;
            event.setGui(new GuiDimensionTransition());
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        long elapsed = System.currentTimeMillis() - openedAt;
        float phase = elapsed / 1000.0F;
        // pulse runs from 0 to 1 and repeats about every 3 seconds (2π / 2.1 ≈ 2.99 s).
        float pulse = 0.5F + 0.5F * (float) Math.sin(phase * 2.1F);

        func_73733_a(0, 0, field_146294_l, field_146295_m, 0xFF030711, 0xFF11182A);
        drawStars(phase);

        int cx = field_146294_l / 2;
        int cy = field_146295_m / 2 - 18;

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(cx, cy, 0.0F);
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GlStateManager.func_179120_a(770, 1, 1, 0);
        // Smooth shading, so the fan and the rays blend their vertex colours; the gradient above
        // leaves flat shading on.
        GlStateManager.func_179103_j(7425);

        drawPortalCore(phase, pulse);
        // The outer, middle and inner rings are ellipses about twice as wide as they are tall. The
        // middle ring turns opposite to the other two, and the three turn at 28, 42 and 63 degrees
        // per second.
        drawPortalRing(94.0F + pulse * 5.0F, 47.0F + pulse * 3.0F, -phase * 28.0F, 96, 0.16F, 0.78F, 1.0F, 0.75F);
        drawPortalRing(75.0F, 37.0F, phase * 42.0F, 72, 0.58F, 0.35F, 1.0F, 0.65F);
        drawPortalRing(57.0F + pulse * 3.0F, 29.0F + pulse * 2.0F, -phase * 63.0F, 64, 0.28F, 0.92F, 0.98F, 0.85F);
        drawPortalRays(phase);

        GlStateManager.func_179103_j(7424);
        GlStateManager.func_179084_k();
        GlStateManager.func_179098_w();
        GlStateManager.func_179121_F();

        String title = "Crossing dimensions";
        func_73732_a(field_146289_q, title, cx, cy + 82, 0xFFE7F8FF);

        // The dot count is (elapsed / 450) mod 4, stepping from 0 to 3 every 450 ms; at 1000 ms,
        // 1000 / 450 = 2 gives two dots. The NUL-filled array is turned into dots by replace.
        String dots = (elapsed / 450L) % 4L == 0L ? "" : new String(new char[(int) ((elapsed / 450L) % 4L)]).replace('\0', '.');
        func_73732_a(field_146289_q, dots, cx, cy + 96, 0xFF8BDCF0);
    }

    private void drawStars(float phase) {
        for (int i = 0; i < 72; i++) {
            // Positions are fixed per index and wrapped into the screen, so stars don't move
            // between frames; Math.max avoids a floorMod by zero.
            int x = Math.floorMod(i * 131 + 47, Math.max(field_146294_l, 1));
            int y = Math.floorMod(i * 79 + 23, Math.max(field_146295_m, 1));
            float twinkle = 0.25F + 0.75F * (float) Math.abs(Math.sin(phase * (0.6F + (i % 5) * 0.1F) + i));
            // Alpha sits in the top byte: a twinkle of 0.25 gives 37, and a full twinkle gives
            // 150.
            int color = ((int) (twinkle * 150.0F) << 24) | 0x9BCFEF;
            // Indices 0, 9, ..., 63 (eight stars) are 2 by 2 pixels; the rest are single pixels.
            func_73734_a(x, y, x + ((i % 9 == 0) ? 2 : 1), y + ((i % 9 == 0) ? 2 : 1), color);
        }
    }

    private static void drawPortalCore(float phase, float pulse) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        float outerX = 46.0F + pulse * 4.0F;
        float outerY = 23.0F + pulse * 2.0F;
        buffer.func_181668_a(6, DefaultVertexFormats.field_181706_f);
        // A centre alpha of 0.45 against a rim alpha of 0 makes the core fade toward its edge
        // under smooth shading.
        buffer.func_181662_b(0.0D, 0.0D, 0.0D).func_181666_a(0.35F, 0.90F, 1.0F, 0.45F).func_181675_d();
        // i runs to 64 inclusive, so the last rim point repeats the first one at angle 2π.
        for (int i = 0; i <= 64; i++) {
            double angle = Math.PI * 2.0D * i / 64.0D;
            float wave = 1.0F + 0.06F * (float) Math.sin(angle * 5.0D + phase * 2.0F);
            buffer.func_181662_b(Math.cos(angle) * outerX * wave, Math.sin(angle) * outerY * wave, 0.0D).func_181666_a(0.08F, 0.32F, 0.72F, 0.0F).func_181675_d();
        }
        tessellator.func_78381_a();
    }

    private static void drawPortalRing(float radiusX, float radiusY, float rotationDegrees, int segments, float r, float g, float b, float a) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        double rotation = Math.toRadians(rotationDegrees);
        buffer.func_181668_a(2, DefaultVertexFormats.field_181706_f);
        for (int i = 0; i < segments; i++) {
            double angle = Math.PI * 2.0D * i / segments + rotation;
            float wave = 1.0F + 0.035F * (float) Math.sin(angle * 7.0D + rotation * 2.0D);
            buffer.func_181662_b(Math.cos(angle) * radiusX * wave, Math.sin(angle) * radiusY * wave, 0.0D).func_181666_a(r, g, b, a).func_181675_d();
        }
        tessellator.func_78381_a();
    }

    private static void drawPortalRays(float phase) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(1, DefaultVertexFormats.field_181706_f);
        for (int i = 0; i < 32; i++) {
            double angle = Math.PI * 2.0D * i / 32.0D + phase * 0.45D;
            float inner = 51.0F + (i % 3) * 3.0F;
            // Outer ends swing between 55 and 71, so a ray can briefly end inside its inner radius
            // of up to 57.
            float outer = 63.0F + (float) (8.0D * Math.sin(phase + i * 1.7D));
            buffer.func_181662_b(Math.cos(angle) * inner, Math.sin(angle) * inner * 0.50D, 0.0D).func_181666_a(0.34F, 0.82F, 1.0F, 0.60F).func_181675_d();
            buffer.func_181662_b(Math.cos(angle) * outer, Math.sin(angle) * outer * 0.50D, 0.0D).func_181666_a(0.55F, 0.40F, 1.0F, 0.05F).func_181675_d();
        }
        tessellator.func_78381_a();
    }
}
