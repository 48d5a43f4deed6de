/*
 * Makes a vex whose custom name ends in "'s Ice Echo" render as a player model of the caster named
 * by the rest of that name. On each pre-render it finds that player in the client world, reuses or
 * creates a cached EntityOtherPlayerMP clone for the vex, copies the vex's position, rotation and
 * animation fields onto it, cancels the vex's own render and draws the clone at the same offsets.
 * Any runtime failure restores the normal vex render and logs a warning.
 */
package fenverio.wizardry_tales.client;

import fenverio.wizardry_tales.WizardryTales;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.entity.monster.EntityVex;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Renders a Frozen Echo vex as a copy of its caster.
 */
@Mod.EventBusSubscriber(modid = "wizardry_tales", value = Side.CLIENT)
public final class FrozenEchoRenderer {
    /**
     * Weak keys let a vex's clone be discarded once nothing else references the vex.
     */
    private static final Map<EntityVex, EntityOtherPlayerMP> CLONES = new WeakHashMap<>();

    private FrozenEchoRenderer() { }

    @SubscribeEvent
    public static void onRenderPre(final RenderLivingEvent.Pre<?> event) {
        if (!(event.getEntity() instanceof EntityVex)) return;
        final EntityVex echo = (EntityVex) event.getEntity();
        final String suffix = "'s Ice Echo";
        final String customName = echo.func_95999_t();
        if (customName == null || !customName.endsWith(suffix)) return;

        // The caster name is everything before the suffix, so "Mage's Ice Echo" looks up a player
        // named "Mage".
        final String profileName = customName.substring(0, customName.length() - suffix.length());
        final Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null) return;

        try {
            final EntityPlayer caster = minecraft.field_71441_e.func_72924_a(profileName);
            // If no player with that name is in the client world, the vex renders as itself.
            if (caster == null) return;
            final UUID profileId = caster.func_110124_au();
            EntityOtherPlayerMP clone = CLONES.get(echo);
            // A clone is rebuilt when none is cached or the found player's UUID differs from the
            // cached clone's, for example when the named player changed.
            if (clone == null || !clone.func_110124_au().equals(profileId)) {
                clone = new EntityOtherPlayerMP(minecraft.field_71441_e, new GameProfile(profileId, profileName));
                CLONES.put(echo, clone);
            }

            clone.func_70080_a(echo.field_70165_t, echo.field_70163_u, echo.field_70161_v, echo.field_70177_z,
                    echo.field_70125_A);
            // Copying the previous and current rotation and animation fields lets the player model
            // interpolate and animate the way the vex would.
            clone.field_70126_B = echo.field_70126_B;
            clone.field_70759_as = echo.field_70759_as;
            clone.field_70758_at = echo.field_70758_at;
            clone.field_70761_aq = echo.field_70761_aq;
            clone.field_70760_ar = echo.field_70760_ar;
            clone.field_184619_aG = echo.field_184619_aG;
            clone.field_70721_aZ = echo.field_70721_aZ;
            clone.field_184618_aE = echo.field_184618_aE;
            // Cancelling happens before drawing; if the draw throws, the catch un-cancels the
            // event so the vex still renders normally.
            event.setCanceled(true);
            minecraft.func_175598_ae().func_188391_a(clone, event.getX(), event.getY(), event.getZ(),
                    echo.field_70177_z, event.getPartialRenderTick(), false);
        } catch (final RuntimeException exception) {
            event.setCanceled(false);
            WizardryTales.log.warn("Could not render Frozen Echo as its caster", exception);
        }
    }
}
