/*
 * Renders the phoenix familiar unlit and at full brightness with alpha blending, at a uniform size
 * fixed when the renderer is built. func_76986_a sets up the GL state, calls the parent render,
 * and then tears the state down. The rotation override adds a small downward offset, and the
 * pre-render override applies the scale.
 */
package fenverio.wizardry_tales.renderers.familiar;

import fenverio.wizardry_tales.entity.familiar.EntityFamiliarPhoenix;
import fenverio.wizardry_tales.renderers.model.familiar.ModelFamPhoenix;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class RenderPhoenixFamiliar extends RenderLiving<EntityFamiliarPhoenix> {

    public static final ResourceLocation texture = new ResourceLocation("ebwizardry", "textures/entity/phoenix.png");
    /**
     * Uniform model scale applied on every pre-render step.
     */
    private final float scale;

    public RenderPhoenixFamiliar(RenderManager renderManager, float scale) {
        super(renderManager, new ModelFamPhoenix(), 0.3f);

        this.scale = scale;
    }

    @Override
    protected ResourceLocation func_110775_a(@Nonnull EntityFamiliarPhoenix entity) {
        return texture;
    }

    @Override
    protected void func_77043_a(@Nonnull EntityFamiliarPhoenix phoenix, float ageInTicks, float rotationYaw, float partialTicks) {
        // Shifts the model down by 0.1 before the parent applies its rotations, so the offset does
        // not turn with the body.
        GlStateManager.func_179109_b(0, -0.1f, 0);
        super.func_77043_a(phoenix, ageInTicks, rotationYaw, partialTicks);
    }

    @Override
    public void func_76986_a(@Nonnull EntityFamiliarPhoenix phoenix, double x, double y, double z, float entityYaw, float partialTicks) {

        GlStateManager.func_179094_E();

        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        // Standard alpha blending (source alpha, one minus source alpha) lets transparent parts of
        // the texture show what lies behind them.
        GlStateManager.func_179112_b(770, 771);
        // Setting both lightmap coordinates to 240 draws the phoenix fully lit, whatever the light
        // level around it.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240.0f, 240.0f);

        super.func_76986_a(phoenix, x, y, z, entityYaw, partialTicks);

        // Lighting is switched back on and blending off, and then the matrix pushed above is
        // popped.
        GlStateManager.func_179145_e();
        GlStateManager.func_179084_k();

        GlStateManager.func_179121_F();
    }

    @Override
    protected void func_77041_b(@Nonnull EntityFamiliarPhoenix phoenix, float partialTickTime) {
        // Replaces the parent pre-render step entirely and applies only the configured scale; for
        // example, 0.5 halves the model on every axis.
        GlStateManager.func_179152_a(scale, scale, scale);
    }
}
