// Stand-in for Forge's ForgeRegistries: the game's registries.
package net.minecraftforge.fml.common.registry;

import net.minecraft.block.Block;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.Item;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionType;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.registries.IForgeRegistry;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = GameData.create(new ResourceLocation("minecraft:blocks"), Block.class, new ResourceLocation("minecraft:air"), 0, 4095);
    public static final IForgeRegistry<Item> ITEMS = GameData.create(new ResourceLocation("minecraft:items"), Item.class, null, 0, 31999);
    public static final IForgeRegistry<Potion> POTIONS = GameData.create(new ResourceLocation("minecraft:potions"), Potion.class, null, 1, 255);
    public static final IForgeRegistry<Biome> BIOMES = GameData.create(new ResourceLocation("minecraft:biomes"), Biome.class, null, 0, 255);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = GameData.create(new ResourceLocation("minecraft:soundevents"), SoundEvent.class, null, 0, Short.MAX_VALUE - 1);
    public static final IForgeRegistry<PotionType> POTION_TYPES = GameData.create(new ResourceLocation("minecraft:potiontypes"), PotionType.class, new ResourceLocation("minecraft:empty"), 0, Short.MAX_VALUE - 1);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = GameData.create(new ResourceLocation("minecraft:enchantments"), Enchantment.class, null, 0, Short.MAX_VALUE - 1);
    public static final IForgeRegistry<EntityEntry> ENTITIES = GameData.create(new ResourceLocation("minecraft:entities"), EntityEntry.class, null, 0, Integer.MAX_VALUE - 1);

    public static void init() { }
}
