// Stand-in for Minecraft 1.12.2's ModelVillager: the villager model (head, body, arms, legs).
package net.minecraft.client.model;

public class ModelVillager extends ModelBase {
    public ModelRenderer villagerHead, villagerBody, villagerArms, rightVillagerLeg, leftVillagerLeg;

    public ModelVillager(float scale) { this(scale, 0.0F, 64, 64); }

    public ModelVillager(float scale, float yOffset, int texWidth, int texHeight) {
        // Unlike Minecraft, this stub has no nose, sets no pivots and gives the body and arms one
        // box each.
        villagerHead = new ModelRenderer(this).setTextureOffset(0, 0);
        villagerHead.addBox(-4.0F, -10.0F, -4.0F, 8, 10, 8, scale);
        villagerBody = new ModelRenderer(this).setTextureOffset(16, 20);
        villagerBody.addBox(-4.0F, 0.0F, -3.0F, 8, 12, 6, scale);
        villagerArms = new ModelRenderer(this).setTextureOffset(44, 22);
        villagerArms.addBox(-8.0F, -2.0F, -2.0F, 4, 8, 4, scale);
        rightVillagerLeg = new ModelRenderer(this, 0, 22);
        rightVillagerLeg.addBox(-2.0F, 0.0F, -2.0F, 4, 12, 4, scale);
        leftVillagerLeg = new ModelRenderer(this, 0, 22);
        leftVillagerLeg.addBox(-2.0F, 0.0F, -2.0F, 4, 12, 4, scale);
        field_78090_t = texWidth;
        field_78089_u = texHeight;
    }
}
