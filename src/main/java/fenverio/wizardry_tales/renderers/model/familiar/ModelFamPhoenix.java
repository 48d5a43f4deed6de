/*
 * A five-part phoenix model. The wings beat from ageInTicks alone, so they flap at the same rate
 * whether the familiar moves or not. The head follows yaw and pitch. Angles are rewritten on each
 * render call, and only the tail's tilt is fixed at construction.
 */
package fenverio.wizardry_tales.renderers.model.familiar;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

/**
 * A small phoenix whose wings beat with the entity's age.
 */
public class ModelFamPhoenix extends ModelBase {
    private final ModelRenderer head, body, leftWing, rightWing, tail;

    public ModelFamPhoenix() {
        field_78090_t = 64;
        field_78089_u = 32;
        head = box(0, 0, -2F, -4F, -2F, 4, 4, 4, 0F, 12F, -3F);
        body = box(16, 0, -3F, 0F, -3F, 6, 8, 5, 0F, 12F, 0F);
        leftWing = box(0, 16, 0F, 0F, -2F, 1, 7, 6, 3F, 12.5F, 0F);
        rightWing = box(0, 16, -1F, 0F, -2F, 1, 7, 6, -3F, 12.5F, 0F);
        tail = box(28, 16, -2F, 0F, 0F, 4, 6, 1, 0F, 19F, 1F);
        // Fixed tilt of 0.6 rad about X.
        tail.field_78795_f = 0.6F;
    }

    private ModelRenderer box(int u, int v, float x, float y, float z, int w, int h, int d, float px, float py, float pz) {
        ModelRenderer part = new ModelRenderer(this, u, v);
        part.func_78789_a(x, y, z, w, h, d);
        part.func_78793_a(px, py, pz);
        return part;
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        // sin(age × 0.6) × 0.6 ranges from -0.6 to 0.6 and repeats about every 10.5 ticks.
        float flap = MathHelper.func_76126_a(ageInTicks * 0.6F) * 0.6F;
        // The left wing's roll runs from -0.8 to 0.4 rad, and the right wing mirrors it. At age 0
        // the wings rest at ∓0.2.
        leftWing.field_78808_h = -0.2F - flap;
        rightWing.field_78808_h = 0.2F + flap;
        head.field_78796_g = netHeadYaw * 0.017453292F;
        head.field_78795_f = headPitch * 0.017453292F;
        for (ModelRenderer part : new ModelRenderer[]{head, body, leftWing, rightWing, tail}) part.func_78785_a(scale);
    }
}
