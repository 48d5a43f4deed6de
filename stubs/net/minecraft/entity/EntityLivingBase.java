// Stand-in for Minecraft 1.12.2's EntityLivingBase (with Forge's event hooks): only what wizardry_tales calls.
package net.minecraft.entity;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.entity.ai.attributes.*;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.*;
import net.minecraft.network.datasync.*;
import net.minecraft.potion.*;
import net.minecraft.util.*;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;
import net.minecraftforge.fml.common.eventhandler.Event;

/**
 * Living-entity base that keeps health in the data manager, clamped to the max-health attribute,
 * and each tick runs movement, item use and potion effects. Damage, death, potion changes and
 * falls post Forge living events, but several steps of the real Minecraft class are left out, as
 * noted below.
 */
public abstract class EntityLivingBase extends Entity {
    private static final DataParameter<Float> HEALTH = EntityDataManager.func_187226_a(EntityLivingBase.class, DataSerializers.field_187193_c);
    private static final DataParameter<Integer> POTION_EFFECTS = EntityDataManager.func_187226_a(EntityLivingBase.class, DataSerializers.field_187192_b);
    private static final DataParameter<Boolean> HIDE_PARTICLES = EntityDataManager.func_187226_a(EntityLivingBase.class, DataSerializers.field_187198_h);

    private AbstractAttributeMap attributeMap;
    private final Map<Potion, PotionEffect> activePotionsMap = new HashMap<>();
    private boolean potionsNeedUpdate = true;
    public float field_184618_aE, field_70721_aZ, field_184619_aG, field_191988_bg, field_70702_br, moveVertical;
    public float field_70758_at, field_70759_as, field_70760_ar, field_70761_aq;
    public int hurtTime, maxHurtTime, deathTime, recentlyHit, maxHurtResistantTime = 20;
    protected EntityPlayer attackingPlayer;
    protected boolean dead, isJumping;
    protected float lastDamage;
    public float jumpMovementFactor = 0.02F;
    private float landMovementFactor;
    private int jumpTicks, revengeTimer;
    private EntityLivingBase revengeTarget, lastAttackedEntity;
    private DamageSource lastDamageSource;

    protected EntityLivingBase(World worldIn) {
        super(worldIn);
        this.func_110147_ax();
        this.func_70606_j(this.func_110138_aP());
        this.field_70156_m = true;
        this.field_70177_z = (float) (Math.random() * Math.PI * 2.0D);
        this.field_70759_as = this.field_70177_z;
    }

    @Override
    protected void func_70088_a() {
        this.field_70180_af.func_187214_a(HEALTH, 1.0F);
        this.field_70180_af.func_187214_a(POTION_EFFECTS, 0);
        this.field_70180_af.func_187214_a(HIDE_PARTICLES, false);
    }

    protected void func_110147_ax() {
        AbstractAttributeMap map = this.func_110140_aT();
        map.registerAttribute(SharedMonsterAttributes.field_111267_a);
        map.registerAttribute(SharedMonsterAttributes.KNOCKBACK_RESISTANCE);
        map.registerAttribute(SharedMonsterAttributes.field_111263_d);
        map.registerAttribute(SharedMonsterAttributes.field_188791_g);
        map.registerAttribute(SharedMonsterAttributes.ARMOR_TOUGHNESS);
    }

    public AbstractAttributeMap func_110140_aT() {
        if (this.attributeMap == null) this.attributeMap = new AttributeMap();
        return this.attributeMap;
    }

    public IAttributeInstance func_110148_a(IAttribute attribute) { return this.func_110140_aT().getAttributeInstance(attribute); }

    // ---- health
    public final float func_110143_aJ() { return this.field_70180_af.func_187225_a(HEALTH); }
    public void func_70606_j(float health) { this.field_70180_af.func_187227_b(HEALTH, Math.max(0.0F, Math.min(health, this.func_110138_aP()))); }
    public final float func_110138_aP() { return (float) this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111126_e(); }
    /**
     * Forge's EntityLivingBase first posts LivingHealEvent, which can cancel the heal or change
     * the amount; this stub adds the amount directly whenever health is above zero.
     */
    public void func_70691_i(float amount) {
        float h = this.func_110143_aJ();
        if (h > 0.0F) this.func_70606_j(h + amount);
    }
    @Override public boolean func_70089_S() { return !this.field_70128_L && this.func_110143_aJ() > 0.0F; }

    // ---- tick
    @Override
    public void func_70071_h_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(this))) return;
        super.func_70071_h_();
        this.updateActiveHand();
        this.func_70636_d();
        double dx = this.field_70165_t - this.field_70169_q, dz = this.field_70161_v - this.field_70166_s;
        if (this.field_191988_bg != 0 || this.field_70702_br != 0 || dx * dx + dz * dz > 0.0025F) this.field_70761_aq = this.field_70177_z;
        this.field_184618_aE = this.field_70721_aZ;
        float dist = (float) Math.sqrt(dx * dx + dz * dz) * 4.0F;
        this.field_70721_aZ += (Math.min(dist, 1.0F) - this.field_70721_aZ) * 0.4F;
        this.field_184619_aG += this.field_70721_aZ;
    }

    @Override
    public void onEntityUpdate() {
        super.onEntityUpdate();
        if (this.func_110143_aJ() <= 0.0F) this.onDeathUpdate();
        if (this.recentlyHit > 0) --this.recentlyHit; else this.attackingPlayer = null;
        if (this.hurtTime > 0) --this.hurtTime;
        if (this.hurtResistantTime > 0) --this.hurtResistantTime;
        if (this.revengeTarget != null && (!this.revengeTarget.func_70089_S() || this.field_70173_aa - this.revengeTimer > 100)) this.func_70604_c(null);
        this.func_70679_bo();
        this.field_70760_ar = this.field_70761_aq;
        this.field_70758_at = this.field_70759_as;
    }

    public void func_70636_d() {
        if (this.jumpTicks > 0) --this.jumpTicks;
        if (Math.abs(this.field_70159_w) < 0.003D) this.field_70159_w = 0.0D;
        if (Math.abs(this.field_70181_x) < 0.003D) this.field_70181_x = 0.0D;
        if (Math.abs(this.field_70179_y) < 0.003D) this.field_70179_y = 0.0D;
        if (this.isMovementBlocked()) {
            this.isJumping = false;
            this.field_70702_br = 0.0F;
            this.field_191988_bg = 0.0F;
        } else if (this.isServerWorld()) {
            this.updateEntityActionState();
        }
        if (this.isJumping) {
            if (this.inWater) this.field_70181_x += 0.04D;
            else if (this.field_70122_E && this.jumpTicks == 0) { this.jump(); this.jumpTicks = 10; }
        } else {
            this.jumpTicks = 0;
        }
        this.field_70702_br *= 0.98F;
        this.field_191988_bg *= 0.98F;
        this.travel(this.field_70702_br, this.moveVertical, this.field_191988_bg);
    }

    protected void updateEntityActionState() {}
    /** Whether this side moves the entity: the server, or the client for its own player. */
    public boolean isServerWorld() { return !this.field_70170_p.field_72995_K; }
    protected boolean isMovementBlocked() { return this.func_110143_aJ() <= 0.0F; }
    public void setJumping(boolean jumping) { this.isJumping = jumping; }
    public float getAIMoveSpeed() { return this.landMovementFactor; }
    public void setAIMoveSpeed(float speed) { this.landMovementFactor = speed; }

    /**
     * Ground friction here is fixed at 0.6 × 0.91, whereas the real class reads the slipperiness
     * of the block underfoot; ladders and elytra flight are not handled in this stub either.
     */
    public void travel(float strafe, float vertical, float forward) {
        if (this.inWater || this.func_180799_ab()) {
            double y0 = this.field_70163_u;
            this.moveRelative(strafe, vertical, forward, 0.02F);
            this.func_70091_d(MoverType.SELF, this.field_70159_w, this.field_70181_x, this.field_70179_y);
            float drag = this.inWater ? 0.8F : 0.5F;
            this.field_70159_w *= drag;
            this.field_70181_x *= drag;
            this.field_70179_y *= drag;
            if (!this.func_189652_ae()) this.field_70181_x -= 0.02D;
            if (this.field_70123_F && this.field_70163_u - y0 < 0.6D) this.field_70181_x = 0.3D;
            return;
        }
        float friction = this.field_70122_E ? 0.6F * 0.91F : 0.91F;
        float factor = this.field_70122_E ? this.getAIMoveSpeed() * (0.16277136F / (friction * friction * friction)) : this.jumpMovementFactor;
        this.moveRelative(strafe, vertical, forward, factor);
        this.func_70091_d(MoverType.SELF, this.field_70159_w, this.field_70181_x, this.field_70179_y);
        if (this.func_70644_a(MobEffects.LEVITATION)) {
            this.field_70181_x += (0.05D * (this.getActivePotionEffect(MobEffects.LEVITATION).func_76458_c() + 1) - this.field_70181_x) * 0.2D;
        } else if (!this.func_189652_ae()) {
            this.field_70181_x -= 0.08D;
        }
        this.field_70181_x *= 0.98D;
        this.field_70159_w *= friction;
        this.field_70179_y *= friction;
    }

    protected float getJumpUpwardsMotion() { return 0.42F; }
    /**
     * The real jump also adds a forward push while sprinting; this stub sets only the upward
     * motion and the jump-boost bonus.
     */
    protected void jump() {
        this.field_70181_x = this.getJumpUpwardsMotion();
        if (this.func_70644_a(MobEffects.JUMP_BOOST)) this.field_70181_x += (this.getActivePotionEffect(MobEffects.JUMP_BOOST).func_76458_c() + 1) * 0.1F;
        this.field_70160_al = true;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    @Override public void func_70034_d(float yawHead) { this.field_70759_as = yawHead; }
    @Override public float getRotationYawHead() { return this.field_70759_as; }
    @Override public void func_181013_g(float offset) { this.field_70761_aq = offset; }

    @Override
    public void dismountRidingEntity() {
        Entity vehicle = this.func_184187_bx();
        super.dismountRidingEntity();
        if (vehicle != null && !this.field_70170_p.field_72995_K) this.func_70634_a(vehicle.field_70165_t, vehicle.func_174813_aQ().maxY, vehicle.field_70161_v);
    }

    // ---- damage and death
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (this.func_180431_b(source) || this.field_70170_p.field_72995_K || this.func_110143_aJ() <= 0.0F) return false;
        if (source.isFireDamage() && this.func_70644_a(MobEffects.FIRE_RESISTANCE)) return false;
        // Shield blocking and the hurt sound of the real method are absent here.
        this.field_70721_aZ = 1.5F;
        boolean fresh = true;
        if (this.hurtResistantTime > this.maxHurtResistantTime / 2.0F) {
            if (amount <= this.lastDamage) return false;
            this.damageEntity(source, amount - this.lastDamage);
            this.lastDamage = amount;
            fresh = false;
        } else {
            this.lastDamage = amount;
            this.hurtResistantTime = this.maxHurtResistantTime;
            this.damageEntity(source, amount);
            this.maxHurtTime = 10;
            this.hurtTime = this.maxHurtTime;
        }
        Entity attacker = source.func_76346_g();
        if (attacker != null) {
            if (attacker instanceof EntityLivingBase) this.func_70604_c((EntityLivingBase) attacker);
            if (attacker instanceof EntityPlayer) {
                this.recentlyHit = 100;
                this.attackingPlayer = (EntityPlayer) attacker;
            }
        }
        if (fresh) {
            this.markVelocityChanged();
            Entity direct = source.getImmediateSource();
            if (direct != null) {
                double dx = direct.field_70165_t - this.field_70165_t, dz;
                for (dz = direct.field_70161_v - this.field_70161_v; dx * dx + dz * dz < 1.0E-4D; dz = (Math.random() - Math.random()) * 0.01D) {
                    dx = (Math.random() - Math.random()) * 0.01D;
                }
                this.knockBack(direct, 0.4F, dx, dz);
            }
        }
        this.lastDamageSource = source;
        // The real class first tries a totem of undying and calls onDeath only when none saves the
        // entity; this stub calls onDeath as soon as health reaches zero.
        if (this.func_110143_aJ() <= 0.0F) this.onDeath(source);
        return true;
    }

    /**
     * Armor reduction and absorption hearts, both applied by the real method between the hurt and
     * damage events, are left out here, so only Resistance lowers the amount.
     */
    protected void damageEntity(DamageSource source, float amount) {
        if (this.func_180431_b(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(hurt) ? 0.0F : hurt.getAmount();
        if (amount <= 0.0F) return;
        amount = this.applyPotionDamageCalculations(source, amount);
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(damage) ? 0.0F : damage.getAmount();
        if (amount != 0.0F) this.func_70606_j(this.func_110143_aJ() - amount);
    }

    /**
     * The real method goes on to apply enchantment protection after Resistance; this stub stops at
     * Resistance.
     */
    protected float applyPotionDamageCalculations(DamageSource source, float damage) {
        if (source.isDamageAbsolute()) return damage;
        if (this.func_70644_a(MobEffects.field_76429_m) && source != DamageSource.OUT_OF_WORLD) {
            int k = (this.getActivePotionEffect(MobEffects.field_76429_m).func_76458_c() + 1) * 5;
            damage = Math.max(damage * (25 - k) / 25.0F, 0.0F);
        }
        return damage;
    }

    public void knockBack(Entity attacker, float strength, double xRatio, double zRatio) {
        if (this.field_70146_Z.nextDouble() >= this.func_110148_a(SharedMonsterAttributes.KNOCKBACK_RESISTANCE).func_111126_e()) {
            this.field_70160_al = true;
            float f = (float) Math.sqrt(xRatio * xRatio + zRatio * zRatio);
            this.field_70159_w = this.field_70159_w / 2.0D - xRatio / f * strength;
            this.field_70179_y = this.field_70179_y / 2.0D - zRatio / f * strength;
            if (this.field_70122_E) this.field_70181_x = Math.min(0.4D, this.field_70181_x / 2.0D + strength);
        }
    }

    public void onDeath(DamageSource cause) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, cause))) return;
        if (this.dead) return;
        this.dead = true;
        if (!this.field_70170_p.field_72995_K) {
            this.captureDrops = true;
            this.capturedDrops.clear();
            // The looting level is always passed as 0 here, while the real class reads it from the
            // killer.
            this.dropLoot(this.recentlyHit > 0, 0, cause);
            this.captureDrops = false;
            if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, cause, this.capturedDrops, 0, this.recentlyHit > 0))) {
                for (EntityItem item : this.capturedDrops) this.field_70170_p.func_72838_d(item);
            }
        }
    }

    protected void dropLoot(boolean wasRecentlyHit, int lootingModifier, DamageSource source) {}

    protected void onDeathUpdate() {
        ++this.deathTime;
        if (this.deathTime == 20) {
            if (!this.field_70170_p.field_72995_K && (this.isPlayer() || this.recentlyHit > 0 && this.canDropLoot())) {
                int xp = this.getExperiencePoints(this.attackingPlayer);
                LivingExperienceDropEvent event = new LivingExperienceDropEvent(this, this.attackingPlayer, xp);
                this.droppedExperience = MinecraftForge.EVENT_BUS.post(event) ? 0 : event.getDroppedExperience();
            }
            this.func_70106_y();
        }
    }

    /** Experience released at death (no orbs exist in the stand-in; the amount is kept here). */
    public int droppedExperience;
    protected int getExperiencePoints(EntityPlayer player) { return 0; }
    protected boolean canDropLoot() { return !this.isChild(); }
    protected boolean isPlayer() { return false; }
    public boolean isChild() { return false; }

    @Override protected void func_70076_C() { this.func_70097_a(DamageSource.OUT_OF_WORLD, 4.0F); }

    @Override
    public void func_180430_e(float distance, float damageMultiplier) {
        LivingFallEvent event = new LivingFallEvent(this, distance, damageMultiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        distance = event.getDistance();
        damageMultiplier = event.getDamageMultiplier();
        super.func_180430_e(distance, damageMultiplier);
        PotionEffect jump = this.getActivePotionEffect(MobEffects.JUMP_BOOST);
        int damage = (int) Math.ceil((distance - 3.0F - (jump == null ? 0.0F : jump.func_76458_c() + 1)) * damageMultiplier);
        if (damage > 0) this.func_70097_a(DamageSource.FALL, damage);
    }

    @Nullable public DamageSource getLastDamageSource() { return lastDamageSource; }
    @Nullable public EntityLivingBase func_70643_av() { return this.revengeTarget; }
    public void func_70604_c(@Nullable EntityLivingBase target) {
        this.revengeTarget = target;
        this.revengeTimer = this.field_70173_aa;
    }
    public int getRevengeTimer() { return this.revengeTimer; }
    public java.util.Random getRNG() { return this.field_70146_Z; }
    @Nullable public EntityLivingBase getLastAttackedEntity() { return this.lastAttackedEntity; }
    public void setLastAttackedEntity(Entity e) { this.lastAttackedEntity = e instanceof EntityLivingBase ? (EntityLivingBase) e : null; }
    /** A melee hit by this mob (EntityMob and the like deal their damage). */
    public boolean func_70652_k(Entity target) { this.setLastAttackedEntity(target); return false; }
    public EnumCreatureAttribute getCreatureAttribute() { return EnumCreatureAttribute.UNDEFINED; }
    public boolean func_70662_br() { return this.getCreatureAttribute() == EnumCreatureAttribute.UNDEAD; }
    public boolean func_184613_cA() { return this.getFlag(7); }
    @Override public boolean func_70067_L() { return !this.field_70128_L; }
    /**
     * The real class also refuses pushing while the entity is on a ladder; this stub checks only
     * that it is alive.
     */
    @Override public boolean func_70104_M() { return this.func_70089_S(); }

    // ---- potion effects
    /** How many potion particles this entity has shown (particles draw nothing in the stand-in; the count can be read). */
    public int potionParticleCount;

    protected void func_70679_bo() {
        Iterator<Potion> it = this.activePotionsMap.keySet().iterator();
        while (it.hasNext()) {
            Potion potion = it.next();
            PotionEffect effect = this.activePotionsMap.get(potion);
            if (!effect.onUpdate(this)) {
                if (!this.field_70170_p.field_72995_K) {
                    MinecraftForge.EVENT_BUS.post(new PotionEvent.PotionExpiryEvent(this, effect));
                    it.remove();
                    this.onFinishedPotionEffect(effect);
                }
            }
        }
        if (this.potionsNeedUpdate) {
            if (!this.field_70170_p.field_72995_K) this.updatePotionMetadata();
            this.potionsNeedUpdate = false;
        }
        int color = this.field_70180_af.func_187225_a(POTION_EFFECTS);
        boolean ambient = this.field_70180_af.func_187225_a(HIDE_PARTICLES);
        if (color > 0) {
            boolean show = this.func_82150_aj() ? this.field_70146_Z.nextInt(15) == 0 : this.field_70146_Z.nextBoolean();
            if (ambient) show &= this.field_70146_Z.nextInt(5) == 0;
            if (show) {
                ++this.potionParticleCount;
                double r = (color >> 16 & 255) / 255.0D, g = (color >> 8 & 255) / 255.0D, b = (color & 255) / 255.0D;
                this.field_70170_p.func_175688_a(ambient ? EnumParticleTypes.SPELL_MOB_AMBIENT : EnumParticleTypes.SPELL_MOB,
                    this.field_70165_t + (this.field_70146_Z.nextDouble() - 0.5D) * this.field_70130_N, this.field_70163_u + this.field_70146_Z.nextDouble() * this.field_70131_O,
                    this.field_70161_v + (this.field_70146_Z.nextDouble() - 0.5D) * this.field_70130_N, r, g, b);
            }
        }
    }

    protected void updatePotionMetadata() {
        int color = 0;
        boolean allAmbient = true;
        for (PotionEffect e : this.activePotionsMap.values()) {
            if (!e.func_188418_e()) continue;
            // Real Minecraft blends the colours of all shown effects into one; this stub takes the
            // colour of the first shown effect in HashMap order and sets its low bit.
            if (color == 0) color = e.func_188419_a().getLiquidColor() | 1;
            allAmbient &= e.func_82720_e();
        }
        this.field_70180_af.func_187227_b(POTION_EFFECTS, color);
        this.field_70180_af.func_187227_b(HIDE_PARTICLES, color != 0 && allAmbient);
        this.setInvisible(this.func_70644_a(MobEffects.INVISIBILITY));
    }

    public Collection<PotionEffect> func_70651_bq() { return this.activePotionsMap.values(); }
    public Map<Potion, PotionEffect> getActivePotionMap() { return this.activePotionsMap; }
    public boolean func_70644_a(Potion potion) { return this.activePotionsMap.containsKey(potion); }
    @Nullable public PotionEffect getActivePotionEffect(Potion potion) { return this.activePotionsMap.get(potion); }

    public void func_70690_d(PotionEffect effect) {
        if (!this.func_70687_e(effect)) return;
        PotionEffect old = this.activePotionsMap.get(effect.func_188419_a());
        MinecraftForge.EVENT_BUS.post(new PotionEvent.PotionAddedEvent(this, old, effect));
        if (old == null) {
            this.activePotionsMap.put(effect.func_188419_a(), effect);
            this.onNewPotionEffect(effect);
        } else {
            old.combine(effect);
            this.onChangedPotionEffect(old, true);
        }
    }

    public boolean func_70687_e(PotionEffect effect) {
        PotionEvent.PotionApplicableEvent event = new PotionEvent.PotionApplicableEvent(this, effect);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DEFAULT) return event.getResult() == Event.Result.ALLOW;
        if (this.getCreatureAttribute() == EnumCreatureAttribute.UNDEAD) {
            Potion p = effect.func_188419_a();
            if (p == MobEffects.field_76428_l || p == MobEffects.field_76436_u) return false;
        }
        return true;
    }

    @Nullable public PotionEffect removeActivePotionEffect(@Nullable Potion potion) { return this.activePotionsMap.remove(potion); }

    public void func_184589_d(Potion potion) {
        if (MinecraftForge.EVENT_BUS.post(new PotionEvent.PotionRemoveEvent(this, potion))) return;
        PotionEffect effect = this.removeActivePotionEffect(potion);
        if (effect != null) this.onFinishedPotionEffect(effect);
    }

    public boolean clearActivePotions() {
        if (this.field_70170_p.field_72995_K) return false;
        boolean any = false;
        for (Potion p : new ArrayList<>(this.activePotionsMap.keySet())) {
            if (MinecraftForge.EVENT_BUS.post(new PotionEvent.PotionRemoveEvent(this, this.activePotionsMap.get(p)))) continue;
            this.onFinishedPotionEffect(this.activePotionsMap.remove(p));
            any = true;
        }
        return any;
    }

    protected void onNewPotionEffect(PotionEffect e) {
        this.potionsNeedUpdate = true;
        if (!this.field_70170_p.field_72995_K) e.func_188419_a().applyAttributesModifiersToEntity(this, this.func_110140_aT(), e.func_76458_c());
    }

    protected void onChangedPotionEffect(PotionEffect e, boolean reapply) {
        this.potionsNeedUpdate = true;
        if (reapply && !this.field_70170_p.field_72995_K) {
            Potion p = e.func_188419_a();
            p.removeAttributesModifiersFromEntity(this, this.func_110140_aT(), e.func_76458_c());
            p.applyAttributesModifiersToEntity(this, this.func_110140_aT(), e.func_76458_c());
        }
    }

    protected void onFinishedPotionEffect(PotionEffect e) {
        this.potionsNeedUpdate = true;
        if (!this.field_70170_p.field_72995_K) e.func_188419_a().removeAttributesModifiersFromEntity(this, this.func_110140_aT(), e.func_76458_c());
    }

    // ---- equipment
    public abstract ItemStack func_184582_a(EntityEquipmentSlot slot);
    @Override public abstract void func_184201_a(EntityEquipmentSlot slot, ItemStack stack);

    public ItemStack func_184586_b(EnumHand hand) {
        return this.func_184582_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND);
    }
    public void func_184611_a(EnumHand hand, ItemStack stack) {
        this.func_184201_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND, stack);
    }
    public ItemStack getHeldItemMainhand() { return this.func_184582_a(EntityEquipmentSlot.MAINHAND); }
    public ItemStack getHeldItemOffhand() { return this.func_184582_a(EntityEquipmentSlot.OFFHAND); }

    // ---- item use
    protected ItemStack activeItemStack = ItemStack.field_190927_a;
    protected int activeItemStackUseCount;
    private EnumHand activeHand = EnumHand.MAIN_HAND;

    /**
     * Forge posts LivingEntityUseItemEvent.Start here, letting handlers change the use duration or
     * cancel; this stub posts nothing.
     */
    public void setActiveHand(EnumHand hand) {
        ItemStack stack = this.func_184586_b(hand);
        if (stack.func_190926_b() || this.isHandActive()) return;
        this.activeItemStack = stack;
        this.activeItemStackUseCount = stack.getMaxItemUseDuration();
        this.activeHand = hand;
    }
    public boolean isHandActive() { return !this.activeItemStack.func_190926_b(); }
    public EnumHand getActiveHand() { return this.activeHand; }
    public ItemStack getActiveItemStack() { return this.activeItemStack; }
    public int getItemInUseCount() { return this.activeItemStackUseCount; }
    public int getItemInUseMaxCount() { return this.isHandActive() ? this.activeItemStack.getMaxItemUseDuration() - this.activeItemStackUseCount : 0; }
    public void resetActiveHand() { this.activeItemStack = ItemStack.field_190927_a; this.activeItemStackUseCount = 0; }
    public void stopActiveHand() {
        if (!this.activeItemStack.func_190926_b()) this.activeItemStack.onPlayerStoppedUsing(this.field_70170_p, this, this.activeItemStackUseCount);
        this.resetActiveHand();
    }

    /**
     * Forge's version posts a use-tick event and calls the item's onUsingTick on each tick; this
     * stub only counts down and finishes.
     */
    protected void updateActiveHand() {
        if (!this.isHandActive()) return;
        if (this.func_184586_b(this.activeHand) != this.activeItemStack) { this.resetActiveHand(); return; }
        if (--this.activeItemStackUseCount <= 0 && !this.field_70170_p.field_72995_K) this.onItemUseFinish();
    }

    /**
     * Forge's version posts LivingEntityUseItemEvent.Finish, letting handlers replace the result
     * stack; here the item's own result is always used.
     */
    protected void onItemUseFinish() {
        if (this.activeItemStack.func_190926_b()) return;
        ItemStack result = this.activeItemStack.onItemUseFinish(this.field_70170_p, this);
        this.func_184611_a(this.activeHand, result);
        this.resetActiveHand();
    }

    // ---- NBT
    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        compound.func_74776_a("Health", this.func_110143_aJ());
        compound.func_74777_a("HurtTime", (short) this.hurtTime);
        compound.func_74777_a("DeathTime", (short) this.deathTime);
        compound.func_74782_a("Attributes", SharedMonsterAttributes.writeBaseAttributeMapToNBT(this.func_110140_aT()));
        if (!this.activePotionsMap.isEmpty()) {
            NBTTagList list = new NBTTagList();
            for (PotionEffect e : this.activePotionsMap.values()) list.func_74742_a(e.func_82719_a(new NBTTagCompound()));
            compound.func_74782_a("ActiveEffects", list);
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_150297_b("Attributes", 9) && this.field_70170_p != null && !this.field_70170_p.field_72995_K) {
            SharedMonsterAttributes.setAttributeModifiers(this.func_110140_aT(), compound.func_150295_c("Attributes", 10));
        }
        if (compound.func_150297_b("ActiveEffects", 9)) {
            NBTTagList list = compound.func_150295_c("ActiveEffects", 10);
            for (int i = 0; i < list.func_74745_c(); ++i) {
                PotionEffect e = PotionEffect.func_82722_b(list.func_150305_b(i));
                if (e != null) this.activePotionsMap.put(e.func_188419_a(), e);
            }
            this.potionsNeedUpdate = true;
        }
        if (compound.func_150297_b("Health", 99)) this.func_70606_j(compound.func_74760_g("Health"));
        this.hurtTime = compound.func_74765_d("HurtTime");
        this.deathTime = compound.func_74765_d("DeathTime");
    }
}
