/*
 * Fall protection keyed by a flag named PROTECT_FALL_KEY in an entity's data: while the flag is
 * set, fall events are cancelled and field_70143_R is zeroed, and the update handler removes the
 * flag once field_70122_E is true.
 */
package fenverio.wizardry_tales.events;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "wizardry_tales")
public final class UndoGravityEvents {
    /**
     * The handlers below only read and remove this key; neither of them sets it.
     */
    public static final String PROTECT_FALL_KEY = "wizardry_tales_undo_gravity_fall_protection";

    private UndoGravityEvents() {
    }

    @SubscribeEvent
    public static void protectFall(LivingFallEvent event) {
        EntityLivingBase entity = event.getEntityLiving();
        if (entity.getEntityData().func_74767_n(PROTECT_FALL_KEY)) {
            event.setCanceled(true);
            entity.field_70143_R = 0;
        }
    }

    @SubscribeEvent
    public static void clearAfterLanding(LivingEvent.LivingUpdateEvent event) {
        EntityLivingBase entity = event.getEntityLiving();
        // Entities whose field_70170_p.field_72995_K is true are skipped, so the flag is only
        // cleared where it is false.
        if (entity.field_70170_p.field_72995_K) {
            return;
        }
        if (!entity.getEntityData().func_74767_n(PROTECT_FALL_KEY)) {
            return;
        }

        // This is zeroed before the field_70122_E check, so it is also zero on the update that
        // removes the flag.
        entity.field_70143_R = 0;
        if (entity.field_70122_E) {
            entity.getEntityData().func_82580_o(PROTECT_FALL_KEY);
        }
    }
}
