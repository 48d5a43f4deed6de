/*
 * Performs a short lightning dash. The spell clamps its range, damage and radius, then picks a
 * flat direction and walks the caster's bounding box forward in half-block steps until the next
 * spot is unloaded or collides. On the server the caster is teleported to the last free spot, and
 * living entities around both the departure and arrival points are shocked. A set of entity UUIDs
 * is shared by the two shock passes. On the client only spark particles are drawn along the path.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.MagicDamage;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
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
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.common.util.FakePlayer;

public class VoltaicStep extends Spell {

	public VoltaicStep() {
		super("wizardry_tales", "voltaic_step", SpellActions.POINT, false);
		addProperties("range", "damage", "effect_radius");
		soundValues(1.0f, 1.3f, 0.2f);
	}

	@Override
	public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
		
		if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
			return false;
		}
		if (!SpellErrorHandler.validatePlayer(caster, this)) {
			return false;
		}
		// Fake players are refused even after both validators pass, so an automated caster can't
		// dash or shock.
		if (caster instanceof FakePlayer) {
			return false;
		}
		
		// Range and effect radius both scale by the range modifier, and damage scales by potency.
		// With the fallbacks and a range modifier of 1.5, range is 12 and radius is 4.5.
		float baseRange = SpellErrorHandler.safeGetSpellProperty(this, "range", 8.0f);
		float range = baseRange * SpellErrorHandler.safeGetSpellModifier(modifiers, "range", 1.0f);
		float baseDamage = SpellErrorHandler.safeGetSpellProperty(this, "damage", 4.0f);
		float damage = baseDamage * SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);
		float baseRadius = SpellErrorHandler.safeGetSpellProperty(this, "effect_radius", 3.0f);
		float effectRadius = baseRadius * SpellErrorHandler.safeGetSpellModifier(modifiers, "range", 1.0f);
		
		// These clamps bound every cast whatever the modifiers. A range modifier of 2.5 gives 20,
		// which is cut to 16, and a radius of 7.5 is cut to 6.
		range = Math.max(1.0f, Math.min(range, 16.0f));
		damage = Math.max(1.0f, Math.min(damage, 10.0f));
		effectRadius = Math.max(1.0f, Math.min(effectRadius, 6.0f));

		// Dash along the horizontal motion when sprinting, otherwise along the facing direction
		Vec3d start = caster.func_174791_d();
		Vec3d dir = new Vec3d(caster.field_70159_w, 0, caster.field_70179_y);
		if (dir.func_189985_c() < 0.0025 || !caster.isSprinting()) {
			float yaw = (float)Math.toRadians(caster.field_70177_z);
			dir = new Vec3d(-Math.sin(yaw), 0, Math.cos(yaw));
		}
		// Normalising makes traveled a distance in blocks along dir.
		dir = dir.func_72432_b();

		// Advance in half-block steps until an unloaded or obstructed position is reached
		double traveled = 0.0;
		double step = 0.5;
		// Only a whole step that stays within range is tried, so traveled is a multiple of 0.5
		// that never exceeds range. A range of 8.3 tests at most 16 steps and reaches 8.0.
		while (traveled + step <= range) {
			double nx = start.field_72450_a + dir.field_72450_a * (traveled + step);
			double nz = start.field_72449_c + dir.field_72449_c * (traveled + step);
			// The probe keeps the caster's current height, so the dash is flat.
			BlockPos blockPos = new BlockPos(nx, caster.field_70163_u, nz);
			
			if (!world.func_175667_e(blockPos)) {
				break;
			}
			
			// The caster's box is shifted horizontally to the candidate spot. Any collision box
			// found there ends the dash at the previous accepted step.
			AxisAlignedBB check = caster.func_174813_aQ().offset(nx - caster.field_70165_t, 0.0, nz - caster.field_70161_v);
			boolean blocked = !world.func_184144_a(caster, check).isEmpty();
			if (blocked) {
				break;
			}
			traveled += step;
		}
		// The end point uses the last accepted distance, not the probe that failed.
		Vec3d end = start.func_178787_e(dir.func_186678_a(traveled));

		// A distance below one step means the first probe was unloaded or blocked, and the cast
		// reports failure.
		if (traveled < 0.5) {
			return false;
		}

		if (!world.field_72995_K) {
			caster.func_70634_a(end.field_72450_a, end.field_72448_b, end.field_72449_c);
			// Fall distance is reset, so fall distance built up before the dash is cleared on
			// arrival.
			caster.field_70143_R = 0.0f;

			// One set serves both shocks. An entity inside both radii, as on a 1-block dash with
			// radius 3, is damaged and slowed once.
			Set<UUID> hit = new HashSet<UUID>();
			applyShock(world, caster, start, effectRadius, damage, hit);
			applyShock(world, caster, end, effectRadius, damage, hit);

			world.func_184148_a(null, start.field_72450_a, start.field_72448_b, start.field_72449_c, SoundEvents.ENTITY_LIGHTNING_THUNDER, SoundCategory.PLAYERS, 0.5f, 1.2f);
			world.func_184148_a(null, end.field_72450_a, end.field_72448_b, end.field_72449_c, SoundEvents.ENTITY_LIGHTNING_THUNDER, SoundCategory.PLAYERS, 0.5f, 1.5f);
		} else {
			spawnSparks(world, start, end);
		}

		// This line runs on both sides after a successful dash.
		playSound(world, caster, ticksInUse, -1, modifiers);
		return true;
	}

	/**
	 * Collects living entities in a cube of half-width radius around center and skips the caster
	 * and dead entities. Set.add returns false for a UUID that is already present, which is what
	 * stops a second hit across the two calls. Each new target takes shock magic damage attributed
	 * to the caster and a 40-tick potion effect at amplifier 1.
	 */
	private static void applyShock(World world, EntityPlayer caster, Vec3d center, float radius, float damage, Set<UUID> hit) {
		AxisAlignedBB box = new AxisAlignedBB(
			center.field_72450_a - radius, center.field_72448_b - radius, center.field_72449_c - radius,
			center.field_72450_a + radius, center.field_72448_b + radius, center.field_72449_c + radius
		);
		List<EntityLivingBase> targets = world.func_72872_a(EntityLivingBase.class, box);
		for (EntityLivingBase t : targets) {
			if (t == caster || t.field_70128_L) continue;
			if (hit.add(t.func_110124_au())) {
				t.func_70097_a(MagicDamage.causeDirectMagicDamage(caster, MagicDamage.DamageType.SHOCK), damage);
				t.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 40, 1, false, true));
			}
		}
	}

	private static void spawnSparks(World world, Vec3d start, Vec3d end) {
		Vec3d diff = end.func_178788_d(start);
		// Places four sparks per block, with at least eight. A 6-block dash gives 24 sparks at
		// fractions 0, 1/24, up to 23/24, so no spark lands exactly on end.
		int count = Math.max(8, (int)(diff.lengthVector() * 4));
		for (int i = 0; i < count; i++) {
			double f = (double)i / count;
			Vec3d p = start.func_178787_e(diff.func_186678_a(f));
			ParticleBuilder.create(ParticleBuilder.Type.SPARK)
					.pos(p.field_72450_a, p.field_72448_b + 0.5, p.field_72449_c)
					.vel((world.field_73012_v.nextDouble() - 0.5) * 0.2, world.field_73012_v.nextDouble() * 0.25, (world.field_73012_v.nextDouble() - 0.5) * 0.2)
					.time(24)
					.spawn(world);
		}
	}

	@Override
	public boolean applicableForItem(Item item) {
		return SpellItemCompatibility.isItemApplicable(item);
	}
}
