// Stand-in for Minecraft 1.12.2's AbstractAttributeMap: only what wizardry_tales calls.
package net.minecraft.entity.ai.attributes;

import java.util.*;
import javax.annotation.Nullable;

public abstract class AbstractAttributeMap {
    protected final Map<IAttribute, IAttributeInstance> attributes = new LinkedHashMap<>();
    /**
     * Lookups by name are case-sensitive here, unlike Minecraft's lowercase-keyed map.
     */
    protected final Map<String, IAttributeInstance> attributesByName = new HashMap<>();

    public IAttributeInstance getAttributeInstance(IAttribute attribute) { return attributes.get(attribute); }
    @Nullable public IAttributeInstance getAttributeInstanceByName(String name) { return attributesByName.get(name); }

    public IAttributeInstance registerAttribute(IAttribute attribute) {
        if (attributesByName.containsKey(attribute.func_111108_a())) throw new IllegalArgumentException("Attribute is already registered!");
        IAttributeInstance instance = createInstance(attribute);
        attributesByName.put(attribute.func_111108_a(), instance);
        attributes.put(attribute, instance);
        return instance;
    }

    protected abstract IAttributeInstance createInstance(IAttribute attribute);

    public Collection<IAttributeInstance> func_111146_a() { return attributesByName.values(); }
}
