// Stand-in for Minecraft 1.12.2's ModelBase: a model's parts, texture size and pose flags; rendering draws nothing.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

public abstract class ModelBase {
    public float swingProgress;
    public boolean isRiding, isChild = true;
    public List<ModelRenderer> boxList = new ArrayList<>();
    public int field_78090_t = 64, field_78089_u = 32;

    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) { }

    public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale, Entity entity) { }

    public void func_78086_a(EntityLivingBase entity, float limbSwing, float limbSwingAmount, float partialTicks) { }

    public void func_178686_a(ModelBase model) {
        swingProgress = model.swingProgress;
        isRiding = model.isRiding;
        isChild = model.isChild;
    }
}
