/*
 * A slime model with two shapes chosen by the constructor's texture row. It has no animation: the
 * pose arguments are ignored and the parts are drawn at fixed positions with no pivot set. The
 * texture size is left at ModelBase's default.
 */
package fenverio.wizardry_tales.renderers.model.familiar;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

/**
 * As the vanilla slime: a texture row above 0 gives the inner body with eyes and mouth, 0 the outer gel cube.
 */
public class ModelFamSlime extends ModelBase {
    private final ModelRenderer[] parts;

    public ModelFamSlime(int textureOffsetY) {
        if (textureOffsetY > 0) {
            // Inner shape: a 6-unit cube read from the given texture row, two 2-unit eye cubes and
            // a 1-unit mouth cube from column 32.
            parts = new ModelRenderer[]{box(0, textureOffsetY, -3F, 17F, -3F, 6, 6, 6), box(32, 0, -3.25F, 18F, -3.5F, 2, 2, 2),
                    box(32, 4, 1.25F, 18F, -3.5F, 2, 2, 2), box(32, 8, 0F, 21F, -3.5F, 1, 1, 1)};
        } else {
            // For 0 or any negative row, only the single 8-unit cube from the texture corner.
            parts = new ModelRenderer[]{box(0, 0, -4F, 16F, -4F, 8, 8, 8)};
        }
    }

    private ModelRenderer box(int u, int v, float x, float y, float z, int w, int h, int d) {
        ModelRenderer part = new ModelRenderer(this, u, v);
        part.func_78789_a(x, y, z, w, h, d);
        return part;
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        for (ModelRenderer part : parts) part.func_78785_a(scale);
    }
}
