// Stand-in for Minecraft 1.12.2's ResourceLocation: only what wizardry_tales calls.
package net.minecraft.util;

import java.util.Locale;

public class ResourceLocation implements Comparable<ResourceLocation> {
    protected final String resourceDomain, resourcePath;

    public ResourceLocation(String domain, String path) {
        resourceDomain = (domain == null || domain.isEmpty() ? "minecraft" : domain).toLowerCase(Locale.ROOT);
        resourcePath = path.toLowerCase(Locale.ROOT);
    }

    public ResourceLocation(String name) {
        this(name.indexOf(':') < 0 ? "minecraft" : name.substring(0, name.indexOf(':')), name.substring(name.indexOf(':') + 1));
    }

    public String func_110623_a() { return resourcePath; }
    public String func_110624_b() { return resourceDomain; }
    @Override public String toString() { return resourceDomain + ":" + resourcePath; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation && toString().equals(o.toString()); }
    /**
     * Hashes the joined "domain:path" string, so the values differ from Minecraft's, which
     * computes 31 times the domain hash plus the path hash; equality is unaffected.
     */
    @Override public int hashCode() { return toString().hashCode(); }
    @Override public int compareTo(ResourceLocation o) { int c = resourceDomain.compareTo(o.resourceDomain); return c != 0 ? c : resourcePath.compareTo(o.resourcePath); }
}
