/*
 * Keeps a damaging frost ring around the caster for a limited time. cast clamps damage, radius and
 * duration, then stores a HaloData under the caster's UUID in activeHalos. The instance listener
 * onLivingUpdate advances it on every update of that player. The client branch counts down its own
 * timer and draws the rotating ring. The server branch counts down, and on every tenth update
 * checkForEnemiesInRange strikes up to five nearby living entities with frost damage and two
 * potion effects. Both sides read and write the same static map, which is why HaloData keeps
 * separate client and server counters.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.registry.WizardryPotions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.EntityUtils;
import electroblob.wizardry.util.MagicDamage;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class FrigidHalo extends Spell {

    /**
     * Static and concurrent, keyed by caster UUID. On one JVM, both client-side and server-side
     * casts write into this same map.
     */
    private static final Map<UUID, HaloData> activeHalos = new ConcurrentHashMap<>();
    /**
     * Guards against registering more than one FrigidHalo instance on the Forge event bus. Only
     * the first constructed instance receives onLivingUpdate.
     */
    private static boolean eventHandlerRegistered = false;

    /**
     * remainingTicks is decremented only on the server branch and clientRemainingTicks only on the
     * client branch, so the two sides do not shorten each other's countdown. hitTimer counts
     * server updates and drives the ten-tick strike pulse.
     */
    private static class HaloData {
        public final EntityPlayer caster;
        public final float damage;
        public final float radius;
        public int remainingTicks;
        public int clientRemainingTicks;
        public int hitTimer;

        public HaloData(EntityPlayer caster, float damage, float radius, int duration) {
            this.caster = caster;
            this.damage = damage;
            this.radius = radius;
            this.remainingTicks = duration;
            this.clientRemainingTicks = duration;
            this.hitTimer = 0;
        }
    }

    public FrigidHalo() {
        super("wizardry_tales", "frigid_halo", SpellActions.POINT, false);

        addProperties("damage", "effect_radius", "effect_duration");

        soundValues(1.0f, 1.1f, 0.2f);

        if (!eventHandlerRegistered) {
            MinecraftForge.EVENT_BUS.register(this);
            eventHandlerRegistered = true;
        }
    }

    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        // The whole cast body runs inside SpellErrorHandler.safeExecute, labelled "FrigidHalo".
        // Its boolean is the lambda's result.
        return SpellErrorHandler.safeExecute("FrigidHalo", () -> {
            if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
                return false;
            }

            if (!SpellErrorHandler.validatePlayer(caster, this)) {
                return false;
            }

            float damage = SpellErrorHandler.safeGetSpellProperty(this, "damage", 3.0f) *
                    SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);

            float radius = SpellErrorHandler.safeGetSpellProperty(this, "effect_radius", 3.5f) *
                    SpellErrorHandler.safeGetSpellModifier(modifiers, "range", 1.0f);

            int duration = (int)(SpellErrorHandler.safeGetSpellProperty(this, "effect_duration", 200.0f) *
                    SpellErrorHandler.safeGetSpellModifier(modifiers, "duration", 1.0f));

            // Clamp ranges: damage 2 to 8, radius 2.5 to 5, duration 100 to 600 ticks. Example:
            // radius 3.5 × range modifier 2 = 7, which is cut to 5. Damage 3 × potency 1.5 = 4.5
            // stays as is.
            damage = Math.max(2f, Math.min(damage, 8f));
            radius = Math.max(2.5f, Math.min(radius, 5.0f));
            duration = Math.max(100, Math.min(duration, 600));

            try {
                UUID playerId = caster.func_110124_au();

                // Any earlier halo of this caster is dropped first. A recast therefore restarts
                // the timers with the new values instead of stacking.
                activeHalos.remove(playerId);

                HaloData data = new HaloData(caster, damage, radius, duration);
                activeHalos.put(playerId, data);

                // The 60-particle opening burst is only drawn on the client side.
                if (world.field_72995_K) {
                    spawnHaloParticles(world, caster, radius, 60, true);
                }

                try {
                    // The activation sound and the spell sound each sit in their own try, so a
                    // failing sound is logged and the cast still succeeds.
                    world.func_184148_a(null, caster.field_70165_t, caster.field_70163_u, caster.field_70161_v,
                            SoundEvents.field_187561_bM, SoundCategory.PLAYERS, 1.0f, 1.2f);
                } catch (Exception e) {
                    SpellErrorHandler.logWarning("cast", "Failed to play activation sound: " + e.getMessage(), this);
                }

                try {
                    playSound(world, caster, ticksInUse, -1, modifiers);
                } catch (Exception e) {
                    SpellErrorHandler.logWarning("cast", "Failed to play spell sound: " + e.getMessage(), this);
                }

                return true;
            } catch (Exception e) {
                SpellErrorHandler.logError("cast", "Error in frigid halo activation: " + e.getMessage(), this, e);
                return false;
            }
        });
    }

    @SubscribeEvent
    public void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        // Every living entity's update passes through here. Non-players and players without a halo
        // leave after two cheap checks.
        if (!(event.getEntityLiving() instanceof EntityPlayer)) {
            return;
        }

        EntityPlayer player = (EntityPlayer) event.getEntityLiving();
        UUID playerId = player.func_110124_au();

        if (!activeHalos.containsKey(playerId)) {
            return;
        }

        HaloData halo = activeHalos.get(playerId);
        World world = player.field_70170_p;

        try {
            // Client side only counts down and draws the ring; damage is handled on the server
            if (world.field_72995_K) {
                halo.clientRemainingTicks--;
                if (halo.clientRemainingTicks <= 0 || player.field_70128_L) {
                    // The two-argument remove deletes the entry only if it still maps to this
                    // exact HaloData. A halo replaced by a newer cast is not dropped by the old
                    // countdown.
                    activeHalos.remove(playerId, halo);
                    return;
                }

                // When the player's tick counter is a multiple of 3, an 8-particle ring segment is
                // redrawn.
                if (player.field_70173_aa % 3 == 0) {
                    spawnHaloParticles(world, player, halo.radius, 8, false);
                }

                return;
            }

            // The decrement comes before the expiry check. Example: with duration 200, updates 1
            // to 199 run, and hitTimer reaches 10, 20 … 190, which gives 19 strike pulses before
            // removal.
            halo.remainingTicks--;
            if (halo.remainingTicks <= 0 || player.field_70128_L) {
                activeHalos.remove(playerId);
                return;
            }

            halo.hitTimer++;

            if (halo.hitTimer % 10 == 0) {
                checkForEnemiesInRange(world, player, halo);
            }

        } catch (Exception e) {
            // Any exception while updating ends this player's halo, so a failing halo is not
            // retried every tick.
            activeHalos.remove(playerId);
            SpellErrorHandler.logWarning("onLivingUpdate", "Error updating halo: " + e.getMessage(), this);
        }
    }

    /**
     * Runs only on the server, every tenth update. It looks for EntityLivingBase within
     * halo.radius of the caster's position.
     */
    private void checkForEnemiesInRange(World world, EntityPlayer caster, HaloData halo) {
        try {
            List<EntityLivingBase> entities = EntityUtils.getEntitiesWithinRadius(
                    halo.radius, caster.field_70165_t, caster.field_70163_u, caster.field_70161_v, world, EntityLivingBase.class);

            if (entities == null) return;

            int entitiesHit = 0;
            // Only accepted hits count toward the limit of five. Skipped or unaffected entities do
            // not use up a slot.
            final int MAX_HITS_PER_CHECK = 5;

            for (EntityLivingBase entity : entities) {
                if (entitiesHit >= MAX_HITS_PER_CHECK) {
                    break;
                }

                try {
                    // Null entries, entities whose field_70128_L is set, the caster itself and
                    // entities EntityUtils.isLiving rejects are all skipped.
                    if (entity == null || entity.field_70128_L || entity == caster || !EntityUtils.isLiving(entity)) {
                        continue;
                    }

                    // Effects, particles and sound follow only when the damage call returns true.
                    if (entity.func_70097_a(MagicDamage.causeDirectMagicDamage(caster, MagicDamage.DamageType.FROST), halo.damage)) {
                        // The frost effect (60 ticks) is withheld from entities immune to frost
                        // damage. The MobEffects effect on the next line, at amplifier 1 for 60
                        // ticks, is applied regardless.
                        if (!MagicDamage.isEntityImmune(MagicDamage.DamageType.FROST, entity)) {
                            entity.func_70690_d(new PotionEffect(WizardryPotions.frost, 60, 0, false, false));
                        }

                        entity.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 60, 1, false, false));

                        // This check is what makes the WorldServer cast inside
                        // spawnImpactParticles valid.
                        if (world instanceof WorldServer) {
                            spawnImpactParticles(world, entity);
                        }

                        world.func_184148_a(null, entity.field_70165_t, entity.field_70163_u, entity.field_70161_v,
                                SoundEvents.field_187565_bO, SoundCategory.PLAYERS, 0.6f, 1.5f);

                        entitiesHit++;
                    }
                } catch (Exception e) {
                    SpellErrorHandler.logWarning("checkForEnemiesInRange", "Failed to damage entity: " + e.getMessage(), this);
                }
            }
        } catch (Exception e) {
            SpellErrorHandler.logWarning("checkForEnemiesInRange", "Failed to check for enemies: " + e.getMessage(), this);
        }
    }

    /**
     * Points are spread evenly around the circle: with count 8 they are 45 degrees apart. The
     * opening burst uses random heights from 0 to 2 and lives 80 ticks. Repeat rings sit at 1 ±
     * 0.3 and live 25 ticks.
     */
    private void spawnHaloParticles(World world, EntityPlayer caster, float radius, int count, boolean initial) {
        try {
            for (int i = 0; i < count; i++) {
                try {
                    double angle = (i / (double)count) * Math.PI * 2;

                    if (!initial) {
                        // Repeat rings turn 0.05 radians per world tick, so at world time 100 the
                        // whole ring is rotated by 5 radians.
                        angle += (world.func_82737_E() * 0.05);
                    }

                    double heightOffset = initial ? world.field_73012_v.nextDouble() * 2.0 :
                            1.0 + Math.sin(world.func_82737_E() * 0.02 + i) * 0.3;

                    double posX = caster.field_70165_t + Math.cos(angle) * radius;
                    double posY = caster.field_70163_u + heightOffset;
                    double posZ = caster.field_70161_v + Math.sin(angle) * radius;

                    // Only finite coordinates get particles.
                    if (Double.isFinite(posX) && Double.isFinite(posY) && Double.isFinite(posZ)) {
                        ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                                .pos(posX, posY, posZ)
                                .vel(0, 0.02, 0)
                                .clr(0.7f, 0.9f, 1.0f)
                                .time(initial ? 80 : 25)
                                .spawn(world);

                        // About 30% of ring points also drop a snow particle, shifted up to 0.25
                        // blocks on each axis.
                        if (world.field_73012_v.nextFloat() < 0.3f) {
                            ParticleBuilder.create(ParticleBuilder.Type.SNOW)
                                    .pos(posX + (world.field_73012_v.nextDouble() - 0.5) * 0.5,
                                            posY + (world.field_73012_v.nextDouble() - 0.5) * 0.5,
                                            posZ + (world.field_73012_v.nextDouble() - 0.5) * 0.5)
                                    .vel(0, -0.01, 0)
                                    .time(30)
                                    .spawn(world);
                        }
                    }
                } catch (Exception e) {
                    break;
                }
            }
        } catch (Exception e) {
            SpellErrorHandler.logWarning("spawnHaloParticles", "Failed to spawn halo particles: " + e.getMessage(), this);
        }
    }

    private void spawnImpactParticles(World world, EntityLivingBase target) {
        try {
            // Eight sparks at random points inside the target's width and height. Each has a small
            // random sideways drift and a slight upward drift.
            for (int i = 0; i < 8; i++) {
                try {
                    double posX = target.field_70165_t + (world.field_73012_v.nextDouble() - 0.5) * target.field_70130_N;
                    double posY = target.field_70163_u + world.field_73012_v.nextDouble() * target.field_70131_O;
                    double posZ = target.field_70161_v + (world.field_73012_v.nextDouble() - 0.5) * target.field_70130_N;

                    // Sent to the clients in range, as the server world shows no particles itself
                    ((WorldServer) world).func_180505_a(EnumParticleTypes.FIREWORKS_SPARK, false, posX, posY, posZ, 0,
                            (world.field_73012_v.nextDouble() - 0.5) * 0.2,
                            world.field_73012_v.nextDouble() * 0.1,
                            (world.field_73012_v.nextDouble() - 0.5) * 0.2, 1.0);
                } catch (Exception e) {
                    break;
                }
            }
        } catch (Exception e) {
            SpellErrorHandler.logWarning("spawnImpactParticles", "Failed to spawn impact particles: " + e.getMessage(), this);
        }
    }

    @Override
    public boolean applicableForItem(Item item) {
        return SpellItemCompatibility.isItemApplicable(item);
    }

    /**
     * Empties the shared map, which removes halos from both the client and server branches at
     * once.
     */
    public static void clearAllHalos() {
        activeHalos.clear();
    }
}
