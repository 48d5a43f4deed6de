// Stand-in for Minecraft 1.12.2's ChunkPos: only what wizardry_tales calls.
package net.minecraft.util.math;

public class ChunkPos {
    public final int x, z;
    public ChunkPos(int x, int z) { this.x = x; this.z = z; }
    public ChunkPos(BlockPos p) { this(p.func_177958_n() >> 4, p.func_177952_p() >> 4); }
    public static long asLong(int x, int z) { return (long) x & 4294967295L | ((long) z & 4294967295L) << 32; }
    @Override public boolean equals(Object o) { return o instanceof ChunkPos && ((ChunkPos) o).x == x && ((ChunkPos) o).z == z; }
    /**
     * Hash is 31 * x + z here, unlike vanilla's mixed formula.
     */
    @Override public int hashCode() { return 31 * x + z; }
    @Override public String toString() { return "[" + x + ", " + z + "]"; }
}
