/*
 * Draws the chanting arrow as an untextured three-box model tinted gold or cyan. It turns the
 * model to the entity's yaw and pitch and shrinks it before drawing it through the inner model
 * class. GL state changes are reverted before the base-class render step runs.
 */
package fenverio.wizardry_tales.renderers;

import fenverio.wizardry_tales.entity.projectile.EntityChantingArrow;

import javax.annotation.Nullable;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Client-only, because it uses rendering classes.
 */
@SideOnly(Side.CLIENT)
public class RenderChantingArrow extends Render<EntityChantingArrow> {

    private final ModelBase model = new ModelChantingArrow();

    public RenderChantingArrow(RenderManager manager) {
        super(manager);
    }

    /**
     * Null because texturing is turned off while the model draws.
     */
    @Nullable
    @Override
    protected ResourceLocation func_110775_a(EntityChantingArrow entity) { return null; }

    @Override
    public void func_76986_a(EntityChantingArrow entity, double x, double y, double z, float entityYaw, float partialTicks) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179140_f();
        GlStateManager.func_179090_x();
        // Gold for the Konras chant theme, otherwise cyan; with texturing off this colour is the
        // whole look of the arrow.
        if (entity.hasKonrasChantTheme()) {
            GlStateManager.func_179131_c(0.945098039f, 0.643137255f, 0.0f, 1.0f);
        } else {
            GlStateManager.func_179131_c(0.25f, 0.9f, 1.0f, 1.0f);
        }
        GlStateManager.func_179137_b(x, y, z);
        // Yaw turns about the negative Y axis and pitch tilts about Z, so the model's +X axis (the
        // tip) follows the arrow's heading.
        GlStateManager.func_179114_b(entity.field_70177_z, 0.0f, -1.0f, 0.0f);
        GlStateManager.func_179114_b(entity.field_70125_A, 0.0f, 0.0f, 1.0f);
        GlStateManager.func_179091_B();
        // Together with the 0.0625 part scale, one model unit becomes 0.0625 x 0.05625 blocks; the
        // 24-unit arrow is about 0.084 blocks long.
        GlStateManager.func_179152_a(0.05625f, 0.05625f, 0.05625f);
        // Rolls the model 45 degrees so the crossed fletching fins sit diagonally.
        GlStateManager.func_179114_b(45.0f, 1.0f, 0.0f, 0.0f);
        // The boxes span x from -8 to 16, whose midpoint is 4, so shifting by -4 centres the arrow
        // on the entity.
        GlStateManager.func_179109_b(-4.0f, 0.0f, 0.0f);
        model.func_78088_a(entity, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0625f);

        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        GlStateManager.func_179098_w();
        GlStateManager.func_179101_C();
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();

        // Called after the matrix pop so the base-class step sees the untranslated state.
        super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
    }

    /**
     * Animation arguments are ignored; the three parts are static boxes.
     */
    private static final class ModelChantingArrow extends ModelBase {
        private final ModelRenderer shaft;
        private final ModelRenderer tip;
        private final ModelRenderer fletching;

        private ModelChantingArrow() {
            this.field_78090_t = 32;
            this.field_78089_u = 32;

            this.shaft = new ModelRenderer(this);
            // Shaft runs from x -8 to 12 with a 2x2 section.
            this.shaft.func_78789_a(-8.0f, -1.0f, -1.0f, 20, 2, 2);

            this.tip = new ModelRenderer(this);
            // Tip is a 4x4 box from x 10 to 16, overlapping the last two units of the shaft.
            this.tip.func_78789_a(10.0f, -2.0f, -2.0f, 6, 4, 4);

            this.fletching = new ModelRenderer(this);
            // Two flat fins at the tail, one vertical and one horizontal, make a cross.
            this.fletching.func_78789_a(-8.0f, -2.0f, -0.5f, 3, 4, 1);
            this.fletching.func_78789_a(-8.0f, -0.5f, -2.0f, 3, 1, 4);
        }

        @Override
        public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
            this.shaft.func_78785_a(scale);
            this.tip.func_78785_a(scale);
            this.fletching.func_78785_a(scale);
        }
    }
}
