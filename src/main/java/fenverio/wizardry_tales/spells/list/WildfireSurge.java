/*
 * Fires a fan of small fireballs from the caster's eyes. After validation and clamping, a fixed
 * set of yaw offsets is spread across a cone. On the server each offset shoots one fireball and
 * may light a fire block farther along that line. On the client the directions are only counted,
 * and flame particles are drawn around the caster and through the cone. Each stage has its own
 * try/catch, so a failure logs and skips that piece, while an error caught by the outer block
 * returns false. The cast succeeds when at least one direction was counted.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntitySmallFireball;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class WildfireSurge extends Spell {

	/**
	 * This is the total width of the fan in degrees. The fireballs share it evenly, and the cone
	 * particles use it as their full random spread.
	 */
	private static final float CONE_ANGLE = 60.0f;
	/**
	 * Caps the fireballs per cast whatever the damage.
	 */
	private static final int MAX_FIREBALLS = 8;
	
	public WildfireSurge() {
		super("wizardry_tales", "wildfire_surge", SpellActions.POINT, false);
		addProperties("range", "damage");
		soundValues(1.2f, 0.9f, 0.3f);
	}

	@Override
	public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
		return SpellErrorHandler.safeExecute("WildfireSurge", () -> {
			if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
				return false;
			}
			if (!SpellErrorHandler.validatePlayer(caster, this)) {
				return false;
			}
			
			float baseDamage = SpellErrorHandler.safeGetSpellProperty(this, "damage", 6.0f);
			float damage = baseDamage * SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);
			float range = SpellErrorHandler.safeGetSpellProperty(this, "range", 12.0f)
					* SpellErrorHandler.safeGetSpellModifier(modifiers, "range", 1.0f);
			
			// Damage is held to 3–20 and range to 6–20. Range only sets where fire blocks and cone
			// particles land.
			damage = Math.max(3.0f, Math.min(damage, 20.0f));
			range = Math.max(6.0f, Math.min(range, 20.0f));
			
			int fireballsCreated = 0;
			
			try {
				Vec3d eyePos = caster.func_174824_e(1.0f);
				Vec3d lookVec = caster.func_70040_Z();
				
				if (lookVec == null) {
					SpellErrorHandler.logError("cast", "Could not get caster look vector", this);
					return false;
				}
				
				int fireBlocksSet = 0;
				// At most this many fire blocks are placed per cast.
				int maxFireBlocks = 20;

				// Create multiple fireballs in a cone
				int numFireballs = Math.min(MAX_FIREBALLS, (int)(4 + damage / 3.0f));
				for (int i = 0; i < numFireballs; i++) {
					try {
						// Calculate spread angle
						float spreadAngle = (i - numFireballs / 2.0f) * (CONE_ANGLE / numFireballs) * (float)Math.PI / 180.0f;

						// Calculate direction with spread
						float yaw = caster.field_70177_z + spreadAngle * 57.295776f;
						// Pitch gets a random jitter of up to 10 degrees either way.
						float pitch = caster.field_70125_A + (world.field_73012_v.nextFloat() - 0.5f) * 20;
						
						float yawRad = yaw * (float)Math.PI / 180.0f;
						float pitchRad = pitch * (float)Math.PI / 180.0f;
						
						// This is the usual yaw/pitch to unit vector. Yaw 0 with pitch 0 gives (0,
						// 0, 1), and a positive pitch tilts the vector downward through the -sin
						// term.
						Vec3d direction = new Vec3d(
							-MathHelper.func_76126_a(yawRad) * MathHelper.func_76134_b(pitchRad),
							-MathHelper.func_76126_a(pitchRad),
							MathHelper.func_76134_b(yawRad) * MathHelper.func_76134_b(pitchRad)
						);
						
						// A direction with a NaN or infinite component is skipped and not counted.
						if (Double.isNaN(direction.field_72450_a) || Double.isNaN(direction.field_72448_b) || Double.isNaN(direction.field_72449_c) ||
							Double.isInfinite(direction.field_72450_a) || Double.isInfinite(direction.field_72448_b) || Double.isInfinite(direction.field_72449_c)) {
							continue;
						}

						if (!world.field_72995_K) {
							try {
								EntitySmallFireball fireball = new EntitySmallFireball(world, caster,
									direction.field_72450_a * 2.0, direction.field_72448_b * 2.0, direction.field_72449_c * 2.0);
								
								// The fireball is moved 1.5 blocks out from the eyes along its
								// direction, so it starts clear of the caster.
								Vec3d startPos = eyePos.func_178787_e(direction.func_186678_a(1.5));
								fireball.func_70107_b(startPos.field_72450_a, startPos.field_72448_b, startPos.field_72449_c);
								world.func_72838_d(fireball);
								fireballsCreated++;
							} catch (Exception e) {
								SpellErrorHandler.logWarning("cast", "Failed to create fireball " + i + ": " + e.getMessage(), this);
							}
						} else {
							// The client counts the fireballs the server shoots.
							fireballsCreated++;
						}

						// On the server, each direction has a 30% chance to set fire 0.7 × range
						// along it, which is 8.4 blocks at range 12. Fire goes only into an empty,
						// loaded spot that sits above a loaded, non-empty block.
						if (!world.field_72995_K && fireBlocksSet < maxFireBlocks && world.field_73012_v.nextFloat() < 0.3f) {
							try {
								Vec3d firePos = eyePos.func_178787_e(direction.func_186678_a(range * 0.7));
								BlockPos fireBlockPos = new BlockPos(firePos);
								
								if (world.func_175667_e(fireBlockPos) && 
									world.func_175623_d(fireBlockPos) && 
									world.func_175667_e(fireBlockPos.func_177977_b()) &&
									!world.func_175623_d(fireBlockPos.func_177977_b())) {
									world.func_175656_a(fireBlockPos, Blocks.field_150480_ab.func_176223_P());
									fireBlocksSet++;
								}
							} catch (Exception e) {
								// Ignore block placement errors
							}
						}
					} catch (Exception e) {
						SpellErrorHandler.logWarning("cast", "Failed to process fireball " + i + ": " + e.getMessage(), this);
					}
				}

				if (world.field_72995_K) {
					try {
						// Spawns 30 flame particles at random points up to 2 blocks out and 1.5 up
						// from the caster's feet. An exception ends the remaining particles.
						for (int i = 0; i < 30; i++) {
							try {
								double angle = world.field_73012_v.nextDouble() * Math.PI * 2;
								double distance = world.field_73012_v.nextDouble() * 2.0;
								double height = world.field_73012_v.nextDouble() * 1.5;
								double x = caster.field_70165_t + Math.cos(angle) * distance;
								double y = caster.field_70163_u + height;
								double z = caster.field_70161_v + Math.sin(angle) * distance;
								
								if (!Double.isNaN(x) && !Double.isNaN(y) && !Double.isNaN(z) &&
									!Double.isInfinite(x) && !Double.isInfinite(y) && !Double.isInfinite(z)) {
									ParticleBuilder.create(ParticleBuilder.Type.MAGIC_FIRE)
											.pos(x, y, z)
											.vel((world.field_73012_v.nextDouble() - 0.5) * 0.3, 
													world.field_73012_v.nextDouble() * 0.4, 
													(world.field_73012_v.nextDouble() - 0.5) * 0.3)
											.time(40).spawn(world);
								}
							} catch (Exception e) {
								break;
							}
						}
					} catch (Exception e) {
						SpellErrorHandler.logWarning("cast", "Failed to spawn surge particles: " + e.getMessage(), this);
					}
				}

				if (world.field_72995_K) {
					try {
						for (int i = 0; i < 15; i++) {
							try {
								// Cone particles take a random offset across the full cone, a
								// distance from 2 up to range, and a pitch jitter of up to 15
								// degrees. They are spawned without velocity.
								float spreadAngle = (world.field_73012_v.nextFloat() - 0.5f) * CONE_ANGLE * (float)Math.PI / 180.0f;
								float distance = 2.0f + world.field_73012_v.nextFloat() * (range - 2.0f);
								
								float yaw = caster.field_70177_z + spreadAngle * 57.295776f;
								float pitch = caster.field_70125_A + (world.field_73012_v.nextFloat() - 0.5f) * 30;
								
								float yawRad = yaw * (float)Math.PI / 180.0f;
								float pitchRad = pitch * (float)Math.PI / 180.0f;
								
								Vec3d particleDir = new Vec3d(
									-MathHelper.func_76126_a(yawRad) * MathHelper.func_76134_b(pitchRad),
									-MathHelper.func_76126_a(pitchRad),
									MathHelper.func_76134_b(yawRad) * MathHelper.func_76134_b(pitchRad)
								);
								
								Vec3d particlePos = eyePos.func_178787_e(particleDir.func_186678_a(distance));
								
								if (!Double.isNaN(particlePos.field_72450_a) && !Double.isNaN(particlePos.field_72448_b) && !Double.isNaN(particlePos.field_72449_c) &&
									!Double.isInfinite(particlePos.field_72450_a) && !Double.isInfinite(particlePos.field_72448_b) && !Double.isInfinite(particlePos.field_72449_c)) {
									ParticleBuilder.create(ParticleBuilder.Type.MAGIC_FIRE)
											.pos(particlePos.field_72450_a, particlePos.field_72448_b, particlePos.field_72449_c)
											.vel(0, 0, 0)
											.time(30).spawn(world);
								}
							} catch (Exception e) {
								break;
							}
						}
					} catch (Exception e) {
						SpellErrorHandler.logWarning("cast", "Failed to spawn cone particles: " + e.getMessage(), this);
					}
				}

				try {
					// The explosion sound is played at the caster's feet with no excluded player,
					// on both sides.
					world.func_184148_a(null, caster.field_70165_t, caster.field_70163_u, caster.field_70161_v,
							SoundEvents.field_187539_bB, 
							SoundCategory.PLAYERS, 1.0f, 1.2f);
				} catch (Exception e) {
					SpellErrorHandler.logWarning("cast", "Failed to play explosion sound: " + e.getMessage(), this);
				}
				
				try {
					// The spell's own sound has its own guard, so a failure here can't undo the
					// fireballs already spawned.
					playSound(world, caster, ticksInUse, -1, modifiers);
				} catch (Exception e) {
					SpellErrorHandler.logWarning("cast", "Failed to play spell sound: " + e.getMessage(), this);
				}
				
			} catch (Exception e) {
				SpellErrorHandler.logError("cast", "Error in wildfire surge execution: " + e.getMessage(), this, e);
				return false;
			}

			// Fireballs are spawned only on the server; the client's count is of the directions it
			// would shoot them in.
			return fireballsCreated > 0;
		});
	}

	@Override
	public boolean applicableForItem(Item item) {
		return SpellItemCompatibility.isItemApplicable(item);
	}
}
