// Stand-in for Minecraft 1.12.2's PathNavigateGround: the walking navigator (straight lines here).
package net.minecraft.pathfinding;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public class PathNavigateGround extends PathNavigate {
    private boolean canSwim;

    public PathNavigateGround(EntityLiving entity, World world) { super(entity, world); }

    public void setCanSwim(boolean canSwim) { this.canSwim = canSwim; }
    @Override protected boolean canSwim() { return this.canSwim; }
}
