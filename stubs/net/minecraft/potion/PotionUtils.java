// Stand-in for Minecraft 1.12.2's PotionUtils: only what wizardry_tales calls.
package net.minecraft.potion;

import java.util.*;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class PotionUtils {
    public static List<PotionEffect> func_185189_a(ItemStack stack) { return getEffectsFromTag(stack.func_77978_p()); }

    public static List<PotionEffect> getEffectsFromTag(NBTTagCompound tag) {
        List<PotionEffect> list = new ArrayList<>();
        if (tag == null) return list;
        // Each effect of the type is copied, whereas vanilla adds the PotionType's own shared
        // instances.
        for (PotionEffect e : PotionType.getPotionTypeForName(tag.func_74779_i("Potion")).getEffectList()) list.add(new PotionEffect(e));
        if (tag.func_150297_b("CustomPotionEffects", 9)) {
            NBTTagList custom = tag.func_150295_c("CustomPotionEffects", 10);
            for (int i = 0; i < custom.func_74745_c(); ++i) {
                PotionEffect e = PotionEffect.func_82722_b(custom.func_150305_b(i));
                if (e != null) list.add(e);
            }
        }
        return list;
    }
}
