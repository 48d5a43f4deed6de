/*
 * Implements a detection spell that scans the blocks and entities around the caster for certain
 * hazards and marks each one it finds with coloured particle effects. A single cast clamps the
 * radius and duration, then walks a sphere of block offsets ordered outward from the centre,
 * counting matching blocks against shared caps on traps and particles. It then checks nearby TNT
 * entities the same way. When world.field_72995_K is true, only particles are spawned; when it is
 * false, the spell instead applies two potion effects and sends chat messages whose wording
 * depends on the combined trap count. Each stage has its own try/catch, so a failure in one stage
 * is logged and the later stages still run.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import net.minecraft.block.BlockTNT;
import net.minecraft.block.BlockTripWire;
import net.minecraft.block.BlockWeb;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityMinecartTNT;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Spell subclass whose cast method does every step, while the private helpers supply marker
 * positions, scan offsets and per-trap colours.
 */
public class DangerSense extends Spell {
    
    public DangerSense() {
        // Registers the spell under the "wizardry_tales" namespace with the name "danger_sense"
        // and the SUMMON action.
        super("wizardry_tales", "danger_sense", SpellActions.SUMMON, false);
        // Declares the two property keys that cast later reads through safeGetSpellProperty; if a
        // key cannot be read, that call falls back to its default of 15 or 300.
        addProperties("effect_radius", "duration");
        soundValues(1.0f, 1.2f, 0.4f);
    }

    /**
     * Returns false when either validation fails or the outer catch fires, and otherwise returns
     * true, even if particles, effects, messages or the sound logged a warning along the way.
     */
    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        // The whole body runs inside SpellErrorHandler.safeExecute, and the boolean that the
        // lambda returns is what cast returns.
        return SpellErrorHandler.safeExecute("DangerSense", () -> {
            // Validate spell cast conditions
            if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
                return false;
            }
            
            if (!SpellErrorHandler.validatePlayer(caster, this)) {
                return false;
            }
            
            // Get spell properties with error handling
            double radius = SpellErrorHandler.safeGetSpellProperty(this, "effect_radius", 15.0f) * 
                          SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);
            // Duration is the property scaled by the duration modifier and then truncated to int,
            // so with the default 300 and a modifier of 1.5 it becomes 450 ticks; a modifier of 5
            // gives 1500, which the clamp below lowers to 1200.
            int duration = (int)(SpellErrorHandler.safeGetSpellProperty(this, "duration", 300.0f) * 
                                SpellErrorHandler.safeGetSpellModifier(modifiers, "duration", 1.0f));
            
            // Validate properties
            radius = Math.max(5.0, Math.min(radius, 30.0)); // Clamp radius between 5 and 30
            duration = Math.max(60, Math.min(duration, 1200)); // Clamp duration between 3 and 60 seconds
            
            // Every block offset is relative to this caster position, and the entity search
            // further down uses the caster's own box instead.
            BlockPos center = caster.func_180425_c();
            // Counts block traps and dangerous entities together, so both scans draw on the single
            // maxTraps cap.
            int trapsFound = 0;
            // Checked inside the innermost block loop and at the top of each entity iteration, so
            // once 200 hazards are counted, no further hazards are counted or marked.
            int maxTraps = 200; // safety cap on traps highlighted
            // Shared by the block markers and the entity markers. At up to 86 particles per block
            // trap (50 + 16 + 20), the budget runs out after about 17 block markers, and any later
            // markers get no particles.
            int particlesLeft = 1500; // global particle budget per cast
            
            // Any exception that escapes every inner handler lands in the catch at the end, which
            // logs it and makes the cast return false.
            try {
                // Performance & limits
                int blocksScanned = 0;
                // Radius is already clamped to 5–30 here, so span runs from 11 to 61; for example,
                // a radius of 15.0 gives 31.
                int span = (int)(Math.floor(radius) * 2 + 1); // cube dimension based on integer radius
                int SCAN_BLOCK_LIMIT = 60000; // safety cap on blocks per cast
                // For radius 15, 31³ = 29791 stays under the cap, but for radius 30, 61³ = 226981
                // is cut to 60000. Because blocksScanned counts only in-sphere positions, a full
                // sphere of radius 30 (about 113000 blocks) stops part way through, after the dx
                // planes nearest the centre.
                int maxBlocks = Math.min(span * span * span, SCAN_BLOCK_LIMIT);
                // Precompute center-out offsets once
                int[] offsets = buildCenterOutOffsets((int)Math.floor(radius));

                // Scan area for traps (optimized with early termination)
                outerLoops:
                for (int dxIndex = 0; dxIndex < offsets.length && blocksScanned < maxBlocks; dxIndex++) {
                    // All three axes use the same centre-out sequence, and dx is the outermost
                    // loop, so when the scan ends early it has already covered the planes with the
                    // smallest |dx|.
                    int dx = offsets[dxIndex];
                    for (int dyIndex = 0; dyIndex < offsets.length && blocksScanned < maxBlocks; dyIndex++) {
                        int dy = offsets[dyIndex];
                        for (int dzIndex = 0; dzIndex < offsets.length && blocksScanned < maxBlocks; dzIndex++) {
                            int dz = offsets[dzIndex];
                            // Breaking to the label exits all three loops at once, rather than
                            // only the dz loop.
                            if (trapsFound >= maxTraps) break outerLoops;
                            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                            // Turns the cube into a sphere. For radius 15, the offset (15, 15, 0)
                            // has a distance of about 21.2 and is skipped, and because this
                            // happens before blocksScanned++, corner positions never use up the
                            // scan budget.
                            if (dist > radius) continue;
                            
                            BlockPos pos = center.func_177982_a(dx, dy, dz);
                            // Counted before the world checks below, so positions that fail
                            // world.func_175667_e or throw an error still use up the budget.
                            blocksScanned++;
                            
                            try {
                                if (!world.func_175667_e(pos)) continue;
                                
                                net.minecraft.block.state.IBlockState state = world.func_180495_p(pos);
                                net.minecraft.block.Block block = state.func_177230_c();
                                
                                if (block == null) continue;
                                
                                // Check for dangerous blocks with null safety
                                boolean isDangerous = false;
                                // The label chosen here is the key the three colour helpers switch
                                // on, so these strings must match their case labels exactly.
                                String trapType = "";
                                
                                // Each branch accepts either a subclass instance or one specific
                                // Blocks constant. The branches are checked in order and the first
                                // match wins, so a block is counted once at most.
                                if (block instanceof BlockTNT || block == net.minecraft.init.Blocks.field_150335_W) {
                                    isDangerous = true;
                                    trapType = "TNT";
                                } else if (block instanceof BlockWeb || block == net.minecraft.init.Blocks.field_150321_G) {
                                    isDangerous = true;
                                    trapType = "Cobweb";
                                } else if (block instanceof BlockTripWire || block == net.minecraft.init.Blocks.field_150473_bD) {
                                    isDangerous = true;
                                    trapType = "Tripwire";
                                } else if (block == net.minecraft.init.Blocks.field_150479_bC) {
                                    isDangerous = true;
                                    trapType = "Tripwire Hook";
                                }
                                
                                // A block is counted even when no particles are spawned for it, so
                                // the count in the chat message also covers markers that ran out
                                // of particle budget.
                                if (isDangerous) {
                                    trapsFound++;
                                    
                                    // Visual indication with error handling
                                    if (world.field_72995_K) {
                                        // The break in this catch leaves only the dz loop. The dy
                                        // and dx loops continue, so the scan resumes at the next
                                        // dy value.
                                        try {
                                            // Place indicators for instant visibility
                                            BlockPos marker = findVisibleMarkerPos(world, pos);
                                            double baseX = marker.func_177958_n() + 0.5D;
                                            // Base Y sits 0.1 above the marker block's bottom
                                            // face. The sparkles then rise up to 2.0 higher and
                                            // spread ±1.5 on X and Z.
                                            double baseY = marker.func_177956_o() + 0.1D;
                                            double baseZ = marker.func_177952_p() + 0.5D;
                                            // Scattered sparkles
                                            for (int i = 0; i < 50 && particlesLeft > 0; i++) {
                                                double offsetX = (world.field_73012_v.nextDouble() - 0.5D) * 3.0D;
                                                double offsetY = world.field_73012_v.nextDouble() * 2.0D;
                                                double offsetZ = (world.field_73012_v.nextDouble() - 0.5D) * 3.0D;
                                                double particleX = baseX + offsetX;
                                                double particleY = baseY + offsetY;
                                                double particleZ = baseZ + offsetZ;
                                                // Particle positions are checked for NaN and
                                                // infinity before spawning, and the budget is
                                                // reduced only when a particle is actually spawned.
                                                if (Double.isFinite(particleX) && Double.isFinite(particleY) && Double.isFinite(particleZ)) {
                                                    ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                                                        .pos(particleX, particleY, particleZ)
                                                        .vel(0.0, 0.05, 0.0)
                                                        .clr(getTrapColorR(trapType), getTrapColorG(trapType), getTrapColorB(trapType))
                                                        .time(200)
                                                        .spawn(world);
                                                    particlesLeft--;
                                                }
                                            }
                                            // Ring
                                            for (int ring = 0; ring < 16 && particlesLeft > 0; ring++) {
                                                // Sixteen evenly spaced angles, 22.5° apart, place a
                                                // ring of radius 2.0 at 0.9 above the base, with
                                                // each particle drifting slowly outward.
                                                double angle = ring * Math.PI * 2.0D / 16.0D;
                                                double ringX = baseX + Math.cos(angle) * 2.0D;
                                                double ringY = baseY + 0.9D;
                                                double ringZ = baseZ + Math.sin(angle) * 2.0D;
                                                if (Double.isFinite(ringX) && Double.isFinite(ringY) && Double.isFinite(ringZ)) {
                                                    // The ring colour keeps the trap's red channel, uses
                                                    // 0.8 of its green with a floor of 0.2, and sets
                                                    // blue to zero. TNT therefore gives (1.0, 0.2, 0.0),
                                                    // because 0.1 × 0.8 = 0.08 is raised to 0.2, while a
                                                    // tripwire gives (1.0, 0.64, 0.0).
                                                    ParticleBuilder.create(ParticleBuilder.Type.MAGIC_FIRE)
                                                        .pos(ringX, ringY, ringZ)
                                                        .vel(Math.cos(angle) * 0.02, 0.02, Math.sin(angle) * 0.02)
                                                        .clr(getTrapColorR(trapType), Math.max(0.2f, getTrapColorG(trapType) * 0.8f), 0.0f)
                                                        .time(150)
                                                        .spawn(world);
                                                    particlesLeft--;
                                                }
                                            }
                                            // Pillar
                                            for (int pillar = 0; pillar < 20 && particlesLeft > 0; pillar++) {
                                                // Twenty sparkles stacked 0.2 apart form a pillar
                                                // about 4 blocks tall, jittered by ±0.4 on X and Z.
                                                double pillarY = baseY + pillar * 0.2D;
                                                double pillarX = baseX + (world.field_73012_v.nextDouble() - 0.5D) * 0.8D;
                                                double pillarZ = baseZ + (world.field_73012_v.nextDouble() - 0.5D) * 0.8D;
                                                if (Double.isFinite(pillarX) && Double.isFinite(pillarY) && Double.isFinite(pillarZ)) {
                                                    ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                                                        .pos(pillarX, pillarY, pillarZ)
                                                        .vel(0.0, 0.03, 0.0)
                                                        .clr(getTrapColorR(trapType), getTrapColorG(trapType), getTrapColorB(trapType))
                                                        .time(180)
                                                        .spawn(world);
                                                    particlesLeft--;
                                                }
                                            }
                                        } catch (Exception particleError) {
                                            // Stop scanning this row on particle errors to prevent crashes
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception blockError) {
                                // Log and skip individual block processing errors
                                SpellErrorHandler.logWarning("cast", "Failed to process block at " + pos + ": " + blockError.getMessage(), this);
                            }
                        }
                    }
                }
                
                // Also check for dangerous entities with error handling
                try {
                    // The entity search box is built from caster.func_174813_aQ() and the clamped
                    // radius, not from the block sphere, so its reach and shape can differ from
                    // the block scan.
                    net.minecraft.util.math.AxisAlignedBB searchBox = 
                        caster.func_174813_aQ().func_186662_g(radius);
                    // If the query returns null, the whole entity stage is skipped without
                    // counting anything.
                    java.util.List<Entity> entities = world.func_72872_a(Entity.class, searchBox);
                    
                    if (entities != null) {
                        int entitiesScanned = 0;
                        // entitiesScanned is only incremented for entities that match the TNT
                        // types, so this limit caps the number of marked hazards, not the total
                        // number of entities checked.
                        int maxEntities = 100; // limit dangerous entities processed
                    
                    for (Entity entity : entities) {
                        if (entitiesScanned >= maxEntities || trapsFound >= maxTraps) break;
                        
                        try {
                            // Nulls, entities with field_70128_L set, and the caster itself are
                            // skipped before any type test.
                            if (entity == null || entity.field_70128_L || entity == caster) continue;
                            
                            // Only primed TNT and TNT minecarts count as dangerous here, and any
                            // other entity passes through without being counted.
                            boolean isDangerous = false;
                            
                            if (entity instanceof EntityTNTPrimed) {
                                isDangerous = true;
                            } else if (entity instanceof EntityMinecartTNT) {
                                isDangerous = true;
                            }
                            
                            if (isDangerous) {
                                trapsFound++;
                                entitiesScanned++;
                                
                                // Visual indication for entities with error handling
                                if (world.field_72995_K) {
                                    try {
                                        // Warning rings around the entity (multi-layered)
                                        for (int ring = 0; ring < 3 && particlesLeft > 0; ring++) {
                                            // Three rings with radii 1.2, 2.4 and 3.6, each with
                                            // 24 points at a random height within the entity's
                                            // field_70131_O. The budget is checked only before
                                            // each ring starts, not for each point.
                                            double ringRadius = 1.2D * (ring + 1);
                                            for (int i = 0; i < 24; i++) {
                                                double angle = i * Math.PI * 2.0D / 24.0D;
                                                double offsetX = Math.cos(angle) * ringRadius;
                                                double offsetZ = Math.sin(angle) * ringRadius;
                                                // The particle velocity below is the negated
                                                // horizontal offset scaled by 0.03, so every ring
                                                // particle drifts back toward the entity's centre
                                                // line.
                                                double offsetY = world.field_73012_v.nextDouble() * entity.field_70131_O;
                                                double particleX = entity.field_70165_t + offsetX;
                                                double particleY = entity.field_70163_u + offsetY;
                                                double particleZ = entity.field_70161_v + offsetZ;
                                                if (Double.isFinite(particleX) && Double.isFinite(particleY) && Double.isFinite(particleZ)) {
                                                    float cr = entity instanceof EntityCreeper ? 0.2f : 1.0f;
                                                    float cg = entity instanceof EntityCreeper ? 1.0f : 0.0f;
                                                    float cb = 0.2f;
                                                    ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                                                        .pos(particleX, particleY, particleZ)
                                                        .vel(-offsetX * 0.03D, 0.04D, -offsetZ * 0.03D)
                                                        .clr(cr, cg, cb)
                                                        .time(160)
                                                        .spawn(world);
                                                    particlesLeft--;
                                                }
                                            }
                                        }
                                        
                                        // Swirling magic around the entity
                                        for (int swirl = 0; swirl < 40 && particlesLeft > 0; swirl++) {
                                            // The angle step is 2π/10 over 40 steps, which makes
                                            // four full turns, and the world.func_82737_E() term
                                            // rotates the starting angle from one cast to the
                                            // next.
                                            double swirlAngle = swirl * Math.PI * 2.0D / 10.0D + world.func_82737_E() * 0.1D;
                                            // The radius varies between 2.0 and 3.0 with the same
                                            // world value, and the Y value uses sin(2·angle) to
                                            // move particles up and down by ±0.5 around half the
                                            // entity's height.
                                            double swirlRadius = 2.5D + Math.sin(world.func_82737_E() * 0.05D) * 0.5D; // Pulsing radius
                                            double swirlX = entity.field_70165_t + Math.cos(swirlAngle) * swirlRadius;
                                            double swirlY = entity.field_70163_u + entity.field_70131_O * 0.5D + Math.sin(swirlAngle * 2.0D) * 0.5D;
                                            double swirlZ = entity.field_70161_v + Math.sin(swirlAngle) * swirlRadius;
                                            if (Double.isFinite(swirlX) && Double.isFinite(swirlY) && Double.isFinite(swirlZ)) {
                                                float cr = entity instanceof EntityCreeper ? 0.2f : 1.0f;
                                                float cg = entity instanceof EntityCreeper ? 1.0f : 0.2f;
                                                float cb = entity instanceof EntityCreeper ? 0.2f : 0.0f;
                                                ParticleBuilder.create(ParticleBuilder.Type.MAGIC_FIRE)
                                                    .pos(swirlX, swirlY, swirlZ)
                                                    .vel(Math.cos(swirlAngle + Math.PI/2) * 0.05D, 0.02D, Math.sin(swirlAngle + Math.PI/2) * 0.05D)
                                                    .clr(cr, cg, cb)
                                                    .time(140)
                                                    .spawn(world);
                                                particlesLeft--;
                                            }
                                        }
                                        
                                        // Danger beacon/column over the threat
                                        for (int column = 0; column < 15 && particlesLeft > 0; column++) {
                                            // The column starts at the top of the entity's
                                            // field_70131_O and rises in 0.3 steps, reaching 4.2
                                            // above it after 15 particles.
                                            double columnY = entity.field_70163_u + entity.field_70131_O + column * 0.3D;
                                            double columnX = entity.field_70165_t + (world.field_73012_v.nextDouble() - 0.5D) * 0.6D;
                                            double columnZ = entity.field_70161_v + (world.field_73012_v.nextDouble() - 0.5D) * 0.6D;
                                            if (Double.isFinite(columnX) && Double.isFinite(columnY) && Double.isFinite(columnZ)) {
                                                float cr = entity instanceof EntityCreeper ? 0.2f : 1.0f;
                                                float cg = entity instanceof EntityCreeper ? 1.0f : 0.0f;
                                                float cb = 0.2f;
                                                ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                                                    .pos(columnX, columnY, columnZ)
                                                    .vel(0.0D, 0.04D, 0.0D)
                                                    .clr(cr, cg, cb)
                                                    .time(200)
                                                    .spawn(world);
                                                particlesLeft--;
                                            }
                                        }
                                    } catch (Exception particleError) {
                                        // Stop processing entities on particle errors to prevent crashes
                                        break;
                                    }
                                }
                            }
                        } catch (Exception entityError) {
                            // Log and skip individual entity processing errors
                            SpellErrorHandler.logWarning("cast", "Failed to process entity: " + entityError.getMessage(), this);
                        }
                    }
                    }
                } catch (Exception scanError) {
                    // Log entity scanning errors
                    SpellErrorHandler.logWarning("cast", "Failed to scan for dangerous entities: " + scanError.getMessage(), this);
                }
                
                // Apply awareness effects to caster with error handling
                if (!world.field_72995_K) {
                    // This effect stage and the message stage below each have their own try, so a
                    // failure in one does not stop the other.
                    try {
                        // Danger awareness
                        caster.func_70690_d(new net.minecraft.potion.PotionEffect(
                            net.minecraft.init.MobEffects.field_76439_r, duration, 0, false, false)); // Night Vision
                        
                        // Shorter glowing effect
                        caster.func_70690_d(new net.minecraft.potion.PotionEffect(
                            net.minecraft.init.MobEffects.field_188423_x, duration / 4, 0, false, false)); // Glowing
                    } catch (Exception effectError) {
                        // Log effect application errors
                        SpellErrorHandler.logWarning("cast", "Failed to apply awareness effects: " + effectError.getMessage(), this);
                    }
                    
                    // Messages are sent only in this branch. Since the block and entity scans
                    // above run and count in both branches, trapsFound still holds the full count
                    // here.
                    try {
                        // With a combined count of zero, the two messages that say no threats were
                        // found are sent instead.
                        if (trapsFound > 0) {
                            caster.func_145747_a(new net.minecraft.util.text.TextComponentString("\u00a7c\u00a7l\u26a0 DANGER SENSE ACTIVATED \u26a0"));
                            caster.func_145747_a(new net.minecraft.util.text.TextComponentString("\u00a7c" + trapsFound + " dangerous trap(s) detected and highlighted!"));
                            caster.func_145747_a(new net.minecraft.util.text.TextComponentString("\u00a76Look for the red particle effects marking each threat."));
                        } else {
                            caster.func_145747_a(new net.minecraft.util.text.TextComponentString("\u00a7a\u2713 Danger Sense: Area scanned - no immediate threats detected."));
                            caster.func_145747_a(new net.minecraft.util.text.TextComponentString("\u00a77You may move safely in this area."));
                        }
                    } catch (Exception messageError) {
                        // Log message sending errors
                        SpellErrorHandler.logWarning("cast", "Failed to send danger message: " + messageError.getMessage(), this);
                    }
                }
                
                // Spawn area effect particles with error handling
                if (world.field_72995_K) {
                    try {
                        // The count grows with the radius but is capped at 30. A radius of 5 gives
                        // 10 particles, and a radius of 15 or more gives 30.
                        int particleCount = Math.min(30, (int)(radius * 2));
                        for (int i = 0; i < particleCount; i++) {
                            try {
                                double angle = i * Math.PI * 2.0D / particleCount;
                                // Each particle sits between 70% and 100% of the radius from the
                                // caster. For radius 10, that is 7.0 to 10.0 blocks at evenly
                                // spaced angles.
                                double distance = radius * (0.7D + world.field_73012_v.nextDouble() * 0.3D);
                                
                                double x = caster.field_70165_t + Math.cos(angle) * distance;
                                double z = caster.field_70161_v + Math.sin(angle) * distance;
                                double y = caster.field_70163_u + world.field_73012_v.nextDouble() * 3.0D;
                                
                                // Validate coordinates
                                if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) {
                                    continue;
                                }
                                
                                // The velocity is 2% of the vector back to the caster, so these
                                // particles close in on the caster's position. They do not draw on
                                // particlesLeft.
                                ParticleBuilder.create(ParticleBuilder.Type.DARK_MAGIC)
                                    .pos(x, y, z)
                                    .vel((caster.field_70165_t - x) * 0.02D, 0.01D, (caster.field_70161_v - z) * 0.02D)
                                    .clr(0.8f, 0.4f, 0.0f)
                                    .time(40)
                                    .spawn(world);
                            } catch (Exception particleError) {
                                // Stop spawning on particle errors
                                break;
                            }
                        }
                    } catch (Exception particleLoopError) {
                        // Log particle loop errors
                        SpellErrorHandler.logWarning("cast", "Failed to spawn area effect particles: " + particleLoopError.getMessage(), this);
                    }
                }
                
                // Play spell sound with error handling
                try {
                    // The sound is attempted in both branches, after every scan and effect step.
                    playSound(world, caster, ticksInUse, -1, modifiers);
                } catch (Exception soundError) {
                    // Log sound errors
                    SpellErrorHandler.logWarning("cast", "Failed to play spell sound: " + soundError.getMessage(), this);
                }
                
                // Reached even when inner stages only logged warnings, so true means the scan
                // finished, not that every step succeeded.
                return true;
                
            } catch (Exception spellError) {
                // Logs the exception along with its message, then reports failure through the cast
                // result.
                SpellErrorHandler.logError("cast", "Error in danger sense execution: " + spellError.getMessage(), this, spellError);
                return false;
            }
        });
    }

    /**
     * Item compatibility is decided entirely by SpellItemCompatibility, with no spell-specific
     * rules here.
     */
    @Override
    public boolean applicableForItem(net.minecraft.item.Item item) {
        return SpellItemCompatibility.isItemApplicable(item);
    }

    // Find the first loaded air or liquid block above the trap (within 16 blocks)
    private BlockPos findVisibleMarkerPos(World world, BlockPos trapPos) {
        try {
            // Checks positions 1 to 16 blocks above the trap in order, so the nearest match wins.
            for (int i = 1; i <= 16; i++) {
                BlockPos up = trapPos.func_177981_b(i);
                if (world.func_175667_e(up)
                        && (world.func_175623_d(up) || world.func_180495_p(up).func_185904_a().func_76224_d())) {
                    return up;
                }
            }
        } catch (Exception ignored) {}
        // Used both when no position in the range matches and when any check throws, so a marker
        // position is always returned.
        return trapPos.func_177981_b(1);
    }

    // Build center-out offsets: [0, 1, -1, 2, -2, ...] up to radius
    private int[] buildCenterOutOffsets(int radius) {
        // The array holds radius × 2 + 1 entries, the same count as span in cast, so every slot
        // gets filled. Radius 0 yields just [0].
        int[] arr = new int[radius * 2 + 1];
        int idx = 0;
        arr[idx++] = 0;
        // For a radius of 2, the loop produces [0, 1, -1, 2, -2], alternating positive and
        // negative at each distance.
        for (int i = 1; i <= radius; i++) {
            arr[idx++] = i;
            arr[idx++] = -i;
        }
        return arr;
    }

    // Helper methods for trap colors
    private float getTrapColorR(String trapType) {
        // Red channel: TNT and both tripwire labels give 1.0, and Cobweb gives 0.3. Unknown
        // labels, including the empty string left when no type matched, fall back to 1.0.
        switch (trapType) {
            case "TNT": return 1.0f;
            case "Cobweb": return 0.3f;
            case "Tripwire":
            case "Tripwire Hook": return 1.0f;
            default: return 1.0f;
        }
    }
    
    /**
     * Green channel: 0.1 for TNT, 0.9 for Cobweb and 0.8 for tripwires. The fallback matches TNT,
     * so unknown labels come out red.
     */
    private float getTrapColorG(String trapType) {
        switch (trapType) {
            case "TNT": return 0.1f;
            case "Cobweb": return 0.9f;
            case "Tripwire":
            case "Tripwire Hook": return 0.8f;
            default: return 0.1f;
        }
    }
    
    /**
     * Blue channel: together with the other two helpers, this gives TNT (1.0, 0.1, 0.1), Cobweb
     * (0.3, 0.9, 1.0) and tripwires (1.0, 0.8, 0.2).
     */
    private float getTrapColorB(String trapType) {
        switch (trapType) {
            case "TNT": return 0.1f;
            case "Cobweb": return 1.0f;
            case "Tripwire":
            case "Tripwire Hook": return 0.2f;
            default: return 0.1f;
        }
    }
}
