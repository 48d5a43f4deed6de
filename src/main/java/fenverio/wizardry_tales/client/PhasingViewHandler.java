/*
 * Lets a client player under the phasing effect see through blocks by cancelling the block
 * overlay, and offers a check for that effect on the local player.
 */
package fenverio.wizardry_tales.client;

import fenverio.wizardry_tales.registry.TalesEffects;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderBlockOverlayEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

@Mod.EventBusSubscriber(modid = "wizardry_tales", value = Side.CLIENT)
public final class PhasingViewHandler {
    private PhasingViewHandler() {
    }

    public static boolean isPhasing() {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Returns false rather than failing when field_71439_g is null.
        return minecraft.field_71439_g != null && minecraft.field_71439_g.func_70644_a(TalesEffects.phasing);
    }

    @SubscribeEvent
    public static void onBlockOverlay(RenderBlockOverlayEvent event) {
        // Only the BLOCK overlay is cancelled; other overlay types still draw.
        if (event.getOverlayType() == RenderBlockOverlayEvent.OverlayType.BLOCK
                && event.getPlayer() != null
                && event.getPlayer().func_70644_a(TalesEffects.phasing)) {
            event.setCanceled(true);
        }
    }
}
