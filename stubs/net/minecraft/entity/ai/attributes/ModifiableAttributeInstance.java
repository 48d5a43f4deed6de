// Stand-in for Minecraft 1.12.2's ModifiableAttributeInstance: only what wizardry_tales calls.
package net.minecraft.entity.ai.attributes;

import java.util.*;
import javax.annotation.Nullable;

public class ModifiableAttributeInstance implements IAttributeInstance {
    private final IAttribute genericAttribute;
    private final Map<UUID, AttributeModifier> mapByUUID = new LinkedHashMap<>();
    private double baseValue;

    public ModifiableAttributeInstance(AbstractAttributeMap map, IAttribute attribute) {
        this.genericAttribute = attribute;
        this.baseValue = attribute.func_111110_b();
    }

    public IAttribute func_111123_a() { return genericAttribute; }
    public double func_111125_b() { return baseValue; }
    public void func_111128_a(double baseValue) { this.baseValue = baseValue; }

    public Collection<AttributeModifier> getModifiersByOperation(int operation) {
        List<AttributeModifier> out = new ArrayList<>();
        for (AttributeModifier m : mapByUUID.values()) if (m.func_111169_c() == operation) out.add(m);
        return out;
    }

    public Collection<AttributeModifier> func_111122_c() { return new ArrayList<>(mapByUUID.values()); }
    public boolean hasModifier(AttributeModifier modifier) { return mapByUUID.containsKey(modifier.func_111167_a()); }
    @Nullable public AttributeModifier getModifier(UUID uuid) { return mapByUUID.get(uuid); }

    public void func_111121_a(AttributeModifier modifier) {
        if (getModifier(modifier.func_111167_a()) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        mapByUUID.put(modifier.func_111167_a(), modifier);
    }

    public void removeModifier(AttributeModifier modifier) { mapByUUID.remove(modifier.func_111167_a()); }
    public void removeModifier(UUID uuid) { mapByUUID.remove(uuid); }
    public void func_142049_d() { mapByUUID.clear(); }

    /**
     * Unlike Minecraft, the value is recomputed on each call without a cache, the parent
     * attribute's modifiers are left out, and changes are not reported to the attribute map.
     */
    public double func_111126_e() {
        double d = baseValue;
        for (AttributeModifier m : getModifiersByOperation(0)) d += m.func_111164_d();
        double total = d;
        for (AttributeModifier m : getModifiersByOperation(1)) total += d * m.func_111164_d();
        for (AttributeModifier m : getModifiersByOperation(2)) total *= 1.0D + m.func_111164_d();
        return genericAttribute.clampValue(total);
    }
}
