// Stand-in for Minecraft 1.12.2's IBlockState: only what wizardry_tales calls.
package net.minecraft.block.state;

import com.google.common.collect.ImmutableMap;
import java.util.Collection;
import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public interface IBlockState extends IBlockProperties {
    Collection<IProperty<?>> getPropertyKeys();
    <T extends Comparable<T>> T func_177229_b(IProperty<T> property);
    <T extends Comparable<T>, V extends T> IBlockState withProperty(IProperty<T> property, V value);
    <T extends Comparable<T>> IBlockState cycleProperty(IProperty<T> property);
    ImmutableMap<IProperty<?>, Comparable<?>> func_177228_b();
    Block func_177230_c();
    void neighborChanged(World world, BlockPos pos, Block from, BlockPos fromPos);
}
