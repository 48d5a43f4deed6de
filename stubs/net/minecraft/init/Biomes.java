// Stand-in for Minecraft 1.12.2's Biomes: the vanilla biomes, registered under minecraft: ids.
package net.minecraft.init;

import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.Biome.BiomeProperties;

/**
 * Only these sixteen biomes exist in this stub, each a plain Biome with only temperature, rainfall
 * and precipitation set, whereas vanilla uses dedicated subclasses with their own terrain height,
 * colours and decoration.
 */
public class Biomes {
    public static final Biome OCEAN = reg(0, "ocean", new BiomeProperties("Ocean"));
    public static final Biome PLAINS = reg(1, "plains", new BiomeProperties("Plains").setTemperature(0.8F).setRainfall(0.4F));
    public static final Biome DESERT = reg(2, "desert", new BiomeProperties("Desert").setTemperature(2.0F).setRainfall(0.0F).setRainDisabled());
    public static final Biome EXTREME_HILLS = reg(3, "extreme_hills", new BiomeProperties("Extreme Hills").setTemperature(0.2F).setRainfall(0.3F));
    public static final Biome FOREST = reg(4, "forest", new BiomeProperties("Forest").setTemperature(0.7F).setRainfall(0.8F));
    public static final Biome TAIGA = reg(5, "taiga", new BiomeProperties("Taiga").setTemperature(0.25F).setRainfall(0.8F));
    public static final Biome SWAMPLAND = reg(6, "swampland", new BiomeProperties("Swampland").setTemperature(0.8F).setRainfall(0.9F));
    public static final Biome RIVER = reg(7, "river", new BiomeProperties("River"));
    public static final Biome HELL = reg(8, "hell", new BiomeProperties("Hell").setTemperature(2.0F).setRainfall(0.0F).setRainDisabled());
    public static final Biome SKY = reg(9, "sky", new BiomeProperties("The End").setRainDisabled());
    public static final Biome ICE_PLAINS = reg(12, "ice_flats", new BiomeProperties("Ice Plains").setTemperature(0.0F).setRainfall(0.5F).setSnowEnabled());
    public static final Biome JUNGLE = reg(21, "jungle", new BiomeProperties("Jungle").setTemperature(0.95F).setRainfall(0.9F));
    public static final Biome SAVANNA = reg(35, "savanna", new BiomeProperties("Savanna").setTemperature(1.2F).setRainfall(0.0F).setRainDisabled());
    public static final Biome MESA = reg(37, "mesa", new BiomeProperties("Mesa").setTemperature(2.0F).setRainfall(0.0F).setRainDisabled());
    public static final Biome VOID = reg(127, "void", new BiomeProperties("The Void").setRainDisabled());
    public static final Biome MUTATED_ICE_FLATS = reg(140, "mutated_ice_flats", new BiomeProperties("Ice Plains Spikes").setTemperature(0.0F).setRainfall(0.5F).setSnowEnabled());

    private static Biome reg(int id, String name, BiomeProperties p) {
        Biome b = new Biome(p);
        Biome.registerBiome(id, name, b);
        return b;
    }
}
