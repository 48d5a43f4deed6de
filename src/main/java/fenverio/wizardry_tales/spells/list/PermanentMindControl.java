/*
 * Ray spell that, on hitting a living entity which passes canControl, sets the entity's AI target
 * to the nearest entity the caster may attack. It then stores the caster's UUID under NBT_KEY in
 * the entity data and applies WizardryPotions.mind_control for Integer.MAX_VALUE ticks. Static
 * event handlers keep this going. Every 50 ticks an entity without a live target is steered toward
 * the stored caster. Each non-null attack target is checked against the caster through
 * AllyDesignationSystem. When the effect expires or is removed, both target fields are cleared.
 * NPCs and dispensers cannot cast it, and hitting a block or missing does nothing.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.registry.TalesItems;

import electroblob.wizardry.Wizardry;
import electroblob.wizardry.entity.living.EntityEvilWizard;
import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.registry.WizardryPotions;
import electroblob.wizardry.registry.WizardrySounds;
import electroblob.wizardry.spell.SpellRay;
import electroblob.wizardry.util.AllyDesignationSystem;
import electroblob.wizardry.util.EntityUtils;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.INpc;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.Item;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.tileentity.TileEntityDispenser;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;
import net.minecraftforge.event.entity.living.PotionEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber
public class PermanentMindControl extends SpellRay {

	/**
	 * Key for the controller's UUID in the entity data, written by startControlling and read by
	 * processTargeting and onLivingUpdateEvent.
	 */
	public static final String NBT_KEY = "controllingEntity";
	/**
	 * The property this names is used as a ceiling on the target's func_110138_aP in
	 * maxHealthCondition.
	 */
	public static final String MAX_HEALTH = "min_health";

	public PermanentMindControl() {
		super("wizardry_tales", "permanent_mind_control", SpellActions.POINT, false);
		this.addProperties(MAX_HEALTH);
	}

	@Override
	public boolean canBeCastBy(EntityLiving npc, boolean override) {
		return false;
	}

	@Override
	public boolean canBeCastBy(TileEntityDispenser dispenser) {
		return false;
	}

	@Override
	protected boolean onEntityHit(World world, Entity target, Vec3d hit, EntityLivingBase caster, Vec3d origin,
			int ticksInUse, SpellModifiers modifiers) {

		if(!EntityUtils.isLiving(target)) return false;

		// A failed check only sends the resist message, and only to a player caster when the flag
		// is false. The particles and the true result below still happen.
		if(!canControl(target, caster, modifiers, this.getProperty(MAX_HEALTH).doubleValue())){
			if(!world.field_72995_K && caster instanceof EntityPlayer)
				((EntityPlayer)caster).func_146105_b(new TextComponentTranslation("spell.resist", target.func_70005_c_(), this.getNameForTranslationFormatted()), true);
		}else if (target instanceof EntityLiving) {
			// Change the target's AI target to a new entity.
			if(!world.field_72995_K && !findMindControlTarget((EntityLiving)target, caster, world)){
				((EntityLiving)target).func_70624_b(null); // We don't WANT them to attack anyone else. YOLO
			}
			// The sheep recolour needs a blue sheep and permission from
			// EntityUtils.canDamageBlocks. The sound is played whichever way the flag is set.
			if(target instanceof EntitySheep && ((EntitySheep)target).func_175509_cj() == EnumDyeColor.BLUE && EntityUtils.canDamageBlocks(caster, world)){
				// Blue sheep turn red when controlled
				if(!world.field_72995_K) ((EntitySheep)target).func_175512_b(EnumDyeColor.RED);
				world.func_184134_a(caster.field_70165_t, caster.field_70163_u, caster.field_70161_v, SoundEvents.field_191249_bs, WizardrySounds.SPELLS, 1.0F, 1.0F, false);
			}
			if (!world.field_72995_K) {
				// Integer.MAX_VALUE makes the effect last until something removes it, which then
				// triggers onEffectEnd.
				startControlling((EntityLiving)target, caster, Integer.MAX_VALUE);
			}
		}
		// Twenty particles at the target's eye height in two colours, spawned for resisted targets
		// too.
		if (world.field_72995_K) for(int i = 0; i < 10; i++) {
			ParticleBuilder.create(ParticleBuilder.Type.DARK_MAGIC, world.field_73012_v, target.field_70165_t, target.field_70163_u + target.func_70047_e(), target.field_70161_v, 0.25, false).clr(0.8f, 0.2f, 1).spawn(world);
			ParticleBuilder.create(ParticleBuilder.Type.DARK_MAGIC, world.field_73012_v, target.field_70165_t, target.field_70163_u + target.func_70047_e(), target.field_70161_v, 0.25, false).clr(0.2f, 0.04f, 0.25f).spawn(world);
		}

		// Any living target counts as a hit, whether it resisted or not.
		return true;
	}

	@Override
	protected boolean onBlockHit(World world, BlockPos pos, EnumFacing side, Vec3d hit, EntityLivingBase caster,
			Vec3d origin, int ticksInUse, SpellModifiers modifiers) {
		return false;
	}

	@Override
	protected boolean onMiss(World world, EntityLivingBase caster, Vec3d origin, Vec3d direction, int ticksInUse,
			SpellModifiers modifiers) {
		return false;
	}

	/**
	 * Full check used when casting. The overload below omits the health condition because event
	 * handlers have no caster or modifiers to hand.
	 */
	public static boolean canControl(Entity target, EntityLivingBase caster, SpellModifiers modifiers, double max_health) {
		return target instanceof EntityLiving && target.func_184222_aU() && !(target instanceof INpc) && !(target instanceof EntityEvilWizard)
				&& !Arrays.asList(Wizardry.settings.mindControlTargetsBlacklist).contains(EntityList.func_191306_a(target.getClass()))
				&& maxHealthCondition((EntityLiving)target, caster, max_health, modifiers);
	}

	public static boolean canControl(Entity target) {
		return target instanceof EntityLiving && target.func_184222_aU() && !(target instanceof INpc) && !(target instanceof EntityEvilWizard)
				&& !Arrays.asList(Wizardry.settings.mindControlTargetsBlacklist).contains(EntityList.func_191306_a(target.getClass()));
	}

	public static boolean maxHealthCondition(EntityLiving target, EntityLivingBase caster, double max_health, SpellModifiers modifiers){
		// Example: a ceiling of 20 with potency 1.5 allows targets up to 30, so one at 40 resists
		// unless the caster is a player whose field_71075_bZ.field_75098_d is true.
		return target.func_110138_aP() <= max_health * modifiers.get("potency")
				|| (caster instanceof EntityPlayer && ((EntityPlayer)caster).field_71075_bZ.field_75098_d);
	}

	public static void startControlling(EntityLiving target, EntityLivingBase controller, int duration) {
		// Store the controller's UUID in the entity NBT data
		target.getEntityData().func_186854_a(NBT_KEY, controller.func_110124_au());
		target.func_70690_d(new PotionEffect(WizardryPotions.mind_control, duration, 0));
	}

	public static boolean findMindControlTarget(EntityLiving target, EntityLivingBase caster, World world) {
		EntityLivingBase newAITarget = null;
		// The search radius is the target's own SharedMonsterAttributes.field_111265_b value,
		// centred on the target rather than the caster.
		List<EntityLivingBase> possibleTargets = EntityUtils.getLivingWithinRadius(
				target.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111126_e(),
				target.field_70165_t, target.field_70163_u, target.field_70161_v, world);
		// Removes the entity itself, whatever func_184187_bx returns for it, and armor stands, so
		// none of them can become the new target.
		possibleTargets.remove(target);
		possibleTargets.remove(target.func_184187_bx());
		possibleTargets.removeIf(e -> e instanceof EntityArmorStand);
		for (EntityLivingBase possibleTarget : possibleTargets) { // Find the closest potential target
			if (AllyDesignationSystem.isValidTarget(caster, possibleTarget)) {
				// Keeps the closest valid candidate by func_70032_d; on a tie the earlier one in
				// the list stays.
				if (newAITarget == null || target.func_70032_d(possibleTarget) < target.func_70032_d(newAITarget)) {
					newAITarget = possibleTarget;
				}
			}
		}

		if (newAITarget != null) {
			target.func_70624_b(newAITarget);
			return true;
		}
		return false;
	}

	/**
	 * Keeps the current target if the stored caster may attack it, otherwise tries to find one. It
	 * clears the target if neither works or the UUID no longer resolves to a living entity.
	 */
	private static void processTargeting(World world, EntityLiving entity, EntityLivingBase currentTarget) {
		if (entity.func_70644_a(WizardryPotions.mind_control) && canControl(entity)) {
			NBTTagCompound entityNBT = entity.getEntityData();
			if (entityNBT != null && entityNBT.func_186855_b(NBT_KEY)) {
				// Grab UUID
				Entity caster = EntityUtils.getEntityByUUID(world, entityNBT.func_186857_a(NBT_KEY));
				// Keep the current target if it is a valid target for the caster, otherwise look for a new one
				if (caster instanceof EntityLivingBase) {
					if (AllyDesignationSystem.isValidTarget(caster, currentTarget))
						return;
					if (findMindControlTarget(entity, (EntityLivingBase) caster, world))
						return;
				}
			}
			// Nothing valid to attack, so clear the target
			entity.func_70624_b(null);
		}
	}

	@SubscribeEvent
	public static void onLivingUpdateEvent(LivingEvent.LivingUpdateEvent event) {
		// Runs only on ticks where field_70173_aa is a multiple of 50, so the pathing below is
		// reissued at most every 50 ticks.
		if (event.getEntity().field_70173_aa % 50 != 0)
			return;
		if (event.getEntityLiving().func_70644_a(WizardryPotions.mind_control) && event.getEntityLiving() instanceof EntityLiving) {
			EntityLiving entity = (EntityLiving) event.getEntityLiving();
			if (entity.func_70638_az() != null
					&& entity.func_70638_az().func_70089_S()) {
				// Good boy, focus.
			} else {
				NBTTagCompound entityNBT = entity.getEntityData();
				if (entityNBT.func_186855_b(NBT_KEY)) {
					Entity caster = EntityUtils.getEntityByUUID(entity.field_70170_p, entityNBT.func_186857_a(NBT_KEY));
					// Path requests are made only when the flag is false, toward the caster at the
					// speed argument 2.
					if (caster != null && !entity.field_70170_p.field_72995_K)
						entity.func_70661_as().func_75497_a(caster, 2);
				}
			}
		}
	}

	@SubscribeEvent
	public static void onLivingSetAttackTargetEvent(LivingSetAttackTargetEvent event) {
		// Null targets are ignored, so clearing a target never runs processTargeting.
		if (event.getTarget() != null && event.getEntityLiving() instanceof EntityLiving) {
			processTargeting(event.getEntity().field_70170_p, (EntityLiving) event.getEntityLiving(), event.getTarget());
		}
	}

	@SubscribeEvent
	public static void onPotionExpiryEvent(PotionEvent.PotionExpiryEvent event){
		// Expiry and removal share onEffectEnd so both ways of losing the effect behave the same.
		onEffectEnd(event.getPotionEffect(), event.getEntity());
	};

	@SubscribeEvent
	public static void onPotionRemoveEvent(PotionEvent.PotionRemoveEvent event){
		onEffectEnd(event.getPotionEffect(), event.getEntity());
	};

	private static void onEffectEnd(PotionEffect effect, Entity entity) {
		// Only the target fields are cleared. The NBT_KEY entry stays, but every handler checks
		// for the effect first, so the entry alone has no effect.
		if (effect != null && effect.func_188419_a() == WizardryPotions.mind_control && entity instanceof EntityLiving) {
			((EntityLiving) entity).func_70624_b(null);
			((EntityLiving) entity).func_70604_c(null);
		}
	}

	@Override
	public boolean applicableForItem(Item item) {
		// Restricts the spell to the mod's own book and scroll items.
		return item == TalesItems.tales_book || item == TalesItems.tales_scroll;
	}
}
