/*
 * Grants a timed thorn effect to the caster and reflects melee damage back at living attackers
 * while it lasts. The shared static map holds one entry per caster UUID: cast writes it, and the
 * hurt-event handler and the player-tick handler read it. cast computes clamped damage and
 * duration and stores the damage with an expiry time. onLivingHurt uses the entry to strike the
 * attacker, and onPlayerTick uses it to draw orbiting particles. Expired entries are dropped
 * lazily, all at once during a cast or one at a time when either handler finds its player's entry
 * past expiry, and every map access synchronizes on the map.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.WizardryTales;
import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.MagicDamage;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber(modid = "wizardry_tales")
public class ThornArmor extends Spell {
    
    /**
     * One entry per player UUID, so recasting replaces the earlier effect instead of stacking it.
     * HashMap is not thread-safe, so every read, write and iteration in this class happens inside
     * synchronized (activeThorns).
     */
    private static final Map<UUID, ThornData> activeThorns = new HashMap<>();
    
    /**
     * Immutable record of one active effect; damage already includes the strength multiplier
     * applied in cast, so the hurt handler uses it as-is.
     */
    private static class ThornData {
        final float damage;
        final long expirationTime;
        
        ThornData(float damage, long expirationTime) {
            this.damage = damage;
            this.expirationTime = expirationTime;
        }
        
        /**
         * Strictly greater, so the effect still counts at its exact expiry time; for example, cast
         * at time 1000 with duration 400 gives expiry 1400, active at 1400 and expired at 1401.
         */
        boolean isExpired(long currentTime) {
            return currentTime > expirationTime;
        }
    }
    
    public ThornArmor() {
        super("wizardry_tales", "thorn_armor", SpellActions.IMBUE, false);
        // These property names are the keys cast reads back through safeGetSpellProperty, with
        // 400, 4 and 1 used as fallbacks.
        addProperties("duration", "damage", "effect_strength");
        soundValues(1.0f, 0.9f, 0.3f);
    }
    
    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        return SpellErrorHandler.safeExecute("ThornArmor", () -> {
            if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
                return false;
            }
            
            if (!SpellErrorHandler.validatePlayer(caster, this)) {
                return false;
            }
        
        // Safe property retrieval with defaults
        int duration = (int)(SpellErrorHandler.safeGetSpellProperty(this, "duration", 400f) * 
                        SpellErrorHandler.safeGetSpellModifier(modifiers, "duration", 1f));
        // Potency scales both damage and strength, and cast multiplies those two, so potency
        // counts twice: base damage 4, strength 1 and potency 1.5 give damage 6, strength 1.5 and
        // a stored value of 9.
        float damage = SpellErrorHandler.safeGetSpellProperty(this, "damage", 4f) * 
                      SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1f);
        float strength = SpellErrorHandler.safeGetSpellProperty(this, "effect_strength", 1f) * 
                        SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1f);
        
        // Clamp parameters to fixed ranges
        duration = Math.max(100, Math.min(duration, 2400)); // 5 seconds to 2 minutes max
        damage = Math.max(1f, Math.min(damage, 15f)); // 1-15 damage range
        // After clamping, the stored damage ranges from 1 × 0.5 = 0.5 up to 15 × 3 = 45;
        // onLivingHurt raises anything below 1 to 1 when it strikes.
        strength = Math.max(0.5f, Math.min(strength, 3f)); // 0.5x to 3x effect range
        
        // Checked before the map is touched, so a failed lookup leaves any existing entry for this
        // caster untouched.
        UUID casterId = caster.func_110124_au();
        if (casterId == null) {
            SpellErrorHandler.logError("cast", "Could not get caster UUID", this);
            return false;
        }
        
        try {
            // Thread-safe cleanup of expired effects
            cleanupExpiredEffects(world);
            
            // Apply spell strength to damage
            float finalDamage = damage * strength;
            
            // Thread-safe data storage
            synchronized (activeThorns) {
                // Expiry uses the same world.func_82737_E() value that both handlers later pass to
                // isExpired, so the duration is measured in that value's units.
                long expirationTime = world.func_82737_E() + duration;
                activeThorns.put(casterId, new ThornData(finalDamage, expirationTime));
            }
            
            // Play armor activation sound
            if (!world.field_72995_K) {
                try {
                    world.func_184148_a(null, caster.field_70165_t, caster.field_70163_u, caster.field_70161_v, 
                                  SoundEvents.field_187728_s, 
                                  SoundCategory.PLAYERS, 1.0f, 0.8f);
                } catch (Exception e) {
                    SpellErrorHandler.logWarning("cast", "Failed to play armor sound: " + e.getMessage(), this);
                }
            }
            
            // Client-side particle effects
            if (world.field_72995_K) {
                try {
                    // Ring of leaf particles around the caster
                    int particleCount = Math.min(30, (int)(strength * 15));
                    for (int i = 0; i < particleCount; i++) {
                        try {
                            double angle = (i * Math.PI * 2) / particleCount;
                            double radius = 1.5 + world.field_73012_v.nextDouble() * 0.5;
                            double x = caster.field_70165_t + Math.cos(angle) * radius;
                            double z = caster.field_70161_v + Math.sin(angle) * radius;
                            double y = caster.field_70163_u + world.field_73012_v.nextDouble() * caster.field_70131_O + 0.2;
                            
                            // Skip non-finite particle positions
                            if (Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)) {
                                ParticleBuilder.create(ParticleBuilder.Type.LEAF)
                                        .pos(x, y, z)
                                        .vel(0, 0.02, 0)
                                        .clr(0.2f, 0.6f, 0.2f)
                                        .time(60)
                                        .spawn(world);
                            }
                        } catch (Exception e) {
                            // A failure ends the whole ring early, skipping the remaining
                            // particles, but the thorn loop below still runs.
                            break; // Stop particle creation if error occurs
                        }
                    }
                    
                    // Defensive thorn effect
                    for (int i = 0; i < 8; i++) {
                        try {
                            // Unlike the evenly spaced ring, these angles are random, and the
                            // velocity is the negated outward direction, so each sparkle drifts
                            // inward toward the caster.
                            double angle = world.field_73012_v.nextDouble() * Math.PI * 2;
                            double radius = 0.8 + world.field_73012_v.nextDouble() * 0.4;
                            double x = caster.field_70165_t + Math.cos(angle) * radius;
                            double z = caster.field_70161_v + Math.sin(angle) * radius;
                            double y = caster.field_70163_u + world.field_73012_v.nextDouble() * caster.field_70131_O;
                            
                            if (Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)) {
                                ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                                        .pos(x, y, z)
                                        .vel(-Math.cos(angle) * 0.05, 0.03, -Math.sin(angle) * 0.05)
                                        .clr(0.4f, 0.8f, 0.3f)
                                        .time(80)
                                        .spawn(world);
                            }
                        } catch (Exception e) {
                            break; // Stop particle creation if error occurs
                        }
                    }
                } catch (Exception e) {
                    SpellErrorHandler.logWarning("cast", "Failed to spawn thorn armor particles: " + e.getMessage(), this);
                }
            }
            
            // Use base class for additional sound effects
            try {
                // Runs whatever happened with the particles; a failure here is only logged and the
                // cast still succeeds.
                playSound(world, caster, ticksInUse, -1, modifiers);
            } catch (Exception e) {
                SpellErrorHandler.logWarning("cast", "Failed to play spell sound: " + e.getMessage(), this);
            }
            
            // Returned once the entry is stored, even if sound or particles failed, because only
            // the map write decides whether the effect is active.
            return true;
            
        } catch (Exception e) {
            SpellErrorHandler.logError("cast", "Error in thorn armor execution: " + e.getMessage(), this, e);
            return false;
        }
        });
    }
    
    /**
     * Thread-safe cleanup of expired thorn effects
     */
    private static void cleanupExpiredEffects(World world) {
        try {
            // Removal goes through iterator.remove(); calling activeThorns.remove inside this loop
            // would make the iterator throw ConcurrentModificationException on its next step.
            synchronized (activeThorns) {
                long currentTime = world.func_82737_E();
                Iterator<Map.Entry<UUID, ThornData>> iterator = activeThorns.entrySet().iterator();
                
                while (iterator.hasNext()) {
                    try {
                        Map.Entry<UUID, ThornData> entry = iterator.next();
                        // Null values are skipped rather than removed; cast never stores null, so
                        // every entry written there is eventually checked.
                        if (entry.getValue() != null && entry.getValue().isExpired(currentTime)) {
                            iterator.remove();
                        }
                    } catch (Exception e) {
                        // If individual entry processing fails, log and continue
                        WizardryTales.log.warn("[ThornArmor] Failed to cleanup individual effect: " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            WizardryTales.log.error("[ThornArmor] Error during effect cleanup: " + e.getMessage(), e);
        }
    }
    
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        try {
            EntityLivingBase target = event.getEntityLiving();
            DamageSource damageSource = event.getSource();
            
            // A canceled hurt event triggers no reflection, so another handler that cancels the
            // damage earlier also suppresses the thorns.
            if (target == null || damageSource == null || event.isCanceled()) return;
            
            // Check if damaged entity is a player with active thorn armor
            if (!(target instanceof EntityPlayer)) return;
            
            EntityPlayer player = (EntityPlayer)target;
            UUID playerId = player.func_110124_au();
            if (playerId == null) return;
            
            // Thread-safe data retrieval
            ThornData thornData;
            synchronized (activeThorns) {
                // Only the lookup is held under the lock; ThornData fields are final, so reading
                // them after the lock is released still sees the values cast stored.
                thornData = activeThorns.get(playerId);
            }
            
            if (thornData == null) return;
        
            // Check if effect has expired
            if (thornData.isExpired(player.field_70170_p.func_82737_E())) {
                // The first hit after expiry clears the entry and reflects nothing.
                synchronized (activeThorns) {
                    activeThorns.remove(playerId);
                }
                return;
            }
            
            // Only reflect non-projectile, non-magic attacks from living attackers
            if (damageSource.func_76352_a() || damageSource.func_82725_o()) return;
            // instanceof also fails for a null attacker, so hits with no entity source, such as
            // falls or fire, return here.
            if (!(damageSource.func_76346_g() instanceof EntityLivingBase)) return;
            
            EntityLivingBase attacker = (EntityLivingBase)damageSource.func_76346_g();
            
            try {
                // The self check stops a player from being hit by their own reflection when they
                // are listed as the source of damage to themselves.
                if (attacker == null || attacker.field_70128_L || attacker == player) return;
                
                // Ensure damage value is at least 1
                float thornDamage = Math.max(1f, thornData.damage);
                
                // Deal thorn damage on the server
                if (!player.field_70170_p.field_72995_K) {
                    // The player is named as the source, so the attacker is struck by the thorn
                    // wearer rather than by an anonymous cause, and the amount is the stored
                    // value, floored at 1.
                    attacker.func_70097_a(MagicDamage.causeDirectMagicDamage(player, MagicDamage.DamageType.MAGIC), thornDamage);
                }
                
                // Thorn reflection particles on the client
                if (player.field_70170_p.field_72995_K) {
                    try {
                        for (int i = 0; i < 8; i++) {
                            // Horizontal offsets fall within ±0.75 of the attacker, and the
                            // negated offsets in vel pull each spark back toward the attacker's
                            // centre line.
                            double offsetX = (player.field_70170_p.field_73012_v.nextDouble() - 0.5) * 1.5;
                            double offsetY = player.field_70170_p.field_73012_v.nextDouble() * attacker.field_70131_O;
                            double offsetZ = (player.field_70170_p.field_73012_v.nextDouble() - 0.5) * 1.5;
                            
                            double x = attacker.field_70165_t + offsetX;
                            double y = attacker.field_70163_u + offsetY;
                            double z = attacker.field_70161_v + offsetZ;
                            
                            if (Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)) {
                                ParticleBuilder.create(ParticleBuilder.Type.SPARK)
                                        .pos(x, y, z)
                                        .vel(-offsetX * 0.1, 0.05, -offsetZ * 0.1)
                                        .clr(0.6f, 0.2f, 0.2f)
                                        .time(30)
                                        .spawn(player.field_70170_p);
                            }
                        }
                    } catch (Exception e) {
                        // Silently ignore particle errors during damage reflection
                    }
                }
                
                // Safe sound effect
                try {
                    // Unlike the damage and particle steps, this call has no field_72995_K check,
                    // so it runs in both branches.
                    player.field_70170_p.func_184148_a(null, attacker.field_70165_t, attacker.field_70163_u, attacker.field_70161_v, 
                                         SoundEvents.field_187843_fX, 
                                         SoundCategory.PLAYERS, 0.8f, 1.2f);
                } catch (Exception e) {
                    // Silently ignore sound errors during combat
                }
                
            } catch (Exception e) {
                WizardryTales.log.warn("[ThornArmor] Failed to apply thorn damage: " + e.getMessage());
            }
            
        } catch (Exception e) {
            WizardryTales.log.error("[ThornArmor] Error in hurt event handler: " + e.getMessage(), e);
        }
    }
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        EntityPlayer player = event.player;
        
        // Draws only in the END phase and only when field_72995_K is true; in every other case the
        // handler returns before touching the map.
        if (event.phase != TickEvent.Phase.END || !player.field_70170_p.field_72995_K) return;
        // field_70173_aa modulo 3 limits drawing to every third call for this player.
        if (player.field_70173_aa % 3 != 0) return;
        
        ThornData data;
        synchronized (activeThorns) {
            data = activeThorns.get(player.func_110124_au());
            // The expiry check and removal share one lock, so no other handler sees the entry
            // between being found expired and being removed.
            if (data != null && data.isExpired(player.field_70170_p.func_82737_E())) {
                activeThorns.remove(player.func_110124_au());
                data = null;
            }
        }
        if (data == null) return;
        
        // The base angle grows by 0.13 radians for each unit rise in func_82737_E(), so successive
        // draws rotate the four particles around the player.
        double orbit = player.field_70170_p.func_82737_E() * 0.13;
        for (int i = 0; i < 4; i++) {
            // Four particles sit 90 degrees apart. Even indices are SPARKLE at radius 0.55 and
            // height +0.25; odd indices are LEAF at radius 0.67 and height +0.9.
            double angle = orbit + Math.PI / 2 * i;
            double radius = 0.55 + (i % 2) * 0.12;
            double x = player.field_70165_t + Math.cos(angle) * radius;
            double z = player.field_70161_v + Math.sin(angle) * radius;
            double y = player.field_70163_u + 0.25 + (i % 2) * 0.65;
            ParticleBuilder.create(i % 2 == 0 ? ParticleBuilder.Type.SPARKLE : ParticleBuilder.Type.LEAF)
                    .pos(x, y, z)
                    .vel(-Math.sin(angle) * 0.025, 0.015, Math.cos(angle) * 0.025)
                    .clr(0.35f, 0.78f, 0.18f)
                    .time(12)
                    .spawn(player.field_70170_p);
        }
    }
    
    @Override
    public boolean applicableForItem(Item item) {
        // Which items may hold this spell is decided entirely by SpellItemCompatibility.
        return SpellItemCompatibility.isItemApplicable(item);
    }
}
