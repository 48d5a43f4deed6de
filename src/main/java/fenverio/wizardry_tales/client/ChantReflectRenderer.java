/*
 * Draws a reflect overlay on top of each rendered living entity that owns a reflect-type chant
 * shield visual, using the same render offsets and partial tick that the entity was drawn with.
 * Both event handlers pass their entity and offsets to renderFor, which looks up nearby
 * EntityChantShieldVisual entities and forwards the matching ones to RenderChantShieldVisual.
 */
package fenverio.wizardry_tales.client;

import fenverio.wizardry_tales.entity.construct.EntityChantShieldVisual;
import fenverio.wizardry_tales.renderers.RenderChantShieldVisual;

import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

@Mod.EventBusSubscriber(modid = "wizardry_tales", value = Side.CLIENT)
public final class ChantReflectRenderer {

    private ChantReflectRenderer() { }

    @SubscribeEvent
    public static void onLivingRenderPost(final RenderLivingEvent.Post<?> event) {
        // Players are skipped here because onPlayerRenderPost covers them, so a player's overlay
        // comes from one path only.
        if (event.getEntity() instanceof EntityPlayer) return;
        renderFor(event.getEntity(), event.getX(), event.getY(), event.getZ(), event.getPartialRenderTick());
    }

    @SubscribeEvent
    public static void onPlayerRenderPost(final RenderPlayerEvent.Post event) {
        renderFor(event.getEntityPlayer(), event.getX(), event.getY(), event.getZ(), event.getPartialRenderTick());
    }

    private static void renderFor(final EntityLivingBase owner, final double x, final double y, final double z,
                                  final float partialTicks) {
        // The search box is derived from the owner with a 4.0 argument, so only visuals near the
        // owner are fetched from its world rather than the whole world.
        final AxisAlignedBB search = owner.func_174813_aQ().func_186662_g(4.0D);
        final List<EntityChantShieldVisual> visuals =
                owner.field_70170_p.func_72872_a(EntityChantShieldVisual.class, search);
        for (final EntityChantShieldVisual visual : visuals) {
            // Visuals with field_70128_L set, non-reflect visuals and visuals of another owner are
            // skipped; the owner test compares references, so only the exact entity instance being
            // rendered matches.
            if (visual.field_70128_L || !visual.isReflectVisual() || visual.getShieldOwner() != owner) continue;
            RenderChantShieldVisual.renderReflectOverlay(visual, x, y, z, partialTicks);
        }
    }
}
