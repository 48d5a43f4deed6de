/*
 * Renderer that returns no texture and adds no drawing of its own, leaving everything to the base
 * Render class.
 */
package fenverio.wizardry_tales.renderers;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public class RenderNothing extends Render<Entity>
{
    public RenderNothing(RenderManager renderManager) {
        super(renderManager);
    }
    @Nullable
    @Override
    protected ResourceLocation func_110775_a(@Nonnull Entity entity) {
        return null;
    }
}
