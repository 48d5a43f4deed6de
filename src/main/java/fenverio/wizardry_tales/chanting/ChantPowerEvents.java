/*
 * Forge event handlers that end timed chant effects and keep transform dimensions applied. Each
 * living update refreshes size on both sides. On the server it also restores expired enchantments
 * for players and lifts expired silence. Transform dimensions are enforced at lowest priority,
 * once per living update and again at the end of each player tick.
 */
package fenverio.wizardry_tales.chanting;

import fenverio.wizardry_tales.data.PacketMagic;
import fenverio.wizardry_tales.data.packets.PacketMute;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.PlaySoundAtEntityEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber
public final class ChantPowerEvents {
    private ChantPowerEvents() {
    }

    /**
     * Lowest priority lets other handlers set the sound first; any sound played at a silent entity
     * is then dropped.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void silenceAttributedSounds(PlaySoundAtEntityEvent event) {
        if(event.getEntity() != null && event.getEntity().func_174814_R()) {
            event.setSound(null);
        }
    }

    @SubscribeEvent
    public static void expireSize(LivingEvent.LivingUpdateEvent event) {
        EntityLivingBase entity = event.getEntityLiving();
        ChantPower.updateSize(entity);

        if(!entity.field_70170_p.field_72995_K && entity instanceof EntityPlayer) {
            ChantPower.restoreExpiredEnchantments((EntityPlayer) entity);
        }

        // Expires once world time reaches the stored deadline, so a deadline of 1200 ends at time
        // 1200. The saved earlier silent state is restored, both keys are removed, and a mute
        // packet with value 0 goes to every player in the dimension.
        if(!entity.field_70170_p.field_72995_K
                && entity.getEntityData().func_74764_b("wizardry_tales_silence_until")
                && entity.getEntityData().func_74763_f("wizardry_tales_silence_until") <= entity.field_70170_p.func_82737_E()) {
            entity.func_174810_b(entity.getEntityData().func_74767_n("wizardry_tales_silence_was_silent"));
            entity.getEntityData().func_82580_o("wizardry_tales_silence_until");
            entity.getEntityData().func_82580_o("wizardry_tales_silence_was_silent");
            PacketMagic.network.sendToDimension(new PacketMute(entity.func_145782_y(), entity.field_70170_p.field_73011_w.getDimension(), 0),
                    entity.field_70170_p.field_73011_w.getDimension());
        }

        // Size expiry runs on both sides, after updateSize has already run for this tick.
        if(entity.field_70170_p != null
                && entity.getEntityData().func_74764_b("wizardry_tales_size_until")
                && entity.getEntityData().func_74763_f("wizardry_tales_size_until") <= entity.field_70170_p.func_82737_E()) {
            ChantPower.expireSize(entity);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void enforceTransformEntityDimensions(LivingEvent.LivingUpdateEvent event) {
        ChantAdvancedPower.enforceTransformDimensions(event.getEntityLiving(), false);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void enforceTransformPlayerDimensions(TickEvent.PlayerTickEvent event) {
        // Only the END phase is used, so the dimensions are set after the player's own tick.
        if(event.phase == TickEvent.Phase.END) {
            ChantAdvancedPower.enforceTransformDimensions(event.player, true);
        }
    }
}
