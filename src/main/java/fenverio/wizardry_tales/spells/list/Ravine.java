/*
 * Carves a straight trench from the caster's position along the x and z parts of the look vector,
 * then damages living entities in a box around it and plays sounds and particles. All of the work
 * runs inside one lambda passed to SpellErrorHandler.safeExecute. Properties are read and scaled
 * by potency, then three nested loops visit block positions: steps along the line, columns across
 * it, and layers downward. The server removes blocks and spawns debris. The client only counts the
 * solid blocks it still sees there, and uses that count for its own particles and its return
 * value.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.AllyDesignationSystem;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * Ravine - Creates a deep trench in the ground that stretches in the caster's direction.
 * A powerful earth magic spell.
 */
public class Ravine extends Spell {

    /**
     * Keys for the spell's adjustable sizes; each is registered in the constructor and read in
     * cast with a fallback default.
     */
    public static final String RAVINE_LENGTH = "ravine_length";
    public static final String RAVINE_DEPTH = "ravine_depth";
    public static final String RAVINE_WIDTH = "ravine_width";
    
    public Ravine() {
        super("wizardry_tales", "ravine", SpellActions.POINT, false);
        
        addProperties(RAVINE_LENGTH, RAVINE_DEPTH, RAVINE_WIDTH, "damage");
        
        soundValues(1.2f, 0.8f, 0.3f);
    }

    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        // The validations below run inside the wrapper too, so the lambda's boolean is what cast
        // returns.
        return SpellErrorHandler.safeExecute("Ravine", () -> {
            // Validate spell cast parameters
            if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
                return false;
            }
            
            if (!SpellErrorHandler.validatePlayer(caster, this)) {
                return false;
            }

            // Get spell properties with validation
            float lengthProperty = SpellErrorHandler.safeGetSpellProperty(this, RAVINE_LENGTH, 15f);
            float depthProperty = SpellErrorHandler.safeGetSpellProperty(this, RAVINE_DEPTH, 8f);
            float widthProperty = SpellErrorHandler.safeGetSpellProperty(this, RAVINE_WIDTH, 3f);
            float damageProperty = SpellErrorHandler.safeGetSpellProperty(this, "damage", 10f);
            // Potency multiplies all four values; the 1.0 fallback leaves the properties
            // unchanged.
            float potencyModifier = SpellErrorHandler.safeGetSpellModifier(modifiers, SpellModifiers.POTENCY, 1.0f);

            // Validate and clamp values
            int length = Math.max(5, Math.min((int)(lengthProperty * potencyModifier), 50));
            // Sizes are truncated to int, then clamped: length 5–50, depth 3–20, width 1–8, damage
            // 5–30. The defaults at potency 1 give 15, 8, 3 and 10. At potency 4, length 60 clamps
            // to 50, depth 32 to 20, width 12 to 8 and damage 40 to 30.
            int depth = Math.max(3, Math.min((int)(depthProperty * potencyModifier), 20));
            int width = Math.max(1, Math.min((int)(widthProperty * potencyModifier), 8));
            float damage = Math.max(5f, Math.min(damageProperty * potencyModifier, 30f));

            // Only the x and z parts step along the ground. When the caster looks steeply up or
            // down those parts shrink, several steps floor to the same block column, and the
            // trench comes out shorter.
            Vec3d lookVec = caster.func_70040_Z();
            if (lookVec == null) {
                SpellErrorHandler.logError("cast", "Could not get caster look vector", this);
                return false;
            }

            // The trench top is the caster's block y level. Every layer goes down from here, and
            // the damage box is built from this block position rather than the exact position.
            BlockPos startPos = caster.func_180425_c();
            // One counter serves all three loops and the return value, and every loop stops once
            // it reaches 2000. The largest sizes give 50 steps × 9 columns × 20 layers = 9000
            // positions, so the cap only bites on big casts; the defaults give 15 × 3 × 8 = 360.
            int blocksDestroyed = 0;
            int maxBlocks = 2000; // Cap on blocks removed per cast
            
            // Anything the inner handlers let through is logged with the exception here, and the
            // cast returns false.
            try {
                // Create the ravine with safety checks
                for (int i = 1; i <= length && blocksDestroyed < maxBlocks; i++) {
                    // Validate coordinates
                    double x = caster.field_70165_t + lookVec.field_72450_a * i;
                    // Steps start at 1, so the first row is one unit ahead of the caster's exact
                    // position, not under their feet.
                    double z = caster.field_70161_v + lookVec.field_72449_c * i;
                    
                    if (!Double.isFinite(x) || !Double.isFinite(z)) {
                        continue; // Skip invalid coordinates
                    }
                    
                    // Only this position's y is used below; each dug block takes its x and z from
                    // the doubles.
                    BlockPos centerPos = new BlockPos(x, startPos.func_177956_o(), z);
                    
                    // Create width perpendicular to the direction with bounds checking
                    for (int w = -width/2; w <= width/2 && blocksDestroyed < maxBlocks; w++) {
                        // (-z, x) is the look direction turned 90 degrees in the horizontal plane,
                        // so w moves sideways across the trench. w runs from -width/2 to width/2
                        // with integer division: width 3 gives columns -1..1, but width 6 gives
                        // -3..3, so an even width digs width+1 columns.
                        double perpX = -lookVec.field_72449_c * w;
                        double perpZ = lookVec.field_72450_a * w;
                        
                        double blockX = x + perpX;
                        double blockZ = z + perpZ;
                        
                        if (!Double.isFinite(blockX) || !Double.isFinite(blockZ)) {
                            continue; // Skip invalid coordinates
                        }
                        
                        // Dig out the trench with safety checks
                        for (int d = 0; d < depth && blocksDestroyed < maxBlocks; d++) {
                            // Layer d lies d blocks below the caster's level, with d = 0 at that
                            // level itself, so depth 8 clears y down to y-7.
                            BlockPos pos = new BlockPos(blockX, centerPos.func_177956_o() - d, blockZ);
                            
                            // A failure at one position is logged and skipped, so the other
                            // positions are still processed.
                            try {
                                // Check if position is valid and loaded
                                if (!world.func_175667_e(pos)) {
                                    continue;
                                }
                                
                                IBlockState state = world.func_180495_p(pos);
                                if (state == null) {
                                    continue;
                                }
                                
                                Block block = state.func_177230_c();
                                if (block == null) {
                                    continue;
                                }
                                
                                // Skip if block is unbreakable or is a fluid
                                if (block.func_176195_g(state, world, pos) < 0 || 
                                    state.func_185904_a() == Material.field_151586_h || 
                                    state.func_185904_a() == Material.field_151587_i) {
                                    continue;
                                }
                                
                                // Check if we're on server side before destroying blocks
                                if (!world.field_72995_K) {
                                    // Replace the block with air
                                    if (world.func_175698_g(pos)) {
                                        // Counted only when the removal call reports success.
                                        blocksDestroyed++;
                                        
                                        // Add some visual debris
                                        if (world.field_73012_v.nextFloat() < 0.3f) {
                                            try {
                                                double particleX = pos.func_177958_n() + 0.5 + (world.field_73012_v.nextDouble() - 0.5);
                                                double particleY = pos.func_177956_o() + 0.5;
                                                double particleZ = pos.func_177952_p() + 0.5 + (world.field_73012_v.nextDouble() - 0.5);
                                                
                                                // Sent to the clients in range, as the server world
                                                // shows no particles itself.
                                                if (Double.isFinite(particleX) && Double.isFinite(particleY) && Double.isFinite(particleZ)) {
                                                    ((WorldServer) world).func_180505_a(EnumParticleTypes.BLOCK_CRACK, false,
                                                        particleX, particleY, particleZ, 
                                                        0, 0, -0.3, 0, 1.0, Block.func_176210_f(state));
                                                }
                                            } catch (Exception e) {
                                                // Continue if particle spawning fails
                                            }
                                        }
                                    }
                                } else if (!world.func_175623_d(pos)) {
                                    // The client counts the blocks the server removes, for its
                                    // particles below.
                                    blocksDestroyed++;
                                }
                            } catch (Exception e) {
                                SpellErrorHandler.logWarning("cast", "Failed to process block at " + pos + ": " + e.getMessage(), this);
                                // Continue processing other blocks
                            }
                        }
                    }
                }

                // Damage entities in the area (only on server)
                if (!world.field_72995_K) {
                    try {
                        // The box spans from the caster's block to the point length units along
                        // the look direction, padded by width on each horizontal side, from depth
                        // below to 2 above. Being axis-aligned, a diagonal cast covers more than
                        // the trench: length 15 at 45 degrees reaches about 10.6 in both x and z,
                        // so with width 3 the box is about 16.6 blocks across each way.
                        double endX = startPos.func_177958_n() + lookVec.field_72450_a * length;
                        double endZ = startPos.func_177952_p() + lookVec.field_72449_c * length;
                        
                        AxisAlignedBB damageArea = new AxisAlignedBB(
                            Math.min(startPos.func_177958_n(), endX) - width,
                            startPos.func_177956_o() - depth,
                            Math.min(startPos.func_177952_p(), endZ) - width,
                            Math.max(startPos.func_177958_n(), endX) + width,
                            startPos.func_177956_o() + 2,
                            Math.max(startPos.func_177952_p(), endZ) + width
                        );
                        
                        List<EntityLivingBase> entities = world.func_72872_a(EntityLivingBase.class, damageArea);
                        if (entities != null) {
                            int entitiesDamaged = 0;
                            // The limit counts only entities actually hit. Dead ones, the caster
                            // and those the ally system rejects are passed over without using up
                            // any of the 50.
                            int maxEntities = 50; // Safety limit
                            
                            for (EntityLivingBase entity : entities) {
                                if (entitiesDamaged >= maxEntities) break;
                                
                                try {
                                    if (entity != null && !entity.field_70128_L && entity != caster && 
                                        AllyDesignationSystem.isValidTarget(caster, entity)) {
                                        // Every target takes the same clamped damage, whatever its
                                        // distance from the trench.
                                        entity.func_70097_a(DamageSource.field_76376_m, damage);
                                        entitiesDamaged++;
                                    }
                                } catch (Exception e) {
                                    SpellErrorHandler.logWarning("cast", "Failed to damage entity: " + e.getMessage(), this);
                                }
                            }
                        }
                    } catch (Exception e) {
                        SpellErrorHandler.logWarning("cast", "Failed to damage entities in ravine: " + e.getMessage(), this);
                    }
                }

                // Earthquake-like sound effect
                try {
                    // Not side-guarded, so this runs on both server and client.
                    world.func_184148_a(null, caster.field_70165_t, caster.field_70163_u, caster.field_70161_v, 
                        SoundEvents.field_187539_bB, SoundCategory.BLOCKS, 
                        2.0f, 0.5f);
                } catch (Exception e) {
                    SpellErrorHandler.logWarning("cast", "Failed to play earthquake sound: " + e.getMessage(), this);
                }

                // Ground pound particles along the ravine (only on client)
                if (world.field_72995_K) {
                    try {
                        // One particle per five counted blocks, capped at 100: the default 360
                        // blocks give 72 particles, and fewer than 5 give none.
                        int particleCount = Math.min(100, blocksDestroyed / 5);
                        for (int i = 0; i < particleCount; i++) {
                            try {
                                // nextInt(length) picks a whole step along the line from the
                                // caster's block, and the random term spreads the particle up to
                                // width blocks to either side. length is at least 5, so nextInt
                                // never receives zero.
                                double particleX = startPos.func_177958_n() + lookVec.field_72450_a * world.field_73012_v.nextInt(length) + 
                                                 (world.field_73012_v.nextDouble() - 0.5) * width * 2;
                                double particleZ = startPos.func_177952_p() + lookVec.field_72449_c * world.field_73012_v.nextInt(length) + 
                                                 (world.field_73012_v.nextDouble() - 0.5) * width * 2;
                                double particleY = startPos.func_177956_o() + world.field_73012_v.nextDouble() * 2;
                                
                                if (Double.isFinite(particleX) && Double.isFinite(particleY) && Double.isFinite(particleZ)) {
                                    ParticleBuilder.create(ParticleBuilder.Type.SPARK)
                                                  .pos(particleX, particleY, particleZ)
                                                  .vel((world.field_73012_v.nextDouble() - 0.5) * 0.2, 
                                                       world.field_73012_v.nextDouble() * 0.3, 
                                                       (world.field_73012_v.nextDouble() - 0.5) * 0.2)
                                                  .clr(0.6f, 0.4f, 0.2f)
                                                  .time(60)
                                                  .spawn(world);
                                }
                            } catch (Exception e) {
                                // Stop spawning particles after the first failure
                                break;
                            }
                        }
                    } catch (Exception e) {
                        SpellErrorHandler.logWarning("cast", "Failed to spawn earthquake particles: " + e.getMessage(), this);
                    }
                }

                try {
                    // The base Spell's cast sound plays in addition to the block sound above; a
                    // failure here is only logged.
                    playSound(world, caster, ticksInUse, -1, modifiers);
                } catch (Exception e) {
                    SpellErrorHandler.logWarning("cast", "Failed to play spell sound: " + e.getMessage(), this);
                }
                
                // On the client blocksDestroyed counts the blocks still standing that the server
                // removes. A cast whose positions were all unloaded, unbreakable or fluid returns
                // false, even though entities may still have been damaged.
                return blocksDestroyed > 0; // Return true if we actually created a ravine
                
            } catch (Exception e) {
                SpellErrorHandler.logError("cast", "Error in ravine spell execution: " + e.getMessage(), this, e);
                return false;
            }
        });
    }
    
    @Override
    public boolean applicableForItem(Item item) {
        // All four spells here delegate item compatibility to SpellItemCompatibility.
        return SpellItemCompatibility.isItemApplicable(item);
    }
}
