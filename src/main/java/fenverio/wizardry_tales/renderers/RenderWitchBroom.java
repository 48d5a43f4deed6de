/*
 * Renders the broom mount entity on the client as a two-box model: a long handle with a block of
 * bristles at one end. The texture is chosen from the broom's tier. The model gently tilts up and
 * down over time, with the bristles tilting twice as far as the handle.
 */
package fenverio.wizardry_tales.renderers;

import fenverio.wizardry_tales.entity.mount.EntityWitchBroom;

import javax.annotation.Nullable;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class RenderWitchBroom extends Render<EntityWitchBroom> {

	private static final ResourceLocation TEXTURE_WOODEN = new ResourceLocation("wizardry_tales", "textures/entity/witch_broom_wooden.png");
	private static final ResourceLocation TEXTURE_GOLDEN = new ResourceLocation("wizardry_tales", "textures/entity/witch_broom_golden.png");
	private static final ResourceLocation TEXTURE_IRON = new ResourceLocation("wizardry_tales", "textures/entity/witch_broom_iron.png");
	private static final ResourceLocation TEXTURE_DIAMOND = new ResourceLocation("wizardry_tales", "textures/entity/witch_broom_diamond.png");
	private final ModelBase model = new ModelWitchBroom();

	public RenderWitchBroom(RenderManager manager) {
		super(manager);
		this.field_76989_e = 0.4F;
	}

	@Override
	@Nullable
	protected ResourceLocation func_110775_a(EntityWitchBroom entity) {
		// Any tier other than golden, iron or diamond, null included, falls through to the wooden
		// texture.
		EntityWitchBroom.BroomTier tier = entity.getBroomTier();
		if (tier == EntityWitchBroom.BroomTier.GOLDEN)
			return TEXTURE_GOLDEN;
		if (tier == EntityWitchBroom.BroomTier.IRON)
			return TEXTURE_IRON;
		if (tier == EntityWitchBroom.BroomTier.DIAMOND)
			return TEXTURE_DIAMOND;
		return TEXTURE_WOODEN;
	}

	@Override
	public void func_76986_a(EntityWitchBroom entity, double x, double y, double z, float entityYaw, float partialTicks) {
		GlStateManager.func_179094_E();
		// The model is drawn half a block above the entity position.
		GlStateManager.func_179109_b((float) x, (float) y + 0.5F, (float) z);
		GlStateManager.func_179114_b(180.0F - entityYaw, 0.0F, 1.0F, 0.0F);
		GlStateManager.func_179114_b(-entity.field_70125_A, 0.0F, 0.0F, 1.0F);
		// Negative X and Y scales mirror the model on those axes; Z is left as it is.
		GlStateManager.func_179152_a(-1.0F, -1.0F, 1.0F);
		func_180548_c(entity);
		// When field_188301_f is set, the model is drawn in the colour from func_188298_c, and the
		// matching calls after drawing undo this.
		if (this.field_188301_f) {
			GlStateManager.func_179142_g();
			GlStateManager.func_187431_e(func_188298_c(entity));
		}
		// Adding partialTicks to the age keeps the tilt smooth between ticks, and 0.0625 makes 16
		// model units one block.
		this.model.func_78088_a(entity, 0.0F, 0.0F, entity.field_70173_aa + partialTicks, 0.0F, 0.0F, 0.0625F);
		if (this.field_188301_f) {
			GlStateManager.func_187417_n();
			GlStateManager.func_179119_h();
		}
		// The transform is removed before the superclass render runs, so the superclass's drawing
		// is not affected by it.
		GlStateManager.func_179121_F();
		super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
	}

	@SideOnly(Side.CLIENT)
	public static class ModelWitchBroom extends ModelBase {

		private final ModelRenderer handle;
		private final ModelRenderer bristles;

		public ModelWitchBroom() {
			// Texture size in pixels; the two boxes take their texture areas at rows 0 and 16.
			this.field_78090_t = 64;
			this.field_78089_u = 32;
			this.handle = new ModelRenderer(this, 0, 0);
			// The handle is 2 by 2 by 32 units, centred on its pivot, so it spans z from -16 to
			// 16, which is two blocks at 1/16 scale.
			this.handle.func_78789_a(-1.0F, -1.0F, -16.0F, 2, 2, 32);
			this.handle.func_78793_a(0.0F, 0.0F, 0.0F);
			this.bristles = new ModelRenderer(this, 0, 16);
			// The bristles are pivoted at the handle's z = 16 end and span z from 10 to 18,
			// overlapping the handle's last 6 units.
			this.bristles.func_78789_a(-3.0F, -3.0F, -6.0F, 6, 6, 8);
			this.bristles.func_78793_a(0.0F, 0.0F, 16.0F);
		}

		@Override
		public void func_78088_a(Entity entityIn, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
			// The tilt is at most 0.02 radians and repeats about every 63 ticks; at age 15.7 it is
			// about 0.02, so the bristles tilt 0.04.
			float bob = (float) Math.sin(ageInTicks * 0.1F) * 0.02F;
			this.handle.field_78795_f = bob;
			this.bristles.field_78795_f = bob * 2.0F;
			this.handle.func_78785_a(scale);
			this.bristles.func_78785_a(scale);
		}
	}
}
