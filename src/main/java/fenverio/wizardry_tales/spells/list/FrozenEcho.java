/*
 * Summons a decoy clone of the caster near them that draws hostile mobs away, then keeps steering
 * mobs to it until it expires. cast picks a free spot on a ring around the caster, spawns the
 * clone on the branch where world.field_72995_K is false, and retargets nearby mobs. It then
 * records the clone in the static ACTIVE_ECHOES map. onWorldTick reads that map every tenth tick
 * to drop expired or dead echoes and to pull mobs back onto live ones. Both sides lock
 * ACTIVE_ECHOES before touching it.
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
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.monster.EntityVex;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber(modid = "wizardry_tales")
public class FrozenEcho extends Spell {

    /**
     * Keyed by the clone's UUID. It is shared by every world and dimension, so each entry carries
     * its own dimension id. Entries are added only in cast and removed only in onWorldTick.
     */
    private static final Map<UUID, EchoData> ACTIVE_ECHOES = new HashMap<>();

    /**
     * Immutable per-echo record: who cast it, which dimension it lives in, the lure radius it was
     * cast with, and the func_82737_E() value at which it expires.
     */
    private static final class EchoData {
        private final UUID casterId;
        private final int dimension;
        private final double radius;
        private final long expiresAt;

        private EchoData(UUID casterId, int dimension, double radius, long expiresAt) {
            this.casterId = casterId;
            this.dimension = dimension;
            this.radius = radius;
            this.expiresAt = expiresAt;
        }
    }

    public FrozenEcho() {
        super("wizardry_tales", "frozen_echo", SpellActions.SUMMON, false);
        // These two property names are the ones cast reads, with 120 and 8 as the fallbacks.
        addProperties("duration", "effect_radius");
        soundValues(1.0f, 1.1f, 0.3f);
    }

    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        // The lambda's boolean becomes the cast result by way of SpellErrorHandler.safeExecute.
        return SpellErrorHandler.safeExecute("FrozenEcho", () -> {

            if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
                return false;
            }

            if (!SpellErrorHandler.validatePlayer(caster, this)) {
                return false;
            }

            // The base duration times the duration modifier, truncated to int; for example 120 *
            // 1.5 = 180.
            int duration = (int) (SpellErrorHandler.safeGetSpellProperty(this, "duration", 120.0f) *
                SpellErrorHandler.safeGetSpellModifier(modifiers, "duration", 1.0f));
            // The radius scales with the potency modifier rather than a radius modifier; for
            // example 8 * 1.5 = 12.
            double radius = SpellErrorHandler.safeGetSpellProperty(this, "effect_radius", 8.0f) *
                SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);

            // Duration is clamped to 60..600; a modifier of 6 gives 720, which becomes 600, and
            // 0.25 gives 30, which becomes 60.
            duration = Math.max(60, Math.min(duration, 600));
            // Radius is clamped to 3..15; potency 2 gives 16, which becomes 15. Every later use of
            // radius, including the stored EchoData, sees the clamped value.
            radius = Math.max(3.0, Math.min(radius, 15.0));

            try {
                Vec3d spawnPos = null;
                int attempts = 0;
                final int maxAttempts = 20;

                // Pick a free spot on a ring around the caster
                while (spawnPos == null && attempts < maxAttempts) {
                    try {
                        double angle = world.field_73012_v.nextDouble() * Math.PI * 2;
                        // The distance falls in [radius/2, radius); with radius 8 the spot lands 4
                        // to just under 8 blocks from the caster.
                        double distance = radius * 0.5 + world.field_73012_v.nextDouble() * radius * 0.5;

                        if (!Double.isFinite(angle) || !Double.isFinite(distance)) {
                            attempts++;
                            continue;
                        }

                        // Offsets from the caster on the ring; the height stays at the caster's
                        // own y.
                        double x = caster.field_70165_t + Math.cos(angle) * distance;
                        double z = caster.field_70161_v + Math.sin(angle) * distance;

                        if (!Double.isFinite(x) || !Double.isFinite(z)) {
                            attempts++;
                            continue;
                        }

                        BlockPos pos = new BlockPos(x, caster.field_70163_u, z);

                        // A spot is taken only if func_175667_e passes for pos and func_175623_d
                        // passes for both pos and the block above it.
                        if (world.func_175667_e(pos) && world.func_175623_d(pos) &&
                            world.func_175623_d(pos.func_177984_a())) {
                            spawnPos = new Vec3d(x, caster.field_70163_u, z);
                        }
                    } catch (Exception e) {
                        SpellErrorHandler.logWarning("cast", "Failed spawn position attempt " + attempts + ": " + e.getMessage(), this);
                    }
                    attempts++;
                }

                // If all 20 tries fail, the clone appears at the position returned by
                // caster.func_174791_d().
                if (spawnPos == null) {
                    spawnPos = caster.func_174791_d();
                }

                // Spawning, tagging and luring happen only when field_72995_K is false, and
                // particles only when it is true, so no single call does both.
                if (!world.field_72995_K) {
                    try {
                        EntityVex iceClone = new EntityVex(world);
                        iceClone.func_70107_b(spawnPos.field_72450_a, spawnPos.field_72448_b, spawnPos.field_72449_c);

                        // The same duration value also sets expiresAt in the map entry below.
                        iceClone.func_190653_a(duration);

                        try {
                            // Stores the caster's name and UUID string under FrozenEchoSkin on the
                            // clone's entity data. A failure in this block or the attribute block
                            // only logs, and the clone still spawns.
                            NBTTagCompound nbt = new NBTTagCompound();
                            nbt.func_74778_a("id", "minecraft:player");
                            nbt.func_74778_a("Name", caster.func_70005_c_());
                            nbt.func_74778_a("UUID", caster.func_110124_au().toString());
                            iceClone.getEntityData().func_74782_a("FrozenEchoSkin", nbt);

                            iceClone.func_96094_a(caster.func_70005_c_() + "'s Ice Echo");
                            iceClone.func_174805_g(true);
                        } catch (Exception e) {
                            SpellErrorHandler.logWarning("cast", "Failed to set clone appearance: " + e.getMessage(), this);
                        }

                        try {
                            iceClone.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20.0);
                            iceClone.func_70606_j(20.0f);
                            iceClone.func_110148_a(SharedMonsterAttributes.field_188791_g).func_111128_a(0.0);
                            iceClone.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.1);
                            iceClone.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(0.0);
                        } catch (Exception e) {
                            SpellErrorHandler.logWarning("cast", "Failed to set clone attributes: " + e.getMessage(), this);
                        }

                        // If the spawn is refused, the method returns before any map entry is
                        // made, so onWorldTick never sees this clone.
                        boolean spawned = world.func_72838_d(iceClone);
                        if (!spawned) {
                            SpellErrorHandler.logWarning("cast", "Failed to spawn ice clone in world", this);
                            return false;
                        }

                        // The entry is added only after a successful spawn and before the AI and
                        // luring steps, so those steps failing still leaves a tracked echo.
                        synchronized (ACTIVE_ECHOES) {
                            ACTIVE_ECHOES.put(iceClone.func_110124_au(),
                                new EchoData(caster.func_110124_au(), world.field_73011_w.getDimension(), radius,
                                    world.func_82737_E() + duration));
                        }

                        try {
                            iceClone.func_70624_b(null);
                            iceClone.func_70604_c(null);
                            iceClone.func_94061_f(false);

                            // These tags mark the clone and its caster on the entity itself.
                            // onWorldTick does not read them and finds echoes through
                            // ACTIVE_ECHOES instead.
                            iceClone.getEntityData().func_74757_a("FrozenEchoDecoy", true);
                            iceClone.getEntityData().func_74778_a("FrozenEchoCaster", caster.func_110124_au().toString());
                        } catch (Exception e) {
                            SpellErrorHandler.logWarning("cast", "Failed to configure clone AI: " + e.getMessage(), this);
                        }

                        try {
                            // The box is centred on the caster, not the clone, and spans 3 blocks
                            // up and down; with radius 8 it is 16 by 6 by 16.
                            AxisAlignedBB box = new AxisAlignedBB(
                                caster.field_70165_t - radius, caster.field_70163_u - 3, caster.field_70161_v - radius,
                                caster.field_70165_t + radius, caster.field_70163_u + 3, caster.field_70161_v + radius
                            );

                            List<EntityLiving> mobs = world.func_175647_a(EntityLiving.class, box,
                                entity -> entity instanceof IMob && entity != iceClone);

                            int mobsLured = 0;
                            for (EntityLiving mob : mobs) {
                                // The clone is excluded both here and in the query filter, so it
                                // is never retargeted at itself.
                                if (mob != null && !mob.field_70128_L && mob != iceClone) {
                                    try {
                                        boolean shouldLure = false;

                                        // Mobs already after the caster, or close enough to them, switch to the clone
                                        if (mob.func_70638_az() == caster || mob.func_70643_av() == caster) {
                                            shouldLure = true;
                                        }
                                        else if (mob.func_70032_d(caster) <= radius * 0.75) {
                                            shouldLure = true;
                                        }

                                        if (shouldLure) {
                                            // Both targets are set to null before being set to the
                                            // clone.
                                            mob.func_70624_b(null);
                                            mob.func_70604_c(null);

                                            mob.func_70624_b(iceClone);
                                            mob.func_70604_c(iceClone);

                                            // Any current path is cleared first, then the mob
                                            // moves toward the clone with a factor of 1.2, higher
                                            // than the 1.0 used on the repeat pass in onWorldTick.
                                            mob.func_70661_as().func_75499_g();
                                            mob.func_70661_as().func_75497_a(iceClone, 1.2);

                                            mobsLured++;
                                        }
                                    } catch (Exception e) {
                                        SpellErrorHandler.logWarning("cast", "Failed to lure individual mob: " + e.getMessage(), this);
                                    }
                                }
                            }

                            // A successful lure count is reported through logWarning, the same
                            // channel as failures.
                            if (mobsLured > 0) {
                                SpellErrorHandler.logWarning("cast", "Successfully lured " + mobsLured + " mobs to ice clone", this);
                            }

                        } catch (Exception e) {
                            SpellErrorHandler.logWarning("cast", "Failed to lure mobs: " + e.getMessage(), this);
                        }

                    } catch (Exception e) {
                        SpellErrorHandler.logError("cast", "Failed to create ice clone: " + e.getMessage(), this, e);
                        return false;
                    }
                }

                // Only reached on the side where field_72995_K is true; spawnPos there comes from
                // the same random ring search, so it can differ from the server's spot.
                if (world.field_72995_K) {
                    spawnIceCloneParticles(world, spawnPos);
                }

                try {
                    world.func_184148_a(null, spawnPos.field_72450_a, spawnPos.field_72448_b, spawnPos.field_72449_c,
                        SoundEvents.field_187561_bM, SoundCategory.PLAYERS, 0.8f, 1.5f);
                } catch (Exception e) {
                    SpellErrorHandler.logWarning("cast", "Failed to play summoning sound: " + e.getMessage(), this);
                }

                try {
                    playSound(world, caster, ticksInUse, -1, modifiers);
                } catch (Exception e) {
                    SpellErrorHandler.logWarning("cast", "Failed to play spell sound: " + e.getMessage(), this);
                }
                // Returns true on both sides once the sounds are tried; sound failures never fail
                // the cast.
                return true;

            } catch (Exception e) {
                SpellErrorHandler.logError("cast", "Error in frozen echo execution: " + e.getMessage(), this, e);
                return false;
            }
        });
    }

    /**
     * Places 20 sparkles in a 2 by 2 block square around pos, from 0 to 2 blocks above it, each
     * rising slowly. The first failure stops the remaining ones.
     */
    private void spawnIceCloneParticles(World world, Vec3d pos) {
        try {
            for (int i = 0; i < 20; i++) {
                try {
                    double x = pos.field_72450_a + (world.field_73012_v.nextDouble() - 0.5) * 2;
                    double y = pos.field_72448_b + world.field_73012_v.nextDouble() * 2;
                    double z = pos.field_72449_c + (world.field_73012_v.nextDouble() - 0.5) * 2;

                    ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                        .pos(x, y, z)
                        .vel(0, 0.05, 0)
                        .clr(0.7f, 0.9f, 1.0f)
                        .time(40)
                        .spawn(world);
                } catch (Exception e) {
                    break;
                }
            }
        } catch (Exception e) {
            SpellErrorHandler.logWarning("spawnIceCloneParticles", "Failed to spawn ice particles: " + e.getMessage(), this);
        }
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        World world = event.world;
        // Runs once per world per tick, at END and only when field_72995_K is false.
        if (event.phase != TickEvent.Phase.END || world.field_72995_K) return;

        // Checks run every tenth tick, so expiry can lag by up to 9 ticks; an echo with expiresAt
        // 1005 is removed at 1010.
        if (world.func_82737_E() % 10 == 0) {
            synchronized (ACTIVE_ECHOES) {
                Iterator<Map.Entry<UUID, EchoData>> iterator = ACTIVE_ECHOES.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<UUID, EchoData> entry = iterator.next();
                    EchoData data = entry.getValue();

                    // Echoes in other dimensions are handled by their own world's tick
                    if (data.dimension != world.field_73011_w.getDimension()) {
                        continue;
                    }

                    if (world.func_82737_E() >= data.expiresAt) {
                        iterator.remove();
                        continue;
                    }

                    EntityVex echo = null;
                    // A linear scan of field_72996_f for the clone's UUID, done for every matching
                    // entry on each check.
                    for (Entity loaded : world.field_72996_f) {
                        if (entry.getKey().equals(loaded.func_110124_au()) && loaded instanceof EntityVex) {
                            echo = (EntityVex) loaded;
                            break;
                        }
                    }

                    // The caster is looked up only in this world, so a caster who has gone to
                    // another dimension counts as null here.
                    EntityPlayer caster = world.func_152378_a(data.casterId);

                    // Entries whose clone is missing or dead are removed. The dead check matters
                    // because a dead clone can still be in the loaded list for a tick.
                    if (echo == null || echo.field_70128_L || caster == null) {
                        // Keep a living echo while its caster is offline
                        if (echo != null && !echo.field_70128_L) {
                            continue;
                        }
                        iterator.remove();
                        continue;
                    }

                    final EntityVex echoEntity = echo;
                    // The query box grows the clone's bounding box by radius horizontally and 3
                    // vertically. The distance test below then trims the result to mobs within
                    // radius of the clone.
                    AxisAlignedBB area = echoEntity.func_174813_aQ().func_72314_b(data.radius, 3.0, data.radius);
                    List<EntityLiving> mobs = world.func_175647_a(EntityLiving.class, area,
                        entity -> entity instanceof IMob && entity != echoEntity);

                    for (EntityLiving mob : mobs) {
                        if (!mob.field_70128_L && mob.func_70032_d(echoEntity) <= data.radius) {
                            // A mob is retargeted if it is no closer to the caster than to the
                            // clone, or if it is already targeting the caster. For example, a mob
                            // 5 from the clone and 7 from the caster switches, while one 6 from
                            // the clone and 4 from the caster that is not targeting the caster is
                            // left alone.
                            if (mob.func_70032_d(echoEntity) <= mob.func_70032_d(caster) || mob.func_70638_az() == caster) {
                                mob.func_70624_b(echoEntity);
                                mob.func_70604_c(echoEntity);
                                mob.func_70661_as().func_75497_a(echoEntity, 1.0);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean applicableForItem(Item item) {
        // Which items may carry this spell is decided entirely by
        // SpellItemCompatibility.isItemApplicable.
        return SpellItemCompatibility.isItemApplicable(item);
    }
}
