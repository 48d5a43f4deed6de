// Stand-in for Minecraft 1.12.2's RenderManager: renderers by entity class (vanilla defaults plus RenderingRegistry factories), view position, renderEntity.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

public class RenderManager {
    public final Map<Class<? extends Entity>, Render<? extends Entity>> entityRenderMap = new HashMap<>();
    private final Map<String, RenderPlayer> skinMap = new HashMap<>();
    public final TextureManager renderEngine;
    public double field_78730_l, field_78731_m, field_78728_n;
    public float field_78735_i, field_78732_j;
    public Entity renderViewEntity;

    public RenderManager(TextureManager renderEngine, RenderItem itemRenderer) {
        this.renderEngine = renderEngine;
        entityRenderMap.put(EntityLivingBase.class, new RenderLivingBase<EntityLivingBase>(this, new ModelBiped(), 0.5F) {
            @Override
            protected ResourceLocation func_110775_a(EntityLivingBase entity) { return null; }
        });
        RenderPlayer player = new RenderPlayer(this);
        skinMap.put("default", player);
        skinMap.put("slim", new RenderPlayer(this));
        entityRenderMap.put(AbstractClientPlayer.class, player);
    }

    public Map<String, RenderPlayer> getSkinMap() { return skinMap; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> Render<T> getEntityClassRenderObject(Class<? extends Entity> type) {
        Render<? extends Entity> render = entityRenderMap.get(type);
        if (render == null) {
            // Factories run lazily on the first lookup here; Forge runs every registered factory
            // when the RenderManager is built.
            IRenderFactory<? extends Entity> factory = RenderingRegistry.FACTORIES.get(type);
            if (factory != null) {
                render = factory.createRenderFor(this);
                entityRenderMap.put(type, render);
            } else if (type != Entity.class) {
                // A renderer found through a superclass is not stored under this class, unlike
                // Minecraft, which caches it.
                render = getEntityClassRenderObject((Class<? extends Entity>) type.getSuperclass());
            }
        }
        return (Render<T>) render;
    }

    /**
     * Players always get the default-skin renderer here; Minecraft picks one from the skin map by
     * the player's skin type.
     */
    public <T extends Entity> Render<T> func_78713_a(Entity entity) {
        return entity instanceof AbstractClientPlayer ? getEntityClassRenderObject(AbstractClientPlayer.class) : getEntityClassRenderObject(entity.getClass());
    }

    /**
     * debugBoundingBox is ignored; Minecraft also draws the entity's shadow and fire and, when
     * asked, its hitbox.
     */
    public void func_188391_a(Entity entity, double x, double y, double z, float yaw, float partialTicks, boolean debugBoundingBox) {
        Render<Entity> render = func_78713_a(entity);
        if (render != null) render.func_76986_a(entity, x, y, z, yaw, partialTicks);
    }

    /** Places the view at this entity for the frame (as cacheActiveRenderInfo does). */
    public void cacheView(Entity view, float partialTicks) {
        renderViewEntity = view;
        field_78730_l = view.field_70142_S + (view.field_70165_t - view.field_70142_S) * partialTicks;
        field_78731_m = view.field_70137_T + (view.field_70163_u - view.field_70137_T) * partialTicks;
        field_78728_n = view.field_70136_U + (view.field_70161_v - view.field_70136_U) * partialTicks;
        field_78735_i = view.field_70126_B + (view.field_70177_z - view.field_70126_B) * partialTicks;
        field_78732_j = view.field_70127_C + (view.field_70125_A - view.field_70127_C) * partialTicks;
    }

    public void func_188388_a(Entity entity, float partialTicks, boolean debugBoundingBox) {
        double x = entity.field_70142_S + (entity.field_70165_t - entity.field_70142_S) * partialTicks;
        double y = entity.field_70137_T + (entity.field_70163_u - entity.field_70137_T) * partialTicks;
        double z = entity.field_70136_U + (entity.field_70161_v - entity.field_70136_U) * partialTicks;
        float yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
        func_188391_a(entity, x - field_78730_l, y - field_78731_m, z - field_78728_n, yaw, partialTicks, debugBoundingBox);
    }
}
