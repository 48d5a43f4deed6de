// Stand-in for Minecraft 1.12.2's RenderLivingBase: runs a living entity's render pass (Forge events, callbacks, model, layers); draws nothing.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class RenderLivingBase<T extends EntityLivingBase> extends Render<T> {
    protected ModelBase mainModel;
    protected List<LayerRenderer<T>> layerRenderers = new ArrayList<>();

    public RenderLivingBase(RenderManager manager, ModelBase model, float shadowSize) {
        super(manager);
        this.mainModel = model;
        this.field_76989_e = shadowSize;
    }

    @SuppressWarnings("unchecked")
    public <V extends EntityLivingBase, U extends LayerRenderer<V>> boolean func_177094_a(U layer) {
        return layerRenderers.add((LayerRenderer<T>) layer);
    }

    public ModelBase func_177087_b() { return mainModel; }

    private static float lerpAngle(float from, float to, float t) {
        float d = to - from;
        while (d < -180.0F) d += 360.0F;
        while (d >= 180.0F) d -= 360.0F;
        return from + t * d;
    }

    @Override
    public void func_76986_a(T entity, double x, double y, double z, float entityYaw, float partialTicks) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTicks, x, y, z))) return;
        GlStateManager.func_179094_E();
        float body = lerpAngle(entity.field_70760_ar, entity.field_70761_aq, partialTicks);
        float head = lerpAngle(entity.field_70758_at, entity.field_70759_as, partialTicks);
        float pitch = entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks;
        float age = entity.field_70173_aa + partialTicks;
        GlStateManager.func_179137_b(x, y, z);
        func_77043_a(entity, age, body, partialTicks);
        GlStateManager.func_179091_B();
        // Minecraft's pass wraps this callback in a scale of (-1, -1, 1) and a drop of 1.501
        // blocks; this stub applies neither.
        func_77041_b(entity, partialTicks);
        float scale = 0.0625F;
        float swingAmount = Math.min(1.0F, entity.field_184618_aE + (entity.field_70721_aZ - entity.field_184618_aE) * partialTicks);
        float swing = entity.field_184619_aG - entity.field_70721_aZ * (1.0F - partialTicks);
        mainModel.func_78086_a(entity, swing, swingAmount, partialTicks);
        mainModel.func_78087_a(swing, swingAmount, age, head - body, pitch, scale, entity);
        if (func_180548_c(entity)) mainModel.func_78088_a(entity, swing, swingAmount, age, head - body, pitch, scale);
        for (LayerRenderer<T> layer : layerRenderers) layer.func_177141_a(entity, swing, swingAmount, partialTicks, age, head - body, pitch, scale);
        GlStateManager.func_179101_C();
        GlStateManager.func_179121_F();
        super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, partialTicks, x, y, z));
    }

    /**
     * Only the body yaw turn here; Minecraft's also tips a dying entity over and flips one named
     * Dinnerbone or Grumm.
     */
    protected void func_77043_a(T entity, float ageInTicks, float rotationYaw, float partialTicks) {
        GlStateManager.func_179114_b(180.0F - rotationYaw, 0.0F, 1.0F, 0.0F);
    }

    protected void func_77041_b(T entity, float partialTickTime) { }
}
