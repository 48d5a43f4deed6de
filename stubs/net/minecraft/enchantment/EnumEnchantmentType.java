// Stand-in for Minecraft 1.12.2's EnumEnchantmentType.
package net.minecraft.enchantment;

public enum EnumEnchantmentType { ALL, ARMOR, ARMOR_FEET, ARMOR_LEGS, ARMOR_CHEST, ARMOR_HEAD, WEAPON, DIGGER, FISHING_ROD, BREAKABLE, BOW, WEARABLE }
