/*
 * Draws a scaled magic entity as a flat textured square on the ground under it, using one texture
 * fixed when the renderer is built. It follows the same sequence as the ritual circle renderer:
 * Arcanist setup, translate, bind texture, lay flat, optional spin, fade, scale, then two quads.
 * The Arcanist calls are closed in reverse order.
 */
package fenverio.wizardry_tales.renderers.rituals;

import fenverio.wizardry_tales.api.Arcanist;
import fenverio.wizardry_tales.entity.construct.EntityMagicScaled;

import electroblob.wizardry.client.DrawingUtils;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

public class RenderEntityCircleMagic extends Render<EntityMagicScaled> {

    private final float rotationSpeed;
    /**
     * This texture is bound on every frame, and every entity this instance draws uses the same
     * image.
     */
    private final ResourceLocation texture;

    public RenderEntityCircleMagic(RenderManager renderManagerIn, ResourceLocation texture, float rotationSpeed) {
        super(renderManagerIn);
        this.texture = texture;
        this.rotationSpeed = rotationSpeed;
    }

    @Override
    public void func_76986_a(@Nonnull EntityMagicScaled entity, double x, double y, double z, float entityYaw, float partialTicks) {

        Arcanist.push();
        Arcanist.startCircleSettings();

        float yOffset = 0;
        GlStateManager.func_179109_b((float) x, (float) y + yOffset, (float) z);

        // Texture
        this.func_110776_a(this.texture);

        GlStateManager.func_179091_B();

        // A -90 degree turn about X maps the quad from the XY plane to the ground plane, so its
        // 0.01 depth becomes a small lift.
        GlStateManager.func_179114_b(-90, 1, 0, 0);

        if (this.rotationSpeed != 0) {

            // The spin steps once per tick. At rotationSpeed 1.5 and tick 60, the circle has
            // turned 90 degrees about its vertical axis.
            GlStateManager.func_179114_b((entity.field_70173_aa) * this.rotationSpeed, 0, 0, 1);
        }

        // Scaling & alpha
        float alpha = DrawingUtils.smoothScaleFactor(entity.lifetime,
                entity.field_70173_aa, partialTicks, 10, 10);

        // White keeps the texture's own colours. Only alpha, taken from the lifetime and tick count,
        // varies.
        GlStateManager.func_179131_c(1f, 1f, 1f, alpha);

        // Render
        float scale = entity.field_70130_N;
        // Scale is applied last, so it acts on the unit quad before the rotations. An entity width
        // of 2 gives a two-block circle.
        GlStateManager.func_179152_a(scale, scale, scale);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder vertexbuffer = tessellator.func_178180_c();
        vertexbuffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        vertexbuffer.func_181662_b(-0.5D, 0.5D, 0.01D).func_187315_a(0.0D, 0.0D).func_181675_d();
        vertexbuffer.func_181662_b(0.5D, 0.5D, 0.01D).func_187315_a(1.0D, 0.0D).func_181675_d();
        vertexbuffer.func_181662_b(0.5D, -0.5D, 0.01D).func_187315_a(1.0D, 1.0D).func_181675_d();
        vertexbuffer.func_181662_b(-0.5D, -0.5D, 0.01D).func_187315_a(0.0D, 1.0D).func_181675_d();
        tessellator.func_78381_a();
        // This reverses the winding of the first square, so the circle shows from above and below
        // when back faces are culled.
        vertexbuffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        vertexbuffer.func_181662_b(-0.5D, 0.5D, 0.01D).func_187315_a(0.0D, 0.0D).func_181675_d();
        vertexbuffer.func_181662_b(-0.5D, -0.5D, 0.01D).func_187315_a(0.0D, 1.0D).func_181675_d();
        vertexbuffer.func_181662_b(0.5D, -0.5D, 0.01D).func_187315_a(1.0D, 1.0D).func_181675_d();
        vertexbuffer.func_181662_b(0.5D, 0.5D, 0.01D).func_187315_a(1.0D, 0.0D).func_181675_d();
        tessellator.func_78381_a();


        Arcanist.endCircleSettings();
        Arcanist.pop();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityMagicScaled entity) {
        return null;
    }
}
