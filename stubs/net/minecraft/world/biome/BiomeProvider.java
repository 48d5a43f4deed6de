// Stand-in for Minecraft 1.12.2's BiomeProvider: only what wizardry_tales calls.
package net.minecraft.world.biome;

import java.util.List;
import java.util.Random;
import javax.annotation.Nullable;
import net.minecraft.init.Biomes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** The biomes of a world: those written into its chunks, else the one this provider generates. */
public class BiomeProvider {
    protected final World world;
    public BiomeProvider(World world) { this.world = world; }

    /** The biomes of the belt south of the spawn line, in 128-block strips along x. */
    private static final Biome[] BELT = {Biomes.FOREST, Biomes.DESERT, Biomes.ICE_PLAINS, Biomes.MUTATED_ICE_FLATS};

    /** The biome worldgen gives this column: the flat stand-in world is plains but for a belt at z -416 to -161, whose
     *  strips repeat every 512 blocks, so each lies within 256 blocks (locate's reach) of any point near z 0. */
    public Biome getGeneratedBiome(int x, int z) { return z < -160 && z >= -416 ? BELT[Math.floorMod(x >> 7, BELT.length)] : Biomes.PLAINS; }
    public Biome getBiome(BlockPos pos) { return world == null ? getGeneratedBiome(pos.func_177958_n(), pos.func_177952_p()) : world.func_180494_b(pos); }

    @Nullable
    public BlockPos func_180630_a(int x, int z, int range, List<Biome> allowed, Random rand) {
        BlockPos found = null;
        int matches = 0;
        for (int dz = -range; dz <= range; dz += 4) for (int dx = -range; dx <= range; dx += 4) {
            BlockPos p = new BlockPos(x + dx, 0, z + dz);
            if (allowed.contains(getBiome(p)) && (found == null || rand.nextInt(matches + 1) == 0)) { found = p; matches++; }
        }
        return found;
    }
}
