/*
 * Defines a spell that picks a spot along the caster's line of sight and affects a square block
 * area around it. The cast method scales radius, duration and damage from spell properties and
 * modifiers, clamps them, finds a centre by stepping along the look vector, and builds one
 * bounding box from that centre. The same box drives both branches: one only spawns ground and
 * per-target particles, the other roots and damages each qualifying mob once. Both branches then
 * play the same sounds and report success.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.registry.TalesEffects;
import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.MagicDamage;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Grasping Roots — creates a square zone (radius clamped to 2..7 blocks) in front
 * of the caster; creatures caught inside are rooted by Entangled (or Slowness 5 +
 * Mining Fatigue fallback) and take a modest damage cue.
 * Effects are applied on the server, with client particle visuals.
 */
public class GraspingRoots extends Spell {
    public GraspingRoots() {
        // The three property names declared here are the keys cast reads, each with its own
        // fallback default passed at the read.
        super("wizardry_tales", "grasping_roots", SpellActions.POINT, false);
        this.addProperties("effect_radius", "effect_duration", "damage");
        this.soundValues(1.0F, 0.8F, 0.3F);
    }

    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        // Either check failing ends the cast with false before any scaling, targeting, particles
        // or sound.
        if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers) || !SpellErrorHandler.validatePlayer(caster, this)) {
            return false;
        }
        float configuredRadius = SpellErrorHandler.safeGetSpellProperty(this, "effect_radius", 6.0f)
            * SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);
        // Potency multiplies the radius before the clamp, so a base of 6 at potency 1.5 gives 9
        // and is cut to 7; the same potency also scales damage below.
        configuredRadius = Math.max(2.0f, Math.min(7.0f, configuredRadius));
        // Rounding up keeps a fractional radius from shrinking the zone: 2.3 gives half 3 and
        // width 7, while 7 gives width 15, the centre column plus half on each side.
        int half = (int) Math.ceil(configuredRadius);
        final int width = half * 2 + 1;
        int duration = (int) (SpellErrorHandler.safeGetSpellProperty(this, "effect_duration", 100.0f)
                * SpellErrorHandler.safeGetSpellModifier(modifiers, "duration", 1.0f));
        float damage = SpellErrorHandler.safeGetSpellProperty(this, "damage", 2.0f)
                * SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);
        // Duration is clamped to 60..600 ticks after the duration modifier, so the default 100 at
        // modifier 0.5 becomes 60, not 50.
        duration = Math.max(60, Math.min(duration, 600));
        // Damage stays within 0..10; a value of 0 skips the damage call entirely on the server
        // side.
        damage = Math.max(0.0f, Math.min(damage, 10.0f));

        // Walk along the look ray to the first non-air block; the zone sits on top of it.
        // If nothing is hit, fall back to a point 4 blocks ahead at the caster's height.
        net.minecraft.util.math.Vec3d eye = caster.func_174824_e(1.0f);
        net.minecraft.util.math.Vec3d look = caster.func_70040_Z();
        BlockPos center = null;
        // With the radius already in 2..7, this range works out to 5 to 14 blocks; a radius of 6
        // probes up to 12 blocks in half-block steps.
        final double maxDistance = Math.min(20.0, Math.max(5.0, configuredRadius * 2.0));
        for (double d = 1.0; d <= maxDistance; d += 0.5) {
            BlockPos hit = new BlockPos(eye.func_178787_e(look.func_186678_a(d)));
            if (world.func_175667_e(hit) && !world.func_175623_d(hit)) {
                // The first solid sample wins and the zone is placed one block above it, standing
                // on that surface.
                center = hit.func_177984_a();
                break;
            }
        }
        if (center == null) {
            // Only the horizontal look components are used, so pitch does not move the fallback
            // point up or down.
            center = new BlockPos(caster.field_70165_t + look.field_72450_a * 4.0, caster.field_70163_u, caster.field_70161_v + look.field_72449_c * 4.0);
        }

        final int minX = center.func_177958_n() - half;
        final int minZ = center.func_177952_p() - half;
        // The box spans width blocks on each horizontal side starting at minX and minZ, and runs
        // from 2 below to 5 above the centre height.
        AxisAlignedBB area = new AxisAlignedBB(minX,
            center.func_177956_o() - 2.0,
            minZ,
            minX + width,
            center.func_177956_o() + 5.0,
            minZ + width);

        if (world.field_72995_K) {
            for (int x = 0; x < width; x++) {
                for (int z = 0; z < width; z++) {
                    // Only cells whose coordinate sum is even get particles, a checkerboard that
                    // for width 15 decorates 113 of 225 cells.
                    if (((x + z) & 1) != 0) continue;
                    double px = minX + x + 0.5;
                    double pz = minZ + z + 0.5;
                    double leanX = (world.field_73012_v.nextDouble() - 0.5) * 0.45;
                    double leanZ = (world.field_73012_v.nextDouble() - 0.5) * 0.45;
                    float brightness = world.field_73012_v.nextFloat() * 0.25f;
                    ParticleBuilder.create(ParticleBuilder.Type.SPARKLE).pos(px, center.func_177956_o() + 0.18, pz)
                            .time(20 + world.field_73012_v.nextInt(8)).clr(brightness, brightness + 0.1f, 0.0f).spawn(world);
                    ParticleBuilder.create(ParticleBuilder.Type.LEAF).pos(px + leanX, center.func_177956_o() + 0.12, pz + leanZ)
                            .vel(0.0, -0.01, 0.0).time(40 + world.field_73012_v.nextInt(10)).spawn(world);
                }
            }

            int visualTargets = 0;
            for (EntityLivingBase target : world.func_72872_a(EntityLivingBase.class, area)) {
                if (!(target instanceof net.minecraft.entity.EntityLiving) || target == caster || target.field_70128_L) {
                    continue;
                }
                // Post-increment means 24 targets receive rings and the 25th qualifying one stops
                // the loop; this cap exists only on the visual side.
                if (visualTargets++ >= 24) {
                    break;
                }
                double radius = Math.max(0.25, target.field_70130_N * 0.55);
                for (int i = 0; i < 8; i++) {
                    // Eight points spaced evenly around the target, offset by world time so the
                    // ring turns from tick to tick; heights cycle through 0.12, 0.32, 0.52 and
                    // 0.72 of the target's height.
                    double angle = Math.PI * 2.0 * i / 8.0 + world.func_82737_E() * 0.025;
                    double px = target.field_70165_t + Math.cos(angle) * radius;
                    double pz = target.field_70161_v + Math.sin(angle) * radius;
                    double py = target.field_70163_u + target.field_70131_O * (0.12 + (i % 4) * 0.2);
                    float brightness = 0.1f + world.field_73012_v.nextFloat() * 0.25f;
                    ParticleBuilder.create(ParticleBuilder.Type.SPARKLE).pos(px, py, pz).vel(0, 0.015, 0)
                            .time(6 + world.field_73012_v.nextInt(3)).clr(brightness, brightness + 0.35f, 0.04f).spawn(world);
                    // Leaves fall from every other point, four per target.
                    if ((i & 1) == 0) {
                        ParticleBuilder.create(ParticleBuilder.Type.LEAF).pos(px, py, pz).vel(0.0, -0.01, 0.0)
                                .time(8 + world.field_73012_v.nextInt(3)).spawn(world);
                    }
                }
            }
        } else {
            List<EntityLivingBase> targets = world.func_72872_a(EntityLivingBase.class, area);
            java.util.Set<UUID> affected = new java.util.HashSet<UUID>();
            for (EntityLivingBase target : targets) {
                // Same filter as the visual loop; EntityPlayer does not extend EntityLiving, so
                // players are skipped along with the caster.
                if (!(target instanceof net.minecraft.entity.EntityLiving) || target == caster || target.field_70128_L) {
                    continue;
                }
                // The UUID set ensures no entity is rooted or damaged twice if it appears more
                // than once in the list.
                if (!affected.add(target.func_110124_au())) {
                    continue;
                }
                // Pin via the full Entangled effect when available, otherwise apply
                // the plain-vanilla equivalent.
                if (TalesEffects.entangled != null) {
                    fenverio.wizardry_tales.potion.EntangledEffect.apply(target, duration, 0);
                } else {
                    // Amplifier 4 is Slowness level five; both fallback effects use the clamped
                    // duration.
                    target.func_70690_d(new PotionEffect(MobEffects.field_76421_d,
                            duration, 4, false, true));
                    target.func_70690_d(new PotionEffect(MobEffects.field_76419_f,
                            duration, 0, false, true));
                }
                if (damage > 0.0f) {
                    // Damage is credited to the caster as magic damage.
                    target.func_70097_a(MagicDamage.causeDirectMagicDamage(caster, MagicDamage.DamageType.MAGIC), damage);
                }
            }
        }
        // This block-category sound plays at the zone centre in both branches, separate from the
        // spell's own cast sound below.
        world.func_184148_a(null, center.func_177958_n(), center.func_177956_o(), center.func_177952_p(),
            SoundEvents.field_187571_bR, SoundCategory.BLOCKS, 1.0f, 0.8f);
        playSound(world, caster, ticksInUse, -1, modifiers);
        // Returns true in both branches once validation has passed, even when no target was in the
        // area.
        return true;
    }

    @Override
    public boolean applicableForItem(Item item) {
        // Whether the spell can go on an item is decided entirely by SpellItemCompatibility, not
        // by anything in this class.
        return SpellItemCompatibility.isItemApplicable(item);
    }
}
