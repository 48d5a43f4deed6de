/*
 * Renders the slime familiar with the vanilla slime texture and a gel layer from LayerFamSlimeGel.
 * Its shadow and model scale follow the entity's slime size. On each frame the pre-render step
 * also stretches the model by an interpolated squish value.
 */
package fenverio.wizardry_tales.renderers.familiar;

import fenverio.wizardry_tales.entity.familiar.EntityFamiliarSlime;
import fenverio.wizardry_tales.renderers.model.familiar.ModelFamSlime;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class RenderSlimeFamiliar extends RenderLiving<EntityFamiliarSlime> {

    private static final ResourceLocation SLIME_TEXTURES = new ResourceLocation("textures/entity/slime/slime.png");

    public RenderSlimeFamiliar(RenderManager renderManager) {
        super(renderManager, new ModelFamSlime(16), 0.25F);
        // The gel layer is drawn after the main model on each render.
        this.func_177094_a(new LayerFamSlimeGel(this));
    }

    @Override
    public void func_76986_a(EntityFamiliarSlime entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // The shadow radius grows with size and is set before the parent render reads it: size 2
        // gives 0.5.
        this.field_76989_e = 0.25F * entity.getSlimeSize();
        super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
    }

    @Override
    protected void func_77041_b(EntityFamiliarSlime entitylivingbaseIn, float partialTickTime) {
        GlStateManager.func_179152_a(1.0F, 1.0F, 1.0F);
        float size = entitylivingbaseIn.getSlimeSize();
        // Squish grows flatter and wider as the slime lands
        float squish = (entitylivingbaseIn.prevSquishFactor + (entitylivingbaseIn.squishFactor - entitylivingbaseIn.prevSquishFactor) * partialTickTime) / (size * 0.5F + 1.0F);
        float horizontalScale = 1.0F / (squish + 1.0F);
        // Width and height trade off: with squish 0.5 and size 2, the horizontal scale is 2 / 1.5
        // ≈ 1.33 and the vertical scale is 1.5 * 2 = 3.
        GlStateManager.func_179152_a(horizontalScale * size, 1.0F / horizontalScale * size, horizontalScale * size);
    }

    @Override
    protected ResourceLocation func_110775_a(@Nonnull EntityFamiliarSlime entity) {
        // No namespace is given, so the texture resolves in the default minecraft namespace.
        return SLIME_TEXTURES;
    }
}
