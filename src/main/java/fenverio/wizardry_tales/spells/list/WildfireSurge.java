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

	private static final float CONE_ANGLE = 60.0f;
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
			
			damage = Math.max(3.0f, Math.min(damage, 20.0f));
			range = Math.max(6.0f, Math.min(range, 20.0f));
			
			int fireballsCreated = 0;
			
			try {
				Vec3d eyePos = caster.getPositionEyes(1.0f);
				Vec3d lookVec = caster.getLookVec();
				
				if (lookVec == null) {
					SpellErrorHandler.logError("cast", "Could not get caster look vector", this);
					return false;
				}
				
				int fireBlocksSet = 0;
				int maxFireBlocks = 20;

				// Create multiple fireballs in a cone
				int numFireballs = Math.min(MAX_FIREBALLS, (int)(4 + damage / 3.0f));
				for (int i = 0; i < numFireballs; i++) {
					try {
						// Calculate spread angle
						float spreadAngle = (i - numFireballs / 2.0f) * (CONE_ANGLE / numFireballs) * (float)Math.PI / 180.0f;

						// Calculate direction with spread
						float yaw = caster.rotationYaw + spreadAngle * 57.295776f;
						// Each fireball also gets a random pitch within ±10 degrees.
						float pitch = caster.rotationPitch + (world.rand.nextFloat() - 0.5f) * 20;
						
						float yawRad = yaw * (float)Math.PI / 180.0f;
						float pitchRad = pitch * (float)Math.PI / 180.0f;
						
						Vec3d direction = new Vec3d(
							-MathHelper.sin(yawRad) * MathHelper.cos(pitchRad),
							-MathHelper.sin(pitchRad),
							MathHelper.cos(yawRad) * MathHelper.cos(pitchRad)
						);
						
						if (Double.isNaN(direction.x) || Double.isNaN(direction.y) || Double.isNaN(direction.z) ||
							Double.isInfinite(direction.x) || Double.isInfinite(direction.y) || Double.isInfinite(direction.z)) {
							continue;
						}

						if (!world.isRemote) {
							try {
								EntitySmallFireball fireball = new EntitySmallFireball(world, caster,
									direction.x * 2.0, direction.y * 2.0, direction.z * 2.0);
								
								// Starting 1.5 blocks ahead of the eyes puts the spawn point
								// outside the caster's own box.
								Vec3d startPos = eyePos.add(direction.scale(1.5));
								fireball.setPosition(startPos.x, startPos.y, startPos.z);
								world.spawnEntity(fireball);
								fireballsCreated++;
							} catch (Exception e) {
								SpellErrorHandler.logWarning("cast", "Failed to create fireball " + i + ": " + e.getMessage(), this);
							}
						}

						// Each fireball has a 30% chance to light a fire at 70% of the clamped
						// range. For example, range 12 puts it 8.4 blocks out.
						if (!world.isRemote && fireBlocksSet < maxFireBlocks && world.rand.nextFloat() < 0.3f) {
							try {
								Vec3d firePos = eyePos.add(direction.scale(range * 0.7));
								BlockPos fireBlockPos = new BlockPos(firePos);
								
								// Fire is placed only on an air block that has a non-air block
								// directly beneath it, and both positions must be loaded.
								if (world.isBlockLoaded(fireBlockPos) && 
									world.isAirBlock(fireBlockPos) && 
									world.isBlockLoaded(fireBlockPos.down()) &&
									!world.isAirBlock(fireBlockPos.down())) {
									world.setBlockState(fireBlockPos, Blocks.FIRE.getDefaultState());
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

				if (world.isRemote) {
					try {
						for (int i = 0; i < 30; i++) {
							try {
								double angle = world.rand.nextDouble() * Math.PI * 2;
								double distance = world.rand.nextDouble() * 2.0;
								double height = world.rand.nextDouble() * 1.5;
								double x = caster.posX + Math.cos(angle) * distance;
								double y = caster.posY + height;
								double z = caster.posZ + Math.sin(angle) * distance;
								
								if (!Double.isNaN(x) && !Double.isNaN(y) && !Double.isNaN(z) &&
									!Double.isInfinite(x) && !Double.isInfinite(y) && !Double.isInfinite(z)) {
									ParticleBuilder.create(ParticleBuilder.Type.MAGIC_FIRE)
											.pos(x, y, z)
											.vel((world.rand.nextDouble() - 0.5) * 0.3, 
													world.rand.nextDouble() * 0.4, 
													(world.rand.nextDouble() - 0.5) * 0.3)
											.time(40).spawn(world);
								}
							} catch (Exception e) {
								// A single failure stops the remaining particles in this loop; it
								// does not skip to the next one.
								break;
							}
						}
					} catch (Exception e) {
						SpellErrorHandler.logWarning("cast", "Failed to spawn surge particles: " + e.getMessage(), this);
					}
				}

				if (world.isRemote) {
					try {
						for (int i = 0; i < 15; i++) {
							try {
								float spreadAngle = (world.rand.nextFloat() - 0.5f) * CONE_ANGLE * (float)Math.PI / 180.0f;
								// Particles are scattered between 2 blocks and the clamped range.
								// Range never drops below 6, so this span is never negative.
								float distance = 2.0f + world.rand.nextFloat() * (range - 2.0f);
								
								float yaw = caster.rotationYaw + spreadAngle * 57.295776f;
								float pitch = caster.rotationPitch + (world.rand.nextFloat() - 0.5f) * 30;
								
								float yawRad = yaw * (float)Math.PI / 180.0f;
								float pitchRad = pitch * (float)Math.PI / 180.0f;
								
								Vec3d particleDir = new Vec3d(
									-MathHelper.sin(yawRad) * MathHelper.cos(pitchRad),
									-MathHelper.sin(pitchRad),
									MathHelper.cos(yawRad) * MathHelper.cos(pitchRad)
								);
								
								Vec3d particlePos = eyePos.add(particleDir.scale(distance));
								
								if (!Double.isNaN(particlePos.x) && !Double.isNaN(particlePos.y) && !Double.isNaN(particlePos.z) &&
									!Double.isInfinite(particlePos.x) && !Double.isInfinite(particlePos.y) && !Double.isInfinite(particlePos.z)) {
									ParticleBuilder.create(ParticleBuilder.Type.MAGIC_FIRE)
											.pos(particlePos.x, particlePos.y, particlePos.z)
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
					world.playSound(null, caster.posX, caster.posY, caster.posZ,
							SoundEvents.ENTITY_GENERIC_EXPLODE, 
							SoundCategory.PLAYERS, 1.0f, 1.2f);
				} catch (Exception e) {
					SpellErrorHandler.logWarning("cast", "Failed to play explosion sound: " + e.getMessage(), this);
				}
				
				try {
					playSound(world, caster, ticksInUse, -1, modifiers);
				} catch (Exception e) {
					SpellErrorHandler.logWarning("cast", "Failed to play spell sound: " + e.getMessage(), this);
				}
				
			} catch (Exception e) {
				SpellErrorHandler.logError("cast", "Error in wildfire surge execution: " + e.getMessage(), this, e);
				return false;
			}

			// Fireballs are spawned only on the server, so on the client this result is always
			// false.
			return fireballsCreated > 0;
		});
	}

	@Override
	public boolean applicableForItem(Item item) {
		return SpellItemCompatibility.isItemApplicable(item);
	}
}
