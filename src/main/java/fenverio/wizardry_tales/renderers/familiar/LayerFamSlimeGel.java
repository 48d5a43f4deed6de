/*
 * Draws the slime familiar's outer gel as a second, translucent pass over the main model. The gel
 * model is the single 8-unit cube from ModelFamSlime(0). It is drawn with whatever texture is
 * currently bound, and copies the main model's attributes so both passes match.
 */
package fenverio.wizardry_tales.renderers.familiar;

import fenverio.wizardry_tales.entity.familiar.EntityFamiliarSlime;
import fenverio.wizardry_tales.renderers.model.familiar.ModelFamSlime;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;

/**
 * The translucent outer gel of the slime familiar.
 */
public class LayerFamSlimeGel implements LayerRenderer<EntityFamiliarSlime> {
    private final RenderSlimeFamiliar renderer;
    private final ModelBase gel = new ModelFamSlime(0);

    public LayerFamSlimeGel(RenderSlimeFamiliar renderer) {
        this.renderer = renderer;
    }

    @Override
    public void func_177141_a(EntityFamiliarSlime entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        // Invisible familiars get no gel.
        if (entity.func_82150_aj()) return;
        // Resets the colour to opaque white so no tint left by earlier drawing affects the gel.
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        GlStateManager.func_179147_l();
        // The constants are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA, so the texture's alpha sets
        // how see-through the gel is.
        GlStateManager.func_179112_b(770, 771);
        // Copies the renderer's main model attributes into the gel model before drawing.
        gel.func_178686_a(renderer.func_177087_b());
        gel.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
        // Turns blending off again so later rendering is not translucent.
        GlStateManager.func_179084_k();
    }

    @Override
    public boolean func_177142_b() {
        return true;
    }
}
