// Stand-in for Minecraft 1.12.2's Advancement: an id and the criteria that must all be met.
package net.minecraft.advancements;

import net.minecraft.util.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final String[] criteria;

    public Advancement(ResourceLocation id, String... criteria) { this.id = id; this.criteria = criteria; }

    public ResourceLocation getId() { return id; }
    public String[] getCriteria() { return criteria; }
}
