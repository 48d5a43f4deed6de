/*
 * A continuous ray spell that burns what it hits. Each hit is routed by the ray superclass to
 * onEntityHit, onBlockHit or onMiss, and each hook returns whether the cast did something. Entity
 * hits deal capped fire damage and set the target burning. Block hits either trigger TNT or place
 * fire, and the same hooks spawn particle bursts at the hit point when world.field_72995_K is set.
 * Every hook body runs inside SpellErrorHandler.safeExecute with nested try blocks, so a failure
 * is logged and yields false or fewer particles rather than propagating.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.SpellRay;
import electroblob.wizardry.util.MagicDamage;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockTNT;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class CombustionRay extends SpellRay {

    /**
     * Registers the property keys "damage", "burn_duration" and "range"; the first two are read
     * back by name in onEntityHit, so renaming one here means renaming it there too.
     */
    public CombustionRay() {
        super("wizardry_tales", "combustion_ray", SpellActions.POINT, true);
        addProperties("damage", "burn_duration", "range");
        soundValues(1F, 1.2F, 0.1F);
    }

    // 🔥 СПЕЦИАЛЬНЫЕ ЧАСТИЦЫ ЛУЧА ГОРЕНИЯ
    @Override
    protected void spawnParticle(World world, double x, double y, double z, double vx, double vy, double vz) {
        // Effects are built only when world.field_72995_K is true; otherwise the method does
        // nothing. Any exception is caught below and logged, so a particle failure never stops the
        // ray.
        if (world.field_72995_K) {
            try {
                // Основной поток огня
                ParticleBuilder.create(ParticleBuilder.Type.MAGIC_FIRE)
                    .pos(x, y, z)
                    .vel(vx * 0.1, vy * 0.1, vz * 0.1)
                    .time(15)
                    .spawn(world);

                // Дополнительные искры
                if (world.field_73012_v.nextDouble() < 0.7) {
                    // About 70% of calls add a spark, offset from the ray point by up to ±0.15 on
                    // each axis and drifting slowly upward.
                    ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                        .pos(x + (world.field_73012_v.nextDouble() - 0.5) * 0.3,
                             y + (world.field_73012_v.nextDouble() - 0.5) * 0.3,
                             z + (world.field_73012_v.nextDouble() - 0.5) * 0.3)
                        .vel((world.field_73012_v.nextDouble() - 0.5) * 0.05,
                             world.field_73012_v.nextDouble() * 0.02,
                             (world.field_73012_v.nextDouble() - 0.5) * 0.05)
                        .clr(1.0f, 0.5f, 0.0f)
                        .time(12)
                        .spawn(world);
                }

                // Дым в центре
                if (world.field_73012_v.nextDouble() < 0.06) {
                    // Smoke is rare, about 6% of calls, with an offset of up to ±0.1 and a small
                    // fixed upward velocity of 0.02.
                    world.func_175688_a(
                        EnumParticleTypes.SMOKE_NORMAL,
                        x + (world.field_73012_v.nextDouble() - 0.5) * 0.2,
                        y + (world.field_73012_v.nextDouble() - 0.5) * 0.2,
                        z + (world.field_73012_v.nextDouble() - 0.5) * 0.2,
                        0.0, 0.02, 0.0
                    );
                }
                
            } catch (Exception e) {
                SpellErrorHandler.logWarning("spawnParticle", "Failed to spawn beam particles: " + e.getMessage(), this);
            }
        }
    }

    /**
     * Returns true only when the target is living and the damage call reports success in the
     * branch where world.field_72995_K is false, or whenever that flag is true. Particles are
     * spawned independently of that result, so non-living targets can still get a burst.
     */
    @Override
    protected boolean onEntityHit(World world, Entity target, Vec3d hit, @Nullable EntityLivingBase caster,
                                  Vec3d origin, int ticksInUse, SpellModifiers modifiers) {
        return SpellErrorHandler.safeExecute("CombustionRay", () -> {
            // Валидация заклинания
            if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
                // A failed validation returns before any damage or particles, so nothing visible
                // happens either.
                return false;
            }
            
            // A null caster is rejected here even though the parameter is @Nullable, because the
            // damage source below is built from the caster.
            if (caster == null || target == null) {
                return false;
            }
            
            try {
                boolean success = false;
                
                if (target instanceof EntityLivingBase) {
                    EntityLivingBase livingTarget = (EntityLivingBase) target;
                    
                    // Безопасное получение свойств
                    try {
                        // Damage and burn time both scale with the same potency modifier. Example:
                        // damage 6.0 at potency 1.5 gives 9.0, which lies inside the clamp and is
                        // kept, while potency 4 gives 24.0, which the clamp cuts to 18.
                        float damage = SpellErrorHandler.safeGetSpellProperty(this, "damage", 6.0f) * 
                                     SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);
                        // The product is truncated to int before clamping. Example: 80 at potency
                        // 1.25 gives 100 ticks.
                        int burnDuration = (int) (SpellErrorHandler.safeGetSpellProperty(this, "burn_duration", 80.0f) * 
                                                 SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f));
                        
                        // Ограничения значений
                        damage = Math.max(3.0f, Math.min(damage, 18.0f));
                        // The clamp keeps burn time between 20 and 300 ticks, so the later
                        // division by 20 always yields between 1 and 15.
                        burnDuration = Math.max(20, Math.min(burnDuration, 300));

                        // Damage, ignition and the sound run only in this branch, where
                        // world.field_72995_K is false.
                        if (!world.field_72995_K) {
                            // The boolean result gates everything after it: if the damage call
                            // returns false, the target is not set burning, no sound plays and
                            // success stays false.
                            boolean damageDealt = livingTarget.func_70097_a(
                                MagicDamage.causeDirectMagicDamage(caster, MagicDamage.DamageType.FIRE),
                                damage
                            );

                            if (damageDealt) {
                                // Integer division by 20: 100 ticks becomes 5, and 30 ticks would
                                // become 1, dropping the remainder.
                                livingTarget.func_70015_d(burnDuration / 20); // Поджигаем нативной системой Minecraft
                                success = true;

                                // Звук попадания
                                world.func_184148_a(null, livingTarget.field_70165_t, livingTarget.field_70163_u, livingTarget.field_70161_v,
                                    SoundEvents.field_187649_bu,
                                    SoundCategory.PLAYERS, 1.0f, 1.3f);
                            }
                        } else {
                            // With world.field_72995_K set, no damage is attempted, yet the hit
                            // still counts as a success for a living target.
                            success = true; // На клиенте всегда считаем успешным
                        }
                        
                    } catch (Exception e) {
                        SpellErrorHandler.logWarning("onEntityHit", "Failed to damage entity: " + e.getMessage(), this);
                    }
                }

                // Огненный взрыв частиц у цели
                if (world.field_72995_K && hit != null) {
                    // Two bursts: 20 fire particles, then 8 sparks. They share one outer catch,
                    // and each loop also stops early on its own first error.
                    try {
                        // Основной огненный взрыв
                        for (int i = 0; i < 20; i++) {
                            try {
                                // The horizontal spread is ±0.6 and the vertical spread is ±0.5
                                // around the hit point, so the burst is wider than it is tall.
                                double offsetX = (world.field_73012_v.nextDouble() - 0.5) * 1.2;
                                double offsetY = (world.field_73012_v.nextDouble() - 0.5);
                                double offsetZ = (world.field_73012_v.nextDouble() - 0.5) * 1.2;
                                
                                // Проверяем корректность координат
                                if (Double.isFinite(hit.field_72450_a + offsetX) && Double.isFinite(hit.field_72448_b + offsetY) && Double.isFinite(hit.field_72449_c + offsetZ)) {
                                    // Each particle gets a random outward velocity of up to ±0.1
                                    // horizontally and 0 to 0.15 upward, and lives 40 ticks.
                                    ParticleBuilder.create(ParticleBuilder.Type.MAGIC_FIRE)
                                        .pos(hit.field_72450_a + offsetX, hit.field_72448_b + offsetY, hit.field_72449_c + offsetZ)
                                        .vel((world.field_73012_v.nextDouble() - 0.5) * 0.2,
                                             world.field_73012_v.nextDouble() * 0.15,
                                             (world.field_73012_v.nextDouble() - 0.5) * 0.2)
                                        .time(40)
                                        .spawn(world);
                                }
                            } catch (Exception e) {
                                // A failure ends this loop at once without logging, so the
                                // remaining fire particles are skipped while the sparks loop still
                                // runs.
                                break; // Прерываем при ошибке
                            }
                        }

                        // Дополнительные искры
                        for (int i = 0; i < 8; i++) {
                            try {
                                // Sparks use a tighter cube of ±0.4 on every axis, are coloured
                                // orange-red and live 25 ticks.
                                double offsetX = (world.field_73012_v.nextDouble() - 0.5) * 0.8;
                                double offsetY = (world.field_73012_v.nextDouble() - 0.5) * 0.8;
                                double offsetZ = (world.field_73012_v.nextDouble() - 0.5) * 0.8;
                                
                                if (Double.isFinite(hit.field_72450_a + offsetX) && Double.isFinite(hit.field_72448_b + offsetY) && Double.isFinite(hit.field_72449_c + offsetZ)) {
                                    ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                                        .pos(hit.field_72450_a + offsetX, hit.field_72448_b + offsetY, hit.field_72449_c + offsetZ)
                                        .vel((world.field_73012_v.nextDouble() - 0.5) * 0.1,
                                             world.field_73012_v.nextDouble() * 0.08,
                                             (world.field_73012_v.nextDouble() - 0.5) * 0.1)
                                        .clr(1.0f, 0.3f, 0.0f)
                                        .time(25)
                                        .spawn(world);
                                }
                            } catch (Exception e) {
                                break;
                            }
                        }
                        
                    } catch (Exception e) {
                        // This is reached only for errors outside the two per-particle catches.
                        SpellErrorHandler.logWarning("onEntityHit", "Failed to spawn fire particles: " + e.getMessage(), this);
                    }
                }

                // The result reflects the damage step only; whether particles spawned does not
                // affect it.
                return success;
                
            } catch (Exception e) {
                SpellErrorHandler.logError("onEntityHit", "Error in combustion ray entity hit: " + e.getMessage(), this, e);
                return false;
            }
        });
    }

    /**
     * Returns true only when TNT was triggered or fire was placed, which can happen only while
     * world.field_72995_K is false. Particle effects never set success.
     */
    @Override
    protected boolean onBlockHit(World world, BlockPos pos, EnumFacing side, Vec3d hit,
                                @Nullable EntityLivingBase caster, Vec3d origin, int ticksInUse, SpellModifiers modifiers) {
        return SpellErrorHandler.safeExecute("CombustionRay", () -> {
            // Валидация заклинания
            if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
                return false;
            }
            
            // A position rejected by func_175667_e ends the hit with false and no particles.
            if (pos == null || !world.func_175667_e(pos)) {
                return false;
            }
            
            try {
                boolean success = false;
                
                // Block changes happen only in this branch; the particle branch below handles the
                // other value of the flag.
                if (!world.field_72995_K) {
                    try {
                        IBlockState state = world.func_180495_p(pos);
                        Block block = state.func_177230_c();

                        // TNT специальная обработка
                        if (block instanceof BlockTNT && caster != null) {
                            // TNT takes this path only with a non-null caster. The TNT block's
                            // func_180692_a is called first, with the EXPLODE property set and the
                            // caster passed, and the block is removed only afterwards. TNT hit
                            // without a caster falls through to canIgniteBlock, which accepts it,
                            // and so it is treated like any other ignitable block.
                            try {
                                ((BlockTNT) block).func_180692_a(world, pos, state.withProperty(BlockTNT.EXPLODE, true), caster); world.func_175698_g(pos);
                                success = true;
                                
                                // Звук поджога TNT
                                world.func_184148_a(null, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5,
                                    SoundEvents.field_187649_bu,
                                    SoundCategory.BLOCKS, 1.0f, 0.9f);
                                    
                            } catch (Exception e) {
                                SpellErrorHandler.logWarning("onBlockHit", "Failed to explode TNT: " + e.getMessage(), this);
                            }
                        } else if (canIgniteBlock(world, pos, state)) {
                            try {
                                // Fire goes first at the position returned by func_177984_a. The
                                // block itself is replaced by fire only when that spot fails
                                // func_175623_d and the block's material is flammable, so a
                                // non-flammable block with an occupied neighbour gets nothing.
                                BlockPos firePos = pos.func_177984_a();

                                if (world.func_175623_d(firePos)) {
                                    world.func_175656_a(firePos, Blocks.field_150480_ab.func_176223_P());
                                    success = true;
                                } else if (isFlammableBlock(state)) {
                                    // The hit block is overwritten by fire, destroying it.
                                    world.func_175656_a(pos, Blocks.field_150480_ab.func_176223_P());
                                    success = true;
                                }

                                // The sound plays only when one of the two placements succeeded.
                                if (success) {
                                    // Звук возгорания
                                    world.func_184148_a(null, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5,
                                        SoundEvents.field_187649_bu,
                                        SoundCategory.BLOCKS, 0.8f, 1.1f);
                                }
                            } catch (Exception e) {
                                SpellErrorHandler.logWarning("onBlockHit", "Failed to set fire: " + e.getMessage(), this);
                            }
                        }
                    } catch (Exception e) {
                        SpellErrorHandler.logWarning("onBlockHit", "Failed to process block state: " + e.getMessage(), this);
                    }
                }

                // Огненные частицы при попадании
                if (world.field_72995_K && hit != null) {
                    // 25 fire particles and 3 cloud particles, each loop ending on its own first
                    // error without logging.
                    try {
                        // Основной огненный эффект
                        for (int i = 0; i < 25; i++) {
                            try {
                                double offsetX = (world.field_73012_v.nextDouble() - 0.5) * 1.8;
                                // Unlike the entity burst, the vertical offset here is only
                                // upward, from 0 to 1.2, with a horizontal spread of ±0.9.
                                double offsetY = (world.field_73012_v.nextDouble()) * 1.2;
                                double offsetZ = (world.field_73012_v.nextDouble() - 0.5) * 1.8;
                                
                                if (Double.isFinite(hit.field_72450_a + offsetX) && Double.isFinite(hit.field_72448_b + offsetY) && Double.isFinite(hit.field_72449_c + offsetZ)) {
                                    ParticleBuilder.create(ParticleBuilder.Type.MAGIC_FIRE)
                                        .pos(hit.field_72450_a + offsetX, hit.field_72448_b + offsetY, hit.field_72449_c + offsetZ)
                                        .vel((world.field_73012_v.nextDouble() - 0.5) * 0.25,
                                             world.field_73012_v.nextDouble() * 0.2,
                                             (world.field_73012_v.nextDouble() - 0.5) * 0.25)
                                        .time(45)
                                        .spawn(world);
                                }
                            } catch (Exception e) {
                                break;
                            }
                        }

                        // Дым
                        for (int i = 0; i < 3; i++) {
                            try {
                                // Smoke clouds spread ±0.75 horizontally, sit 0 to 1 above the
                                // hit, drift upward up to 0.12 and live 28 ticks.
                                double offsetX = (world.field_73012_v.nextDouble() - 0.5) * 1.5;
                                double offsetY = world.field_73012_v.nextDouble();
                                double offsetZ = (world.field_73012_v.nextDouble() - 0.5) * 1.5;
                                
                                if (Double.isFinite(hit.field_72450_a + offsetX) && Double.isFinite(hit.field_72448_b + offsetY) && Double.isFinite(hit.field_72449_c + offsetZ)) {
                                    ParticleBuilder.create(ParticleBuilder.Type.CLOUD)
                                        .pos(hit.field_72450_a + offsetX, hit.field_72448_b + offsetY, hit.field_72449_c + offsetZ)
                                        .vel((world.field_73012_v.nextDouble() - 0.5) * 0.1,
                                             world.field_73012_v.nextDouble() * 0.12,
                                             (world.field_73012_v.nextDouble() - 0.5) * 0.1)
                                        .time(28)
                                        .spawn(world);
                                }
                            } catch (Exception e) {
                                break;
                            }
                        }
                        
                    } catch (Exception e) {
                        SpellErrorHandler.logWarning("onBlockHit", "Failed to spawn block hit particles: " + e.getMessage(), this);
                    }
                }

                // The value stays false while world.field_72995_K is set, even when particles were
                // shown.
                return success;
                
            } catch (Exception e) {
                SpellErrorHandler.logError("onBlockHit", "Error in combustion ray block hit: " + e.getMessage(), this, e);
                return false;
            }
        });
    }

    /**
     * A miss has no effect and always reports false.
     */
    @Override
    protected boolean onMiss(World world, EntityLivingBase caster, Vec3d origin, Vec3d direction,
                            int ticksInUse, SpellModifiers modifiers) {
        // Без дополнительных эффектов при промахе
        return false;
    }

    /**
     * Used only to decide the fire branch in onBlockHit, and evaluated after the TNT-with-caster
     * case. A block qualifies if it is TNT, if func_185914_p holds and the func_177984_a neighbour
     * passes func_175623_d, or if its material is flammable. Errors are logged and count as not
     * ignitable.
     */
    private boolean canIgniteBlock(World world, BlockPos pos, IBlockState state) {
        try {
            Block block = state.func_177230_c();

            // TNT всегда можно поджечь
            if (block instanceof BlockTNT) {
                // This case is reached from onBlockHit only when the caster is null.
                return true;
            }

            // Проверяем, можно ли поджечь блок
            if (state.func_185914_p() && world.func_175623_d(pos.func_177984_a())) {
                // This is the same neighbour test onBlockHit repeats before placing fire, so the
                // fire always lands there in this case.
                return true;
            }

            // Специальные случаи для легковоспламеняющихся блоков
            return isFlammableBlock(state);
            
        } catch (Exception e) {
            SpellErrorHandler.logWarning("canIgniteBlock", "Error checking if block can be ignited: " + e.getMessage(), this);
            return false;
        }
    }

    /**
     * Compares the block's material by identity against seven fixed Material constants. Any other
     * material, or any exception, gives false without logging.
     */
    private boolean isFlammableBlock(IBlockState state) {
        try {
            // Используем Material для проверки легковоспламеняющихся блоков
            Material material = state.func_185904_a();
            return material == Material.field_151575_d ||
                   material == Material.field_151584_j ||
                   material == Material.field_151580_n ||
                   material == Material.field_151582_l ||
                   material == Material.field_151569_G ||
                   material == Material.field_151585_k ||
                   material == Material.field_151593_r;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean applicableForItem(Item item) {
        // Which items may carry this spell is decided entirely by SpellItemCompatibility.
        return SpellItemCompatibility.isItemApplicable(item);
    }
    
}
