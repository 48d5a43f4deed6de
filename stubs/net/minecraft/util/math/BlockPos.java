// Stand-in for Minecraft 1.12.2's BlockPos: only what wizardry_tales calls.
package net.minecraft.util.math;

import java.util.Iterator;
import java.util.NoSuchElementException;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;

public class BlockPos extends Vec3i {
    public static final BlockPos ORIGIN = new BlockPos(0, 0, 0);
    private static final int XZ_BITS = 26, Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1, Y_MASK = (1L << Y_BITS) - 1;

    public BlockPos(int x, int y, int z) { super(x, y, z); }
    public BlockPos(double x, double y, double z) { super(x, y, z); }
    public BlockPos(Entity e) { this(e.field_70165_t, e.field_70163_u, e.field_70161_v); }
    public BlockPos(Vec3d v) { this(v.field_72450_a, v.field_72448_b, v.field_72449_c); }
    public BlockPos(Vec3i v) { this(v.func_177958_n(), v.func_177956_o(), v.func_177952_p()); }

    public BlockPos func_177982_a(int dx, int dy, int dz) {
        // On a MutableBlockPos, a zero offset returns that same mutable object here, while
        // vanilla's MutableBlockPos returns an immutable copy from add and offset.
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(func_177958_n() + dx, func_177956_o() + dy, func_177952_p() + dz);
    }
    public BlockPos add(double dx, double dy, double dz) { return new BlockPos(func_177958_n() + dx, func_177956_o() + dy, func_177952_p() + dz); }
    public BlockPos add(Vec3i v) { return func_177982_a(v.func_177958_n(), v.func_177956_o(), v.func_177952_p()); }
    public BlockPos subtract(Vec3i v) { return func_177982_a(-v.func_177958_n(), -v.func_177956_o(), -v.func_177952_p()); }
    public BlockPos func_177984_a() { return func_177981_b(1); }
    public BlockPos func_177981_b(int n) { return offset(EnumFacing.UP, n); }
    public BlockPos func_177977_b() { return down(1); }
    public BlockPos down(int n) { return offset(EnumFacing.DOWN, n); }
    public BlockPos func_177978_c() { return offset(EnumFacing.NORTH, 1); }
    public BlockPos func_177968_d() { return offset(EnumFacing.SOUTH, 1); }
    public BlockPos func_177976_e() { return offset(EnumFacing.WEST, 1); }
    public BlockPos func_177974_f() { return offset(EnumFacing.EAST, 1); }
    public BlockPos func_177972_a(EnumFacing f) { return offset(f, 1); }
    public BlockPos offset(EnumFacing f, int n) {
        return n == 0 ? this : new BlockPos(func_177958_n() + f.getFrontOffsetX() * n, func_177956_o() + f.getFrontOffsetY() * n, func_177952_p() + f.getFrontOffsetZ() * n);
    }
    public BlockPos crossProduct(Vec3i v) { return new BlockPos(super.crossProduct(v)); }
    public long func_177986_g() {
        return ((long) func_177958_n() & XZ_MASK) << (XZ_BITS + Y_BITS) | ((long) func_177956_o() & Y_MASK) << XZ_BITS | ((long) func_177952_p() & XZ_MASK);
    }
    public static BlockPos func_177969_a(long l) {
        int x = (int) (l << (64 - 2 * XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        int y = (int) (l << (64 - XZ_BITS - Y_BITS) >> (64 - Y_BITS));
        int z = (int) (l << (64 - XZ_BITS) >> (64 - XZ_BITS));
        return new BlockPos(x, y, z);
    }
    public BlockPos func_185334_h() { return this; }

    /** Every position in the box, x fastest, then y, then z (lazily, as vanilla). */
    public static Iterable<BlockPos> func_177980_a(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.func_177958_n(), b.func_177958_n()), y0 = Math.min(a.func_177956_o(), b.func_177956_o()), z0 = Math.min(a.func_177952_p(), b.func_177952_p());
        int x1 = Math.max(a.func_177958_n(), b.func_177958_n()), y1 = Math.max(a.func_177956_o(), b.func_177956_o()), z1 = Math.max(a.func_177952_p(), b.func_177952_p());
        return () -> new Iterator<BlockPos>() {
            int x = x0, y = y0, z = z0;
            @Override public boolean hasNext() { return z <= z1; }
            @Override public BlockPos next() {
                if (z > z1) throw new NoSuchElementException();
                BlockPos p = new BlockPos(x, y, z);
                if (++x > x1) { x = x0; if (++y > y1) { y = y0; ++z; } }
                return p;
            }
        };
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }
        public MutableBlockPos(BlockPos p) { this(p.func_177958_n(), p.func_177956_o(), p.func_177952_p()); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }
        @Override public int func_177958_n() { return x; }
        @Override public int func_177956_o() { return y; }
        @Override public int func_177952_p() { return z; }
        public MutableBlockPos setPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; }
        public MutableBlockPos setPos(double x, double y, double z) { return setPos(MathHelper.floor(x), MathHelper.floor(y), MathHelper.floor(z)); }
        public MutableBlockPos setPos(Vec3i v) { return setPos(v.func_177958_n(), v.func_177956_o(), v.func_177952_p()); }
        public MutableBlockPos move(EnumFacing f) { return move(f, 1); }
        public MutableBlockPos move(EnumFacing f, int n) { return setPos(x + f.getFrontOffsetX() * n, y + f.getFrontOffsetY() * n, z + f.getFrontOffsetZ() * n); }
        @Override public BlockPos func_185334_h() { return new BlockPos(this); }
    }
}
