// Stand-in for Minecraft 1.12.2's RayTraceResult: only what wizardry_tales calls.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;

/**
 * Lacks the subHit and hitInfo fields that Forge adds to Minecraft's class.
 */
public class RayTraceResult {
    private BlockPos blockPos;
    public Type field_72313_a;
    public EnumFacing field_178784_b;
    public Vec3d field_72307_f;
    public Entity field_72308_g;

    public RayTraceResult(Vec3d hit, EnumFacing side, BlockPos pos) { this(Type.BLOCK, hit, side, pos); }
    public RayTraceResult(Vec3d hit, EnumFacing side) { this(Type.BLOCK, hit, side, BlockPos.ORIGIN); }
    public RayTraceResult(Entity e) { this(e, new Vec3d(e.field_70165_t, e.field_70163_u, e.field_70161_v)); }
    public RayTraceResult(Type type, Vec3d hit, EnumFacing side, BlockPos pos) {
        field_72313_a = type; blockPos = pos; field_178784_b = side; field_72307_f = new Vec3d(hit.field_72450_a, hit.field_72448_b, hit.field_72449_c);
    }
    public RayTraceResult(Entity e, Vec3d hit) { field_72313_a = Type.ENTITY; field_72308_g = e; field_72307_f = hit; }

    public BlockPos func_178782_a() { return blockPos; }
    @Override public String toString() { return "HitResult{type=" + field_72313_a + ", blockpos=" + blockPos + ", f=" + field_178784_b + ", pos=" + field_72307_f + ", entity=" + field_72308_g + '}'; }

    public enum Type { MISS, BLOCK, ENTITY }
}
