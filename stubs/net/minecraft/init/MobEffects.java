// Stand-in for Minecraft 1.12.2's MobEffects: only what wizardry_tales calls.
package net.minecraft.init;

import net.minecraft.potion.Potion;

public class MobEffects {
    public static final Potion field_76424_c = get("speed");
    public static final Potion field_76421_d = get("slowness");
    public static final Potion field_76419_f = get("mining_fatigue");
    public static final Potion field_76420_g = get("strength");
    public static final Potion INSTANT_HEALTH = get("instant_health");
    public static final Potion INSTANT_DAMAGE = get("instant_damage");
    public static final Potion JUMP_BOOST = get("jump_boost");
    public static final Potion field_76431_k = get("nausea");
    public static final Potion field_76428_l = get("regeneration");
    public static final Potion field_76429_m = get("resistance");
    public static final Potion FIRE_RESISTANCE = get("fire_resistance");
    public static final Potion field_76427_o = get("water_breathing");
    public static final Potion INVISIBILITY = get("invisibility");
    public static final Potion field_76440_q = get("blindness");
    public static final Potion field_76439_r = get("night_vision");
    public static final Potion field_76437_t = get("weakness");
    public static final Potion field_76436_u = get("poison");
    public static final Potion field_82731_v = get("wither");
    public static final Potion field_188423_x = get("glowing");
    public static final Potion LEVITATION = get("levitation");
    public static final Potion HUNGER = get("hunger");

    private static Potion get(String name) {
        // Potions are registered from this lookup rather than by game bootstrap as in vanilla, and
        // only the listed effects are exposed.
        Potion.registerPotions();
        Potion p = Potion.REGISTRY.func_82594_a(new net.minecraft.util.ResourceLocation(name));
        if (p == null) throw new IllegalStateException("Invalid MobEffect requested: " + name);
        return p;
    }
}
