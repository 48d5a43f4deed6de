// Stand-in for Minecraft 1.12.2's DamageSource: only what wizardry_tales calls.
package net.minecraft.util;

import javax.annotation.Nullable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

public class DamageSource {
    public static final DamageSource IN_FIRE = new DamageSource("inFire").setFireDamage();
    public static final DamageSource LIGHTNING_BOLT = new DamageSource("lightningBolt");
    public static final DamageSource ON_FIRE = new DamageSource("onFire").setDamageBypassesArmor().setFireDamage();
    public static final DamageSource LAVA = new DamageSource("lava").setFireDamage();
    public static final DamageSource IN_WALL = new DamageSource("inWall").setDamageBypassesArmor();
    public static final DamageSource DROWN = new DamageSource("drown").setDamageBypassesArmor();
    public static final DamageSource FALL = new DamageSource("fall").setDamageBypassesArmor();
    public static final DamageSource OUT_OF_WORLD = new DamageSource("outOfWorld").setDamageBypassesArmor().setDamageAllowedInCreativeMode();
    public static final DamageSource GENERIC = new DamageSource("generic").setDamageBypassesArmor();
    public static final DamageSource field_76376_m = new DamageSource("magic").setDamageBypassesArmor().setMagicDamage();
    public static final DamageSource STARVE = new DamageSource("starve").setDamageBypassesArmor().setDamageIsAbsolute();
    public static final DamageSource WITHER = new DamageSource("wither").setDamageBypassesArmor();

    public String damageType;
    private boolean isUnblockable, isDamageAllowedInCreativeMode, damageIsAbsolute, fireDamage, projectile, magicDamage, explosion;

    public DamageSource(String damageType) { this.damageType = damageType; }

    public static DamageSource causeMobDamage(EntityLivingBase mob) { return new EntityDamageSource("mob", mob); }
    public static DamageSource causeIndirectDamage(Entity source, EntityLivingBase indirect) { return new EntityDamageSourceIndirect("mob", source, indirect); }
    public static DamageSource causePlayerDamage(EntityPlayer player) { return new EntityDamageSource("player", player); }
    public static DamageSource causeThrownDamage(Entity source, @Nullable Entity indirect) { return new EntityDamageSourceIndirect("thrown", source, indirect).setProjectile(); }
    public static DamageSource causeFireballDamage(net.minecraft.entity.projectile.EntityFireball fireball, @Nullable Entity indirect) {
        return new EntityDamageSourceIndirect(indirect == null ? "onFire" : "fireball", fireball, indirect).setFireDamage().setProjectile();
    }
    public static DamageSource causeIndirectMagicDamage(Entity source, @Nullable Entity indirect) { return new EntityDamageSourceIndirect("indirectMagic", source, indirect).setDamageBypassesArmor().setMagicDamage(); }
    public static DamageSource causeExplosionDamage(@Nullable EntityLivingBase entity) {
        return entity != null ? new EntityDamageSource("explosion.player", entity).setDifficultyScaled().setExplosion() : new DamageSource("explosion").setDifficultyScaled().setExplosion();
    }

    public boolean func_76352_a() { return projectile; }
    public DamageSource setProjectile() { this.projectile = true; return this; }
    public boolean isExplosion() { return explosion; }
    public DamageSource setExplosion() { this.explosion = true; return this; }
    public boolean isUnblockable() { return isUnblockable; }
    public boolean canHarmInCreative() { return isDamageAllowedInCreativeMode; }
    public boolean isDamageAbsolute() { return damageIsAbsolute; }
    @Nullable public Entity getImmediateSource() { return this.func_76346_g(); }
    @Nullable public Entity func_76346_g() { return null; }
    /**
     * Minecraft also sets the source's hunger damage, the exhaustion a hit adds, to zero here;
     * this stub keeps no hunger damage at all.
     */
    protected DamageSource setDamageBypassesArmor() { this.isUnblockable = true; return this; }
    protected DamageSource setDamageAllowedInCreativeMode() { this.isDamageAllowedInCreativeMode = true; return this; }
    protected DamageSource setDamageIsAbsolute() { this.damageIsAbsolute = true; return this; }
    protected DamageSource setFireDamage() { this.fireDamage = true; return this; }
    /**
     * Records nothing here: Minecraft sets a difficulty-scaled flag, read through
     * isDifficultyScaled, so that damage to a player from such a source varies with difficulty;
     * this stub has neither the flag nor the getter.
     */
    public DamageSource setDifficultyScaled() { return this; }
    public boolean isFireDamage() { return fireDamage; }
    public String func_76355_l() { return damageType; }
    public boolean func_82725_o() { return magicDamage; }
    public DamageSource setMagicDamage() { this.magicDamage = true; return this; }
    public boolean isCreativePlayer() {
        Entity e = this.func_76346_g();
        return e instanceof EntityPlayer && ((EntityPlayer) e).field_71075_bZ.field_75098_d;
    }
}
