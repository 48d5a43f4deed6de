/*
 * Runs a delayed-heal pact: casting takes 10 health from the player right away and opens a timed
 * window in which damage the player takes is added up. Once the window has expired, half of that
 * total is given back, up to the health still missing. cast stores a PactData per player UUID in
 * ACTIVE_PACTS. The static onLivingDamage listener adds to it, and the static onServerTick
 * listener settles and removes expired entries. Every read or write of the plain HashMap happens
 * inside synchronized (ACTIVE_PACTS), so these three paths never see a half-updated map.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber(modid = "wizardry_tales")
public class DeathsPact extends Spell {

    /**
     * Subtracted from the caster's health on a successful cast. It also sets the entry threshold:
     * the cast is refused unless health is above 10 + 2 = 12.
     */
    private static final float HEALTH_SACRIFICE = 10.0f;
    private static final float HEAL_FRACTION = 0.5f;
    /**
     * Holds at most one pact per player UUID, because cast rejects a UUID that is already present.
     * An entry is removed only in onServerTick after it has expired.
     */
    private static final Map<UUID, PactData> ACTIVE_PACTS = new HashMap<>();

    /**
     * damageStored starts at 0 and only grows from onLivingDamage. expiresAt is an absolute
     * world-time tick, compared against the player's world time.
     */
    private static final class PactData {

        private float damageStored;
        private final long expiresAt;

        private PactData(long expiresAt) {
            this.expiresAt = expiresAt;
        }
    }

    /**
     * Declares "duration" as the only tunable property. cast reads it in ticks, falling back to
     * 600.
     */
    public DeathsPact() {
        super("wizardry_tales", "deaths_pact", SpellActions.POINT, false);
        addProperties("duration");
        soundValues(1.0f, 0.8f, 0.3f);
    }

    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        // Both validators must pass before anything runs on either side.
        if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)
                || !SpellErrorHandler.validatePlayer(caster, this)) {
            return false;
        }

        // On the client side, cast only draws the ring and reports success. The health cost and
        // the pact entry are applied only in the server-side branch below.
        if (world.field_72995_K) {
            spawnParticles(world, caster);
            return true;
        }

        UUID id = caster.func_110124_au();
        // Example: base 600 × duration modifier 1.5 = 900 ticks. The clamp then keeps any result
        // between 200 and 2400 ticks, so a modifier of 5 still yields 2400.
        int duration = (int) (SpellErrorHandler.safeGetSpellProperty(this, "duration", 600f)
                * SpellErrorHandler.safeGetSpellModifier(modifiers, "duration", 1f));
        duration = Math.max(200, Math.min(duration, 2400));

        // The duplicate check, the health cost and the put happen under one lock, so two casts
        // cannot both pass the check for the same player.
        synchronized (ACTIVE_PACTS) {
            if (ACTIVE_PACTS.containsKey(id) || caster.func_110143_aJ() <= HEALTH_SACRIFICE + 2.0f) {
                caster.func_145747_a(new TextComponentString(
                        TextFormatting.RED + "Death's Pact needs at least six hearts and cannot be active twice."));
                return false;
            }

            // Health is reduced before the pact is stored. A refused cast therefore costs nothing.
            caster.func_70606_j(caster.func_110143_aJ() - HEALTH_SACRIFICE);
            ACTIVE_PACTS.put(id, new PactData(world.func_82737_E() + duration));
        }

        caster.func_145747_a(new TextComponentString(
                TextFormatting.DARK_PURPLE + "You sacrifice 5 hearts. Half the damage you take over the next "
                        + (duration / 20) + " seconds will be restored when the pact ends."));
        world.func_184148_a(null, caster.field_70165_t, caster.field_70163_u, caster.field_70161_v,
                SoundEvents.field_187855_gD, SoundCategory.PLAYERS, 0.8f, 0.5f);
        playSound(world, caster, ticksInUse, -1, modifiers);
        return true;
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // Only positive server-side damage to players is counted. Other entities and zero or
        // negative amounts return early.
        if (event.getEntityLiving().field_70170_p.field_72995_K || !(event.getEntityLiving() instanceof EntityPlayer)
                || event.getAmount() <= 0.0f) {
            return;
        }
        EntityPlayer player = (EntityPlayer) event.getEntityLiving();
        synchronized (ACTIVE_PACTS) {
            PactData pact = ACTIVE_PACTS.get(player.func_110124_au());
            // Damage counts only while world time is before expiresAt. Hits after expiry but
            // before the next server tick settles the pact are ignored.
            if (pact != null && player.field_70170_p.func_82737_E() < pact.expiresAt) {
                pact.damageStored += event.getAmount();
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Settling runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        synchronized (ACTIVE_PACTS) {
            Iterator<Map.Entry<UUID, PactData>> iterator = ACTIVE_PACTS.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<UUID, PactData> entry = iterator.next();
                EntityPlayer player = findOnlinePlayer(entry.getKey());
                // Pacts of offline players are kept until they come back online
                if (player == null || player.field_70170_p.func_82737_E() < entry.getValue().expiresAt) {
                    continue;
                }
                // Example: 18 damage stored gives 9 heal. If the player is missing only 6 health,
                // the heal is capped to 6, and the message shows 3.0 hearts.
                float heal = entry.getValue().damageStored * HEAL_FRACTION;
                heal = Math.min(heal, player.func_110138_aP() - player.func_110143_aJ());
                // A player at full health (heal 0) or not alive gets nothing, yet the entry is
                // still removed below.
                if (heal > 0.0f && player.func_70089_S()) {
                    player.func_70691_i(heal);
                    player.func_145747_a(new TextComponentString(TextFormatting.GREEN
                            + "Death's Pact restores " + String.format(Locale.ROOT, "%.1f", heal / 2f) + " hearts."));
                    player.field_70170_p.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v,
                            SoundEvents.field_187604_bf, SoundCategory.PLAYERS, 1.0f, 1.2f);
                }
                // Removing through the iterator is what allows deleting while looping over the
                // map.
                iterator.remove();
            }
        }
    }

    /**
     * Looks in each loaded dimension's world and returns the first match, or null when the UUID is
     * in none of them.
     */
    private static EntityPlayer findOnlinePlayer(UUID id) {
        for (World world : DimensionManager.getWorlds()) {
            EntityPlayer player = world.func_152378_a(id);
            if (player != null) return player;
        }
        return null;
    }

    private static void spawnParticles(World world, EntityPlayer caster) {
        // Places 24 dark particles 15 degrees apart at a random radius of 0.8 to 1.5 around the
        // caster. Each particle's velocity is the negated cosine and sine of its angle, so it
        // drifts inward toward the caster.
        for (int i = 0; i < 24; i++) {
            double angle = i * Math.PI * 2 / 24;
            double radius = 0.8 + world.field_73012_v.nextDouble() * 0.7;
            ParticleBuilder.create(ParticleBuilder.Type.DARK_MAGIC)
                    .pos(caster.field_70165_t + Math.cos(angle) * radius,
                            caster.field_70163_u + world.field_73012_v.nextDouble() * caster.field_70131_O,
                            caster.field_70161_v + Math.sin(angle) * radius)
                    .vel(-Math.cos(angle) * 0.04, 0.03, -Math.sin(angle) * 0.04)
                    .clr(0.15f, 0f, 0f).time(40).spawn(world);
        }
    }

    @Override
    public boolean applicableForItem(Item item) {
        // Item compatibility is left entirely to SpellItemCompatibility.
        return SpellItemCompatibility.isItemApplicable(item);
    }
}
