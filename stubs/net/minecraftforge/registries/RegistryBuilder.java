// Stand-in for Forge's RegistryBuilder: makes a new registry (e.g. Wizardry's spells).
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public class RegistryBuilder<T extends IForgeRegistryEntry<T>> {
    private ResourceLocation name;
    private Class<T> type;
    private int min = 0, max = Integer.MAX_VALUE - 1;

    public RegistryBuilder<T> setName(ResourceLocation name) { this.name = name; return this; }
    public RegistryBuilder<T> setType(Class<T> type) { this.type = type; return this; }
    /**
     * Max is kept as given; Forge caps it at Integer.MAX_VALUE - 1.
     */
    public RegistryBuilder<T> setIDRange(int min, int max) { this.min = Math.max(min, 0); this.max = max; return this; }
    public IForgeRegistry<T> create() { return GameData.create(name, type, null, min, max); }
}
