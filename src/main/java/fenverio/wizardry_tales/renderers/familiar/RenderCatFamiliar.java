/*
 * Renders the cat familiar with ModelFamCat and a fixed black cat texture, shrinking a tamed cat
 * when its health is low.
 */
package fenverio.wizardry_tales.renderers.familiar;

import fenverio.wizardry_tales.entity.familiar.EntityFamiliarCat;
import fenverio.wizardry_tales.renderers.model.familiar.ModelFamCat;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class RenderCatFamiliar extends RenderLiving<EntityFamiliarCat> {

    public static final ResourceLocation texture = new ResourceLocation("wizardry_tales", "textures/entity/cat/black.png");

    public RenderCatFamiliar(RenderManager renderManager)
    {
        // The last argument is the shadow radius, 0.2.
        super(renderManager, new ModelFamCat(), 0.2F);
    }

    @Override
    protected ResourceLocation func_110775_a(@Nonnull EntityFamiliarCat entity)
    {
        return texture;
    }

    @Override
    protected void func_77041_b(@Nonnull EntityFamiliarCat entitylivingbaseIn, float partialTickTime)
    {
        // The parent pre-render step runs first, so the scale below multiplies onto whatever it
        // set.
        super.func_77041_b(entitylivingbaseIn, partialTickTime);

        // Only tamed cats change size: at or below half of max health, for example 5 of 10, the
        // model is drawn at 80%; otherwise the scale call leaves it unchanged.
        if (entitylivingbaseIn.func_70909_n())
        {
            if (entitylivingbaseIn.func_110143_aJ() <= 0.5f * entitylivingbaseIn.func_110138_aP())
            {
                GlStateManager.func_179152_a(0.80F, 0.80F, 0.80F);
            }
            else
            {
                GlStateManager.func_179152_a(1.0F, 1.0F, 1.0F);
            }
        }
    }
}
