// Stand-in for Minecraft 1.12.2's SharedMonsterAttributes: only what wizardry_tales calls.
package net.minecraft.entity;

import java.util.UUID;
import net.minecraft.entity.ai.attributes.*;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/**
 * Defines the shared attributes with their defaults and ranges, and copies attribute bases and
 * saved modifiers to and from NBT lists.
 */
public class SharedMonsterAttributes {
    public static final IAttribute field_111267_a = new RangedAttribute(null, "generic.maxHealth", 20.0D, Float.MIN_VALUE, 1024.0D).setDescription("Max Health").setShouldWatch(true);
    public static final IAttribute field_111265_b = new RangedAttribute(null, "generic.followRange", 32.0D, 0.0D, 2048.0D).setDescription("Follow Range");
    public static final IAttribute KNOCKBACK_RESISTANCE = new RangedAttribute(null, "generic.knockbackResistance", 0.0D, 0.0D, 1.0D).setDescription("Knockback Resistance");
    public static final IAttribute field_111263_d = new RangedAttribute(null, "generic.movementSpeed", 0.7D, 0.0D, 1024.0D).setDescription("Movement Speed").setShouldWatch(true);
    public static final IAttribute field_111264_e = new RangedAttribute(null, "generic.attackDamage", 2.0D, 0.0D, 2048.0D);
    public static final IAttribute ATTACK_SPEED = new RangedAttribute(null, "generic.attackSpeed", 4.0D, 0.0D, 1024.0D).setShouldWatch(true);
    public static final IAttribute field_188791_g = new RangedAttribute(null, "generic.armor", 0.0D, 0.0D, 30.0D).setShouldWatch(true);
    public static final IAttribute ARMOR_TOUGHNESS = new RangedAttribute(null, "generic.armorToughness", 0.0D, 0.0D, 20.0D).setShouldWatch(true);
    public static final IAttribute LUCK = new RangedAttribute(null, "generic.luck", 0.0D, -1024.0D, 1024.0D).setShouldWatch(true);

    public static NBTTagList writeBaseAttributeMapToNBT(AbstractAttributeMap map) {
        NBTTagList list = new NBTTagList();
        for (IAttributeInstance instance : map.func_111146_a()) {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74778_a("Name", instance.func_111123_a().func_111108_a());
            tag.func_74780_a("Base", instance.func_111125_b());
            NBTTagList mods = new NBTTagList();
            for (AttributeModifier m : instance.func_111122_c()) {
                if (!m.func_111165_e()) continue;
                NBTTagCompound mt = new NBTTagCompound();
                mt.func_74778_a("Name", m.func_111166_b());
                mt.func_74780_a("Amount", m.func_111164_d());
                mt.func_74768_a("Operation", m.func_111169_c());
                mt.func_186854_a("UUID", m.func_111167_a());
                mods.func_74742_a(mt);
            }
            if (!mods.func_82582_d()) tag.func_74782_a("Modifiers", mods);
            list.func_74742_a(tag);
        }
        return list;
    }

    public static void setAttributeModifiers(AbstractAttributeMap map, NBTTagList list) {
        for (int i = 0; i < list.func_74745_c(); ++i) {
            NBTTagCompound tag = list.func_150305_b(i);
            IAttributeInstance instance = map.getAttributeInstanceByName(tag.func_74779_i("Name"));
            if (instance == null) continue;
            instance.func_111128_a(tag.func_74769_h("Base"));
            if (!tag.func_150297_b("Modifiers", 9)) continue;
            NBTTagList mods = tag.func_150295_c("Modifiers", 10);
            for (int j = 0; j < mods.func_74745_c(); ++j) {
                NBTTagCompound mt = mods.func_150305_b(j);
                UUID id = mt.func_186857_a("UUID");
                // A saved modifier whose UUID is already on the instance is skipped here, keeping
                // the present one, whereas real Minecraft removes the present modifier and applies
                // the saved one.
                if (id == null || instance.getModifier(id) != null) continue;
                instance.func_111121_a(new AttributeModifier(id, mt.func_74779_i("Name"), mt.func_74769_h("Amount"), mt.func_74762_e("Operation")));
            }
        }
    }
}
