// Stand-in for Minecraft 1.12.2's ProjectileHelper: the block-then-entity hit test of a projectile's next move.
package net.minecraft.entity.projectile;

import javax.annotation.Nullable;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.*;

public final class ProjectileHelper {
    private ProjectileHelper() {}

    /** The first block or entity (other than the shooter and the ignored one) hit moving from 'from' to 'to'. */
    @Nullable
    static RayTraceResult trace(Entity projectile, Vec3d from, Vec3d to, @Nullable Entity shooter, @Nullable Entity ignored) {
        RayTraceResult hit = projectile.field_70170_p.func_72901_a(from, to, false);
        if (hit != null) to = hit.field_72307_f;
        AxisAlignedBB sweep = projectile.func_174813_aQ().expand(to.field_72450_a - from.field_72450_a, to.field_72448_b - from.field_72448_b, to.field_72449_c - from.field_72449_c).func_186662_g(1.0D);
        Entity best = null;
        Vec3d bestVec = null;
        double bestDist = 0.0D;
        for (Entity e : projectile.field_70170_p.getEntitiesWithinAABBExcludingEntity(projectile, sweep)) {
            if (!e.func_70067_L() || e == shooter || e == ignored) continue;
            AxisAlignedBB box = e.func_174813_aQ().func_186662_g(0.30000001192092896D);
            RayTraceResult r = box.calculateIntercept(from, to);
            if (r == null) continue;
            double d = from.func_72436_e(r.field_72307_f);
            if (best == null || d < bestDist) { best = e; bestVec = r.field_72307_f; bestDist = d; }
        }
        return best != null ? new RayTraceResult(best, bestVec) : hit;
    }
}
