/*
 * Implements a delayed trap spell. cast traces the caster's line of sight to choose a position and
 * stores a rune there, keyed by World and position, with clamped damage, radius and burn values.
 * At the end of each world tick, onWorldTick checks that world's runes for a living entity
 * standing on them. The first hit starts a 40-tick countdown, after which the non-field_72995_K
 * side calls eruptLava and sends PacketLavaLureRune states 0 and 1. eruptLava places blocks whose
 * 200-tick lifetimes onServerTick counts down, and the static helpers let other code show, mark or
 * drop runes in the same shared map.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.WizardryTales;
import fenverio.wizardry_tales.data.PacketMagic;
import fenverio.wizardry_tales.data.packets.PacketLavaLureRune;
import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.EntityUtils;
import electroblob.wizardry.util.MagicDamage;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class LavaLure extends Spell {
	/**
	 * Static, so runes stored by any instance are seen by both tick handlers and the static
	 * helpers; entries from different World objects stay apart because RuneKey compares worlds by
	 * identity.
	 */
	private static final Map<RuneKey, RuneData> activeRunes = new ConcurrentHashMap<>();
	/**
	 * Value is ticks left before onServerTick clears the block; eruptLava writes 200 for each
	 * block it places.
	 */
	private static final Map<LavaBlockData, Integer> activeLavaBlocks = new ConcurrentHashMap<>();
	/**
	 * Only the first constructed instance is subscribed to the bus; one handler is enough because
	 * all rune and block state is static.
	 */
	private static boolean eventHandlerRegistered = false;

	// Data class for lava blocks
	private static class LavaBlockData {
		public final BlockPos pos;
		public final int dimensionId;

		public LavaBlockData(BlockPos pos, int dimensionId) {
			this.pos = pos;
			this.dimensionId = dimensionId;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof LavaBlockData)) {
				return false;
			}
			
			LavaBlockData other = (LavaBlockData) obj;
			return pos.equals(other.pos) && dimensionId == other.dimensionId;
		}

		@Override
		public int hashCode() {
			return pos.hashCode() * 31 + dimensionId;
		}
	}

	/**
	 * Equality needs the very same World object (==) and the hash uses identityHashCode, so a key
	 * built from another World instance at the same position never matches.
	 */
	private static class RuneKey {
		private final World world;
		private final BlockPos pos;

		private RuneKey(World world, BlockPos pos) {
			this.world = world;
			// Keys built in cast and lookups built in markClientRuneTriggered and removeClientRune
			// both pass the position through this same call, so they compare alike.
			this.pos = pos.func_185334_h();
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof RuneKey)) {
				return false;
			}
			
			RuneKey other = (RuneKey) obj;
			return world == other.world && pos.equals(other.pos);
		}

		@Override
		public int hashCode() {
			return System.identityHashCode(world) * 31 + pos.hashCode();
		}
	}

	/**
	 * caster, damage, radius and burnDuration are fixed at cast time; triggered and eruptionDelay
	 * change as onWorldTick or markClientRuneTriggered advance the rune.
	 */
	private static class RuneData {
		public final EntityPlayer caster;
		public final float damage;
		public final float radius;
		public final int burnDuration;
		public boolean triggered;
		public int eruptionDelay;

		public RuneData(EntityPlayer caster, float damage, float radius, int burnDuration) {
			this.caster = caster;
			this.damage = damage;
			this.radius = radius;
			this.burnDuration = burnDuration;
			this.triggered = false;
			this.eruptionDelay = 40;
		}
	}

	public LavaLure() {
		super("wizardry_tales", "lava_lure", SpellActions.POINT, false);
		addProperties("range", "damage", "burn_duration", "effect_radius");
		soundValues(1.0f, 0.8f, 0.3f);
		if (!eventHandlerRegistered) {
			FMLCommonHandler.instance().bus().register(this);
			eventHandlerRegistered = true;
		}
	}

	/**
	 * Returns true only when a rune was stored; validation failures, a rejected target position or
	 * any caught exception return false without storing anything.
	 */
	@Override
	public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
		return SpellErrorHandler.safeExecute("LavaLure", () -> {
			if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
				return false;
			} else if (!SpellErrorHandler.validatePlayer(caster, this)) {
				return false;
			} else {
				// Each value is a property times a modifier, then clamped; for example damage 6 *
				// potency 1.5 = 9 is kept, while potency 3 gives 18, which is cut to 12.
				float damage = SpellErrorHandler.safeGetSpellProperty(this, "damage", 6.0f)
						* SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);
				float range = SpellErrorHandler.safeGetSpellProperty(this, "range", 15.0f)
						* SpellErrorHandler.safeGetSpellModifier(modifiers, "range", 1.0f);
				// Effect radius is scaled by the range modifier, not by its own modifier, and is
				// then held to 2..5.
				float effectRadius = SpellErrorHandler.safeGetSpellProperty(this, "effect_radius", 3.0f)
						* SpellErrorHandler.safeGetSpellModifier(modifiers, "range", 1.0f);
				// Default 100 * duration 1.0 = 100 ticks; the result is held to 60..300 below.
				int burnDuration = (int) (SpellErrorHandler.safeGetSpellProperty(this, "burn_duration", 100.0f)
						* SpellErrorHandler.safeGetSpellModifier(modifiers, "duration", 1.0f));
				damage = Math.max(4.0f, Math.min(damage, 12.0f));
				range = Math.max(8.0f, Math.min(range, 25.0f));
				effectRadius = Math.max(2.0f, Math.min(effectRadius, 5.0f));
				burnDuration = Math.max(60, Math.min(burnDuration, 300));

				// Traces from the eye position along the look vector for range blocks; a null eye
				// or look vector aborts the cast.
				try {
					RayTraceResult rayTrace = null;
					try {
						Vec3d eyePos = caster.func_174824_e(1.0f);
						Vec3d lookVec = caster.func_70040_Z();
						if (eyePos != null && lookVec != null) {
							Vec3d endPos = eyePos.func_178787_e(lookVec.func_186678_a(range));
							rayTrace = world.func_72901_a(eyePos, endPos, false);
						} else {
							SpellErrorHandler.logError("cast", "Could not get caster position or look vector", this);
							return false;
						}
					} catch (Exception e) {
						SpellErrorHandler.logError("cast", "Failed to perform ray trace: " + e.getMessage(), this, e);
						return false;
					}

					BlockPos targetPos;
					// With no block hit, the target falls back to the trace end point's x and z at
					// the caster's field_70163_u height. It then steps down while the block below
					// passes func_175623_d, stopping at y 0.
					if (rayTrace == null || rayTrace.field_72313_a != RayTraceResult.Type.BLOCK) {
						try {
							Vec3d eyePos = caster.func_174824_e(1.0f);
							Vec3d lookVec = caster.func_70040_Z();
							Vec3d endPos = eyePos.func_178787_e(lookVec.func_186678_a(range));
							targetPos = new BlockPos(endPos.field_72450_a, caster.field_70163_u, endPos.field_72449_c);
							while (targetPos.func_177956_o() > 0 && world.func_175623_d(targetPos.func_177977_b())) {
								targetPos = targetPos.func_177977_b();
							}
						} catch (Exception e) {
							SpellErrorHandler.logError("cast", "Failed to calculate target position: " + e.getMessage(), this, e);
							return false;
						}
					} else {
						// A block hit takes the hit block's position offset by func_177984_a.
						targetPos = rayTrace.func_178782_a().func_177984_a();
					}

					// A rune is stored only when the target passes func_175623_d and the block
					// beneath it does not; any other target returns false.
					if (world.func_175623_d(targetPos) && !world.func_175623_d(targetPos.func_177977_b())) {
						RuneKey runeKey = new RuneKey(world, targetPos);
						// Recasting on the same spot replaces the old rune, dropping any running
						// countdown, with a fresh untriggered one.
						activeRunes.remove(runeKey);
						activeRunes.put(runeKey, new RuneData(caster, damage, effectRadius, burnDuration));

						if (world.field_72995_K) {
							spawnRuneParticles(world, targetPos, true);
						}

						// Sound failures here are only logged, so a placed rune still returns
						// true.
						try {
							world.func_184148_a(null, targetPos.func_177958_n(), targetPos.func_177956_o(),
									targetPos.func_177952_p(), SoundEvents.field_190021_aL, SoundCategory.PLAYERS, 0.8f, 1.2f);
						} catch (Exception e) {
							SpellErrorHandler.logWarning("cast", "Failed to play placement sound: " + e.getMessage(), this);
						}

						try {
							this.playSound(world, caster, ticksInUse, -1, modifiers);
						} catch (Exception e) {
							SpellErrorHandler.logWarning("cast", "Failed to play spell sound: " + e.getMessage(), this);
						}

						return true;
					} else {
						return false;
					}
				} catch (Exception e) {
					SpellErrorHandler.logError("cast", "Error in lava lure execution: " + e.getMessage(), this, e);
					return false;
				}
			}
		});
	}

	/**
	 * At END phase, takes one tick off each tracked block. At 0 it clears the position if it still
	 * holds either checked block type, then drops the entry.
	 */
	@SubscribeEvent
	public void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}
		if (activeLavaBlocks.isEmpty()) {
			return;
		}

		// New counts are gathered here and written back by putAll after removeIf, rather than
		// inside the predicate; for example a block at 200 is stored as 199.
		Map<LavaBlockData, Integer> updates = new HashMap<>();
		MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
		
		activeLavaBlocks.entrySet().removeIf(entry -> {
			LavaBlockData lavaData = entry.getKey();
			int ticksRemaining = entry.getValue() - 1;
			
			try {
				World world = server.func_71218_a(lavaData.dimensionId);
				// The entry is dropped even when the world is null or the position is not loaded,
				// and in that case the block is left as it is.
				if (ticksRemaining <= 0) {
					if (world != null && world.func_175667_e(lavaData.pos)) {
						if (world.func_180495_p(lavaData.pos).func_177230_c() == Blocks.field_150353_l || 
							world.func_180495_p(lavaData.pos).func_177230_c() == Blocks.field_150356_k) {
							world.func_175698_g(lavaData.pos);
							world.func_184148_a(null, lavaData.pos.func_177958_n(), 
								lavaData.pos.func_177956_o(), lavaData.pos.func_177952_p(), 
								SoundEvents.field_187646_bt, SoundCategory.BLOCKS, 0.5f, 2.6f);
						}
					}
					return true;
				} else {
					updates.put(lavaData, ticksRemaining);
					return false;
				}
			} catch (Exception e) {
				SpellErrorHandler.logWarning("onServerTick", "Error draining lava: " + e.getMessage(), this);
				// Any exception also drops the entry, so a failing block is not retried.
				return true;
			}
		});
		
		activeLavaBlocks.putAll(updates);
	}

	/**
	 * Handles only runes whose key holds this tick's World; all others are kept untouched for
	 * their own world's tick.
	 */
	@SubscribeEvent
	public void onWorldTick(TickEvent.WorldTickEvent event) {
		if (event.phase != TickEvent.Phase.END || activeRunes.isEmpty()) {
			return;
		}

		World world = event.world;
		
		activeRunes.entrySet().removeIf(entry -> {
			RuneKey key = entry.getKey();
			if (key.world != world) {
				return false;
			}
			
			RuneData rune = entry.getValue();
			
			try {
				// Only an untriggered rune is tested for an entity; once triggered it stays so
				// until it erupts.
				if (!rune.triggered && isMobOnRune(world, key.pos, rune)) {
					rune.triggered = true;
					rune.eruptionDelay = 40;
					
					// The sound and the state 0 packet come only from the non-field_72995_K side,
					// and the packet lets other sides mark the rune there.
					if (!world.field_72995_K) {
						world.func_184148_a(null, key.pos.func_177958_n(), 
							key.pos.func_177956_o(), key.pos.func_177952_p(), 
							SoundEvents.field_187901_ga, SoundCategory.PLAYERS, 1.0f, 0.8f);
						sendRuneState(world, key.pos, 0);
					}
				}

				if (!rune.triggered) {
					return false;
				}

				// The first decrement falls on the same tick as the trigger, so the delay runs 39,
				// 38 … 0 and the eruption comes on the 40th tick counted from the trigger.
				rune.eruptionDelay--;
				// Runs at 39, 36 … 3 and 0, so the last burst is drawn on the eruption tick
				// itself.
				if (world.field_72995_K && rune.eruptionDelay % 3 == 0) {
					spawnCountdownParticles(world, key.pos, rune.eruptionDelay);
				}

				if (rune.eruptionDelay > 0) {
					return false;
				}

				// The field_72995_K side only draws particles. The other side applies the eruption
				// and sends state 1. Both return true, removing the rune, and an exception removes
				// it too.
				if (world.field_72995_K) {
					spawnEruptionParticles(world, key.pos, rune.radius);
				} else {
					eruptLava(world, key.pos, rune);
					sendRuneState(world, key.pos, 1);
				}

				return true;
			} catch (Exception e) {
				SpellErrorHandler.logWarning("onWorldTick", "Error updating rune: " + e.getMessage(), this);
				return true;
			}
		});
	}

	/**
	 * Runs only where field_72995_K is set and world time is a multiple of 6. It skips triggered
	 * or unloaded runes and draws at most 16 per call, chosen in map iteration order.
	 */
	public static void spawnClientRuneParticles(World world) {
		if (world == null || !world.field_72995_K || world.func_82737_E() % 6L != 0L) {
			return;
		}

		int visibleRunes = 0;
		for (Map.Entry<RuneKey, RuneData> entry : activeRunes.entrySet()) {
			RuneKey key = entry.getKey();
			if (key.world != world) {
				continue;
			}
			if (entry.getValue().triggered) {
				continue;
			}
			if (!world.func_175667_e(key.pos)) {
				continue;
			}

			spawnRuneParticles(world, key.pos, false);
			visibleRunes++;

			if (visibleRunes >= 16) {
				break;
			}
		}
	}

	/**
	 * Mirrors the trigger step of onWorldTick, so this side's countdown starts from 40 too; it
	 * does nothing if no rune is stored under this world and position.
	 */
	public static void markClientRuneTriggered(World world, BlockPos pos) {
		if (world == null || !world.field_72995_K) {
			return;
		}

		RuneData rune = activeRunes.get(new RuneKey(world, pos));
		if (rune != null) {
			rune.triggered = true;
			rune.eruptionDelay = 40;
		}
	}

	public static void removeClientRune(World world, BlockPos pos) {
		if (world == null || !world.field_72995_K) {
			return;
		}

		activeRunes.remove(new RuneKey(world, pos));
	}

	/**
	 * Sends to all players in the rune's dimension; onWorldTick uses state 0 for triggered and
	 * state 1 for erupted.
	 */
	private static void sendRuneState(World world, BlockPos pos, int state) {
		int dimension = world.field_73011_w.getDimension();
		PacketMagic.network.sendToDimension(new PacketLavaLureRune(pos, dimension, state), dimension);
	}

	/**
	 * The radius query only gathers candidates within 2 blocks of the block centre. An entity
	 * counts only if its bounding box meets the 1 × 1.25 × 1 box on the rune block and its
	 * field_70128_L is false.
	 */
	private boolean isMobOnRune(World world, BlockPos pos, RuneData rune) {
		try {
			if (!world.func_175667_e(pos)) {
				return false;
			}

			AxisAlignedBB runeBounds = new AxisAlignedBB(pos.func_177958_n(), pos.func_177956_o(), 
				pos.func_177952_p(), pos.func_177958_n() + 1.0d, pos.func_177956_o() + 1.25d, pos.func_177952_p() + 1.0d);

			List<EntityLivingBase> entities = EntityUtils.getEntitiesWithinRadius(
					2.0d, pos.func_177958_n() + 0.5d, pos.func_177956_o() + 0.5d, pos.func_177952_p() + 0.5d, 
					world, EntityLivingBase.class);

			if (entities != null) {
				for (EntityLivingBase entity : entities) {
					try {
						if (entity != null && !entity.field_70128_L && entity.func_174813_aQ().func_72326_a(runeBounds)) {
							return true;
						}
					} catch (Exception e) {
						SpellErrorHandler.logWarning("isMobOnRune", "Failed to check entity: " + e.getMessage(), this);
					}
				}
			}

			return false;
		} catch (Exception e) {
			SpellErrorHandler.logWarning("isMobOnRune", "Failed to check for mobs: " + e.getMessage(), this);
			return false;
		}
	}

	private void eruptLava(World world, BlockPos pos, RuneData rune) {
		try {
			// Safe lava shaping with error handling - limit to smaller area
			int poolRadius = Math.max(1, Math.min(2, Math.round(rune.radius * 0.5F)));
			int lavaBlocksCreated = 0;
			int maxLavaBlocks = 5;
			int lavaDuration = 200; // 10 seconds
			
			// Offsets outside the circle are skipped, so with poolRadius 2, (2,1) at distance 2.24
			// is left out. With poolRadius 1 the candidates are exactly five, the centre and its
			// four neighbours, and at most five blocks are ever placed, filled in ascending x then
			// z order.
			for (int x = -poolRadius; x <= poolRadius && lavaBlocksCreated < maxLavaBlocks; x++) {
				for (int z = -poolRadius; z <= poolRadius && lavaBlocksCreated < maxLavaBlocks; z++) {
					try {
						double distance = Math.sqrt(x * x + z * z);
						if (distance <= poolRadius) {
							BlockPos lavaPos = pos.func_177982_a(x, 0, z);
							BlockPos belowPos = lavaPos.func_177977_b();

							// Only place into loaded air blocks above a non-air block
							if (world.func_175667_e(lavaPos) && world.func_175623_d(lavaPos) &&
								world.func_175667_e(belowPos) && !world.func_175623_d(belowPos)) {
								
								world.func_175656_a(lavaPos, Blocks.field_150353_l.func_176223_P());
								// Each placed block is handed to onServerTick to be cleared after
								// 200 ticks; placing again at a tracked position resets its count.
								activeLavaBlocks.put(new LavaBlockData(lavaPos, world.field_73011_w.getDimension()), lavaDuration);
								lavaBlocksCreated++;
							}
						}
					} catch (Exception e) {
						// Silently skip this block
					}
				}
			}

			// Safe entity damage with error handling
			try {
				// Distance is measured from the block's integer corner, not the +0.5 centre used
				// by isMobOnRune, and the caster is never hurt.
				List<EntityLivingBase> entities = EntityUtils.getEntitiesWithinRadius(
						rune.radius, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(), 
						world, EntityLivingBase.class);

				if (entities != null) {
					for (EntityLivingBase entity : entities) {
						try {
							if (entity != null && !entity.field_70128_L && entity != rune.caster) {
								entity.func_70097_a(MagicDamage.causeDirectMagicDamage(rune.caster, MagicDamage.DamageType.FIRE), rune.damage);
								// Fire time is burnDuration / 20 in integer division: 100 → 5, 110
								// → 5, 300 → 15.
								entity.func_70015_d(rune.burnDuration / 20);
							}
						} catch (Exception e) {
							SpellErrorHandler.logWarning("eruptLava", "Failed to damage entity: " + e.getMessage(), this);
						}
					}
				}
			} catch (Exception e) {
				SpellErrorHandler.logWarning("eruptLava", "Failed to damage entities: " + e.getMessage(), this);
			}

			if (world.field_72995_K) {
				spawnEruptionParticles(world, pos, rune.radius);
			}

			try {
				world.func_184148_a(null, pos.func_177958_n(), pos.func_177956_o(), 
					pos.func_177952_p(), SoundEvents.field_187659_cY, SoundCategory.PLAYERS, 1.5f, 0.7f);
			} catch (Exception e) {
				SpellErrorHandler.logWarning("eruptLava", "Failed to play eruption sound: " + e.getMessage(), this);
			}
		} catch (Exception e) {
			SpellErrorHandler.logWarning("eruptLava", "Failed to erupt lava: " + e.getMessage(), this);
		}
	}

	/**
	 * Draws a ring of radius 1.45 around the block centre that turns 0.012 rad per world tick. The
	 * placement call uses 32 points lasting 36 ticks, the periodic call 24 lasting 24. An inner
	 * 12-point ring of radius 0.55 turns the other way.
	 */
	private static void spawnRuneParticles(World world, BlockPos pos, boolean initial) {
		try {
			int ringPoints = initial ? 32 : 24;
			for (int i = 0; i < ringPoints; ++i) {
				try {
					double angle = (double) i / ringPoints * Math.PI * 2.0d + world.func_82737_E() * 0.012d;
					double radius = 1.45d;
					double x = pos.func_177958_n() + 0.5d + Math.cos(angle) * radius;
					double y = pos.func_177956_o() + 0.08d;
					double z = pos.func_177952_p() + 0.5d + Math.sin(angle) * radius;
					if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) {
						continue;
					}
					ParticleBuilder.create(i % 3 == 0 ? ParticleBuilder.Type.MAGIC_FIRE : ParticleBuilder.Type.SPARKLE)
							.pos(x, y, z)
							.vel(0.0d, 0.015d, 0.0d)
							.clr(1.0f, 0.34f + (i % 2) * 0.18f, 0.02f)
							.time(initial ? 36 : 24)
							.spawn(world);
				} catch (Exception e) {
					break;
				}
			}

			for (int i = 0; i < 12; ++i) {
				double angle = i / 12.0d * Math.PI * 2.0d - world.func_82737_E() * 0.018d;
				double x = pos.func_177958_n() + 0.5d + Math.cos(angle) * 0.55d;
				double z = pos.func_177952_p() + 0.5d + Math.sin(angle) * 0.55d;
				ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
						.pos(x, pos.func_177956_o() + 0.1d, z)
						.vel(0.0d, 0.025d, 0.0d)
						.clr(1.0f, 0.68f, 0.08f)
						.time(18)
						.spawn(world);
			}
		} catch (Exception e) {
			WizardryTales.log.warn("Failed to spawn Lava Lure sigil particles.", e);
		}
	}

	/**
	 * The count grows as the delay runs out: at 39 ticks left 1 particle, at 3 left 37, at 0 left
	 * 40.
	 */
	private void spawnCountdownParticles(World world, BlockPos pos, int remainingTicks) {
		try {
			int intensity = Math.max(1, 40 - remainingTicks);
			for (int i = 0; i < intensity; i++) {
				try {
					double x = pos.func_177958_n() + 0.5 + (world.field_73012_v.nextDouble() - 0.5) * 2.0;
					double y = pos.func_177956_o() + world.field_73012_v.nextDouble() * 1.5;
					double z = pos.func_177952_p() + 0.5 + (world.field_73012_v.nextDouble() - 0.5) * 2.0;
					
					ParticleBuilder.create(ParticleBuilder.Type.SPARK)
							.pos(x, y, z)
							.vel(0, 0.1, 0)
							.clr(1.0f, 0.3f, 0.0f)
							.time(15)
							.spawn(world);
				} catch (Exception e) {
					break;
				}
			}
		} catch (Exception e) {
			SpellErrorHandler.logWarning("spawnCountdownParticles", "Failed to spawn countdown particles: " + e.getMessage(), this);
		}
	}

	/**
	 * Spreads 50 sparks over a square of side 2 * radius around the block centre, up to 3 blocks
	 * high.
	 */
	private void spawnEruptionParticles(World world, BlockPos pos, float radius) {
		try {
			for (int i = 0; i < 50; i++) {
				try {
					double x = pos.func_177958_n() + 0.5 + (world.field_73012_v.nextDouble() - 0.5) * radius * 2;
					double y = pos.func_177956_o() + world.field_73012_v.nextDouble() * 3;
					double z = pos.func_177952_p() + 0.5 + (world.field_73012_v.nextDouble() - 0.5) * radius * 2;
					
					ParticleBuilder.create(ParticleBuilder.Type.SPARK)
							.pos(x, y, z)
							.vel((world.field_73012_v.nextDouble() - 0.5) * 0.3, world.field_73012_v.nextDouble() * 0.4, (world.field_73012_v.nextDouble() - 0.5) * 0.3)
							.clr(1.0f, 0.4f, 0.0f)
							.time(40)
							.spawn(world);
				} catch (Exception e) {
					break;
				}
			}
		} catch (Exception e) {
			SpellErrorHandler.logWarning("spawnEruptionParticles", "Failed to spawn eruption particles: " + e.getMessage(), this);
		}
	}

	/**
	 * Spawns 15 grey cloud particles within the block's own space.
	 */
	private void spawnDrainParticles(World world, BlockPos pos) {
		try {
			for (int i = 0; i < 15; i++) {
				try {
					double x = pos.func_177958_n() + 0.5 + (world.field_73012_v.nextDouble() - 0.5);
					double y = pos.func_177956_o() + world.field_73012_v.nextDouble();
					double z = pos.func_177952_p() + 0.5 + (world.field_73012_v.nextDouble() - 0.5);
					
					ParticleBuilder.create(ParticleBuilder.Type.CLOUD)
							.pos(x, y, z)
							.vel(0, 0.05, 0)
							.clr(0.8f, 0.8f, 0.8f)
							.time(30)
							.spawn(world);
				} catch (Exception e) {
					break;
				}
			}
		} catch (Exception e) {
			SpellErrorHandler.logWarning("spawnDrainParticles", "Failed to spawn drain particles: " + e.getMessage(), this);
		}
	}

	@Override
	public boolean applicableForItem(Item item) {
		return SpellItemCompatibility.isItemApplicable(item);
	}

	// Clears all tracked runes and lava blocks
	public static void clearAllRunes() {
		// Clearing the block map leaves any placed blocks in the world, since onServerTick no
		// longer tracks them.
		activeRunes.clear();
		activeLavaBlocks.clear();
	}
}
