// Stand-in for Minecraft 1.12.2's Advancement: an id, its announced title and the criteria that must all be met.
package net.minecraft.advancements;

import net.minecraft.util.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final String title;
    private final String[] criteria;

    public Advancement(ResourceLocation id, String title, String... criteria) { this.id = id; this.title = title; this.criteria = criteria; }

    public ResourceLocation getId() { return id; }
    public String[] getCriteria() { return criteria; }
    /** The challenge title announced in chat, or null for a silent one. */
    public String getTitle() { return title; }
}
