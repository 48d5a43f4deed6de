// Stand-in for Minecraft 1.12.2's AxisAlignedBB: only what wizardry_tales calls.
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

public class AxisAlignedBB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
    }
    public AxisAlignedBB(BlockPos p) { this(p.func_177958_n(), p.func_177956_o(), p.func_177952_p(), p.func_177958_n() + 1, p.func_177956_o() + 1, p.func_177952_p() + 1); }
    public AxisAlignedBB(BlockPos a, BlockPos b) { this(a.func_177958_n(), a.func_177956_o(), a.func_177952_p(), b.func_177958_n(), b.func_177956_o(), b.func_177952_p()); }
    public AxisAlignedBB(Vec3d a, Vec3d b) { this(a.field_72450_a, a.field_72448_b, a.field_72449_c, b.field_72450_a, b.field_72448_b, b.field_72449_c); }

    public AxisAlignedBB expand(double x, double y, double z) {
        return new AxisAlignedBB(x < 0 ? minX + x : minX, y < 0 ? minY + y : minY, z < 0 ? minZ + z : minZ, x > 0 ? maxX + x : maxX, y > 0 ? maxY + y : maxY, z > 0 ? maxZ + z : maxZ);
    }
    public AxisAlignedBB func_72314_b(double x, double y, double z) { return new AxisAlignedBB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }
    public AxisAlignedBB func_186662_g(double d) { return func_72314_b(d, d, d); }
    public AxisAlignedBB shrink(double d) { return func_72314_b(-d, -d, -d); }
    public AxisAlignedBB offset(double x, double y, double z) { return new AxisAlignedBB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }
    public AxisAlignedBB offset(BlockPos p) { return offset(p.func_177958_n(), p.func_177956_o(), p.func_177952_p()); }
    public AxisAlignedBB offset(Vec3d v) { return offset(v.field_72450_a, v.field_72448_b, v.field_72449_c); }
    public boolean func_72326_a(AxisAlignedBB o) { return intersects(o.minX, o.minY, o.minZ, o.maxX, o.maxY, o.maxZ); }
    public boolean intersects(double x1, double y1, double z1, double x2, double y2, double z2) {
        return minX < x2 && maxX > x1 && minY < y2 && maxY > y1 && minZ < z2 && maxZ > z1;
    }
    public boolean func_72318_a(Vec3d v) {
        return v.field_72450_a > minX && v.field_72450_a < maxX && v.field_72448_b > minY && v.field_72448_b < maxY && v.field_72449_c > minZ && v.field_72449_c < maxZ;
    }

    /** Where the segment a->b first enters this box, or null. */
    public RayTraceResult calculateIntercept(Vec3d a, Vec3d b) {
        Vec3d best = null; EnumFacing side = null;
        double[][] planes = {{minX, 0}, {maxX, 0}, {minY, 1}, {maxY, 1}, {minZ, 2}, {maxZ, 2}};
        EnumFacing[] faces = {EnumFacing.WEST, EnumFacing.EAST, EnumFacing.DOWN, EnumFacing.UP, EnumFacing.NORTH, EnumFacing.SOUTH};
        for (int i = 0; i < 6; i++) {
            int axis = (int) planes[i][1];
            Vec3d v = axis == 0 ? a.getIntermediateWithXValue(b, planes[i][0]) : axis == 1 ? a.getIntermediateWithYValue(b, planes[i][0]) : a.getIntermediateWithZValue(b, planes[i][0]);
            if (v == null) continue;
            boolean in = (axis == 0 || v.field_72450_a >= minX && v.field_72450_a <= maxX) && (axis == 1 || v.field_72448_b >= minY && v.field_72448_b <= maxY) && (axis == 2 || v.field_72449_c >= minZ && v.field_72449_c <= maxZ);
            if (in && (best == null || a.func_72436_e(v) < a.func_72436_e(best))) { best = v; side = faces[i]; }
        }
        return best == null ? null : new RayTraceResult(best, side);
    }
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AxisAlignedBB)) return false;
        AxisAlignedBB b = (AxisAlignedBB) o;
        // Compares the bounds with ==, so 0.0 and -0.0 count as equal and NaN never does;
        // Minecraft's box compares each bound with Double.compare instead.
        return minX == b.minX && minY == b.minY && minZ == b.minZ && maxX == b.maxX && maxY == b.maxY && maxZ == b.maxZ;
    }
    @Override public int hashCode() { return java.util.Arrays.hashCode(new double[]{minX, minY, minZ, maxX, maxY, maxZ}); }
    @Override public String toString() { return "box[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
