/*
 * Registers three potion effects and keeps two of them consistent across their lifetime. While
 * active, Phasing sets a flag in the entity's NBT data and turns on noClip every tick. The
 * living-update handler watches for the flag without the effect, then clears both. For Entangled,
 * the expiry and removal handlers send one packet with zero duration to players tracking the
 * entity. Both handlers share sendEntangledEnd, so an effect that ends either way is reported.
 */
package fenverio.wizardry_tales.registry;

import fenverio.wizardry_tales.data.PacketMagic;
import fenverio.wizardry_tales.data.packets.PacketEntityEffect;
import fenverio.wizardry_tales.effects.ChainBindingEffect;
import fenverio.wizardry_tales.potion.EntangledEffect;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.PotionEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "wizardry_tales")
public class TalesEffects {
    /**
     * Entity NBT key marking that Phasing turned noClip on. The cleanup only resets noClip on
     * entities that carry this mark, and leaves noClip set by other code alone.
     */
    private static final String PHASING_KEY = "wizardry_tales_phasing";
    /**
     * Null until the Potion registry event runs. The handlers below check or compare against these
     * fields.
     */
    public static Potion chain_binding, entangled, phasing;

    @SubscribeEvent
    public static void register(RegistryEvent.Register<Potion> event) {
        chain_binding = new ChainBindingEffect().setRegistryName("wizardry_tales", "chain_binding");
        entangled = new EntangledEffect().setRegistryName("wizardry_tales", "entangled");
        phasing = new PhasingEffect().setRegistryName("wizardry_tales", "phasing");
        event.getRegistry().registerAll(chain_binding, entangled, phasing);
    }

    /** Ends the block passing of an entity whose phasing ran out. */
    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        EntityLivingBase entity = event.getEntityLiving();
        // Returns early in three cases: before registration, while Phasing is still active, or
        // when the flag is absent and there is nothing to undo.
        if (phasing == null || entity.func_70644_a(phasing) || !entity.getEntityData().func_74767_n(PHASING_KEY)) return;
        entity.getEntityData().func_82580_o(PHASING_KEY);
        entity.field_70145_X = false;
    }

    /** The players tracking an entity are told its Entangled ended, as EntangledEffect.apply told them it began. */
    @SubscribeEvent
    public static void onExpiry(PotionEvent.PotionExpiryEvent event) {
        sendEntangledEnd(event.getEntityLiving(), event.getPotionEffect());
    }

    /**
     * Runs at the lowest priority, after the other handlers of this event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRemove(PotionEvent.PotionRemoveEvent event) {
        sendEntangledEnd(event.getEntityLiving(), event.getPotionEffect());
    }

    private static void sendEntangledEnd(EntityLivingBase entity, PotionEffect effect) {
        // Skips events with no effect and effects other than Entangled. It also skips the client
        // side, where isRemote is true, so the packet is only sent from the server.
        if (effect == null || effect.func_188419_a() != entangled || entity.field_70170_p.field_72995_K) return;
        // Duration and amplifier of 0 tell the tracking clients that Entangled has ended for this
        // entity ID.
        PacketMagic.network.sendToAllTracking(new PacketEntityEffect(entity.func_145782_y(), entangled, 0, 0), entity);
    }

    /**
     * Lets the entity pass through blocks; it stands on the ground unless sneaking.
     */
    public static class PhasingEffect extends Potion {
        public PhasingEffect() {
            // Not a harmful effect; liquid colour 0x00FF28.
            super(false, 0x00FF28);
            func_76390_b("effect.wizardry_tales.phasing");
        }

        /**
         * Always ready, so the per-tick effect below runs on every tick of the duration.
         */
        @Override
        public boolean func_76397_a(int duration, int amplifier) {
            return true;
        }

        @Override
        public void func_76394_a(EntityLivingBase entity, int amplifier) {
            entity.getEntityData().func_74757_a(PHASING_KEY, true);
            entity.field_70145_X = true;
            // Resets fall distance each tick, so no fall damage builds up while the entity drifts
            // through blocks.
            entity.field_70143_R = 0;
            // Stops falling only when the entity is not sneaking, is moving down, and the block
            // 0.05 below its feet is not air. Zeroing the downward motion and setting onGround
            // lets it stand on a surface. Sneaking lets it sink through.
            if (!entity.func_70093_af() && entity.field_70181_x < 0
                    && !entity.field_70170_p.func_175623_d(new BlockPos(entity.field_70165_t, entity.field_70163_u - 0.05, entity.field_70161_v))) {
                entity.field_70181_x = 0;
                entity.field_70122_E = true;
            }
        }
    }
}
