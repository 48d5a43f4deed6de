// Stand-in for Minecraft 1.12.2's ModelBiped: head, headwear, body, arms and legs of a humanoid model.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;

public class ModelBiped extends ModelBase {
    public ModelRenderer field_78116_c, field_178720_f, field_78115_e, field_178723_h, field_178724_i, field_178721_j, field_178722_k;

    public ModelBiped() { this(0.0F); }

    public ModelBiped(float size) { this(size, 0.0F, 64, 32); }

    public ModelBiped(float size, float yOffset, int texWidth, int texHeight) {
        field_78090_t = texWidth;
        field_78089_u = texHeight;
        field_78116_c = part(0, 0, -4.0F, -8.0F, -4.0F, 8, 8, 8, size, 0.0F, yOffset, 0.0F);
        field_178720_f = part(32, 0, -4.0F, -8.0F, -4.0F, 8, 8, 8, size + 0.5F, 0.0F, yOffset, 0.0F);
        field_78115_e = part(16, 16, -4.0F, 0.0F, -2.0F, 8, 12, 4, size, 0.0F, yOffset, 0.0F);
        field_178723_h = part(40, 16, -3.0F, -2.0F, -2.0F, 4, 12, 4, size, -5.0F, 2.0F + yOffset, 0.0F);
        field_178724_i = part(40, 16, -1.0F, -2.0F, -2.0F, 4, 12, 4, size, 5.0F, 2.0F + yOffset, 0.0F);
        field_178724_i.mirror = true;
        field_178721_j = part(0, 16, -2.0F, 0.0F, -2.0F, 4, 12, 4, size, -1.9F, 12.0F + yOffset, 0.0F);
        field_178722_k = part(0, 16, -2.0F, 0.0F, -2.0F, 4, 12, 4, size, 1.9F, 12.0F + yOffset, 0.0F);
        field_178722_k.mirror = true;
    }

    private ModelRenderer part(int u, int v, float x, float y, float z, int dx, int dy, int dz, float size, float px, float py, float pz) {
        ModelRenderer part = new ModelRenderer(this, u, v);
        part.addBox(x, y, z, dx, dy, dz, size);
        part.func_78793_a(px, py, pz);
        return part;
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        // No rotation angles are set here, since this stub keeps ModelBase's empty method;
        // Minecraft's biped poses head, arms and legs from swing, age and look.
        func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        for (ModelRenderer part : boxList) part.func_78785_a(scale);
    }

    /**
     * Every part registered with the model is hidden here, subclass parts included; Minecraft's
     * biped sets only its seven parts.
     */
    public void func_178719_a(boolean visible) {
        for (ModelRenderer part : boxList) part.field_78806_j = visible;
    }
}
