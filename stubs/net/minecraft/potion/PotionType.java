// Stand-in for Minecraft 1.12.2's PotionType (a Forge registry entry): the vanilla potion types and their effects.
package net.minecraft.potion;

import java.util.*;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class PotionType extends IForgeRegistryEntry.Impl<PotionType> {
    public static final RegistryNamespaced<ResourceLocation, PotionType> REGISTRY = GameData.getWrapper(PotionType.class);
    private static boolean registered;
    private final List<PotionEffect> effects;

    static { registerPotionTypes(); }

    /**
     * Arrays.asList gives a list whose elements can be replaced with set, while vanilla keeps an
     * immutable copy.
     */
    public PotionType(PotionEffect... effects) { this.effects = Arrays.asList(effects); }

    public List<PotionEffect> getEffectList() { return effects; }

    public static PotionType getPotionTypeForName(String name) {
        registerPotionTypes();
        PotionType t = REGISTRY.func_82594_a(new ResourceLocation(name));
        return t == null ? REGISTRY.func_82594_a(new ResourceLocation("empty")) : t;
    }

    /** name:effect:duration:amplifier, vanilla's table (empty effect for water and the like). */
    private static final String TABLE = "empty,water,mundane,thick,awkward,night_vision:night_vision:3600,long_night_vision:night_vision:9600,"
        + "invisibility:invisibility:3600,long_invisibility:invisibility:9600,leaping:jump_boost:3600,long_leaping:jump_boost:9600,strong_leaping:jump_boost:1800:1,"
        + "fire_resistance:fire_resistance:3600,long_fire_resistance:fire_resistance:9600,swiftness:speed:3600,long_swiftness:speed:9600,strong_swiftness:speed:1800:1,"
        + "slowness:slowness:1800,long_slowness:slowness:4800,water_breathing:water_breathing:3600,long_water_breathing:water_breathing:9600,"
        + "healing:instant_health:1,strong_healing:instant_health:1:1,harming:instant_damage:1,strong_harming:instant_damage:1:1,poison:poison:900,"
        + "long_poison:poison:1800,strong_poison:poison:432:1,regeneration:regeneration:900,long_regeneration:regeneration:1800,strong_regeneration:regeneration:450:1,"
        + "strength:strength:3600,long_strength:strength:9600,strong_strength:strength:1800:1,weakness:weakness:1800,long_weakness:weakness:4800,luck:luck:6000";

    public static synchronized void registerPotionTypes() {
        if (registered) return;
        registered = true;
        Potion.registerPotions();
        int id = 0;
        for (String row : TABLE.split(",")) {
            String[] p = row.split(":");
            PotionType type = p.length == 1 ? new PotionType() : new PotionType(new PotionEffect(Potion.getPotionFromResourceLocation(p[1]),
                Integer.parseInt(p[2]), p.length > 3 ? Integer.parseInt(p[3]) : 0));
            REGISTRY.register(id++, new ResourceLocation(p[0]), type);
        }
    }
}
