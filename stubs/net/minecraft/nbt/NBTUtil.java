// Stand-in for Minecraft 1.12.2's NBTUtil: only what wizardry_tales calls.
package net.minecraft.nbt;

import com.google.common.base.Optional;
import java.util.Map;
import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.ResourceLocation;

public final class NBTUtil {
    public static IBlockState func_190008_d(NBTTagCompound tag) {
        if (!tag.func_150297_b("Name", 8)) return Blocks.field_150350_a.func_176223_P();
        Block block = Block.REGISTRY.func_82594_a(new ResourceLocation(tag.func_74779_i("Name")));
        if (block == null) return Blocks.field_150350_a.func_176223_P();
        IBlockState state = block.func_176223_P();
        if (tag.func_150297_b("Properties", 10)) {
            NBTTagCompound props = tag.func_74775_l("Properties");
            for (String key : props.getKeySet()) {
                IProperty<?> p = block.getBlockState().getProperty(key);
                if (p != null) state = with(state, p, props.func_74779_i(key));
            }
        }
        return state;
    }
    private static <T extends Comparable<T>> IBlockState with(IBlockState s, IProperty<T> p, String value) {
        // A value that fails to parse leaves the state unchanged with no log, while Minecraft also
        // logs a warning.
        Optional<T> v = p.parseValue(value);
        return v.isPresent() ? s.withProperty(p, v.get()) : s;
    }
    public static NBTTagCompound func_190009_a(NBTTagCompound tag, IBlockState state) {
        tag.func_74778_a("Name", String.valueOf(Block.REGISTRY.func_177774_c(state.func_177230_c())));
        if (!state.func_177228_b().isEmpty()) {
            NBTTagCompound props = new NBTTagCompound();
            for (Map.Entry<IProperty<?>, Comparable<?>> e : state.func_177228_b().entrySet()) props.func_74778_a(e.getKey().func_177701_a(), name(e.getKey(), e.getValue()));
            tag.func_74782_a("Properties", props);
        }
        return tag;
    }
    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(IProperty<T> p, Comparable<?> v) { return p.getName((T) v); }
}
