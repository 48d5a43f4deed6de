// Stand-in for Minecraft 1.12.2's CooldownTracker: item cooldowns counted in ticks.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.item.Item;

public class CooldownTracker {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int ticks;

    public boolean func_185141_a(Item item) { return getCooldown(item, 0) > 0; }

    public float getCooldown(Item item, float partialTicks) {
        int[] c = cooldowns.get(item);
        return c == null ? 0 : Math.max(0, (c[1] - (ticks + partialTicks)) / (c[1] - c[0]));
    }

    public void tick() { ticks++; cooldowns.values().removeIf(c -> c[1] <= ticks); }
    /**
     * Lengths of zero or less remove the entry here; Minecraft stores the entry whatever the
     * length.
     */
    public void func_185145_a(Item item, int t) { if (t > 0) cooldowns.put(item, new int[]{ticks, ticks + t}); else cooldowns.remove(item); }
}
