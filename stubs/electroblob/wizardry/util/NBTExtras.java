// Stand-in for Electroblob's Wizardry NBTExtras: NBT helpers for collections.
package electroblob.wizardry.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public final class NBTExtras {
    private NBTExtras() {}

    public static void storeTagSafely(NBTTagCompound compound, String key, NBTBase tag) {
        if (compound == null || key == null || tag == null || compound == tag) return;
        compound.func_74782_a(key, tag);
    }

    public static <T> NBTTagList listToNBT(Collection<T> list, Function<T, ? extends NBTBase> serialiser) {
        NBTTagList tags = new NBTTagList();
        for (T t : list) { NBTBase tag = serialiser.apply(t); if (tag != null) tags.func_74742_a(tag); }
        return tags;
    }

    @SuppressWarnings("unchecked")
    public static <E extends NBTBase, T> Collection<T> NBTToList(NBTTagList tags, Function<E, T> deserialiser) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < tags.func_74745_c(); i++) list.add(deserialiser.apply((E) tags.get(i)));
        return list;
    }
}
