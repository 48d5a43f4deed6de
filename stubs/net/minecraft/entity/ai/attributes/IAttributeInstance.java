// Stand-in for Minecraft 1.12.2's IAttributeInstance: only what wizardry_tales calls.
package net.minecraft.entity.ai.attributes;

import java.util.Collection;
import java.util.UUID;
import javax.annotation.Nullable;

public interface IAttributeInstance {
    IAttribute func_111123_a();
    double func_111125_b();
    void func_111128_a(double baseValue);
    Collection<AttributeModifier> getModifiersByOperation(int operation);
    Collection<AttributeModifier> func_111122_c();
    boolean hasModifier(AttributeModifier modifier);
    @Nullable AttributeModifier getModifier(UUID uuid);
    void func_111121_a(AttributeModifier modifier);
    void removeModifier(AttributeModifier modifier);
    void removeModifier(UUID uuid);
    void func_142049_d();
    double func_111126_e();
}
