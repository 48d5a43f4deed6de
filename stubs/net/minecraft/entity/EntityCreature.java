// Stand-in for Minecraft 1.12.2's EntityCreature: only what wizardry_tales calls.
package net.minecraft.entity;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Keeps a home point and radius; -1 means no home, so every position counts as in range.
 */
public abstract class EntityCreature extends EntityLiving {
    private BlockPos homePosition = BlockPos.ORIGIN;
    private float maximumHomeDistance = -1.0F;

    public EntityCreature(World worldIn) { super(worldIn); }

    public float getBlockPathWeight(BlockPos pos) { return 0.0F; }
    public boolean isWithinHomeDistanceCurrentPosition() { return this.isWithinHomeDistanceFromPosition(new BlockPos(this)); }
    public boolean isWithinHomeDistanceFromPosition(BlockPos pos) {
        return this.maximumHomeDistance == -1.0F || this.homePosition.func_177951_i(pos) < this.maximumHomeDistance * this.maximumHomeDistance;
    }
    public void setHomePosAndDistance(BlockPos pos, int distance) { this.homePosition = pos; this.maximumHomeDistance = distance; }
    public BlockPos getHomePosition() { return this.homePosition; }
    public float getMaximumHomeDistance() { return this.maximumHomeDistance; }
    public boolean hasHome() { return this.maximumHomeDistance != -1.0F; }
}
