// Stand-in for Minecraft 1.12.2's AdvancementManager: the advancements known to the server (the vanilla ones the mod asks about).
package net.minecraft.advancements;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.potion.Potion;
import net.minecraft.util.ResourceLocation;

public class AdvancementManager {
    private static final String POTIONS = "speed,slowness,strength,jump_boost,regeneration,fire_resistance,water_breathing,invisibility,night_vision,weakness,poison,wither";
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();
    private final Map<Advancement, String[]> effects = new LinkedHashMap<>();

    /**
     * Vanilla reads advancements from data files; this stub builds only these four, so
     * func_192778_a gives null for any other id.
     */
    public AdvancementManager() {
        add("story/root", null, "crafting_table");
        add("nether/root", null, "entered_nether");
        add("nether/all_effects", "How Did We Get Here?", "all_effects");
        add("nether/all_potions", "A Furious Cocktail", "all_effects");
        effects.put(func_192778_a(new ResourceLocation("nether/all_potions")), POTIONS.split(","));
        effects.put(func_192778_a(new ResourceLocation("nether/all_effects")), (POTIONS + ",haste,mining_fatigue,levitation,glowing,absorption,hunger,nausea,resistance").split(","));
    }

    /** The effects_changed trigger: grants an advancement whose effects the player has all at once. */
    public void checkEffects(EntityPlayerMP player) {
        // Vanilla grants these through the effects_changed criterion trigger, not through the
        // manager.
        for (Map.Entry<Advancement, String[]> e : effects.entrySet()) {
            if (player.func_192039_O().func_192747_a(e.getKey()).func_192105_a()) continue;
            boolean all = true;
            for (String id : e.getValue()) all &= player.func_70644_a(Potion.getPotionFromResourceLocation(id));
            if (all) player.func_192039_O().grantCriterion(e.getKey(), "all_effects");
        }
    }

    private void add(String id, String title, String... criteria) { advancements.put(new ResourceLocation(id), new Advancement(new ResourceLocation(id), title, criteria)); }

    @Nullable public Advancement func_192778_a(ResourceLocation id) { return advancements.get(id); }
    public Collection<Advancement> getAdvancements() { return advancements.values(); }
}
