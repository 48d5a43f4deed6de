// Stand-in for Minecraft 1.12.2's ModelRenderer: one model part (boxes, pivot, rotation, visibility); draws nothing.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

public class ModelRenderer {
    public float rotationPointX, rotationPointY, rotationPointZ, field_78795_f, field_78796_g, field_78808_h;
    public boolean mirror, field_78806_j = true;
    public final List<float[]> cubeList = new ArrayList<>();
    private int textureOffsetX, textureOffsetY;

    public ModelRenderer(ModelBase model) { model.boxList.add(this); }

    public ModelRenderer(ModelBase model, int texOffX, int texOffY) {
        this(model);
        setTextureOffset(texOffX, texOffY);
    }

    public ModelRenderer setTextureOffset(int x, int y) {
        textureOffsetX = x;
        textureOffsetY = y;
        return this;
    }

    public ModelRenderer func_78789_a(float x, float y, float z, int dx, int dy, int dz) {
        addBox(x, y, z, dx, dy, dz, 0.0F);
        return this;
    }

    public void addBox(float x, float y, float z, int dx, int dy, int dz, float delta) {
        // Each box is kept as plain numbers, and the part's mirror flag is not applied to it,
        // unlike Minecraft's boxes.
        cubeList.add(new float[]{x, y, z, dx, dy, dz, delta, textureOffsetX, textureOffsetY});
    }

    public void func_78793_a(float x, float y, float z) {
        rotationPointX = x;
        rotationPointY = y;
        rotationPointZ = z;
    }

    public void func_78785_a(float scale) { }
}
