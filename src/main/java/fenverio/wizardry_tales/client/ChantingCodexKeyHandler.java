/*
 * Opens the chanting codex screen for the current player when the CHANTING_CODEX key binding
 * reports a press at the end of a client tick, provided a player exists and field_71462_r is null.
 * The handler is non-static, so an instance has to be registered on the event bus.
 */
package fenverio.wizardry_tales.client;

import fenverio.wizardry_tales.gui.GuiChantingCodex;
import fenverio.wizardry_tales.proxy.ClientProxy;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public final class ChantingCodexKeyHandler {
    @SubscribeEvent
    public void onClientTick(final TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || Minecraft.func_71410_x().field_71439_g == null) return;
        if (ClientProxy.CHANTING_CODEX.func_151468_f() && Minecraft.func_71410_x().field_71462_r == null) {
            Minecraft.func_71410_x().func_147108_a(
                    new GuiChantingCodex(Minecraft.func_71410_x().field_71439_g));
        }
    }
}
