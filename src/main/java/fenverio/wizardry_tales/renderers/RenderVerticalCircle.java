/*
 * Renders a magic circle entity as a flat, upright textured square, skipped entirely when
 * Tales.effects.enabled is false. The square is turned by the entity's yaw and pitch, spun about
 * its own axis at the speed given when this renderer was built, faded by an alpha from
 * DrawingUtils.smoothScaleFactor, and scaled by the entity's width. Circle settings are opened and
 * closed around the drawing with paired Arcanist calls.
 */
package fenverio.wizardry_tales.renderers;

import fenverio.wizardry_tales.api.Arcanist;
import fenverio.wizardry_tales.data.Tales;
import fenverio.wizardry_tales.entity.construct.EntityMagicCircle;

import electroblob.wizardry.client.DrawingUtils;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

public class RenderVerticalCircle extends Render<EntityMagicCircle> {

    /**
     * Degrees of spin per tick of entity age; 0 turns the spin off.
     */
    private final float rotationSpeed;

    public RenderVerticalCircle(RenderManager renderManager, float rotationSpeed) {
        super(renderManager);
        this.rotationSpeed = rotationSpeed;
    }

    @Override
    protected ResourceLocation func_110775_a(@Nonnull EntityMagicCircle entity) {
        // The circle texture is bound directly in the render method from the entity's location, so
        // no texture is given here.
        return null;
    }

    @Override
    public void func_76986_a(@Nonnull EntityMagicCircle entity, double x, double y, double z, float entityYaw, float partialTicks) {
        if(!Tales.effects.enabled) return;
        Arcanist.push();
        Arcanist.startCircleSettings();
        float yOffset = 0F;
        GlStateManager.func_179109_b((float) x, (float) y + yOffset, (float) z);
        func_110776_a(Arcanist.getCircle(entity.getLocation()));
        GlStateManager.func_179091_B();
        float size = 1;
        float centerX = 0.5F;
        float centerY = 0.5F;
		GlStateManager.func_179114_b(-entityYaw, 0.0F, 1.0F, 0.0F);
		GlStateManager.func_179114_b(entity.field_70125_A, 1f, 0f, 0F);
		// With a speed of 3, an entity aged 20 ticks is turned 60 degrees.
		if (rotationSpeed != 0) GlStateManager.func_179114_b(entity.field_70173_aa * rotationSpeed, 0f, 0F, 1F);
        // Alpha comes from the entity's lifetime, its current age and the partial tick, with 10
        // passed for both remaining arguments.
        float alpha = DrawingUtils.smoothScaleFactor(entity.lifetime, entity.field_70173_aa, partialTicks, 10, 10);
        if (entity.hasKonrasChantTheme()) {
            GlStateManager.func_179131_c(241.0F / 255.0F, 164.0F / 255.0F, 0.0F, alpha);
        } else {
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);
        }
        // Both scale factors come from the entity's width, so the circle stays square whatever the
        // entity's height is.
        float sizeW = entity.field_70130_N;
        float sizeH = entity.field_70130_N;
        GlStateManager.func_179152_a(sizeW, sizeH, sizeH);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        // Both quads lie in the same plane at z = -0.5; the second lists its corners in reverse
        // order, so the circle shows from the front and the back.
        buffer.func_181662_b(-centerX, centerY, -0.5F*size).func_187315_a(0,0).func_181675_d();
        buffer.func_181662_b(centerX, centerY, -0.5F*size).func_187315_a(1,0).func_181675_d();
        buffer.func_181662_b(centerX, -centerY, -0.5F*size).func_187315_a(1,1).func_181675_d();
        buffer.func_181662_b(-centerX, -centerY, -0.5F*size).func_187315_a(0,1).func_181675_d();
        tessellator.func_78381_a();

        buffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        buffer.func_181662_b(-centerX, centerY, -0.5F*size).func_187315_a(0,0).func_181675_d();
        buffer.func_181662_b(-centerX, -centerY, -0.5F*size).func_187315_a(0,1).func_181675_d();
        buffer.func_181662_b(centerX, -centerY, -0.5F*size).func_187315_a(1,1).func_181675_d();
        buffer.func_181662_b(centerX, centerY, -0.5F*size).func_187315_a(1,0).func_181675_d();
        tessellator.func_78381_a();
        Arcanist.endCircleSettings();
        Arcanist.pop();
    }
}
