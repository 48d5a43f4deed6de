// Stand-in for Minecraft 1.12.2's Biome: only what wizardry_tales calls.
package net.minecraft.world.biome;

import javax.annotation.Nullable;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.registries.IForgeRegistryEntry;

/**
 * Concrete here, so a Biome can be built straight from its properties; vanilla's Biome is abstract
 * and needs a subclass.
 */
public class Biome extends IForgeRegistryEntry.Impl<Biome> {
    public static final RegistryNamespaced<ResourceLocation, Biome> field_185377_q = GameData.getWrapper(Biome.class);
    private final String biomeName;
    private final float temperature, rainfall;
    private final boolean enableSnow, enableRain;

    public Biome(BiomeProperties p) {
        biomeName = p.name; temperature = p.temperature; rainfall = p.rainfall; enableSnow = p.snow; enableRain = p.rain;
    }
    public static int getIdForBiome(Biome b) { return field_185377_q.getIDForObject(b); }
    @Nullable public static Biome getBiome(int id) { return getBiome(id, null); }
    public static Biome getBiome(int id, Biome fallback) { Biome b = field_185377_q.getObjectById(id); return b == null ? fallback : b; }
    public static void registerBiome(int id, String name, Biome b) { field_185377_q.register(id, new ResourceLocation(name), b); }

    public String func_185359_l() { return biomeName; }
    public boolean isSnowyBiome() { return enableSnow; }
    public boolean canRain() { return !enableSnow && enableRain; }
    public boolean isHighHumidity() { return rainfall > 0.85F; }
    @Override public String toString() { return String.valueOf(getRegistryName()); }

    public static class BiomeProperties {
        private final String name;
        private float temperature = 0.5F, rainfall = 0.5F;
        private boolean snow, rain = true;
        public BiomeProperties(String name) { this.name = name; }
        public BiomeProperties setTemperature(float t) { temperature = t; return this; }
        public BiomeProperties setRainfall(float r) { rainfall = r; return this; }
        public BiomeProperties setSnowEnabled() { snow = true; return this; }
        public BiomeProperties setRainDisabled() { rain = false; return this; }
    }
}
