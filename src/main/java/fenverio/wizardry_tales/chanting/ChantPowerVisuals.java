/*
 * Spawns a one-shot particle burst on the server for the power named by a spoken chant. emit first
 * screens out calls that should show nothing. resolvePower then maps the chant word, with its
 * neighbouring words in params.keys, to a codex feature, and theme picks three particle types from
 * the power name. center chooses the point to draw around, and two spirals plus a small crown of
 * particles are sent through spawn. spawn swaps every particle for one gold spell particle when
 * ChantTheme.isKonras holds for the focal entity, and no state is kept between calls.
 */
package fenverio.wizardry_tales.chanting;

import fenverio.wizardry_tales.data.chanting.SpellParams;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.WorldServer;

public final class ChantPowerVisuals {
    /**
     * Points per spiral: each loop step places one particle on each of the two spirals, so one
     * emit makes 24 spiral particles plus 5 crown particles, 29 spawn calls in all.
     */
    private static final int ARC_POINTS = 12;

    private ChantPowerVisuals() {}

    public static void emit(String chant, SpellParams params) {
        // Returns quietly for null params or world, when the world's field_72995_K flag is set,
        // when hasEffects is false, while processingTargetedBlocks is set, or when the world is
        // not a WorldServer, which the cast further down relies on.
        if (params == null || params.world == null || params.world.field_72995_K
                || !params.hasEffects || params.processingTargetedBlocks
                || !(params.world instanceof WorldServer)) {
            return;
        }

        ChantingCodex.Feature feature = resolvePower(chant, params);
        if (feature == null || ChantingCodex.isFeatureDisabled(feature)) {
            return;
        }
        // Keeps the text after the first dot of the feature id, so an id of "power.ignite" gives
        // "ignite"; with no dot indexOf gives -1 and the whole id is kept.
        String power = feature.id.substring(feature.id.indexOf('.') + 1);
        // Reflect and shield end here without any particles.
        if ("reflect".equals(power) || "shield".equals(power)) {
            return;
        }

        Theme theme = theme(power);
        // center gives null when it finds no target, block hit, position or focal entity, and then
        // nothing is drawn.
        Vec3d center = center(power, params);
        if (center == null) {
            return;
        }

        WorldServer world = (WorldServer) params.world;
        // Decided once from the focal entity and passed to every spawn call, so the whole burst is
        // either themed or not.
        boolean konras = ChantTheme.isKonras(params.focal);
        double radius = power.equals("shield") || power.equals("reflect") ? 0.90D : 0.62D;
        // Spiral height follows a living target's field_70131_O clamped to 0.65..1.8, so 2.9 gives
        // 1.8 and 0.3 gives 0.65; a non-living target or no target gives 1.0.
        double height = Math.max(0.65D, Math.min(1.8D,
                params.target instanceof EntityLivingBase ? ((EntityLivingBase) params.target).field_70131_O : 1.0D));

        // Two interleaved rising spirals around the center
        for (int i = 0; i < ARC_POINTS; i++) {
            // Steps of 30 degrees, so the twelve points make one full turn.
            double angle = Math.PI * 2.0D * i / ARC_POINTS;
            // dy climbs in six steps of height/6 and then starts over, so the outer spiral covers
            // 0 to 5/6 of the height twice per turn; with height 1.8, i = 7 gives 1 * 0.3 = 0.3.
            double dy = (i % 6) * (height / 6.0D);
            double x = center.field_72450_a + Math.cos(angle) * radius;
            double z = center.field_72449_c + Math.sin(angle) * radius;

            // Outer particles drift outward along their angle and upward.
            spawn(world, theme.primary, x, center.field_72448_b + dy, z,
                    Math.cos(angle) * 0.025D, 0.035D, Math.sin(angle) * 0.025D, konras);

            // The inner spiral sits half a turn ahead of the outer one, on a ring 0.72 times as
            // wide.
            double angleB = angle + Math.PI;
            double xb = center.field_72450_a + Math.cos(angleB) * radius * 0.72D;
            double zb = center.field_72449_c + Math.sin(angleB) * radius * 0.72D;
            // Its height rises once across the loop, from 0.18 to 0.18 + 0.72 * 11/12 = 0.84 of
            // height; with height 1.0 and i = 6 that is 0.54.
            spawn(world, theme.secondary, xb, center.field_72448_b + height * (0.18D + 0.72D * i / ARC_POINTS), zb,
                    Math.cos(angleB) * 0.015D, 0.045D, Math.sin(angleB) * 0.015D, konras);
        }

        // Small crown of accent particles on top
        for (int i = 0; i < 5; i++) {
            // Five points 72 degrees apart on a ring of radius 0.25, set 0.08 above the spiral
            // height and pushed outward and up.
            double angle = Math.PI * 2.0D * i / 5.0D;
            spawn(world, theme.accent, center.field_72450_a + Math.cos(angle) * 0.25D,
                    center.field_72448_b + height + 0.08D, center.field_72449_c + Math.sin(angle) * 0.25D,
                    Math.cos(angle) * 0.035D, 0.070D, Math.sin(angle) * 0.035D, konras);
        }
    }

    /**
     * Returns null for a null chant, for a word that only continues a phrase begun by the previous
     * word, and for a word that neither matches alone nor completes a phrase with up to four
     * following words.
     */
    private static ChantingCodex.Feature resolvePower(String chant, SpellParams params) {
        if (chant == null) return null;
        String current = chant.trim();
        ChantingCodex.Feature currentFeature = ChantingCodex.findPowerFeature(current);
        // params.keys holds neighbouring chant words under "previous", "next" and "next2" to
        // "next4".
        String previous = params.keys == null ? null : params.keys.get("previous");
        ChantingCodex.Feature previousPhrase = previous == null || previous.isEmpty() ? null
                : ChantingCodex.findPowerFeature(previous + " " + current);

        // The word only continues a phrase already started by the previous word
        if (currentFeature != null && currentFeature == previousPhrase) {
            // Example: if the previous word plus this word finds the same feature this word finds
            // alone, the previous word already resolved that phrase, so this call draws nothing.
            return null;
        }
        if (currentFeature != null) {
            return currentFeature;
        }

        // Try to complete a multi-word power with up to four following words
        if (params.keys == null) return null;
        // The phrase grows one word at a time and the shortest matching phrase wins; the first
        // missing or empty next word ends the search.
        StringBuilder phrase = new StringBuilder(current);
        for (int i = 1; i <= 4; i++) {
            // The first following word is under "next", later ones under "next2", "next3" and
            // "next4".
            String nextKey = "next" + (i == 1 ? "" : i);
            String next = params.keys.get(nextKey);
            if (next == null || next.isEmpty()) break;
            phrase.append(' ').append(next);
            ChantingCodex.Feature feature = ChantingCodex.findPowerFeature(phrase.toString());
            if (feature != null) {
                return feature;
            }
        }
        return null;
    }

    /**
     * Finds the point to draw around, checked in order: the chosen target entity, a block hit by
     * params.ray, params.pos, then the focal entity.
     */
    private static Vec3d center(String power, SpellParams params) {
        Entity preferred = params.focal;
        Entity target = params.target;
        // For disguise, enchant and stash the focal entity always becomes the target; for other
        // powers it only stands in when there is no target and castingTargeting is 2.
        if (!"disguise".equals(power) && !"enchant".equals(power) && !"stash".equals(power)) {
            if (target == null && params.castingTargeting == 2) {
                target = params.focal;
            }
        } else {
            target = params.focal;
        }
        // A target is used only when castingTargeting is 2 or it is the focal entity; any other
        // target falls through to the later checks. The point sits max(0.5, 0.55 * field_70131_O)
        // above field_70163_u, for example 0.99 for a value of 1.8.
        if (target != null && (params.castingTargeting == 2 || target == preferred)) {
            return new Vec3d(target.field_70165_t, target.field_70163_u + Math.max(0.5D, target.field_70131_O * 0.55D), target.field_70161_v);
        }
        if (params.ray != null && params.ray.field_72313_a == RayTraceResult.Type.BLOCK) {
            BlockPos pos = params.ray.func_178782_a();
            // Block hits are drawn over the middle of the block, 0.65 above its lower corner.
            return new Vec3d(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.65D, pos.func_177952_p() + 0.5D);
        }
        if (params.pos != null) {
            return params.pos.add(0.0D, 0.35D, 0.0D);
        }
        if (preferred != null) {
            // This focal fallback has no 0.5 floor, unlike the target case above.
            return preferred.func_174791_d().add(0.0D, preferred.field_70131_O * 0.55D, 0.0D);
        }
        return null;
    }

    /**
     * Maps a power name to its primary (outer spiral), secondary (inner spiral) and accent (crown)
     * types, with a new Theme per call; any name not listed falls to the default theme.
     */
    private static Theme theme(String power) {
        switch (power) {
            case "ignite": return new Theme(EnumParticleTypes.FLAME, EnumParticleTypes.SMOKE_NORMAL, EnumParticleTypes.LAVA);
            case "explode": return new Theme(EnumParticleTypes.EXPLOSION_NORMAL, EnumParticleTypes.FLAME, EnumParticleTypes.FIREWORKS_SPARK);
            case "thunder": return new Theme(EnumParticleTypes.CRIT_MAGIC, EnumParticleTypes.FIREWORKS_SPARK, EnumParticleTypes.END_ROD);
            case "freeze": return new Theme(EnumParticleTypes.SNOW_SHOVEL, EnumParticleTypes.SPELL_MOB, EnumParticleTypes.SNOWBALL);
            case "break": return new Theme(EnumParticleTypes.CRIT, EnumParticleTypes.CLOUD, EnumParticleTypes.SPELL_MOB);
            case "repair": return new Theme(EnumParticleTypes.VILLAGER_HAPPY, EnumParticleTypes.SPELL_MOB, EnumParticleTypes.TOTEM);
            case "rust": return new Theme(EnumParticleTypes.SMOKE_LARGE, EnumParticleTypes.SPELL_WITCH, EnumParticleTypes.CRIT);
            case "knockback": return new Theme(EnumParticleTypes.SWEEP_ATTACK, EnumParticleTypes.CLOUD, EnumParticleTypes.CRIT_MAGIC);
            case "mute": return new Theme(EnumParticleTypes.SPELL_WITCH, EnumParticleTypes.SMOKE_NORMAL, EnumParticleTypes.SPELL_MOB_AMBIENT);
            case "shrink": return new Theme(EnumParticleTypes.PORTAL, EnumParticleTypes.SPELL_MOB, EnumParticleTypes.END_ROD);
            case "growth": return new Theme(EnumParticleTypes.VILLAGER_HAPPY, EnumParticleTypes.TOTEM, EnumParticleTypes.SPELL_MOB);
            case "vaporize": return new Theme(EnumParticleTypes.CLOUD, EnumParticleTypes.DRIP_WATER, EnumParticleTypes.SMOKE_NORMAL);
            case "spill": return new Theme(EnumParticleTypes.WATER_SPLASH, EnumParticleTypes.DRIP_WATER, EnumParticleTypes.WATER_BUBBLE);
            case "color": return new Theme(EnumParticleTypes.SPELL_MOB, EnumParticleTypes.NOTE, EnumParticleTypes.FIREWORKS_SPARK);
            case "disguise": return new Theme(EnumParticleTypes.PORTAL, EnumParticleTypes.SPELL_MOB, EnumParticleTypes.ENCHANTMENT_TABLE);
            case "enchant": return new Theme(EnumParticleTypes.ENCHANTMENT_TABLE, EnumParticleTypes.CRIT_MAGIC, EnumParticleTypes.END_ROD);
            case "harvest": return new Theme(EnumParticleTypes.VILLAGER_HAPPY, EnumParticleTypes.TOWN_AURA, EnumParticleTypes.ITEM_TAKE);
            case "grow": return new Theme(EnumParticleTypes.VILLAGER_HAPPY, EnumParticleTypes.TOWN_AURA, EnumParticleTypes.TOTEM);
            case "illuminate": return new Theme(EnumParticleTypes.END_ROD, EnumParticleTypes.FIREWORKS_SPARK, EnumParticleTypes.SPELL_MOB);
            case "reflect": return new Theme(EnumParticleTypes.SPELL_WITCH, EnumParticleTypes.CRIT_MAGIC, EnumParticleTypes.END_ROD);
            case "extinguish": return new Theme(EnumParticleTypes.CLOUD, EnumParticleTypes.SMOKE_NORMAL, EnumParticleTypes.WATER_SPLASH);
            case "shield": return new Theme(EnumParticleTypes.SPELL_MOB, EnumParticleTypes.SPELL_WITCH, EnumParticleTypes.END_ROD);
            case "barricade": return new Theme(EnumParticleTypes.CRIT, EnumParticleTypes.CLOUD, EnumParticleTypes.SPELL_MOB);
            case "fortify": return new Theme(EnumParticleTypes.CRIT, EnumParticleTypes.TOWN_AURA, EnumParticleTypes.BARRIER);
            case "restore": return new Theme(EnumParticleTypes.TOTEM, EnumParticleTypes.VILLAGER_HAPPY, EnumParticleTypes.SPELL_MOB);
            case "resurrect": return new Theme(EnumParticleTypes.TOTEM, EnumParticleTypes.HEART, EnumParticleTypes.PORTAL);
            case "disarm": return new Theme(EnumParticleTypes.ITEM_TAKE, EnumParticleTypes.SPELL_WITCH, EnumParticleTypes.CRIT_MAGIC);
            case "transform": return new Theme(EnumParticleTypes.PORTAL, EnumParticleTypes.SPELL_MOB, EnumParticleTypes.TOTEM);
            case "locate": return new Theme(EnumParticleTypes.ENCHANTMENT_TABLE, EnumParticleTypes.END_ROD, EnumParticleTypes.SPELL_WITCH);
            case "stash": return new Theme(EnumParticleTypes.ENCHANTMENT_TABLE, EnumParticleTypes.ITEM_TAKE, EnumParticleTypes.PORTAL);
            case "sense": return new Theme(EnumParticleTypes.SPELL_WITCH, EnumParticleTypes.ENCHANTMENT_TABLE, EnumParticleTypes.REDSTONE);
            case "attack": return new Theme(EnumParticleTypes.DAMAGE_INDICATOR, EnumParticleTypes.CRIT_MAGIC, EnumParticleTypes.SWEEP_ATTACK);
            case "heal": return new Theme(EnumParticleTypes.HEART, EnumParticleTypes.TOTEM, EnumParticleTypes.VILLAGER_HAPPY);
            case "saturate": return new Theme(EnumParticleTypes.HEART, EnumParticleTypes.VILLAGER_HAPPY, EnumParticleTypes.SPELL_MOB);
            case "accelerate": return new Theme(EnumParticleTypes.FIREWORKS_SPARK, EnumParticleTypes.CLOUD, EnumParticleTypes.END_ROD);
            case "place": return new Theme(EnumParticleTypes.CRIT, EnumParticleTypes.CLOUD, EnumParticleTypes.ENCHANTMENT_TABLE);
            case "remove": return new Theme(EnumParticleTypes.CRIT, EnumParticleTypes.SMOKE_LARGE, EnumParticleTypes.CLOUD);
            case "toggle": return new Theme(EnumParticleTypes.REDSTONE, EnumParticleTypes.SPELL_WITCH, EnumParticleTypes.FIREWORKS_SPARK);
            case "pull": return new Theme(EnumParticleTypes.PORTAL, EnumParticleTypes.CRIT_MAGIC, EnumParticleTypes.END_ROD);
            case "undo_gravity": return new Theme(EnumParticleTypes.CLOUD, EnumParticleTypes.END_ROD, EnumParticleTypes.SPELL_MOB);
            case "undo_magic": return new Theme(EnumParticleTypes.SPELL_WITCH, EnumParticleTypes.PORTAL, EnumParticleTypes.TOTEM);
            case "move": return new Theme(EnumParticleTypes.PORTAL, EnumParticleTypes.CLOUD, EnumParticleTypes.END_ROD);
            case "teleport": return new Theme(EnumParticleTypes.PORTAL, EnumParticleTypes.END_ROD, EnumParticleTypes.FIREWORKS_SPARK);
            case "change_dimension": return new Theme(EnumParticleTypes.DRAGON_BREATH, EnumParticleTypes.PORTAL, EnumParticleTypes.END_ROD);
            case "make_weather": return new Theme(EnumParticleTypes.WATER_SPLASH, EnumParticleTypes.CLOUD, EnumParticleTypes.CRIT_MAGIC);
            case "set_time": return new Theme(EnumParticleTypes.ENCHANTMENT_TABLE, EnumParticleTypes.TOWN_AURA, EnumParticleTypes.END_ROD);
            case "apply": return new Theme(EnumParticleTypes.SPELL_MOB, EnumParticleTypes.SPELL_WITCH, EnumParticleTypes.TOTEM);
            case "create": return new Theme(EnumParticleTypes.ENCHANTMENT_TABLE, EnumParticleTypes.PORTAL, EnumParticleTypes.END_ROD);
            case "replica": return new Theme(EnumParticleTypes.ENCHANTMENT_TABLE, EnumParticleTypes.PORTAL, EnumParticleTypes.CRIT_MAGIC);
            case "summon": return new Theme(EnumParticleTypes.TOTEM, EnumParticleTypes.PORTAL, EnumParticleTypes.SPELL_MOB);
            case "show_potions": return new Theme(EnumParticleTypes.SPELL_MOB, EnumParticleTypes.VILLAGER_HAPPY, EnumParticleTypes.ENCHANTMENT_TABLE);
            default: return new Theme(EnumParticleTypes.SPELL_WITCH, EnumParticleTypes.ENCHANTMENT_TABLE, EnumParticleTypes.END_ROD);
        }
    }

    private static void spawn(WorldServer world, EnumParticleTypes type, double x, double y, double z,
                              double vx, double vy, double vz, boolean konras) {
        // For Konras every particle becomes the same gold spell particle, whatever type and motion
        // were passed. Speed 1.0 leaves the gold unscaled.
        if (konras) {
            // Count 0 makes the offsets act as the gold RGB color of the spell particle
            world.func_180505_a(EnumParticleTypes.SPELL_MOB, true, x, y, z, 0, ChantTheme.GOLD_RED, ChantTheme.GOLD_GREEN, ChantTheme.GOLD_BLUE, 1.0D);
        } else {
            // Count 1 with the passed motion values in the offset slots and 0.015 in the speed
            // slot.
            world.func_180505_a(type, true, x, y, z, 1, vx, vy, vz, 0.015D);
        }
    }

    /**
     * Holds the three particle types one emit call uses for its outer spiral, inner spiral and
     * crown.
     */
    private static final class Theme {
        final EnumParticleTypes primary;
        final EnumParticleTypes secondary;
        final EnumParticleTypes accent;

        Theme(EnumParticleTypes primary, EnumParticleTypes secondary, EnumParticleTypes accent) {
            this.primary = primary;
            this.secondary = secondary;
            this.accent = accent;
        }
    }
}
