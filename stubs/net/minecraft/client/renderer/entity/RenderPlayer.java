// Stand-in for Minecraft 1.12.2's RenderPlayer: the player renderer; posts RenderPlayerEvent around the living render pass.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class RenderPlayer extends RenderLivingBase<AbstractClientPlayer> {
    private static final ResourceLocation SKIN = new ResourceLocation("textures/entity/steve.png");

    public RenderPlayer(RenderManager manager) { super(manager, new ModelBiped(0.0F, 0.0F, 64, 64), 0.5F); }

    @Override
    public void func_76986_a(AbstractClientPlayer entity, double x, double y, double z, float entityYaw, float partialTicks) {
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(entity, this, partialTicks, x, y, z))) return;
        // Minecraft's also lowers a sneaking player by 0.125 before drawing.
        super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(entity, this, partialTicks, x, y, z));
    }

    @Override
    protected ResourceLocation func_110775_a(AbstractClientPlayer entity) { return SKIN; }
}
