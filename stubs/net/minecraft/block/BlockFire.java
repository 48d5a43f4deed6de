// Stand-in for Minecraft 1.12.2's BlockFire: only what wizardry_tales calls.
package net.minecraft.block;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Random;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** Fire: ages on its scheduled and random ticks, burns out, spreads to and burns the flammable blocks around it. */
public class BlockFire extends Block {
    public static final PropertyInteger AGE = PropertyInteger.create("age", 0, 15);
    private final Map<Block, Integer> encouragements = new IdentityHashMap<>(), flammabilities = new IdentityHashMap<>();

    public BlockFire() { super(Material.field_151581_o); setDefaultState(blockState.getBaseState().withProperty(AGE, 0)); setTickRandomly(true); }

    /**
     * Registers fewer blocks than vanilla, using vanilla's values for these. Bookshelves, fences,
     * stairs, flowers, hay, carpet and the second log and leaf types get no entry, so
     * getFlammability and getEncouragement give 0 for them.
     */
    public static void init() {
        BlockFire f = Blocks.field_150480_ab;
        f.setFireInfo(Blocks.PLANKS, 5, 20);
        f.setFireInfo(Blocks.LOG, 5, 5);
        f.setFireInfo(Blocks.LEAVES, 30, 60);
        f.setFireInfo(Blocks.field_150335_W, 15, 100);
        f.setFireInfo(Blocks.TALLGRASS, 60, 100);
        f.setFireInfo(Blocks.WOOL, 30, 60);
        f.setFireInfo(Blocks.field_150395_bd, 15, 100);
    }
    public void setFireInfo(Block b, int encouragement, int flammability) { encouragements.put(b, encouragement); flammabilities.put(b, flammability); }
    public int getFlammability(Block b) { Integer i = flammabilities.get(b); return i == null ? 0 : i; }
    public int getEncouragement(Block b) { Integer i = encouragements.get(b); return i == null ? 0 : i; }

    @Override public int tickRate(World w) { return 30; }
    /**
     * Vanilla first returns early when the area within two blocks is not loaded; this stub makes
     * no such check.
     */
    @Override public void func_180650_b(World w, BlockPos pos, IBlockState s, Random r) {
        if (!w.getGameRules().getBoolean("doFireTick")) return;
        if (!func_176196_c(w, pos)) w.func_175698_g(pos);
        boolean source = w.func_180495_p(pos.func_177977_b()).func_177230_c().isFireSource(w, pos.func_177977_b(), EnumFacing.UP);
        int age = s.func_177229_b(AGE);
        if (!source && w.isRaining() && canDie(w, pos) && r.nextFloat() < 0.2F + age * 0.03F) { w.func_175698_g(pos); return; }
        if (age < 15) { s = s.withProperty(AGE, age + r.nextInt(3) / 2); w.func_180501_a(pos, s, 4); }
        w.scheduleUpdate(pos, this, tickRate(w) + r.nextInt(10));
        if (!source) {
            if (!canNeighborCatchFire(w, pos)) {
                if (!w.func_180495_p(pos.func_177977_b()).isSideSolid(w, pos.func_177977_b(), EnumFacing.UP) || age > 3) w.func_175698_g(pos);
                return;
            }
            if (!canCatchFire(w, pos.func_177977_b(), EnumFacing.UP) && age == 15 && r.nextInt(4) == 0) { w.func_175698_g(pos); return; }
        }
        boolean humid = w.func_180494_b(pos).isHighHumidity();
        int j = humid ? -50 : 0;
        func_176536_a(w, pos.func_177974_f(), 300 + j, r, age, EnumFacing.WEST);
        func_176536_a(w, pos.func_177976_e(), 300 + j, r, age, EnumFacing.EAST);
        func_176536_a(w, pos.func_177977_b(), 250 + j, r, age, EnumFacing.UP);
        func_176536_a(w, pos.func_177984_a(), 250 + j, r, age, EnumFacing.DOWN);
        func_176536_a(w, pos.func_177978_c(), 300 + j, r, age, EnumFacing.SOUTH);
        func_176536_a(w, pos.func_177968_d(), 300 + j, r, age, EnumFacing.NORTH);
        for (int dx = -1; dx <= 1; ++dx) for (int dz = -1; dz <= 1; ++dz) for (int dy = -1; dy <= 4; ++dy) {
            if (dx == 0 && dy == 0 && dz == 0) continue;
            int odds = dy > 1 ? 100 + (dy - 1) * 100 : 100;
            BlockPos p = pos.func_177982_a(dx, dy, dz);
            int enc = getNeighborEncouragement(w, p);
            if (enc <= 0) continue;
            int chance = (enc + 40 + w.getDifficulty().getDifficultyId() * 7) / (age + 30);
            if (humid) chance /= 2;
            if (chance > 0 && r.nextInt(odds) <= chance && (!w.isRaining() || !canDie(w, p)))
                w.func_180501_a(p, s.withProperty(AGE, Math.min(15, age + r.nextInt(5) / 4)), 3);
        }
    }
    protected boolean canDie(World w, BlockPos pos) {
        return w.isRainingAt(pos) || w.isRainingAt(pos.func_177976_e()) || w.isRainingAt(pos.func_177974_f()) || w.isRainingAt(pos.func_177978_c()) || w.isRainingAt(pos.func_177968_d());
    }
    /** Forge's tryCatchFire: the block at pos may catch (turning into fire) or burn away (turning into air). */
    private void func_176536_a(World w, BlockPos pos, int chance, Random r, int age, EnumFacing face) {
        int f = w.func_180495_p(pos).func_177230_c().getFlammability(w, pos, face);
        if (r.nextInt(chance) >= f) return;
        IBlockState old = w.func_180495_p(pos);
        if (r.nextInt(age + 10) < 5 && !w.isRainingAt(pos)) w.func_180501_a(pos, func_176223_P().withProperty(AGE, Math.min(15, age + r.nextInt(5) / 4)), 3);
        else w.func_175698_g(pos);
        if (old.func_177230_c() == Blocks.field_150335_W) Blocks.field_150335_W.onBlockDestroyedByPlayer(w, pos, old.withProperty(BlockTNT.EXPLODE, true));
    }
    private boolean canNeighborCatchFire(World w, BlockPos pos) {
        for (EnumFacing f : EnumFacing.VALUES) if (canCatchFire(w, pos.func_177972_a(f), f.func_176734_d())) return true;
        return false;
    }
    private int getNeighborEncouragement(World w, BlockPos pos) {
        if (!w.func_175623_d(pos)) return 0;
        int max = 0;
        for (EnumFacing f : EnumFacing.VALUES) max = Math.max(w.func_180495_p(pos.func_177972_a(f)).func_177230_c().getFireSpreadSpeed(w, pos.func_177972_a(f), f.func_176734_d()), max);
        return max;
    }
    public boolean canCatchFire(IBlockAccess w, BlockPos pos, EnumFacing face) { return w.func_180495_p(pos).func_177230_c().isFlammable(w, pos, face); }
    @Override public boolean func_176196_c(World w, BlockPos pos) {
        return w.func_180495_p(pos.func_177977_b()).isSideSolid(w, pos.func_177977_b(), EnumFacing.UP) || canNeighborCatchFire(w, pos);
    }
    @Override public void func_189540_a(IBlockState s, World w, BlockPos pos, Block from, BlockPos fromPos) {
        if (!w.func_180495_p(pos.func_177977_b()).isSideSolid(w, pos.func_177977_b(), EnumFacing.UP) && !canNeighborCatchFire(w, pos)) w.func_175698_g(pos);
    }
    @Override public void onBlockAdded(World w, BlockPos pos, IBlockState s) {
        // Vanilla first tries to light a nether portal when this fire sits on obsidian; this stub
        // never does.
        if (!w.func_180495_p(pos.func_177977_b()).isSideSolid(w, pos.func_177977_b(), EnumFacing.UP) && !canNeighborCatchFire(w, pos)) w.func_175698_g(pos);
        else w.scheduleUpdate(pos, this, tickRate(w) + w.field_73012_v.nextInt(10));
    }
    @Override public AxisAlignedBB func_180646_a(IBlockState s, IBlockAccess w, BlockPos pos) { return field_185506_k; }
    @Override public boolean func_149662_c(IBlockState s) { return false; }
    @Override public boolean func_149686_d(IBlockState s) { return false; }
    @Override public boolean func_176209_a(IBlockState s, boolean hitIfLiquid) { return false; }
    @Override public int func_149745_a(Random r) { return 0; }
    @Override public BlockRenderLayer func_180664_k() { return BlockRenderLayer.CUTOUT; }
    @Override public BlockFaceShape func_193383_a(IBlockAccess w, IBlockState s, BlockPos pos, EnumFacing face) { return BlockFaceShape.UNDEFINED; }
    @Override public IBlockState getStateFromMeta(int meta) { return func_176223_P().withProperty(AGE, meta); }
    @Override public int func_176201_c(IBlockState s) { return s.func_177229_b(AGE); }
    /**
     * Only AGE is stored, whereas vanilla fire also has north, east, south, west and upper
     * properties, which its actual state fills from flammable neighbours.
     */
    @Override protected BlockStateContainer createBlockState() { return new BlockStateContainer(this, new IProperty[]{AGE}); }
}
