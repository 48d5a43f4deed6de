/*
 * Base for overlay layers. A subclass decides per frame whether to draw and which texture to use.
 * The layer binds that texture on the renderer and draws the renderer's own main model again with
 * the same pose arguments, so the overlay follows the body exactly.
 */
package fenverio.wizardry_tales.renderers.layers;

import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

/**
 * An overlay layer: when shouldRender allows, the renderer's model is drawn again with getTexture.
 */
public abstract class TalesLayerTiledOverlay<T extends EntityLivingBase> implements LayerRenderer<T> {
    protected final RenderLivingBase<?> renderer;

    public TalesLayerTiledOverlay(RenderLivingBase<?> renderer) {
        this.renderer = renderer;
    }

    /**
     * Checked first on each frame. Returning false skips both the texture bind and the draw.
     */
    public abstract boolean shouldRender(T entity, float partialTicks);

    public abstract ResourceLocation getTexture(T entity, float partialTicks);

    @Override
    public void func_177141_a(T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        if (!shouldRender(entity, partialTicks)) return;
        // The texture stays bound after this layer returns.
        renderer.func_110776_a(getTexture(entity, partialTicks));
        renderer.func_177087_b().func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
    }

    @Override
    public boolean func_177142_b() {
        return true;
    }
}
