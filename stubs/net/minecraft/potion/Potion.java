// Stand-in for Minecraft 1.12.2's Potion (a Forge registry entry): only what wizardry_tales calls.
package net.minecraft.potion;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.ai.attributes.*;
import net.minecraft.init.MobEffects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Potion extends IForgeRegistryEntry.Impl<Potion> {
    public static final RegistryNamespaced<ResourceLocation, Potion> REGISTRY = GameData.getWrapper(Potion.class);
    private static boolean registered;
    private final Map<IAttribute, AttributeModifier> attributeModifierMap = new LinkedHashMap<>();
    private final boolean isBadEffect;
    private final int liquidColor;
    private String name = "";
    private int statusIconIndex = -1;
    private boolean beneficial, instant;

    protected Potion(boolean isBadEffect, int liquidColor) {
        this.isBadEffect = isBadEffect;
        this.liquidColor = liquidColor;
        // The flag starts as the opposite of isBadEffect. Vanilla starts it false, and only
        // setBeneficial sets it. So glowing, which never calls setBeneficial, reports beneficial
        // here but not in vanilla.
        this.beneficial = !isBadEffect;
    }

    @Nullable public static Potion getPotionById(int id) { return REGISTRY.getObjectById(id); }
    public static int getIdFromPotion(Potion potion) { return REGISTRY.getIDForObject(potion); }
    @Nullable public static Potion getPotionFromResourceLocation(String location) { return REGISTRY.func_82594_a(new ResourceLocation(location)); }

    /**
     * Saturation has no branch here, so it does nothing, while vanilla's performEffect gives a
     * player amplifier + 1 food.
     */
    public void func_76394_a(EntityLivingBase entity, int amplifier) {
        if (this == MobEffects.field_76428_l) {
            if (entity.func_110143_aJ() < entity.func_110138_aP()) entity.func_70691_i(1.0F);
        } else if (this == MobEffects.field_76436_u) {
            if (entity.func_110143_aJ() > 1.0F) entity.func_70097_a(DamageSource.field_76376_m, 1.0F);
        } else if (this == MobEffects.field_82731_v) {
            entity.func_70097_a(DamageSource.WITHER, 1.0F);
        } else if (this == MobEffects.HUNGER && entity instanceof EntityPlayer) {
            ((EntityPlayer) entity).addExhaustion(0.005F * (amplifier + 1));
        } else if (this == MobEffects.INSTANT_HEALTH && !entity.func_70662_br() || this == MobEffects.INSTANT_DAMAGE && entity.func_70662_br()) {
            entity.func_70691_i(Math.max(4 << amplifier, 0));
        } else if (this == MobEffects.INSTANT_DAMAGE || this == MobEffects.INSTANT_HEALTH) {
            entity.func_70097_a(DamageSource.field_76376_m, 6 << amplifier);
        }
    }

    /**
     * Instant effects also count as ready on every tick while duration is 1 or more, where
     * vanilla's isReady returns false for them. Through PotionEffect.onUpdate, instant health with
     * duration 3 therefore heals three times, once at each duration 3, 2 and 1.
     */
    public boolean func_76397_a(int duration, int amplifier) {
        int k;
        if (this == MobEffects.field_76428_l) k = 50 >> amplifier;
        else if (this == MobEffects.field_76436_u) k = 25 >> amplifier;
        else if (this == MobEffects.field_82731_v) k = 40 >> amplifier;
        else return this == MobEffects.HUNGER || this.func_76403_b() && duration >= 1;
        return k <= 0 || duration % k == 0;
    }

    public boolean func_76403_b() { return instant; }
    public Potion func_76390_b(String name) { this.name = name; return this; }
    public String getName() { return name; }
    public Potion func_76399_b(int x, int y) { this.statusIconIndex = x + y * 8; return this; }
    public int func_76392_e() { return statusIconIndex; }
    public boolean func_76400_d() { return statusIconIndex >= 0; }
    public boolean isBadEffect() { return isBadEffect; }
    public int getLiquidColor() { return liquidColor; }
    public boolean isBeneficial() { return beneficial; }
    public Potion setBeneficial() { this.beneficial = true; return this; }
    public boolean shouldRender(PotionEffect effect) { return true; }
    public boolean shouldRenderHUD(PotionEffect effect) { return true; }

    public Potion registerPotionAttributeModifier(IAttribute attribute, String uuid, double amount, int operation) {
        attributeModifierMap.put(attribute, new AttributeModifier(UUID.fromString(uuid), name.isEmpty() ? "effect" : name, amount, operation));
        return this;
    }

    public Map<IAttribute, AttributeModifier> getAttributeModifierMap() { return attributeModifierMap; }

    public void removeAttributesModifiersFromEntity(EntityLivingBase entity, AbstractAttributeMap map, int amplifier) {
        for (Map.Entry<IAttribute, AttributeModifier> e : attributeModifierMap.entrySet()) {
            IAttributeInstance instance = map.getAttributeInstance(e.getKey());
            if (instance != null) instance.removeModifier(e.getValue());
        }
        // Every effect clamps health to the maximum on removal here; vanilla does this only for
        // health boost.
        if (entity.func_110143_aJ() > entity.func_110138_aP()) entity.func_70606_j(entity.func_110138_aP());
    }

    /**
     * No effect has its own apply or remove logic here, so absorption grants no absorption hearts.
     * Vanilla's absorption adds 4 × (amplifier + 1) on apply and takes them off on removal.
     */
    public void applyAttributesModifiersToEntity(EntityLivingBase entity, AbstractAttributeMap map, int amplifier) {
        for (Map.Entry<IAttribute, AttributeModifier> e : attributeModifierMap.entrySet()) {
            IAttributeInstance instance = map.getAttributeInstance(e.getKey());
            if (instance == null) continue;
            AttributeModifier m = e.getValue();
            instance.removeModifier(m);
            instance.func_111121_a(new AttributeModifier(m.func_111167_a(), this.getName() + " " + amplifier, m.func_111164_d() * (amplifier + 1), m.func_111169_c()));
        }
    }

    private static Potion add(int id, String key, boolean bad, int color, String name) {
        Potion p = new Potion(bad, color).func_76390_b("effect." + name);
        REGISTRY.register(id, new ResourceLocation(key), p);
        return p;
    }

    public static synchronized void registerPotions() {
        if (registered) return;
        registered = true;
        add(1, "speed", false, 8171462, "moveSpeed").setBeneficial().registerPotionAttributeModifier(SharedMonsterAttributes.field_111263_d, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2D, 2);
        add(2, "slowness", true, 5926017, "moveSlowdown").registerPotionAttributeModifier(SharedMonsterAttributes.field_111263_d, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15D, 2);
        add(3, "haste", false, 14270531, "digSpeed").setBeneficial().registerPotionAttributeModifier(SharedMonsterAttributes.ATTACK_SPEED, "AF8B6E3F-3328-4C0A-AA36-5BA2BB9DBEF3", 0.1D, 2);
        add(4, "mining_fatigue", true, 4866583, "digSlowDown").registerPotionAttributeModifier(SharedMonsterAttributes.ATTACK_SPEED, "55FCED67-E92A-486E-9800-B47F202C4386", -0.1D, 2);
        add(5, "strength", false, 9643043, "damageBoost").setBeneficial().registerPotionAttributeModifier(SharedMonsterAttributes.field_111264_e, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0D, 0);
        add(6, "instant_health", false, 16262179, "heal").setBeneficial().instant = true;
        add(7, "instant_damage", true, 4393481, "harm").instant = true;
        add(8, "jump_boost", false, 2293580, "jump").setBeneficial();
        add(9, "nausea", true, 5578058, "confusion");
        add(10, "regeneration", false, 13458603, "regeneration").setBeneficial();
        add(11, "resistance", false, 10044730, "resistance").setBeneficial();
        add(12, "fire_resistance", false, 14981690, "fireResistance").setBeneficial();
        add(13, "water_breathing", false, 3035801, "waterBreathing").setBeneficial();
        add(14, "invisibility", false, 8356754, "invisibility").setBeneficial();
        add(15, "blindness", true, 2039587, "blindness");
        add(16, "night_vision", false, 2039713, "nightVision").setBeneficial();
        add(17, "hunger", true, 5797459, "hunger");
        add(18, "weakness", true, 4738376, "weakness").registerPotionAttributeModifier(SharedMonsterAttributes.field_111264_e, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0D, 0);
        add(19, "poison", true, 5149489, "poison");
        add(20, "wither", true, 3484199, "wither");
        add(21, "health_boost", false, 16284963, "healthBoost").setBeneficial().registerPotionAttributeModifier(SharedMonsterAttributes.field_111267_a, "5D6F0BA2-1186-46AC-B896-C61C5CEE99CC", 4.0D, 0);
        add(22, "absorption", false, 2445989, "absorption").setBeneficial();
        add(23, "saturation", false, 16262179, "saturation").setBeneficial().instant = true;
        add(24, "glowing", false, 9740385, "glowing");
        add(25, "levitation", true, 13565951, "levitation");
        add(26, "luck", false, 3381504, "luck").setBeneficial().registerPotionAttributeModifier(SharedMonsterAttributes.LUCK, "03C3C89D-7037-4B42-869F-B146BCB64D2E", 1.0D, 0);
        add(27, "unluck", true, 12624973, "unluck").registerPotionAttributeModifier(SharedMonsterAttributes.LUCK, "CC5AF142-2BD2-4215-B636-2605AED11727", -1.0D, 0);
    }
}
