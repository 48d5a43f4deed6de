// Stand-in for Minecraft 1.12.2's AdvancementProgress: which criteria of one advancement a player has met.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> done = new HashSet<>();

    public AdvancementProgress(Advancement advancement) { this.advancement = advancement; }

    public boolean func_192105_a() { for (String c : advancement.getCriteria()) if (!done.contains(c)) return false; return true; }
    public boolean grantCriterion(String criterion) { return done.add(criterion); }
    public boolean revokeCriterion(String criterion) { return done.remove(criterion); }
}
