/*
 * Draws the midnight guard with a villager model and its own texture, scaled to 0.9375 on every
 * axis in func_77041_b.
 */
package fenverio.wizardry_tales.renderers;

import fenverio.wizardry_tales.entity.living.EntityMidnightGuard;

import javax.annotation.Nonnull;

import net.minecraft.client.model.ModelVillager;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class RenderMidnightGuard extends RenderLiving<EntityMidnightGuard> {
    private static final ResourceLocation MIDNIGHT_TEXTURES = new ResourceLocation("wizardry_tales","textures/entity/midnight/midnight_guard.png");
    public RenderMidnightGuard(RenderManager renderManagerIn) {
        // func_77041_b also sets field_76989_e to 0.5 on every call.
        super(renderManagerIn, new ModelVillager(0.0F), 0.5F);
    }
    @Nonnull
    @Override
    public ModelVillager func_177087_b() {
        // The cast depends on the constructor passing a ModelVillager to the parent.
        return (ModelVillager) super.func_177087_b();
    }
    @Override
    protected ResourceLocation func_110775_a(EntityMidnightGuard entity) {
        return MIDNIGHT_TEXTURES;
    }
    @Override
    protected void func_77041_b(@Nonnull EntityMidnightGuard entitylivingbaseIn, float partialTickTime)
    {
        // 0.9375 is 15/16, applied equally to all three axes.
        float scale = 0.9375F;
        this.field_76989_e = 0.5F;
        GlStateManager.func_179152_a(scale, scale, scale);
    }
}
