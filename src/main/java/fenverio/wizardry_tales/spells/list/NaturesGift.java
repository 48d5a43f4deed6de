/*
 * Spell that, when a player casts it, finds animals, villagers and water mobs around the caster
 * and treats each one according to the world.field_72995_K flag. When the flag is false, it calls
 * func_70691_i with a clamped amount and adds two type-specific potion effects. When it is true,
 * it spawns sparkle particles and then a ring of leaf particles. The radius and amount come from
 * spell properties scaled by the range and potency modifiers, all read through SpellErrorHandler.
 * Almost every step has its own try/catch that logs and carries on, so one failing entity or
 * effect does not abort the cast.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.passive.EntityWaterMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;

public class NaturesGift extends Spell {

	public NaturesGift() {
		// The two property names registered on the next line are the ones cast reads back, with
		// fallbacks of 8.0 and 6.0 if they cannot be read.
		super("wizardry_tales", "natures_gift", SpellActions.POINT_UP, false);
		this.addProperties("effect_radius", "health");
		this.soundValues(1.0f, 1.0f, 0.1f);
	}

	@Override
	public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
		return SpellErrorHandler.safeExecute("NaturesGift", () -> {
			// Validate inputs
			if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
				return false;
			}
			
			if (!SpellErrorHandler.validatePlayer(caster, this)) {
				return false;
			}
			
			try {
				// Worked example: effect_radius 8 with a range modifier of 1.5 gives 12, which
				// survives the clamp below, while a modifier of 2.5 gives 20, which is clamped to
				// 15.
				double radius = SpellErrorHandler.safeGetSpellProperty(this, "effect_radius", 8.0f) * SpellErrorHandler.safeGetSpellModifier(modifiers, "range", 1.0f);
				float healAmount = SpellErrorHandler.safeGetSpellProperty(this, "health", 6.0f) * SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);
				
				// Ensure values are within reasonable bounds
				radius = Math.max(3.0, Math.min(radius, 15.0));
				// Example: health 6 with potency 4 gives 24, clamped to 20, and potency 0.2 gives
				// 1.2, raised to 2.
				healAmount = Math.max(2.0f, Math.min(healAmount, 20.0f));
				
				int entitiesHealed = 0;
				// Caps how many entities the loop processes; any found beyond the twentieth are
				// skipped by the break.
				int maxEntities = 20;
				
				// Heal animals in the area with error handling
				try {
					AxisAlignedBB searchBox = caster.func_174813_aQ().func_186662_g(radius);
					// The predicate drops null entities, entities failing func_70089_S, and
					// anything that is not one of the three types accepted by isValidTarget.
					List<EntityLivingBase> entities = world.func_175647_a(EntityLivingBase.class, searchBox,
							target -> target != null && target.func_70089_S() && isValidTarget(target));
					
					// Returning here skips both sounds and reports failure when nothing qualifies.
					if (entities.isEmpty()) {
						return false;
					}
					
					for (EntityLivingBase entity : entities) {
						if (entitiesHealed >= maxEntities) break;
						
						try {
							// The caster is excluded even if it passed the filter, and only
							// entities reaching this branch are counted.
							if (entity != null && !entity.field_70128_L && entity != caster) {
								if (!world.field_72995_K) {
									try {
										// Heal the entity
										entity.func_70691_i(healAmount);
									} catch (Exception e) {
										SpellErrorHandler.logWarning("cast", "Failed to heal entity: " + e.getMessage(), this);
									}
									
									// Apply beneficial effects based on entity type with error handling
									try {
										// Each accepted type gets two effects with its own
										// durations, and only the first matching instanceof branch
										// applies.
										if (entity instanceof EntityAnimal) {
											entity.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 200, 0)); // 10 seconds
											entity.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 400, 0)); // 20 seconds
										} else if (entity instanceof EntityVillager) {
											entity.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 300, 0)); // 15 seconds
											entity.func_70690_d(new PotionEffect(MobEffects.field_76429_m, 600, 0)); // 30 seconds
										} else if (entity instanceof EntityWaterMob) {
											entity.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 200, 0)); // 10 seconds
											entity.func_70690_d(new PotionEffect(MobEffects.field_76427_o, 1200, 0)); // 60 seconds
										}
									} catch (Exception e) {
										SpellErrorHandler.logWarning("cast", "Failed to apply beneficial effects: " + e.getMessage(), this);
									}
								}
								
								// Spawn healing particles on client with error handling
								if (world.field_72995_K) {
									try {
										// Eight particles per entity, offset up to 1 block
										// horizontally either way and 0 to 2.5 blocks upward.
										for (int i = 0; i < 8; i++) {
											try {
												double offsetX = (world.field_73012_v.nextDouble() - 0.5) * 2.0;
												double offsetY = world.field_73012_v.nextDouble() * 2.5;
												double offsetZ = (world.field_73012_v.nextDouble() - 0.5) * 2.0;
												
												double x = entity.field_70165_t + offsetX;
												double y = entity.field_70163_u + offsetY;
												double z = entity.field_70161_v + offsetZ;
												
												// Non-finite coordinates are skipped rather than
												// passed to the particle builder.
												if (Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)) {
													ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
														.pos(x, y, z)
														.vel(0, 0.1, 0)
														.time(30)
														.spawn(world);
												}
											} catch (Exception e) {
												// Stop spawning particles if one fails
												break;
											}
										}
									} catch (Exception e) {
										SpellErrorHandler.logWarning("cast", "Failed to spawn healing particles for entity: " + e.getMessage(), this);
									}
								}
								
								// The count goes up on both values of the flag, and even when the
								// heal or effect calls threw, so it counts entities processed
								// rather than successful heals.
								entitiesHealed++;
							}
						} catch (Exception e) {
							SpellErrorHandler.logWarning("cast", "Failed to process entity healing: " + e.getMessage(), this);
						}
					}
				} catch (Exception e) {
					// A failure while searching aborts the cast before any particles or sounds.
					SpellErrorHandler.logError("cast", "Failed to find entities in radius: " + e.getMessage(), this, e);
					return false;
				}
				
				// Area effect particles with error handling
				if (world.field_72995_K && entitiesHealed > 0) {
					try {
						for (int i = 0; i < 20; i++) {
							try {
								// Twenty evenly spaced angles; for example i = 5 gives π/2, and
								// each particle lands between half and the full radius from the
								// caster.
								double angle = (i / 20.0) * Math.PI * 2;
								double distance = radius * (0.5 + world.field_73012_v.nextDouble() * 0.5);
								double height = world.field_73012_v.nextDouble() * 3.0;
								
								double x = caster.field_70165_t + Math.cos(angle) * distance;
								double y = caster.field_70163_u + height;
								double z = caster.field_70161_v + Math.sin(angle) * distance;
								
								if (Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)) {
									ParticleBuilder.create(ParticleBuilder.Type.LEAF)
										.pos(x, y, z)
										.vel(0, 0.05, 0)
										.time(40)
										.spawn(world);
								}
							} catch (Exception e) {
								// Stop spawning particles if one fails
								break;
							}
						}
					} catch (Exception e) {
						SpellErrorHandler.logWarning("cast", "Failed to spawn nature blessing particles: " + e.getMessage(), this);
					}
				}
				
				// Add nature sound effect with error handling
				try {
					// Passing null as the first argument, this extra sound plays at the caster's
					// position before the spell's own playSound.
					world.func_184148_a(null, caster.field_70165_t, caster.field_70163_u, caster.field_70161_v, 
						SoundEvents.field_187579_bV, SoundCategory.PLAYERS, 1.0f, 1.2f);
				} catch (Exception e) {
					SpellErrorHandler.logWarning("cast", "Failed to play nature sound: " + e.getMessage(), this);
				}
				
				try {
					this.playSound(world, caster, ticksInUse, -1, modifiers);
				} catch (Exception e) {
					SpellErrorHandler.logWarning("cast", "Failed to play spell sound: " + e.getMessage(), this);
				}
				
				// Success depends only on the counter, not on whether the heals or effects
				// succeeded.
				return entitiesHealed > 0;
				
			} catch (Exception e) {
				SpellErrorHandler.logError("cast", "Error in nature's gift execution: " + e.getMessage(), this, e);
				return false;
			}
		});
	}
	
	/**
	 * Accepts exactly the three types that cast later gives potion effects to, so every entity
	 * that passes the filter matches one branch there.
	 */
	private boolean isValidTarget(EntityLivingBase entity) {
		try {
			return entity instanceof EntityAnimal || 
				   entity instanceof EntityVillager || 
				   entity instanceof EntityWaterMob;
		} catch (Exception e) {
			SpellErrorHandler.logWarning("isValidTarget", "Failed to check target validity: " + e.getMessage(), this);
			return false;
		}
	}

	@Override
	public boolean applicableForItem(Item item) {
		return SpellItemCompatibility.isItemApplicable(item);
	}
}
