/*
 * Runs a timed mana bank: casting it opens a loop for the caster, later spell casts by that player
 * add a share of their cost to it, and when time runs out the server returns what was banked.
 * Loops live in two static maps keyed by player UUID, one for each side, and a player may hold
 * only one open loop per side. The cast fills the map for its side, and the spell-cast handler
 * adds to it. The server tick handler refunds and removes server entries, while the client tick
 * handler drops expired client entries and draws a circling wisp while one is open.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.data.cap.ISoul;
import fenverio.wizardry_tales.data.cap.Mana;
import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.event.SpellCastEvent;
import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@Mod.EventBusSubscriber(modid = "wizardry_tales")
public class ManaLoop extends Spell {
    
    // Track active mana loops: the server's, and apart from them the client's own, since a
    // single-player game runs both sides in one process
    private static final Map<UUID, ManaLoopData> activeLoops = new HashMap<>();
    private static final Map<UUID, ManaLoopData> clientLoops = new HashMap<>();
    
    /**
     * Mutable per-player loop state: manaStored starts at zero and only grows, endTime is an
     * absolute world time in ticks, and refundPercentage is the clamped efficiency fraction, from
     * 0.1 to 0.8.
     */
    public static class ManaLoopData {
        public double manaStored;
        public long endTime;
        public String playerName;
        public float refundPercentage;
        
        public ManaLoopData(double manaStored, long endTime, String playerName, float refundPercentage) {
            this.manaStored = manaStored;
            this.endTime = endTime;
            this.playerName = playerName;
            this.refundPercentage = refundPercentage;
        }
    }
    
    public ManaLoop() {
        super("wizardry_tales", "mana_loop", SpellActions.IMBUE, false);
        // duration is read in ticks, and effect_strength is the fraction of each later spell's
        // cost that is banked.
        addProperties("duration", "effect_strength");
        soundValues(1.0f, 1.1f, 0.2f);
    }

    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        return SpellErrorHandler.safeExecute("ManaLoop", () -> {
            if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
                return false;
            }
            
            if (!SpellErrorHandler.validatePlayer(caster, this)) {
                return false;
            }

            // Safe property retrieval with reasonable defaults
            int duration = (int)(SpellErrorHandler.safeGetSpellProperty(this, "duration", 400.0f) 
                                 * SpellErrorHandler.safeGetSpellModifier(modifiers, "duration", 1.0f)); // 20 seconds default
            // The duration just read is in ticks: the 400-tick default times a duration modifier
            // of 1.5 is 600, reported later as 30 seconds, while a modifier of 0.25 gives 100,
            // which is raised to the 200 floor.
            float efficiency = SpellErrorHandler.safeGetSpellProperty(this, "effect_strength", 0.3f) 
                             * SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f); // 30% base efficiency
            
            // Clamp values to reasonable ranges
            duration = Math.max(200, Math.min(duration, 1200)); // 10-60 seconds
            // With the 0.3 default, potency 2 banks 60 percent of each cost, and potency 3 would
            // give 0.9, which is cut to 0.8.
            efficiency = Math.max(0.1f, Math.min(efficiency, 0.8f)); // 10%-80%
            
            UUID casterId = caster.func_110124_au();
            if (casterId == null) {
                SpellErrorHandler.logError("cast", "Could not get caster UUID", this);
                return false;
            }
            
            try {
                // Check if player already has a mana loop active
                Map<UUID, ManaLoopData> loops = world.field_72995_K ? clientLoops : activeLoops;
                // The lock makes the check for an open loop and the insertion a single step, so
                // two casts on the same side cannot both open a loop.
                synchronized (loops) {
                    // A second cast while a loop is open fails without resetting the timer or the
                    // banked mana.
                    if (loops.containsKey(casterId)) {
                        return false;
                    }
                    
                    // Start new mana loop
                    long endTime = world.func_82737_E() + duration;
                    // The entry starts with nothing banked; cast at world time 1000 with 600
                    // ticks, it ends once that time reaches 1600.
                    loops.put(casterId, new ManaLoopData(0.0, endTime, caster.func_70005_c_(), efficiency));
                }
                
                // The chat message goes out only from the server side; %.0f rounds the percentage,
                // so an efficiency of 0.3 reads as 30%.
                if (!world.field_72995_K) {
                    try {
                        caster.func_145747_a(new TextComponentString(
                            TextFormatting.BLUE + "Mana Loop activated! " + 
                            String.format("%.0f%%", efficiency * 100) + " efficiency for " + (duration / 20) + " seconds."));
                    } catch (Exception e) {
                        SpellErrorHandler.logWarning("cast", "Failed to send activation message: " + e.getMessage(), this);
                    }
                }
                
                // Spawn particles around the player with error handling
                if (world.field_72995_K) {
                    try {
                        // The count scales with efficiency and tops out at 30: an efficiency of
                        // 0.3 gives 18 sparks, and anything from 0.5 up gives 30.
                        int particleCount = Math.min(30, (int)(efficiency * 60)); // Cap particle count
                        for (int i = 0; i < particleCount; i++) {
                            try {
                                // Sparks are spaced evenly around the circle at a radius between
                                // 1.5 and 2 blocks, each at a random height offset.
                                double angle = (i * Math.PI * 2) / particleCount;
                                double radius = 1.5 + world.field_73012_v.nextDouble() * 0.5;
                                double x = caster.field_70165_t + Math.cos(angle) * radius;
                                double z = caster.field_70161_v + Math.sin(angle) * radius;
                                double y = caster.field_70163_u + world.field_73012_v.nextDouble() * caster.field_70131_O + 0.5;
                                
                                // Validate particle position
                                if (Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)) {
                                    ParticleBuilder.create(ParticleBuilder.Type.SPARK)
                                        .pos(x, y, z)
                                        .vel(0, 0.1, 0)
                                        .time(40)
                                        .spawn(world);
                                }
                            } catch (Exception e) {
                                break; // Stop particle spawning on error
                            }
                        }
                    } catch (Exception e) {
                        SpellErrorHandler.logWarning("cast", "Failed to spawn mana loop particles: " + e.getMessage(), this);
                    }
                }
                
                // Play activation sound with error handling
                try {
                    // Unlike the chat message, this sound is played on both sides.
                    world.func_184148_a(null, caster.field_70165_t, caster.field_70163_u, caster.field_70161_v, 
                                    SoundEvents.field_190021_aL,
                                    SoundCategory.PLAYERS, 1.0f, 1.2f);
                } catch (Exception e) {
                    SpellErrorHandler.logWarning("cast", "Failed to play mana loop sound: " + e.getMessage(), this);
                }
                
                try {
                    playSound(world, caster, ticksInUse, -1, modifiers);
                } catch (Exception e) {
                    SpellErrorHandler.logWarning("cast", "Failed to play spell sound: " + e.getMessage(), this);
                }
                
                return true;
                
            } catch (Exception e) {
                SpellErrorHandler.logError("cast", "Error in mana loop execution: " + e.getMessage(), this, e);
                return false;
            }
        });
    }
    
    // Handle spell casts to refund mana during active loops
    @SubscribeEvent
    public static void onSpellCast(SpellCastEvent.Post event) {
        if (!(event.getCaster() instanceof EntityPlayer)) {
            return;
        }
        
        // Don't count Mana Loop casts themselves
        if (event.getSpell() instanceof ManaLoop) {
            return;
        }
        
        EntityPlayer player = (EntityPlayer) event.getCaster();
        UUID playerId = player.func_110124_au();
        // Each side banks into its own loop; only the server's is refunded.
        Map<UUID, ManaLoopData> loops = player.field_70170_p.field_72995_K ? clientLoops : activeLoops;
        
        if (loops.containsKey(playerId)) {
            // Calculate mana that would have been consumed
            ManaLoopData loopData = loops.get(playerId);
            // A negative product is floored at zero; a spell of cost 20 with a cost modifier of 1
            // and a 0.3 refund banks 6 mana.
            double manaCost = Math.max(0, event.getSpell().getCost() * event.getModifiers().get("cost"));
            double manaToStore = manaCost * loopData.refundPercentage;
            
            // Update stored mana
            loopData.manaStored += manaToStore;
            loops.put(playerId, loopData);
        }
    }
    
    // Handle expired mana loops
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so each loop is checked once per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        
        // The explicit iterator lets entries be removed during the walk without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<UUID, ManaLoopData>> iterator = activeLoops.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, ManaLoopData> entry = iterator.next();
            UUID playerId = entry.getKey();
            ManaLoopData loopData = entry.getValue();
            
            // Find player
            EntityPlayer player = null;
            // The player is looked up by UUID in every loaded world, stopping at the first match;
            // if no world has the player, the else branch drops the entry and its banked mana is
            // not returned.
            for (World world : DimensionManager.getWorlds()) {
                player = world.func_152378_a(playerId);
                if (player != null) break;
            }
            
            // Expiry compares the time of the player's current world with endTime, so a loop
            // ending at 1600 is settled on the first tick at which that time is 1600 or later.
            if (player != null) {
                // Check if loop expired
                if (player.field_70170_p.func_82737_E() >= loopData.endTime) {
                    // Return stored mana
                    ISoul soul = Mana.getSoul(player);
                    // A missing soul or an empty bank skips the refund, message, sound and ring,
                    // but the entry is still removed below.
                    if (soul != null && loopData.manaStored > 0) {
                        soul.addMana(player, loopData.manaStored);
                        player.func_145747_a(new TextComponentString(
                            TextFormatting.GREEN + "Mana Loop expired! Refunded " + 
                            String.format("%.1f", loopData.manaStored) + " mana."));
                        
                        // Create refund effect
                        player.field_70170_p.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v, 
                            SoundEvents.field_187604_bf,
                            SoundCategory.PLAYERS, 1.0f, 1.5f);
                        
                        // Refund ring visuals
                        if (player instanceof EntityPlayerMP) {
                            spawnRefundParticles(player.field_70170_p, player);
                        }
                    }
                    
                    // Removing the entry lets the player open a new loop on the server.
                    iterator.remove();
                }
            } else {
                // Player not found, remove loop
                iterator.remove();
            }
        }
    }

    /**
     * Places 30 sparkles at equal 12-degree steps on a ring of radius 0.8, 1.5 blocks above the
     * player's position; the cast to WorldServer needs a server world, which the only caller
     * ensures with its EntityPlayerMP check.
     */
    private static void spawnRefundParticles(World world, EntityPlayer player) {
        // Ring of green sparkles
        int total = 30;
        for (int i = 0; i < total; i++) {
            double angle = (Math.PI * 2) * (i / (double)total);
            double px = player.field_70165_t + Math.cos(angle) * 0.8;
            double py = player.field_70163_u + 1.5;
            double pz = player.field_70161_v + Math.sin(angle) * 0.8;
            // Sent to the clients in range, as the server world shows no particles itself
            ((WorldServer) world).func_180505_a(EnumParticleTypes.VILLAGER_HAPPY, false, px, py, pz, 0, 0, 0.1, 0, 1.0);
        }
    }

    // Client-side: ambient wisp encircling player during active loop
    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
        if (player == null) return;
        // The client's own loops, added by its cast, end here as the server's end on its tick.
        clientLoops.values().removeIf(loop -> player.field_70170_p.func_82737_E() >= loop.endTime);
        // The wisp is drawn only while the local player has an open client loop.
        if (clientLoops.containsKey(player.func_110124_au())) {
            World world = player.field_70170_p;
            // One sparkle is drawn every 4 ticks, which makes 20 per 80-tick cycle.
            if (world.func_82737_E() % 4 != 0) return;
            // t climbs from 0 toward 2 over 80 ticks, so the angle covers two full turns: one
            // orbit every 40 ticks, with 10 sparkles per orbit. At time 20, t is 0.5 and the angle
            // is pi, so the sparkle sits at the player's x and 1.2 blocks toward negative z.
            float t = (world.func_82737_E() % 80) / 40f; // 0..2
            float angle = t * (float) Math.PI * 2f;
            double px = player.field_70165_t + Math.sin(angle) * 1.2;
            // The height bobs 0.3 above and below a point one block up, at twice the orbit rate.
            double py = player.field_70163_u + 1.0 + Math.sin(angle * 2) * 0.3;
            double pz = player.field_70161_v + Math.cos(angle) * 1.2;
            ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                .pos(px, py, pz)
                .vel(0, 0.02, 0)
                .clr(0.3f, 0.6f, 1.0f)
                .time(20)
                .spawn(world);
        }
    }
    
    @Override
    public boolean applicableForItem(Item item) {
        // Item compatibility is delegated to the same check that Magnetize uses.
        return SpellItemCompatibility.isItemApplicable(item);
    }
}
