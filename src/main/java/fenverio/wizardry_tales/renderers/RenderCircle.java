/*
 * Draws a magic circle entity as a flat textured square lying horizontally, optionally spinning,
 * fading in and out and tinted by theme. Early returns skip it when effects are off globally or
 * the entity type reports that visuals are off. All drawing sits between the Arcanist push and
 * circle-settings start calls and their matching end and pop calls.
 */
package fenverio.wizardry_tales.renderers;

import fenverio.wizardry_tales.api.Arcanist;
import fenverio.wizardry_tales.data.Tales;
import fenverio.wizardry_tales.entity.construct.EntityMagicCircle;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityCircleAreaOnceCast;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityCropFarm;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityZoneArray;

import electroblob.wizardry.client.DrawingUtils;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import org.lwjgl.opengl.GL11;

public class RenderCircle extends Render<EntityMagicCircle> {

    /**
     * Degrees added per tick of entity age; zero leaves the circle unrotated.
     */
    private final float rotationSpeed;

    public RenderCircle(RenderManager renderManager, float rotationSpeed) {
        super(renderManager);
        this.rotationSpeed = rotationSpeed;
    }

    @Override
    protected ResourceLocation func_110775_a(EntityMagicCircle entity) {
        return null;
    }

    @Override
    public void func_76986_a(@Nonnull EntityMagicCircle entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // Each early return happens before Arcanist.push, so no return leaves the push unmatched.
        if (!Tales.effects.enabled) {
            return;
        }
        if (entity instanceof EntityCropFarm && !((EntityCropFarm) entity).hasVisuals()) {
            return;
        }
        if (entity instanceof EntityZoneArray && !((EntityZoneArray) entity).hasVisuals()) {
            return;
        }
        if (entity instanceof EntityCircleAreaOnceCast && !((EntityCircleAreaOnceCast) entity).hasSpellEffectsEnabled()) {
            return;
        }
        Arcanist.push();
        Arcanist.startCircleSettings();

        float yOffset = 0f;

        GlStateManager.func_179109_b((float) x, (float) y + yOffset, (float) z);
		// The texture depends on the entity's location value, so different locations can show
		// different circle images.
		this.func_110776_a(Arcanist.getCircle(entity.getLocation()));
		GlStateManager.func_179091_B();
		// The -90 degree tilt about X lays the quad flat, so the following Z rotation spins it
		// about the vertical.
		GlStateManager.func_179114_b(-90f, 1, 0, 0);
		if (rotationSpeed != 0) {
            GlStateManager.func_179114_b(entity.field_70173_aa * rotationSpeed, 0, 0, 1);
        }

        // Used as alpha, with 10-tick windows at both ends of the entity's lifetime.
        float alpha = DrawingUtils.smoothScaleFactor(entity.lifetime, entity.field_70173_aa, partialTicks, 10, 10);
        if (entity.hasKonrasChantTheme()) {
            GlStateManager.func_179131_c(0.945098039f, 0.643137255f, 0.0f, alpha);
        } else {
            GlStateManager.func_179131_c(1f, 1f, 1f, alpha);
        }

		// The quad spans -0.5 to 0.5, so after scaling the circle's diameter equals the entity
		// width.
		float scale = entity.field_70130_N;
		GlStateManager.func_179152_a(scale, scale, scale);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        // z = 0.01 becomes a small upward lift after the tilt, raising the circle just above the
        // entity's position.
        buffer.func_181662_b(-0.5, +0.5, 0.01).func_187315_a(0, 0).func_181675_d();
        buffer.func_181662_b(+0.5, +0.5, 0.01).func_187315_a(1, 0).func_181675_d();
        buffer.func_181662_b(+0.5, -0.5, 0.01).func_187315_a(1, 1).func_181675_d();
        buffer.func_181662_b(-0.5, -0.5, 0.01).func_187315_a(0, 1).func_181675_d();
        tessellator.func_78381_a();

        // Same quad with reversed winding so the circle is visible from both sides.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        buffer.func_181662_b(-0.5, +0.5, 0.01).func_187315_a(0, 0).func_181675_d();
        buffer.func_181662_b(-0.5, -0.5, 0.01).func_187315_a(0, 1).func_181675_d();
        buffer.func_181662_b(+0.5, -0.5, 0.01).func_187315_a(1, 1).func_181675_d();
        buffer.func_181662_b(+0.5, +0.5, 0.01).func_187315_a(1, 0).func_181675_d();
        tessellator.func_78381_a();

        Arcanist.endCircleSettings();
        Arcanist.pop();
    }

}
