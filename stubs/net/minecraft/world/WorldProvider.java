// Stand-in for Minecraft 1.12.2's WorldProvider (with Forge's additions): only what wizardry_tales calls.
package net.minecraft.world;

import net.minecraft.init.Biomes;
import net.minecraft.world.biome.BiomeProvider;
import net.minecraft.world.biome.BiomeProviderSingle;

/** The rules of one dimension: 0 the overworld, -1 the nether, 1 the end. */
public class WorldProvider {
    protected World world;
    protected BiomeProvider biomeProvider;
    private final DimensionType type;

    public WorldProvider(DimensionType type) { this.type = type; }
    public static WorldProvider forDimension(int dim) { return new WorldProvider(DimensionType.getById(dim)); }

    public final void setWorld(World w) {
        world = w;
        biomeProvider = type == DimensionType.NETHER ? new BiomeProviderSingle(w, Biomes.HELL) : type == DimensionType.THE_END ? new BiomeProviderSingle(w, Biomes.SKY) : new BiomeProvider(w);
    }
    public int getDimension() { return type.getId(); }
    public BiomeProvider getBiomeProvider() { return biomeProvider; }
    public boolean hasSkyLight() { return type != DimensionType.NETHER; }
    public boolean doesWaterVaporize() { return type == DimensionType.NETHER; }
    public int getActualHeight() { return type == DimensionType.NETHER ? 128 : 256; }
    public String getSaveFolder() { return type == DimensionType.OVERWORLD ? null : "DIM" + type.getId(); }
    public float calculateCelestialAngle(long time, float partial) {
        // The end gets 0.5 here as the nether does, while vanilla's end provider returns 0.0; only
        // the overworld follows the day curve.
        if (type != DimensionType.OVERWORLD) return 0.5F;
        float f = ((int) (time % 24000L) + partial) / 24000.0F - 0.25F;
        if (f < 0.0F) ++f;
        if (f > 1.0F) --f;
        float g = f;
        f = 1.0F - (float) ((Math.cos(f * Math.PI) + 1.0D) / 2.0D);
        return g + (f - g) / 3.0F;
    }
}
