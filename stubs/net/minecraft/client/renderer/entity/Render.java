// Stand-in for Minecraft 1.12.2's Render: an entity renderer bound to the RenderManager; draws nothing itself.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public abstract class Render<T extends Entity> {
    protected final RenderManager renderManager;
    protected float field_76989_e;
    protected boolean field_188301_f;

    protected Render(RenderManager renderManager) { this.renderManager = renderManager; }

    /**
     * Empty here; Minecraft's draws the entity's name tag unless outlines are being drawn.
     */
    public void func_76986_a(T entity, double x, double y, double z, float entityYaw, float partialTicks) { }

    protected abstract ResourceLocation func_110775_a(T entity);

    protected boolean func_180548_c(T entity) {
        ResourceLocation texture = func_110775_a(entity);
        if (texture == null) return false;
        func_110776_a(texture);
        return true;
    }

    public void func_110776_a(ResourceLocation location) { renderManager.renderEngine.func_110577_a(location); }

    protected int func_188298_c(T entity) { return 16777215; }
}
