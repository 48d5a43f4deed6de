/*
 * Draws a spinning circle texture near a player who cast a live restore sigil, on the client only.
 * Third-person handling runs after each player model is drawn and places the circle one block
 * ahead along the player's horizontal facing. First-person handling runs after the world is drawn,
 * only when the view setting is 0, and ties the circle to the camera's yaw and pitch. Both
 * handlers look up the sigil with findSigil and pass it to draw, which changes render settings,
 * draws two textured quads and then undoes those settings in reverse.
 */
package fenverio.wizardry_tales.renderers;

import fenverio.wizardry_tales.api.Arcanist;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityRestoreSigil;

import java.util.Iterator;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

@Mod.EventBusSubscriber(Side.CLIENT)
public final class RenderRestoreSigil {

	/**
	 * No instances are made; all work happens in static event handlers.
	 */
	private RenderRestoreSigil() {
	}

	@SubscribeEvent
	public static void renderThirdPerson(RenderPlayerEvent.Post event) {
		EntityPlayer player = event.getEntityPlayer();
		EntityRestoreSigil sigil = findSigil(player);
		if (sigil == null) return;
		// The look vector is flattened to the horizontal plane and normalised, so pitch has no
		// effect on where the circle sits; for example (0.6, 0.8, 0) has horizontal length 0.6 and
		// becomes (1, 0, 0).
		Vec3d look = player.func_70040_Z();
		double horizontalLength = Math.sqrt(look.field_72450_a * look.field_72450_a + look.field_72449_c * look.field_72449_c);
		if (horizontalLength > 0.0001) {
			look = new Vec3d(look.field_72450_a / horizontalLength, 0.0D, look.field_72449_c / horizontalLength);
		} else {
			// Looking almost straight up or down gives a near-zero horizontal length, and dividing
			// by it would blow up, so +Z is used instead.
			look = new Vec3d(0.0D, 0.0D, 1.0D);
		}
		// The factor sets the distance ahead of the player; at 1.0 the unit vector, and so the
		// one-block distance, is unchanged.
		look = look.func_186678_a(1.0D);
		// Event coordinates are relative to the camera; draw adds the vertical lift later.
		draw(sigil, player, event.getX() + look.field_72450_a, event.getY(), event.getZ() + look.field_72449_c, false);
	}

	@SubscribeEvent
	public static void renderFirstPerson(RenderWorldLastEvent event) {
		Minecraft minecraft = Minecraft.func_71410_x();
		// Third-person views are left to renderThirdPerson.
		if (minecraft.field_71474_y.field_74320_O != 0 || minecraft.field_71439_g == null) return;
		EntityPlayer player = minecraft.field_71439_g;
		EntityRestoreSigil sigil = findSigil(player);
		if (sigil == null) return;
		draw(sigil, player, 0.0D, 0.0D, 0.0D, true);
	}

	@Nullable
	private static EntityRestoreSigil findSigil(EntityPlayer player) {
		// Only sigils within 4 blocks of the player's box in every direction are found.
		AxisAlignedBB searchArea = player.func_174813_aQ().func_186662_g(4.0D);
		// Dead sigils and those cast by anyone else are skipped; if several match, the first one
		// returned is used.
		Iterator<EntityRestoreSigil> iterator = player.field_70170_p.func_175647_a(EntityRestoreSigil.class, searchArea,
				entity -> !entity.field_70128_L && entity.getCaster() == player).iterator();
		if (iterator.hasNext()) {
			return iterator.next();
		}
		return null;
	}

	private static void draw(EntityRestoreSigil sigil, EntityPlayer player, double x, double y, double z, boolean firstPerson) {
		Arcanist.push();
		GlStateManager.func_179147_l();
		GlStateManager.func_179140_f();
		// Both lightmap coordinates are set to 240, so the circle looks equally bright at any
		// light level.
		OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240.0F, 240.0F);
		// SRC_ALPHA with ONE adds the texture's colour to what is behind it, so dark texels leave
		// the scene unchanged.
		GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
		GlStateManager.func_179132_a(false);
		GlStateManager.func_179129_p();
		if (firstPerson) {
			// The first-person origin is the camera, so it is raised, turned by the player's yaw
			// and pitch, then moved right, down and forward so the circle follows the view.
			GlStateManager.func_179137_b(0.0D, 1.2D, 0.0D);
			GlStateManager.func_179114_b(-player.field_70177_z, 0.0F, 1.0F, 0.0F);
			GlStateManager.func_179114_b(player.field_70125_A, 1.0F, 0.0F, 0.0F);
			GlStateManager.func_179137_b(0.42D, -0.28D, 0.95D);
		} else {
			GlStateManager.func_179137_b(x, y, z);
			// The circle is flipped to face the player's back direction, then turned by the
			// player's field_70761_aq yaw and lifted about chest height.
			GlStateManager.func_179114_b(180.0F, 0.0F, 1.0F, 0.0F);
			GlStateManager.func_179114_b(-player.field_70761_aq, 0.0F, 1.0F, 0.0F);
			GlStateManager.func_179137_b(0.0D, 1.25D, 0.0D);
		}
		Minecraft.func_71410_x().field_71446_o.func_110577_a(Arcanist.getCircle(sigil.getLocation()));
		// The Konras theme tints the circle orange (241, 164, 0); otherwise the texture colours
		// are kept.
		if (sigil.hasKonrasChantTheme()) {
			GlStateManager.func_179131_c(241.0F / 255.0F, 164.0F / 255.0F, 0.0F, 1.0F);
		} else {
			GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		}
		// The circle spins 2 degrees per tick of sigil age about its own axis; at 45 ticks it has
		// turned -90 degrees.
		GlStateManager.func_179114_b(-sigil.field_70173_aa * 2.0F, 0.0F, 0.0F, 1.0F);
		// The unit quads become 1.35 blocks wide.
		GlStateManager.func_179152_a(1.35F, 1.35F, 1.35F);
		Tessellator tessellator = Tessellator.func_178181_a();
		BufferBuilder buffer = tessellator.func_178180_c();
		// Mode 7 draws quads, with a position and a texture coordinate per vertex.
		buffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
		buffer.func_181662_b(-0.5D, 0.5D, -0.01D).func_187315_a(0.0D, 0.0D).func_181675_d();
		buffer.func_181662_b(0.5D, 0.5D, -0.01D).func_187315_a(1.0D, 0.0D).func_181675_d();
		buffer.func_181662_b(0.5D, -0.5D, -0.01D).func_187315_a(1.0D, 1.0D).func_181675_d();
		buffer.func_181662_b(-0.5D, -0.5D, -0.01D).func_187315_a(0.0D, 1.0D).func_181675_d();
		tessellator.func_78381_a();
		// The second quad sits 0.02 behind the first with the opposite vertex order, so one of the
		// two faces the viewer from either side.
		buffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
		buffer.func_181662_b(-0.5D, 0.5D, 0.01D).func_187315_a(0.0D, 0.0D).func_181675_d();
		buffer.func_181662_b(-0.5D, -0.5D, 0.01D).func_187315_a(0.0D, 1.0D).func_181675_d();
		buffer.func_181662_b(0.5D, -0.5D, 0.01D).func_187315_a(1.0D, 1.0D).func_181675_d();
		buffer.func_181662_b(0.5D, 0.5D, 0.01D).func_187315_a(1.0D, 0.0D).func_181675_d();
		tessellator.func_78381_a();
		// These calls undo the earlier setting changes, so later rendering is unaffected.
		GlStateManager.func_179132_a(true);
		GlStateManager.func_179089_o();
		GlStateManager.func_179145_e();
		GlStateManager.func_179084_k();
		Arcanist.pop();
	}
}
