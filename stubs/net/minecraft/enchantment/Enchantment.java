// Stand-in for Minecraft 1.12.2's Enchantment: registry entries looked up by id or name.
package net.minecraft.enchantment;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.registries.IForgeRegistryEntry;

public abstract class Enchantment extends IForgeRegistryEntry.Impl<Enchantment> {
    public static final RegistryNamespaced<ResourceLocation, Enchantment> REGISTRY = GameData.getWrapper(Enchantment.class);
    public final EnumEnchantmentType type;
    private final Rarity rarity;
    private final EntityEquipmentSlot[] applicableEquipmentTypes;
    protected String name;

    protected Enchantment(Rarity rarity, EnumEnchantmentType type, EntityEquipmentSlot[] slots) { this.rarity = rarity; this.type = type; this.applicableEquipmentTypes = slots; }

    public static Enchantment getEnchantmentByID(int id) { return REGISTRY.getObjectById(id); }
    public static int getEnchantmentID(Enchantment e) { return REGISTRY.getIDForObject(e); }

    public EntityEquipmentSlot[] getSlots() { return applicableEquipmentTypes; }
    public int getMaxLevel() { return 1; }
    public Enchantment setName(String n) { name = n; return this; }
    public String getName() { return "enchantment." + name; }
    public boolean isCurse() { return false; }

    public enum Rarity { COMMON, UNCOMMON, RARE, VERY_RARE }
}
