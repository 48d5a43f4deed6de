// Stand-in for Minecraft 1.12.2's BlockStateContainer: only what wizardry_tales calls.
package net.minecraft.block.state;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockStateContainer {
    private final Block block;
    private final ImmutableMap<String, IProperty<?>> properties;
    private final ImmutableList<IBlockState> validStates;
    private final Map<Map<IProperty<?>, Comparable<?>>, StateImplementation> table = new HashMap<>();

    public BlockStateContainer(Block block, IProperty<?>... props) {
        this.block = block;
        Map<String, IProperty<?>> m = new TreeMap<>();
        // Property names are not checked in this stub, whereas Minecraft's BlockStateContainer
        // throws IllegalArgumentException for a property or value name that is not made of
        // lowercase letters, digits and underscores.
        for (IProperty<?> p : props) m.put(p.func_177701_a(), p);
        properties = ImmutableMap.copyOf(m);
        List<Map<IProperty<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (IProperty<?> p : properties.values()) {
            List<Map<IProperty<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<IProperty<?>, Comparable<?>> c : combos) for (Comparable<?> v : p.func_177700_c()) {
                Map<IProperty<?>, Comparable<?>> n = new LinkedHashMap<>(c); n.put(p, v); next.add(n);
            }
            combos = next;
        }
        ImmutableList.Builder<IBlockState> b = ImmutableList.builder();
        for (Map<IProperty<?>, Comparable<?>> c : combos) {
            StateImplementation s = new StateImplementation(block, ImmutableMap.copyOf(c), this);
            table.put(s.properties, s); b.add(s);
        }
        validStates = b.build();
    }
    public IBlockState getBaseState() { return validStates.get(0); }
    public Block getBlock() { return block; }
    public Collection<IProperty<?>> getProperties() { return properties.values(); }
    @Nullable public IProperty<?> getProperty(String name) { return properties.get(name); }
    /**
     * Prints the block object followed by its property names, whereas Minecraft uses a
     * toStringHelper holding the block's registry name and the property names.
     */
    @Override public String toString() { return block + "" + properties.keySet(); }

    public static class StateImplementation implements IBlockState {
        private final Block block;
        private final ImmutableMap<IProperty<?>, Comparable<?>> properties;
        private final BlockStateContainer container;

        protected StateImplementation(Block block, ImmutableMap<IProperty<?>, Comparable<?>> props, BlockStateContainer container) {
            this.block = block; this.properties = props; this.container = container;
        }
        @Override public Collection<IProperty<?>> getPropertyKeys() { return Collections.unmodifiableCollection(properties.keySet()); }
        @Override public <T extends Comparable<T>> T func_177229_b(IProperty<T> p) {
            Comparable<?> v = properties.get(p);
            if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + container);
            return p.getValueClass().cast(v);
        }
        @Override public <T extends Comparable<T>, V extends T> IBlockState withProperty(IProperty<T> p, V value) {
            Comparable<?> old = properties.get(p);
            if (old == null) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + container);
            if (old.equals(value)) return this;
            if (!p.func_177700_c().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on block " + block + ", it is not an allowed value");
            Map<IProperty<?>, Comparable<?>> m = new LinkedHashMap<>(properties); m.put(p, value);
            return container.table.get(m);
        }
        @Override public <T extends Comparable<T>> IBlockState cycleProperty(IProperty<T> p) {
            List<T> values = new ArrayList<>(p.func_177700_c());
            int i = values.indexOf(func_177229_b(p));
            return withProperty(p, values.get((i + 1) % values.size()));
        }
        @Override public ImmutableMap<IProperty<?>, Comparable<?>> func_177228_b() { return properties; }
        @Override public Block func_177230_c() { return block; }
        @Override public void neighborChanged(World w, BlockPos pos, Block from, BlockPos fromPos) { block.func_189540_a(this, w, pos, from, fromPos); }
        @Override public Material func_185904_a() { return block.getMaterial(this); }
        @Override public boolean isFullBlock() { return block.func_149730_j(this); }
        @Override public int getLightOpacity() { return block.getLightOpacity(this); }
        @Override public int getLightValue() { return block.getLightValue(this); }
        @Override public boolean isFullCube() { return block.func_149686_d(this); }
        @Override public EnumBlockRenderType getRenderType() { return block.func_149645_b(this); }
        @Override public boolean isNormalCube() { return block.isNormalCube(this); }
        @Override public boolean canProvidePower() { return block.func_149744_f(this); }
        @Override public int getWeakPower(IBlockAccess w, BlockPos pos, EnumFacing side) { return block.func_180656_a(this, w, pos, side); }
        @Override public int getStrongPower(IBlockAccess w, BlockPos pos, EnumFacing side) { return block.func_176211_b(this, w, pos, side); }
        @Override public float getBlockHardness(World w, BlockPos pos) { return block.func_176195_g(this, w, pos); }
        @Override public IBlockState getActualState(IBlockAccess w, BlockPos pos) { return block.getActualState(this, w, pos); }
        @Override public boolean func_185914_p() { return block.func_149662_c(this); }
        @Override public AxisAlignedBB getCollisionBoundingBox(IBlockAccess w, BlockPos pos) { return block.func_180646_a(this, w, pos); }
        @Override public void addCollisionBoxToList(World w, BlockPos pos, AxisAlignedBB box, List<AxisAlignedBB> out, Entity e, boolean actual) { block.addCollisionBoxToList(this, w, pos, box, out, e, actual); }
        @Override public AxisAlignedBB getBoundingBox(IBlockAccess w, BlockPos pos) { return block.func_185496_a(this, w, pos); }
        @Override public RayTraceResult collisionRayTrace(World w, BlockPos pos, Vec3d a, Vec3d b) { return block.collisionRayTrace(this, w, pos, a, b); }
        @Override public boolean isTopSolid() { return block.isTopSolid(this); }
        @Override public boolean isSideSolid(IBlockAccess w, BlockPos pos, EnumFacing side) { return block.isSideSolid(this, w, pos, side); }
        @Override public BlockFaceShape getBlockFaceShape(IBlockAccess w, BlockPos pos, EnumFacing side) { return block.func_193383_a(w, this, pos, side); }
        @Override public String toString() {
            StringBuilder b = new StringBuilder(String.valueOf(Block.REGISTRY.func_177774_c(block)));
            if (!properties.isEmpty()) {
                b.append('[');
                boolean first = true;
                for (Map.Entry<IProperty<?>, Comparable<?>> e : properties.entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    b.append(e.getKey().func_177701_a()).append('=').append(name(e.getKey(), e.getValue()));
                }
                b.append(']');
            }
            return b.toString();
        }
        @SuppressWarnings("unchecked")
        private static <T extends Comparable<T>> String name(IProperty<T> p, Comparable<?> v) { return p.getName((T) v); }
    }
}
