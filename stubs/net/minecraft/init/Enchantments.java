// Stand-in for Minecraft 1.12.2's Enchantments: the vanilla enchantments with their ids, names and maximum levels.
package net.minecraft.init;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnumEnchantmentType;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.util.ResourceLocation;

public class Enchantments {
    static {
        String[] all = ("0 protection 4,1 fire_protection 4,2 feather_falling 4,3 blast_protection 4,4 projectile_protection 4,5 respiration 3,6 aqua_affinity 1,"
            + "7 thorns 3,8 depth_strider 3,9 frost_walker 2,10 binding_curse 1,16 sharpness 5,17 smite 5,18 bane_of_arthropods 5,19 knockback 2,20 fire_aspect 2,"
            + "21 looting 3,22 sweeping 3,32 efficiency 5,33 silk_touch 1,34 unbreaking 3,35 fortune 3,48 power 5,49 punch 2,50 flame 1,51 infinity 1,"
            + "61 luck_of_the_sea 3,62 lure 3,70 mending 1,71 vanishing_curse 1").split(",");
        for (String e : all) {
            String[] p = e.split(" ");
            int max = Integer.parseInt(p[2]);
            boolean curse = p[1].endsWith("_curse");
            // Every enchantment here is COMMON, fits every item type and slot, and differs only in
            // maximum level and curse flag, unlike vanilla's per-enchantment classes.
            Enchantment ench = new Enchantment(Enchantment.Rarity.COMMON, EnumEnchantmentType.ALL, EntityEquipmentSlot.values()) {
                @Override public int getMaxLevel() { return max; }
                @Override public boolean isCurse() { return curse; }
            };
            Enchantment.REGISTRY.register(Integer.parseInt(p[0]), new ResourceLocation(p[1]), ench.setName(p[1]));
        }
    }
}
