/*
 * Self-centred spell that withers vegetation around the player and poisons nearby animals. On the
 * server, grass and farmland within a sphere-clipped box turn to dirt, and bushes, crops, leaves
 * and flowers are removed. Animals within the same radius are poisoned and a corruption sound
 * plays. On the client, brown leaf particles scatter around the caster instead. Radius and poison
 * duration both come from spell properties scaled by potency and clamped. Both sides then play the
 * spell's own sound and return true, unless the server-side work threw.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.EntityUtils;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBush;
import net.minecraft.block.BlockCrops;
import net.minecraft.block.BlockFlower;
import net.minecraft.block.BlockLeaves;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Spell that kills plants and poisons animals around the caster
 */
public class NaturesBane extends Spell {

    public NaturesBane() {
        super("wizardry_tales", "natures_bane", SpellActions.POINT_DOWN, false);
        addProperties("effect_radius", "effect_duration");
        soundValues(1.0f, 0.6f, 0.2f);
    }

    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        return SpellErrorHandler.safeExecute("NaturesBane", () -> {
            if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) return false;
            if (!SpellErrorHandler.validatePlayer(caster, this)) return false;
            
            // Get spell properties
            double radius = SpellErrorHandler.safeGetSpellProperty(this, "effect_radius", 5f) * 
                           SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1f);
            // Potency scales both the radius and the duration, so radius 5 with potency 1.5
            // becomes 7.5.
            int duration = (int) (SpellErrorHandler.safeGetSpellProperty(this, "effect_duration", 200f) * 
                                 SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1f));
            
            // Validate radius and duration bounds
            radius = Math.max(1.0, Math.min(radius, 20.0));
            duration = Math.max(20, Math.min(duration, 1200));
            
            // Get position with null checking
            BlockPos center = caster.func_180425_c();
            if (center == null) {
                SpellErrorHandler.logError("cast", "Could not get caster position", this);
                return false;
            }
            
            if (!world.field_72995_K) {
                try {
                    // Poison nearby plants and animals in the radius
                    int blocksAffected = 0;
                    // No more than 500 blocks are changed per cast. The counter rises only for
                    // changed blocks, and the check in each loop header stops all three loops once
                    // the cap is reached.
                    int maxBlocks = 500;
                    
                    // X and z start at the negated radius truncated toward zero and run while at
                    // most the radius, so radius 7.5 covers -7 to 7. Y only spans two blocks below
                    // to two above the caster's position.
                    for (int x = (int) -radius; x <= radius && blocksAffected < maxBlocks; x++) {
                        for (int y = -2; y <= 2 && blocksAffected < maxBlocks; y++) {
                            for (int z = (int) -radius; z <= radius && blocksAffected < maxBlocks; z++) {
                                BlockPos pos = center.func_177982_a(x, y, z);
                                if (pos == null) continue;
                                
                                // Check if within spherical radius
                                double distance = center.func_185332_f(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
                                // Distance is Euclidean between the integer block positions. With
                                // radius 5, a block offset by (3, 2, 4), about 5.39 away, is
                                // skipped.
                                if (distance <= radius) {
                                    try {
                                        // Safe block world access
                                        if (world.func_175667_e(pos)) {
                                            IBlockState state = world.func_180495_p(pos);
                                            if (state == null) continue;
                                            
                                            Block block = state.func_177230_c();
                                            if (block == null) continue;
                                            
                                            // Poison grass and plants
                                            if (block == Blocks.field_150349_c) {
                                                // Grass is replaced by plain dirt.
                                                world.func_175656_a(pos, Blocks.field_150346_d.func_176223_P());
                                                blocksAffected++;
                                            } else if (block instanceof BlockBush || 
                                                      block instanceof BlockCrops ||
                                                      block instanceof BlockLeaves ||
                                                      block instanceof BlockFlower) {
                                                // Remove plants
                                                world.func_175698_g(pos);
                                                // Plants are set to air directly, so they drop no
                                                // items.
                                                blocksAffected++;
                                            } else if (block == Blocks.field_150458_ak) {
                                                // Turn farmland to dirt
                                                world.func_175656_a(pos, Blocks.field_150346_d.func_176223_P());
                                                blocksAffected++;
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A failing position is logged and the sweep moves on to
                                        // the next one.
                                        SpellErrorHandler.logWarning("cast", "Failed to process block at " + pos + ": " + e.getMessage(), this);
                                    }
                                }
                            }
                        }
                    }
                    
                    // Apply poison to entities in radius
                    try {
                        // Entities are gathered around the caster's exact position with the same
                        // clamped radius, not the block-centred sphere above.
                        List<EntityLivingBase> entities = EntityUtils.getEntitiesWithinRadius(radius, 
                            caster.field_70165_t, caster.field_70163_u, caster.field_70161_v, world, EntityLivingBase.class);
                        
                        if (entities != null) {
                            int entitiesAffected = 0;
                            int maxEntities = 50;
                            
                            for (EntityLivingBase entity : entities) {
                                // At most 50 animals are poisoned per cast, and entities that
                                // aren't animals don't count toward that limit.
                                if (entitiesAffected >= maxEntities) break;
                                if (entity == null || entity.field_70128_L) continue;
                                
                                // Poison animals
                                if (entity instanceof EntityAnimal) {
                                    try {
                                        // Poison at amplifier 0 (level I) for the clamped
                                        // duration, for example 200 ticks, which is 10 seconds at
                                        // the standard 20 ticks per second.
                                        entity.func_70690_d(new PotionEffect(
                                            MobEffects.field_76436_u, duration, 0));
                                        entitiesAffected++;
                                    } catch (Exception e) {
                                        SpellErrorHandler.logWarning("cast", "Failed to apply poison to entity: " + e.getMessage(), this);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        SpellErrorHandler.logWarning("cast", "Failed to get entities in radius: " + e.getMessage(), this);
                    }
                    
                    // Play corruption sound
                    try {
                        // This sound plays only on the server, on top of the spell's own sound
                        // played after both branches.
                        world.func_184148_a(null, caster.field_70165_t, caster.field_70163_u, caster.field_70161_v,
                            SoundEvents.field_187571_bR, SoundCategory.PLAYERS, 1.0f, 0.5f);
                    } catch (Exception e) {
                        SpellErrorHandler.logWarning("cast", "Failed to play sound: " + e.getMessage(), this);
                    }
                } catch (Exception e) {
                    SpellErrorHandler.logError("cast", "Error in server-side processing: " + e.getMessage(), this, e);
                    // An error that escapes the inner handlers fails the cast with false and skips
                    // the closing spell sound.
                    return false;
                }
            }
            
            // Client-side effects
            if (world.field_72995_K) {
                try {
                    // Dark corruption particles
                    int particleCount = Math.min(50, (int) (radius * 10));
                    for (int i = 0; i < particleCount; i++) {
                        try {
                            // X and z fall in a square twice the radius wide, centred on the
                            // caster. They are truncated to int for the column lookup that sets y,
                            // 0.1 above the value it returns.
                            double x = caster.field_70165_t + (world.field_73012_v.nextDouble() - 0.5) * radius * 2;
                            double z = caster.field_70161_v + (world.field_73012_v.nextDouble() - 0.5) * radius * 2;
                            double y = world.func_189649_b((int)x, (int)z) + 0.1;
                            
                            if (Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)) {
                                ParticleBuilder.create(ParticleBuilder.Type.LEAF)
                                    .pos(x, y, z)
                                    .vel(0, 0.05, 0)
                                    .clr(0.2f, 0.1f, 0.0f) // Dark brown corruption
                                    .time(40)
                                    .spawn(world);
                            }
                        } catch (Exception e) {
                            break; // Stop particle spawning if we hit an error
                        }
                    }
                } catch (Exception e) {
                    SpellErrorHandler.logWarning("cast", "Failed to spawn particles: " + e.getMessage(), this);
                }
            }
            
            try {
                // The spell's own sound is played on both client and server. If it fails, that is
                // only logged and the cast still returns true.
                playSound(world, caster, ticksInUse, -1, modifiers);
            } catch (Exception e) {
                SpellErrorHandler.logWarning("cast", "Failed to play spell sound: " + e.getMessage(), this);
            }
            
            return true;
        });
    }

    @Override
    public boolean applicableForItem(Item item) {
        return SpellItemCompatibility.isItemApplicable(item);
    }
}
