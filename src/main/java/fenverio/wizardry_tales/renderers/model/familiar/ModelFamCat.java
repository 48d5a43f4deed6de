/*
 * A seven-part cat model on a 64×32 texture. Its pose is rewritten at the start of every render
 * call, before any part is drawn. Diagonal leg pairs swing together from the walk cycle, and the
 * head follows the yaw and pitch given in degrees. No pose carries over between frames except
 * angles set once in the constructor.
 */
package fenverio.wizardry_tales.renderers.model.familiar;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

/**
 * A small cat on the vanilla ocelot texture layout; the legs swing while walking.
 */
public class ModelFamCat extends ModelBase {
    private final ModelRenderer head, body, tail, frontLeft, frontRight, backLeft, backRight;

    public ModelFamCat() {
        field_78090_t = 64;
        field_78089_u = 32;
        // Arguments: texture u and v, box corner x/y/z, width/height/depth, then the pivot point
        // px/py/pz.
        head = box(0, 0, -2.5F, -2F, -3F, 5, 4, 5, 0F, 15F, -9F);
        body = box(20, 0, -2F, 3F, -8F, 4, 16, 6, 0F, 12F, -10F);
        // Turns the 16-tall body 90 degrees about X so it lies horizontally.
        body.field_78795_f = (float) Math.PI / 2F;
        tail = box(0, 15, -0.5F, 0F, 0F, 1, 8, 1, 0F, 15F, 8F);
        tail.field_78795_f = 0.9F;
        frontLeft = box(40, 0, -1F, 0F, 0F, 2, 10, 2, 1.2F, 13.8F, -5F);
        frontRight = box(40, 0, -1F, 0F, 0F, 2, 10, 2, -1.2F, 13.8F, -5F);
        backLeft = box(8, 13, -1F, 0F, 1F, 2, 6, 2, 1.1F, 18F, 5F);
        backRight = box(8, 13, -1F, 0F, 1F, 2, 6, 2, -1.1F, 18F, 5F);
    }

    private ModelRenderer box(int u, int v, float x, float y, float z, int w, int h, int d, float px, float py, float pz) {
        ModelRenderer part = new ModelRenderer(this, u, v);
        part.func_78789_a(x, y, z, w, h, d);
        part.func_78793_a(px, py, pz);
        return part;
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        // cos(limbSwing × 0.6662) scaled by limbSwingAmount. When standing still the amount is 0,
        // so every leg angle is 0.
        float swing = MathHelper.func_76134_b(limbSwing * 0.6662F) * limbSwingAmount;
        // Front-left and back-right move together, and the other pair gets the negated angle,
        // giving a diagonal gait.
        frontLeft.field_78795_f = backRight.field_78795_f = swing;
        frontRight.field_78795_f = backLeft.field_78795_f = -swing;
        // Converts degrees to radians, e.g. a 90° yaw becomes about 1.571.
        head.field_78796_g = netHeadYaw * 0.017453292F;
        head.field_78795_f = headPitch * 0.017453292F;
        for (ModelRenderer part : new ModelRenderer[]{head, body, tail, frontLeft, frontRight, backLeft, backRight}) part.func_78785_a(scale);
    }
}
