// Stand-in for Minecraft 1.12.2's AttributeMap: only what wizardry_tales calls.
package net.minecraft.entity.ai.attributes;

public class AttributeMap extends AbstractAttributeMap {
    @Override protected IAttributeInstance createInstance(IAttribute attribute) { return new ModifiableAttributeInstance(this, attribute); }
}
