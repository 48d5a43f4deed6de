/*
 * Builds six box parts for a horn model on a 32 by 32 texture and draws them all at one shared
 * scale. The constructor creates the parts in mirrored left/right pairs through createHorn, which
 * sets each part's pivot and tilt. render only walks the array.
 */
package fenverio.wizardry_tales.renderers.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class SuccubusHornsModel extends ModelBase {

    private final ModelRenderer[] horns;

    public SuccubusHornsModel() {
        this.field_78090_t = 32;
        this.field_78089_u = 32;

        horns = new ModelRenderer[6];
        horns[0] = createHorn(-2f, 0f, 7f, 3f, 5f, 5f, 22.5f);
        horns[1] = createHorn(13f, 0f, 7f, 3f, 5f, 5f, 22.5f);
        horns[2] = createHorn(-1f, 4f, 10f, 3f, 5f, 3f, 22.5f);
        horns[3] = createHorn(14f, 4f, 10f, 3f, 5f, 3f, 22.5f);
        horns[4] = createHorn(0f, 8f, 13f, 1f, 3f, 1f, 45f);
        horns[5] = createHorn(15f, 8f, 13f, 1f, 3f, 1f, 45f);
    }
    /**
     * The pivot sits at the box corner minus half its size, so horns[0] pivots at (-3.5, -2.5,
     * 4.5). Sizes are cast to int, which drops any fraction. The angle is given in degrees and
     * tilts the part about X only.
     */
    private ModelRenderer createHorn(float xFrom, float yFrom, float zFrom, float width, float height, float depth, float angle) {
        ModelRenderer horn = new ModelRenderer(this);
        horn.func_78793_a(xFrom + width/-2f, yFrom + height/-2f, zFrom + depth/-2f);
        horn.func_78789_a(xFrom, yFrom, zFrom, (int)width, (int)height, (int)depth);
        setRotationAngle(horn, (float)Math.toRadians(angle), 0.0F, 0.0F);
        return horn;
    }

    public void render(Entity entity, float scale) {
        for (ModelRenderer horn : horns) {
            horn.func_78785_a(scale);
        }
    }

    private void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z)
    {
        modelRenderer.field_78795_f = x;
        modelRenderer.field_78796_g = y;
        modelRenderer.field_78808_h = z;
    }
}
