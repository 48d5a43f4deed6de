// Stand-in for Minecraft 1.12.2's BiomeProviderSingle: only what wizardry_tales calls.
package net.minecraft.world.biome;

import net.minecraft.world.World;

public class BiomeProviderSingle extends BiomeProvider {
    private final Biome biome;
    public BiomeProviderSingle(World world, Biome biome) { super(world); this.biome = biome; }
    @Override public Biome getGeneratedBiome(int x, int z) { return biome; }
}
