package fenverio.wizardry_tales.chanting;

import fenverio.wizardry_tales.data.PacketMagic;
import fenverio.wizardry_tales.data.Tales;
import fenverio.wizardry_tales.data.packets.PacketSyncChantingCodex;
import fenverio.wizardry_tales.events.ManaDiscoveryRewards;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.common.util.Constants;

/**
 * Holds only static state and helpers, and its private constructor keeps it from being
 * instantiated. The catalogue maps are filled once by the static block and only read afterwards,
 * while the client fields are replaced wholesale by updateClientSnapshot.
 */
public final class ChantingCodex {
    /**
     * Key of the codex compound inside the player's persisted NBT; getData and copyOnDeath both
     * address the data through it, so renaming it orphans all saved progress.
     */
    public static final String DATA_KEY = "wizardry_tales_chanting_codex";
    /**
     * Entry names inside the codex compound: completed per-feature challenge ids, explicitly
     * unlocked and locked feature ids, per-group integer counters, visited biome ids, per-group
     * last accepted world time, the night flag, the previous dimension, and the bypass state last
     * sent to the client.
     */
    private static final String CHALLENGES_KEY = "Challenges";
    private static final String UNLOCKS_KEY = "Unlocks";
    private static final String LOCKS_KEY = "Locks";
    private static final String PROGRESS_KEY = "ChallengeProgress";
    private static final String VISITED_BIOMES_KEY = "VisitedBiomes";
    private static final String EVENT_COOLDOWNS_KEY = "EventCooldowns";
    private static final String NIGHT_SEEN_KEY = "NightSeen";
    private static final String PREVIOUS_DIMENSION_KEY = "PreviousDimension";
    private static final String BYPASS_SNAPSHOT_KEY = "BypassSnapshot";

    /**
     * Each constant's lower-cased name becomes the prefix of its features' ids (POWERS gives
     * "powers.ignite"), so renaming a constant changes every stored unlock and lock id of that
     * category.
     */
    public enum Category { POWERS("Powers"), SHAPES("Shapes"), PARAMETERS("Parameters"), CONDITIONS("Conditions"), COSMETICS("Cosmetics"), FILTERS("Filters");
        public final String title; Category(String title) { this.title = title; } }

    /**
     * Selects the rule isUsed applies when deciding whether a chant's word list uses a feature;
     * FILTER and COSMETIC_ELEMENT carry extra rules beyond a plain alias search.
     */
    public enum Match { POWER, SHAPE, PARAMETER, CONDITION, COSMETIC_FX, COSMETIC_ELEMENT, FILTER }

    /**
     * Serves both for group templates, whose id is a group name such as "hunter", and for
     * per-feature challenges, whose id is the feature id followed by ".challenge".
     */
    public static final class Challenge {
        public final String id; public final String title; public final String requirement;
        private Challenge(String id,String title,String requirement){this.id=id;this.title=title;this.requirement=requirement;}
    }

    public static final class Feature {
        /**
         * id is the category prefix, a dot and the short id; aliases are the literal word phrases
         * isUsed searches for and are wrapped read-only; challenge is the per-feature challenge
         * built in add.
         */
        public final String id; public final String name; public final String description; public final String usefulness; public final String example; public final Category category; public final Challenge challenge; public final Match match; public final List<String> aliases;
        private Feature(String id,String name,String description,String usefulness,String example,Category category,Challenge challenge,Match match,String... aliases){this.id=id;this.name=name;this.description=description;this.usefulness=usefulness;this.example=example;this.category=category;this.challenge=challenge;this.match=match;this.aliases=Collections.unmodifiableList(Arrays.asList(aliases));}
    }

    /**
     * Per-feature challenges keyed by their ".challenge" id, in registration order;
     * completeChallenge only records ids present here.
     */
    private static final Map<String, Challenge> CHALLENGES = new LinkedHashMap<>();
    /**
     * Group templates keyed by group name; they supply title and requirement text, and a key found
     * here makes completeChallenge treat its argument as a group event rather than a finished
     * challenge.
     */
    private static final Map<String, Challenge> CHALLENGE_TEMPLATES = new LinkedHashMap<>();
    /**
     * Maps each per-feature challenge id to its group name; completeChallenge searches it for the
     * challenge whose threshold the group counter just reached, and both unlock checks accept a
     * completed group name too.
     */
    private static final Map<String, String> CHALLENGE_TRIGGERS = new LinkedHashMap<>();
    /**
     * Running count of features registered per group, used only during static registration to
     * number each feature's place in its group.
     */
    private static final Map<String, Integer> CHALLENGE_GROUP_ORDINALS = new LinkedHashMap<>();
    /**
     * Cumulative group count each per-feature challenge needs, equal to the group's base count
     * times the feature's ordinal in that group.
     */
    private static final Map<String, Integer> CHALLENGE_THRESHOLDS = new LinkedHashMap<>();
    /** Maximum cumulative count required by all unique challenges in a template group. */
    private static final Map<String, Integer> CHALLENGE_GROUP_THRESHOLDS = new LinkedHashMap<>();

    /**
     * All features keyed by full id in registration order; the unlock and usage scans iterate it,
     * so that order also decides the order of reported locked features.
     */
    private static final Map<String, Feature> FEATURES = new LinkedHashMap<>();
    /**
     * Same features split by category, each list in registration order.
     */
    private static final Map<Category, List<Feature>> BY_CATEGORY = new EnumMap<>(Category.class);

    /**
     * Client-side copies of the player's state as last received; before the first packet they are
     * empty and bypass is false, so the client unlock test reports nothing as unlocked.
     */
    private static Set<String> clientUnlocked = new LinkedHashSet<>();
    private static Set<String> clientLocked = new LinkedHashSet<>();
    private static Set<String> clientChallenges = new LinkedHashSet<>();
    /**
     * Lower-cased disabled entries from the server's configuration list; isFeatureDisabled
     * consults them as well as the local configuration.
     */
    private static Set<String> clientDisabledFeatures = new LinkedHashSet<>();
    private static boolean clientBypass;
    /**
     * Starts true so the client treats chanting as enabled until the server sends its setting.
     */
    private static boolean clientChantingEnabled = true;

    static {
        // add appends to these lists without creating them, so each category needs its list before
        // the first add.
        for (Category c : Category.values()) BY_CATEGORY.put(c, new ArrayList<Feature>());
        // Templates must be registered before the add calls that name them; add falls back to a
        // "<name> Trial" title and a generic requirement when no template exists for the group.
        challenge("ember", "Ember Spark", "Defeat a blaze.");
        challenge("ice", "Winter Walker", "Find and enter an Ice Spikes biome.");
        challenge("advancement", "Master of Effects", "Earn the Minecraft advancement How Did We Get Here?.");
        challenge("stone", "Stone Breaker", "Mine stone or an ore block.");
        challenge("hunter", "Monster Hunter", "Defeat a hostile creature.");
        challenge("arrows", "Deadeye", "Hit a living creature with an arrow.");
        challenge("farmer", "Green Thumb", "Harvest a fully grown crop.");
        challenge("redstone", "Redstone Apprentice", "Activate a lever, button, or pressure plate.");
        challenge("builder", "Builder", "Place iron bars or stone bricks.");
        challenge("enchanter", "Tinkerer", "Obtain an enchanted item.");
        challenge("nether", "Netherwalker", "Travel to the Nether.");
        challenge("spawner", "Spawner Breaker", "Break a monster spawner.");
        challenge("treasure", "Keeper of Secrets", "Open a chest.");
        challenge("night", "Night's End", "Stay in the Overworld from night until dawn.");
        challenge("navigator", "Far Traveller", "Visit a new Overworld biome outside the plains.");
        challenge("animal", "Friend to Beasts", "Tame an animal.");
        challenge("glowstone", "Light Keeper", "Mine glowstone.");
        challenge("combat", "Battle Tested", "Take damage from a hostile creature and survive.");
        challenge("fortify", "Blastproof", "Survive an explosion without dying.");
        challenge("restore", "Rebuilder", "Place a block while rebuilding a structure.");
        challenge("soul_keeper", "Soul Keeper", "Defeat the Wither or Ender Dragon.");
        challenge("fluid", "Fluid Binder", "Collect a bucket of a registered fluid.");
        challenge("color", "Dyer", "Craft or obtain a colored block.");
        challenge("interactive", "Curious Observer", "Use containers or interactive blocks several times.");

        // Within each group the order of these calls sets each feature's ordinal and so its
        // threshold: moving a line changes how many group events a feature needs and makes saved
        // counters reach different features. For example ember has a base of 1, so ignite needs
        // one event and extinguish, the second ember feature, needs two in total.
        add(Category.POWERS,"ember","ignite","Ignite","Sets the selected mob or block on fire.","Light fires or set hostile creatures ablaze.", "mana, shape entity, ignite", Match.POWER,"ignite","burn");
        add(Category.POWERS,"hunter","explode","Explode","Creates an explosion at the target.","Damage enemies or clear a small area.", "mana, shape block, explode", Match.POWER,"explode");
        add(Category.POWERS,"hunter","thunder","Thunder","Summons lightning at the target.","Strike a creature or a point in the world.", "mana, shape entity, thunder", Match.POWER,"thunder");
        add(Category.POWERS,"ice","freeze","Freeze","Freezes a creature or changes water and lava blocks.","Stop a target or reshape a liquid surface.", "mana, shape entity, freeze", Match.POWER,"freeze");
        add(Category.POWERS,"stone","break","Break","Instantly breaks supported blocks. Bedrock and command blocks are protected; obsidian needs power 3.","Remove a block without mining tools.", "mana, power 3, shape block, break", Match.POWER,"break");
        add(Category.POWERS,"enchanter","repair","Repair","Restores durability to the held item.","Keep valuable tools and equipment in use.", "mana, repair", Match.POWER,"repair");
        add(Category.POWERS,"hunter","rust","Rust","Removes durability from the target's held item.","Disarm an opponent by wearing down their equipment.", "mana, shape entity, rust", Match.POWER,"rust");
        add(Category.POWERS,"hunter","knockback","Knockback","Launches the target away from the caster.","Create space or interrupt an approaching enemy.", "mana, shape entity, knockback", Match.POWER,"knockback");
        add(Category.POWERS,"hunter","mute","Mute","Prevents the target from making sounds temporarily.","Quiet a noisy creature or hide your approach.", "mana, shape entity, mute", Match.POWER,"mute");
        add(Category.POWERS,"animal","shrink","Shrink","Reduces the target's size for a limited time.","Make a creature small enough to pass through tight spaces.", "mana, shape entity, shrink", Match.POWER,"shrink");
        add(Category.POWERS,"animal","growth","Growth","Increases the target's size temporarily.","Enlarge a creature for dramatic effect or protection.", "mana, shape entity, growth", Match.POWER,"growth");
        add(Category.POWERS,"nether","vaporize","Vaporize","Removes targeted liquids and dries sponges.","Clear water or lava from an area.", "mana, shape block, vaporize", Match.POWER,"vaporize");
        add(Category.POWERS,"fluid","spill","Spill","Places a source block of a registered fluid, including modded fluids.","Create or redirect fluid at a selected location.", "mana, shape block, spill water", Match.POWER,"spill");
        add(Category.POWERS,"color","color","Color","Changes the color of sheep or vanilla blocks that support dye colors.","Recolor sheep, wool, carpets, and other colorable blocks.", "mana, color blue, shape entity", Match.POWER,"color","colour");
        add(Category.POWERS,"hunter","disguise","Disguise","Changes the caster's displayed identity and skin.","Take on another player's appearance.", "mana, disguise as Notch", Match.POWER,"disguise");
        add(Category.POWERS,"enchanter","enchant","Enchant","Temporarily enchants the held item.","Add a short-lived enchantment when it is needed.", "mana, enchant sharpness", Match.POWER,"enchant");
        add(Category.POWERS,"farmer","harvest","Harvest","Automatically harvests mature crops in the target area.","Gather ready crops efficiently.", "mana, shape zone, harvest", Match.POWER,"harvest");
        add(Category.POWERS,"farmer","grow","Grow","Advances the growth of targeted crops.","Help one crop or a whole patch mature sooner.", "mana, shape zone, grow", Match.POWER,"grow");
        add(Category.POWERS,"glowstone","illuminate","Illuminate","Creates temporary magical light without placing a torch.","Light a dark area without changing the blocks.", "mana, illuminate", Match.POWER,"illuminate");
        add(Category.POWERS,"arrows","reflect","Reflect","Deflects incoming projectiles around the target.","Protect yourself or an ally from ranged attacks.", "mana, duration 10, reflect", Match.POWER,"reflect");
        add(Category.POWERS,"ember","extinguish","Extinguish","Puts out fires and removes nearby fire blocks.","Stop burning and clear nearby flames.", "mana, shape block, extinguish", Match.POWER,"extinguish");
        add(Category.POWERS,"arrows","shield","Shield","Creates a forcefield that deflects projectiles and falling blocks.","Protect an area from incoming hazards.", "mana, size 4, lifetime 10, shield", Match.POWER,"shield");
        add(Category.POWERS,"builder","barricade","Barricade","Builds a compact barrier or cages a targeted creature. Duration or lifetime sets how long it remains.","Block a passage or briefly contain a threat.", "mana, shape block, duration 15, barricade", Match.POWER,"barricade");
        add(Category.POWERS,"fortify","fortify","Fortify","Temporarily protects targeted blocks from explosions and player mining.","Protect a structure before a blast or while under attack.", "mana, size 5, duration 60, shape zone, fortify", Match.POWER,"fortify");
        add(Category.POWERS,"restore","restore","Restore","Repairs recorded environmental block damage over time, including explosions, modded destruction, fluids, crops, and fire. It never restores entities.",
                "Keep repairing recorded damage throughout a selected area while preserving unrelated player edits.", "Mana, duration 10, size 10, shape zone, restore", Match.POWER,"restore","repair explosion");
        add(Category.POWERS,"soul_keeper","resurrect","Resurrect","Revives the nearest recorded non-player mob death near the targeted position, regardless of its cause of death. Revived mobs do not drop items or XP when they die again. Also accepts 'ressurect' and 'revive'.","Bring back a mob lost to combat or the environment.", "mana, set range 30, shape block, resurrect", Match.POWER,"resurrect","ressurect","revive");
        add(Category.POWERS,"spawner","disarm","Disarm","Temporarily disables a mob spawner or disarms an enemy.","Stop a spawner or prevent an enemy from using a weapon.", "mana, shape entity, duration 10, disarm", Match.POWER,"disarm");
        add(Category.POWERS,"animal","transform","Transform","Temporarily changes the target's appearance to another creature. Flying forms also grant flight.","Take on another creature's appearance; use a flying form to fly.", "mana, shape entity, transform cow", Match.POWER,"transform");
        add(Category.POWERS,"navigator","locate","Locate","Finds a player, biome, or creature and reports its position.","Track a destination or nearby creature.", "mana, locate biome forest", Match.POWER,"locate","locateplayer","findplayer");
        add(Category.POWERS,"treasure","stash","Open Stash","Opens your private extra inventory.","Carry additional items without placing a chest.", "mana, open stash", Match.POWER,"stash");
        add(Category.POWERS,"interactive","sense","Sense","Marks nearby ores, containers, and blocks with a right-click action through walls for a short time.","Find useful resources and interactive blocks without breaking or activating them.", "mana, set range 20, duration 10, sense", Match.POWER,"sense");
        add(Category.POWERS,"hunter","attack","Attack","Deals magical damage to the target; more power deals more damage.","Damage an enemy from a distance.", "mana, shape entity, power 5, attack", Match.POWER,"attack");
        add(Category.POWERS,"night","heal","Heal","Restores health to the target.","Recover from injuries.", "mana, shape entity, heal", Match.POWER,"heal","healing");
        add(Category.POWERS,"farmer","saturate","Saturate","Restores hunger to the target.","Recover food when supplies are low.", "mana, saturate", Match.POWER,"saturate");
        add(Category.POWERS,"farmer","accelerate","Accelerate","Speeds up an entity or process.","Help a target move or act faster.", "mana, shape entity, accelerate", Match.POWER,"accelerate");
        add(Category.POWERS,"builder","place","Place","Places a block from the caster's inventory at the target.","Build at a distance.", "mana, shape block, place", Match.POWER,"place");
        add(Category.POWERS,"stone","remove","Remove","Removes the targeted block or object.","Clear an obstruction.", "mana, shape block, remove", Match.POWER,"remove");
        add(Category.POWERS,"redstone","toggle","Toggle","Changes the state of a compatible redstone block.","Operate doors, levers, buttons, and similar blocks remotely.", "mana, shape block, toggle", Match.POWER,"toggle");
        add(Category.POWERS,"arrows","pull","Pull","Draws the target toward or away from the caster.","Bring a distant creature closer or push it away.", "mana, shape entity, pull in / pull out", Match.POWER,"pull");
        add(Category.POWERS,"stone","undo_gravity","Undo Gravity","Prevents fall damage until the target lands.","Make a fall safer.", "mana undo gravity", Match.POWER,"undo gravity");
        add(Category.POWERS,"night","undo_magic","Undo Magic","Removes supported magical effects, disguises, and size changes.","Restore a target to its ordinary state.", "mana, undo magic", Match.POWER,"undo magic","cancel magic");
        add(Category.POWERS,"navigator","move","Move","Moves the target by the chosen offset.","Reposition yourself or another target.", "mana, move 0 5 0", Match.POWER,"move");
        add(Category.POWERS,"navigator","teleport","Teleport","Teleports the target to a selected location.","Travel quickly across a short distance.", "Mana, teleport 0 3 0", Match.POWER,"teleport","teleportation","tp");
        // Multi-word aliases such as "change dim" are split on spaces and must appear as
        // consecutive words in the chant.
        add(Category.POWERS,"nether","change_dimension","Change Dimension","Travels between dimensions with a transition effect.","Reach another dimension.", "mana change dim -1", Match.POWER,"change dimension","change dimensions","change dim");
        add(Category.POWERS,"nether","make_weather","Make Weather","Changes the world's weather.","Call or clear rain and storms.", "mana, make weather rain", Match.POWER,"weather");
        add(Category.POWERS,"night","set_time","Set Time","Changes the world's time of day.","Choose day or night.", "mana, set time day", Match.POWER,"time");
        add(Category.POWERS,"advancement","apply","Apply","Applies a potion effect to the target.","Grant a chosen beneficial or harmful effect.", "mana, shape entity, apply speed", Match.POWER,"apply");
        add(Category.POWERS,"builder","create","Create","Creates an item by registry name.","Conjure a permitted item directly.", "mana, create diamond_axe", Match.POWER,"create","conjure");
        add(Category.POWERS,"enchanter","replica","Replica","Replicates a known spell or permitted object.","Repeat a known magical effect.", "mana, replica magic_missile", Match.POWER,"replica","replicate");
        add(Category.POWERS,"animal","summon","Summon","Calls a creature or magical construct to the target area.","Create a temporary helper or companion.", "Mana, lifetime 10, health 20, power 2, summon zombie_minion", Match.POWER,"summon");
        add(Category.POWERS,"enchanter","show_potions","Show Potions","Lists the target's active potion effects in chat.","Inspect active effects without opening a status screen.", "mana, shape entity, show potions", Match.POWER,"show potions");

        // Shape aliases count only right after the word "shape", so "entity" or "block" elsewhere
        // in a chant does not mark these features as used.
        add(Category.SHAPES,"hunter","entity","Entity","Targets the entity you are looking at.","Aim a chant at one creature or player.", "mana, shape entity, ignite", Match.SHAPE,"entity","entities");
        add(Category.SHAPES,"stone","block","Block","Targets the block you are looking at.","Use a chant on a single block.", "mana, shape block, freeze", Match.SHAPE,"block","blocks");
        add(Category.SHAPES,"arrows","area","Area","Targets nearby entities within the selected radius.","Affect several nearby creatures at once.", "mana, size 10, shape area, freeze", Match.SHAPE,"area");
        add(Category.SHAPES,"farmer","zone","Zone","Targets a flat ground area and expands vertically around liquids or depth.","Affect a patch of blocks or crops at once.", "mana, size 10, shape zone, grow", Match.SHAPE,"zone");
        add(Category.SHAPES,"redstone","sigil","Sigil","Leaves a trigger that activates when a creature steps on it.","Prepare a trap or delayed effect.", "mana, lifetime 5, size 2, shape sigil, ignite", Match.SHAPE,"sigil");
        add(Category.SHAPES,"arrows","projectile","Projectile","Shoots a spell that activates when it hits a block or entity.","Deliver an effect at a distance.", "mana, shape projectile, ignite", Match.SHAPE,"projectile");
        add(Category.SHAPES,"enchanter","inscribe","Inscribe","Stores a chant on the held item for its use condition.","Trigger a chant with an item or weapon.", "mana, shape inscribe, apply strength", Match.SHAPE,"inscribe","scribe");
        add(Category.SHAPES,"enchanter","adjust","Adjust","Changes the conditions of an inscribed chant.","Control when an inscribed effect runs.", "mana, shape adjust, add condition on hit", Match.SHAPE,"adjust","change");
        add(Category.SHAPES,"builder","array","Array","Repeats a chant while it remains active. Pair it with Zone to repeat block effects across an area.","Repeat an effect over time on entities or a selected block zone.", "mana, size 10, lifetime -1, delay 10, shape array, shape zone, ignite", Match.SHAPE,"array");
        add(Category.SHAPES,"animal","me","Me","Uses the caster as the target.","Apply an effect to yourself.", "mana, shape me, heal", Match.SHAPE,"me");

        add(Category.PARAMETERS,"stone","power","Power","Sets the strength of a chant.","Increase damage, size changes, or repair strength.", "mana, power 2, shape entity, attack", Match.PARAMETER,"power","potency","damage");
        add(Category.PARAMETERS,"navigator","range","Range","Sets how far a chant can reach and increases its mana cost as range grows.","Reach distant targets when the extra mana cost is worth it.", "mana, set range 30, shape block, ignite", Match.PARAMETER,"range");
        add(Category.PARAMETERS,"animal","size","Size","Sets an area radius or size multiplier.","Affect a larger region or change creature scale.", "mana, size 10, shape area, freeze", Match.PARAMETER,"size","radius");
        add(Category.PARAMETERS,"night","duration","Duration","Sets how long an effect lasts in seconds.","Choose how long a temporary effect remains.", "mana, duration 30, apply speed", Match.PARAMETER,"duration");
        add(Category.PARAMETERS,"redstone","delay","Delay","Waits the chosen number of seconds before the next chant part.","Schedule effects in sequence.", "mana, delay 5, apply speed", Match.PARAMETER,"delay");
        add(Category.PARAMETERS,"builder","lifetime","Lifetime","Sets how long a construct or shield remains.","Control how long a summoned object lasts.", "mana, lifetime 20, shield", Match.PARAMETER,"lifetime");
        add(Category.PARAMETERS,"navigator","health","Health","Sets the health of a summoned creature.","Choose how durable a summoned ally will be.", "mana, health 10, lifetime 10, summon zombie_minion", Match.PARAMETER,"health");
        add(Category.PARAMETERS,"navigator","focus","Focus","Chooses whether a chant focuses on the caster, focal entity, block, or another target.","Direct a chant toward a specific part of its target context.", "mana, focus caster, heal", Match.PARAMETER,"focus");
        add(Category.PARAMETERS,"navigator","caster_look","Caster Look","Uses the caster's look direction as the teleport offset, including the inverted direction form.","Teleport yourself or a focused target along the direction you are facing.", "Mana, power 2, teleport caster look / teleport caster inv look", Match.PARAMETER,"caster look","caster inv look");
        add(Category.PARAMETERS,"arrows","count","Count","Sets a number of repeated objects or effects.","Choose the number of summoned or repeated effects.", "mana, count 3, summon wolf", Match.PARAMETER,"count");
        // The owner parameter only counts in findDisabledNonPowerFeature after add, remove or seal
        // (see isParameterPhrase), and the word "owner" also widens where filter aliases count in
        // isUsed.
        add(Category.PARAMETERS,"builder","owner","Owner","Adds or removes an owner restriction for a summon.","Allow or remove ownership limits on summoned creatures.", "mana, remove owner, summon wolf", Match.PARAMETER,"owner");
        add(Category.PARAMETERS,"enchanter","seal_owner","Seal Owner","Restricts an inscribed item, sigil, or array so only its creator can activate it.","Keep your prepared chants private to you.", "mana, seal owner, shape sigil, heal", Match.PARAMETER,"seal owner");

        add(Category.CONDITIONS,"combat","damage","Damage","Runs an adjusted chant when its holder takes damage.","React automatically to danger.", "mana, shape adjust, add condition on damage", Match.CONDITION,"damage","damaged");
        add(Category.CONDITIONS,"arrows","hit","Hit","Runs an adjusted chant when its holder hits a target.","Attach an effect to a successful attack.", "mana, shape adjust, add condition on hit", Match.CONDITION,"hit","hitting");
        add(Category.CONDITIONS,"night","night_condition","Night","Runs when the condition is night.","Make effects depend on the time of day.", "mana, shape adjust, add condition on night", Match.CONDITION,"night");
        add(Category.CONDITIONS,"night","day_condition","Day","Runs when the condition is day.","Make effects depend on daylight.", "mana, shape adjust, add condition on day", Match.CONDITION,"day");
        add(Category.CONDITIONS,"animal","sneak","Sneak","Runs while the holder is sneaking.","Trigger an item chant discreetly.", "mana, shape adjust, add condition on sneak", Match.CONDITION,"sneak","sneaking");
        add(Category.CONDITIONS,"redstone","use","Use","Runs when the adjusted item is used.","Make a wand or tool activate its chant on use.", "mana, shape adjust, add condition on use", Match.CONDITION,"use");
        add(Category.CONDITIONS,"night","constant","Constant","Runs repeatedly while the condition remains active.","Maintain an ongoing adjusted effect.", "mana, shape adjust, add condition on constant", Match.CONDITION,"constant","tick","update");
        add(Category.CONDITIONS,"glowstone","light","Light Level","Runs when the target is in the selected light level.","React to bright or dark surroundings.", "mana, shape adjust, add condition light add parameter 4", Match.CONDITION,"light");
        add(Category.CONDITIONS,"night","manual","Manual","Runs only when manually activated.","Keep an adjusted chant under direct control.", "mana, shape adjust, add condition on manual", Match.CONDITION,"manual");

        add(Category.COSMETICS,"glowstone","fx_off","Off FX","Disables potion swirls and chant particles for the caster.","Hide visual effects while keeping their gameplay effects.", "mana, off fx", Match.COSMETIC_FX,"off fx","disable fx","remove fx","off effects","disable effects");
        // The element words are aliases of a single feature and count in isUsed only right after
        // the first "element"; some of them ("healing", "magic") also belong to other features,
        // which makes plain alias lookups of those words ambiguous.
        add(Category.COSMETICS,"enchanter","element","Element","Chooses the elemental circle style for a chant.","Match the chant's visual identity to its purpose.", "mana, element ice, freeze", Match.COSMETIC_ELEMENT,"fire","ice","earth","lightning","healing","necromancy","sorcery","magic","wind","water");
        add(Category.COSMETICS,"night","hidden","Hidden","Hides the visual effects of a chant.","Keep a magical action subtle.", "mana, hidden, ignite", Match.COSMETIC_FX,"hidden");

        add(Category.FILTERS,"hunter","filter_mobs","Mobs","Selects hostile mobs as targets.","Exclude friendly creatures and players.", "mana, filter mobs, attack", Match.FILTER,"mob","mobs");
        // The alias "summon" is shared with the Summon power and "magic" with the element feature;
        // findFeature resolves "summon" by display name to the earlier-registered power, while
        // "magic" matches no name or short id and is ambiguous, so it gives null.
        add(Category.FILTERS,"hunter","filter_summon","Summon","Selects creatures and constructs summoned by magic.","Restrict an effect to summoned allies.", "mana, filter summon, locate", Match.FILTER,"summon","summons","construct","constructs","magic");
        add(Category.FILTERS,"navigator","filter_humans","Humans","Selects players, wizard characters, and villagers.","Aim an effect at human characters and villagers.", "mana, filter humans, locate", Match.FILTER,"player","players","human","humans","humanlike","humanlikes","humanoid","humanoids");
        add(Category.FILTERS,"animal","filter_creatures","Creatures","Selects living creature entities.","Target ordinary creatures.", "mana, filter creatures, freeze", Match.FILTER,"creature","creatures");
        add(Category.FILTERS,"combat","filter_living","Living","Selects living creatures except undead entities.","Limit an effect to non-undead living targets.", "mana, filter living, heal", Match.FILTER,"living");
        add(Category.FILTERS,"hunter","filter_undead","Undead","Selects undead creatures.","Focus effects on undead targets.", "mana, filter undead, attack", Match.FILTER,"undead","undeads");
        add(Category.FILTERS,"animal","filter_allies","Allies","Selects the caster and designated allies.","Protect or affect friendly targets.", "mana, filter allies, heal", Match.FILTER,"ally","allies");
        // Health also exists as a parameter; isParameterPhrase rejects the parameter reading after
        // "if", so "if health 10" is read as this filter.
        add(Category.FILTERS,"navigator","filter_health","Health","Selects targets based on a health threshold.","Choose weakened targets or allies that need help.", "mana, if health 10, attack", Match.FILTER,"health");
    }

    private ChantingCodex() {}

    /**
     * Registers a group template only; the challenges players actually complete are created per
     * feature by add.
     */
    private static void challenge(String id,String title,String requirement){CHALLENGE_TEMPLATES.put(id,new Challenge(id,title,requirement));}

    /**
     * Builds a feature and its own challenge. In a group the first feature gets ordinal 1, the
     * next 2 and so on; the title is the template title plus that ordinal and the threshold is the
     * base count times the ordinal. Example: hunter has base 3, so explode needs 3, thunder 6,
     * rust 9, and the eleventh hunter feature, the undead filter, needs 33.
     */
    private static void add(Category category,String challengeId,String id,String name,String description,String usefulness,String example,Match match,String... aliases) {
        String featureId = category.name().toLowerCase(Locale.ROOT) + "." + id; Challenge template = CHALLENGE_TEMPLATES.get(challengeId);
        // Stores the incremented count back so the next feature of the same group gets the
        // following ordinal.
        int ordinal = CHALLENGE_GROUP_ORDINALS.containsKey(challengeId) ? CHALLENGE_GROUP_ORDINALS.get(challengeId) + 1 : 1; CHALLENGE_GROUP_ORDINALS.put(challengeId, ordinal);
        String uniqueChallengeId = featureId + ".challenge";
        String challengeTitle = template == null ? name + " Trial" : template.title + " " + ordinal;
        String challengeRequirement = template == null ? "Complete the objective for " + name + "." : template.requirement;
        int threshold = challengeBaseThreshold(challengeId) * ordinal;
        // A threshold of 1 leaves the template's sentence alone; higher thresholds append the
        // cumulative total, e.g. "Complete this objective 6 times in total." for the second hunter
        // feature.
        if (threshold > 1) {
            challengeRequirement += " Complete this objective " + threshold + " times in total.";
        }
        Challenge uniqueChallenge = new Challenge(uniqueChallengeId, challengeTitle, challengeRequirement);
        CHALLENGES.put(uniqueChallengeId, uniqueChallenge);
        CHALLENGE_TRIGGERS.put(uniqueChallengeId, challengeId);
        CHALLENGE_THRESHOLDS.put(uniqueChallengeId, threshold);
        // Overwritten by each feature of the group; since ordinals only rise and every base count
        // is positive, the last value is the largest and becomes the cap completeChallenge stops
        // counting at.
        CHALLENGE_GROUP_THRESHOLDS.put(challengeId, threshold);
        Feature feature = new Feature(featureId, name, description, usefulness, example, category, uniqueChallenge, match, aliases);
        FEATURES.put(feature.id, feature);
        BY_CATEGORY.get(category).add(feature); }

    /**
     * Base number of group events per ordinal step; groups without a case, such as fluid and
     * color, use 3, and the groups returning 1 get thresholds 1, 2, 3 and so on.
     */
    private static int challengeBaseThreshold(String challengeId) {
        switch (challengeId) {
            case "stone": return 8;
            case "restore": return 24;
            case "treasure": return 3;
            case "nether": return 2;
            case "enchanter": return 2;
            case "spawner": return 2;
            case "redstone": return 4;
            case "farmer": return 5;
            case "builder": return 5;
            case "navigator": return 5;
            case "glowstone": return 8;
            case "combat": return 4;
            case "arrows": return 5;
            case "animal": return 3;
            case "night": return 2;
            case "fortify": return 3;
            case "interactive": return 4;
            case "hunter": return 3;
            case "ember":
            case "ice":
            case "advancement":
            case "soul_keeper": return 1;
            default: return 3;
        }
    }
    /**
     * Read-only view of the live category list in registration order; a null category finds no
     * list and the wrapping call throws.
     */
    public static List<Feature> getFeatures(Category category){return Collections.unmodifiableList(BY_CATEGORY.get(category));}
    /**
     * Both return read-only copies in registration order.
     */
    public static List<Feature> getAllFeatures(){return Collections.unmodifiableList(new ArrayList<>(FEATURES.values()));}
    public static List<Challenge> getChallenges(){return Collections.unmodifiableList(new ArrayList<>(CHALLENGES.values()));}
    /**
     * Resolves free text in three passes: the full id such as "powers.ignite", then a display name
     * or short id in any category with the first in registration order winning, then an alias that
     * only one feature owns.
     */
    public static Feature findFeature(String key){
        if(key==null)return null;
        // Normalizing and then swapping spaces for underscores lets "powers.undo magic" hit the
        // full id "powers.undo_magic" and "Undo Magic" hit the short id.
        String flat=normalizeFeatureText(key).replace(' ','_');
        Feature exact=FEATURES.get(flat);
        if(exact!=null)return exact;
        for(Feature f:FEATURES.values())
            if(normalizeFeatureText(f.name).equals(flat.replace('_',' '))||f.id.substring(f.id.indexOf('.')+1).equalsIgnoreCase(flat))
                return f;
        // An alias owned by two different features makes the whole lookup return null rather than
        // pick one; "healing" belongs to both the Heal power and the element feature, so
        // findFeature("healing") is null.
        Feature alias=null;
        String flatText=flat.replace('_',' ');
        for(Feature f:FEATURES.values())
            for(String candidate:f.aliases)
                if(normalizeFeatureText(candidate).equals(flatText)) {
                    if(alias==null||alias==f)
                        alias=f;
                    else
                        return null;
                }
        return alias;
    }
    /**
     * Accepts the full id, short id, display name or any alias after normalizing, within one
     * category; unlike findFeature it has no ambiguity check, and the first match in registration
     * order wins.
     */
    public static Feature findFeature(Category category,String key){
        if(category==null||key==null)return null;
        String normalized=normalizeFeatureText(key);
        for(Feature f:BY_CATEGORY.get(category)){
            if(normalizeFeatureText(f.id).equals(normalized)||normalizeFeatureText(f.id.substring(f.id.indexOf('.')+1)).equals(normalized)||normalizeFeatureText(f.name).equals(normalized))return f;
            for(String a:f.aliases)if(normalizeFeatureText(a).equals(normalized))return f;
        }
        return null;
    }

    /**
     * Null becomes the empty string; otherwise trims, lower-cases, turns underscores into spaces
     * and collapses whitespace runs, so " Off_FX " and "off   fx" both give "off fx".
     */
    private static String normalizeFeatureText(String value){
        return value==null?"":value.trim().toLowerCase(Locale.ROOT).replace('_',' ').replaceAll("\\s+"," ");
    }
    /**
     * Falls back to a powers-only scan when the general lookup finds nothing or a non-power, which
     * resolves words the general lookup rejects as ambiguous: "healing" is null from findFeature
     * but matches the Heal power's alias here.
     */
    public static Feature findPowerFeature(String key){
        if(key==null)return null;
        Feature direct=findFeature(key);
        if(direct!=null&&direct.category==Category.POWERS&&direct.match==Match.POWER)return direct;
        // Unlike normalizeFeatureText this keeps inner whitespace runs, so input with several
        // spaces between words does not match here.
        String flat=key.trim().toLowerCase(Locale.ROOT).replace('_',' ');
        for(Feature f:BY_CATEGORY.get(Category.POWERS)){
            if(f.name.equalsIgnoreCase(key)||f.id.substring(f.id.indexOf('.')+1).replace('_',' ').equals(flat))return f;
            for(String a:f.aliases)
                if(a.equalsIgnoreCase(key)||a.replace('_',' ').equalsIgnoreCase(flat))
                    return f;
        }
        return null;
    }
    public static boolean isPowerDisabled(String word){
        Feature f=findPowerFeature(word); return isFeatureDisabled(f);
    }
    /**
     * A feature is disabled when the server-sent list or the local configuration names its full
     * id, or, for powers only, its short id; so "ignite" disables the Ignite power while disabling
     * the Entity shape needs "shapes.entity". Null is never disabled.
     */
    public static boolean isFeatureDisabled(Feature feature){
        if(feature==null)return false;
        String shortId=feature.id.substring(feature.id.indexOf('.')+1); String full=feature.id.toLowerCase(Locale.ROOT);
        if(clientDisabledFeatures.contains(full)||(feature.category==Category.POWERS&&clientDisabledFeatures.contains(shortId.toLowerCase(Locale.ROOT))))return true;
        // With no local list, only the server-sent entries apply.
        if(Tales.chanting.disabledPowers==null)return false;
        for(String name:Tales.chanting.disabledPowers)
            if(name!=null&&(feature.id.equalsIgnoreCase(name.trim())||feature.category==Category.POWERS&&shortId.equalsIgnoreCase(name.trim())))
                return true;
        return false;
    }
    public static boolean isFeatureDisabled(Category category,String key){return isFeatureDisabled(findFeature(category,key));}
    /**
     * Client-only variant that ignores the local configuration and consults only the list received
     * from the server.
     */
    public static boolean isClientFeatureDisabled(Feature feature){
        if(feature==null)return false;
        String full=feature.id.toLowerCase(Locale.ROOT);
        if(clientDisabledFeatures.contains(full))return true;
        return feature.category==Category.POWERS&&clientDisabledFeatures.contains(full.substring(full.indexOf('.')+1));
    }
    /**
     * Takes any text findFeature accepts, not only ids; an unknown or ambiguous key finds nothing
     * and so reports false.
     */
    public static boolean isClientPowerDisabled(String featureId){
        if(featureId==null)return false;
        return isClientFeatureDisabled(findFeature(featureId));
    }
    /**
     * Checks whether the chant's leading words spell an alias of a disabled power, comparing each
     * alias word with the word at the same position from index 0, ignoring case. Example: with
     * Undo Gravity disabled, "undo", "gravity", "now" matches, while "now", "undo", "gravity" does
     * not.
     */
    public static boolean isDisabledPowerPhrase(String... words){
        if(words==null||words.length==0)return false;
        for(Feature f:BY_CATEGORY.get(Category.POWERS)){
            if(!isPowerDisabled(f.id))continue;
            for(String alias:f.aliases){
                String[] parts=alias.toLowerCase(Locale.ROOT).split(" ");
                if(parts.length>words.length)continue;
                boolean match=true;
                for(int i=0;i<parts.length;i++)if(!parts[i].equalsIgnoreCase(words[i])){match=false;break;}
                if(match)return true;
            }
        }
        return false;
    }

    public static Feature findDisabledNonPowerFeature(List<String> words){
        return findDisabledNonPowerFeature(words,true);
    }
    /**
     * Returns the first disabled non-power feature the chant names, scanning words left to right;
     * at each position it checks a keyword-introduced shape, filter, condition, element or effects
     * feature, then whether a parameter phrase starts there. checkDefault adds the implicit Me
     * shape for chants with no "shape" word.
     */
    public static Feature findDisabledNonPowerFeature(List<String> words,boolean checkDefault){
        if(words==null||words.isEmpty())return null;
        for(int i=0;i<words.size();i++){
            String w=normalizeFeatureText(words.get(i));
            Feature feature=null;
            if("shape".equals(w))feature=findFeaturePhrase(Category.SHAPES,words,i+1);
            else if("filter".equals(w))feature=findFeaturePhrase(Category.FILTERS,words,i+1);
            else if("condition".equals(w)){
                // An optional "on" after "condition" is skipped, so "condition on hit" and
                // "condition hit" both reach the Hit condition.
                int start=i+1;
                if(start<words.size()&&"on".equalsIgnoreCase(words.get(start)))start++;
                feature=findFeaturePhrase(Category.CONDITIONS,words,start);
            }else if("element".equals(w))feature=findFeaturePhrase(Category.COSMETICS,words,i);else if("off".equals(w)&&i+1<words.size()&&"fx".equalsIgnoreCase(words.get(i+1)))feature=findFeature(Category.COSMETICS,"off fx");
            else if("hidden".equals(w))feature=findFeature(Category.COSMETICS,"hidden");
            if(feature!=null&&isFeatureDisabled(feature))return feature;
            // Runs at every position regardless of the keyword branch, so a word such as "power"
            // or "range" anywhere can report a disabled parameter, subject to isParameterPhrase.
            Feature parameter=findFeaturePhrase(Category.PARAMETERS,words,i);
            if(parameter!=null&&isParameterPhrase(words,i,parameter)&&isFeatureDisabled(parameter))return parameter;
        }
        // A chant with no "shape" word is checked against the Me shape, and a disabled Me is
        // reported when checkDefault is true; this word test ignores case but does not trim.
        boolean hasExplicitShape=false;
        for(String word:words)
            if("shape".equalsIgnoreCase(word)){
                hasExplicitShape=true;
                break;
            }
        if(checkDefault&&!hasExplicitShape){
            Feature me=findFeature(Category.SHAPES,"me");
            if(isFeatureDisabled(me))return me;
        }
        return null;
    }
    /**
     * Filters out parameter matches that belong to other features: "owner" counts only after add,
     * remove or seal; "damage" after "on" or "condition" is the Damage condition rather than
     * Power; "health" after "if" is the Health filter. Example: "add condition on damage" does not
     * report Power.
     */
    private static boolean isParameterPhrase(List<String> words,int index,Feature feature){
        String id=feature.id.substring(feature.id.indexOf('.')+1);
        String word=normalizeFeatureText(words.get(index));
        String prev=index>0?normalizeFeatureText(words.get(index-1)):"";
        if("owner".equals(id)&&!"add".equals(prev)&&!"remove".equals(prev)&&!"seal".equals(prev))return false;
        if("power".equals(id)&&"damage".equals(word)&&("on".equals(prev)||"condition".equals(prev)))return false;
        if("health".equals(id)&&"if".equals(prev))return false;
        return true;
    }

    /**
     * Finds the feature in a category whose short id, name or alias matches the most consecutive
     * normalized words starting at index; at equal length the earlier feature is kept, and an
     * out-of-range index gives null. Example: at "seal", "owner" the two-word Seal Owner phrase
     * matches.
     */
    private static Feature findFeaturePhrase(Category category,List<String> words,int index){
        if(index<0||index>=words.size())return null;
        Feature best=null;
        int bestLength=0;
        for(Feature f:BY_CATEGORY.get(category)){
            List<String> phrases=new ArrayList<String>();
            phrases.add(f.id.substring(f.id.indexOf('.')+1));
            phrases.add(f.name);
            phrases.addAll(f.aliases);
            for(String phrase:phrases){
                String[] parts=normalizeFeatureText(phrase).split(" ");
                // Skipping phrases no longer than the current best is what makes the longest match
                // win; phrases that would run past the last word are skipped as well.
                if(parts.length<=bestLength||index+parts.length>words.size())continue;
                boolean match=true;
                for(int i=0;i<parts.length;i++)if(!parts[i].equals(normalizeFeatureText(words.get(index+i)))){match=false;break;}
                if(match){best=f;bestLength=parts.length;}
            }
        }
        return best;
    }
    /**
     * Accepts forms such as "condition on hit", "on hit" or "hit": after normalizing, the prefixes
     * are removed in that order, then the rest is looked up directly and, failing that, as a
     * leading phrase.
     */
    public static boolean isConditionDisabled(String condition){
        if(condition==null)return false;
        String value=normalizeFeatureText(condition);
        // 10 and 3 are the lengths of the prefixes "condition " and "on ".
        if(value.startsWith("condition "))value=value.substring(10);
        if(value.startsWith("on "))value=value.substring(3);
        Feature feature=findFeature(Category.CONDITIONS,value);
        if(feature==null&&!value.isEmpty())feature=findFeaturePhrase(Category.CONDITIONS,Arrays.asList(value.split(" ")),0);
        return isFeatureDisabled(feature);
    }
    /**
     * Bypass follows the player's creative-mode capability flag, read live on each call.
     */
    public static boolean isBypassPlayer(EntityPlayer player){return player!=null&&player.field_71075_bZ.field_75098_d;}
    /**
     * Server-side unlock test: an explicit lock outranks everything, then creative bypass, then an
     * explicit unlock, the feature's own completed challenge, or its group name in the completed
     * set.
     */
    public static boolean isUnlocked(EntityPlayer player,Feature feature){
        if(player==null||feature==null)return false;
        Set<String> locks=readSet(player,LOCKS_KEY);
        if(locks.contains(feature.id))return false;
        if(isBypassPlayer(player))return true;
        Set<String> challenges=readSet(player,CHALLENGES_KEY);
        // The last test means a group name stored in the completed set unlocks every feature of
        // that group; completeChallenge itself only stores per-feature challenge ids.
        return readSet(player,UNLOCKS_KEY).contains(feature.id)||challenges.contains(feature.challenge.id)||challenges.contains(CHALLENGE_TRIGGERS.get(feature.challenge.id));
    }
    /**
     * Client counterpart built from the last snapshot, with the same precedence: lock first, then
     * bypass, explicit unlock or completed challenge.
     */
    public static boolean isUnlocked(String featureId){
        return !clientLocked.contains(featureId)&&(clientBypass||clientUnlocked.contains(featureId)||featureCompleted(featureId,clientChallenges));
    }
    /**
     * Both read the client snapshot; unlockedCount runs the client unlock test over every
     * registered feature.
     */
    public static boolean challengeComplete(String id){return clientChallenges.contains(id);}    public static int unlockedCount(){int n=0;for(Feature f:FEATURES.values())if(isUnlocked(f.id))n++;return n;}
    public static int featureCount(){return FEATURES.size();}
    /**
     * Rejects a chant if any feature it uses is not unlocked for the player; a null player, or a
     * null or empty word list, allows it.
     */
    public static boolean allows(EntityPlayer player,List<String> words){
        if(player==null)return true;
        for(Feature feature:FEATURES.values())if(isUsed(feature,words)&&!isUnlocked(player,feature))return false;
        return true;
    }
    /**
     * Lists in registration order every used feature the player cannot use yet; empty for a null
     * player.
     */
    public static List<Feature> lockedFeatures(EntityPlayer player,List<String> words){
        List<Feature> result=new ArrayList<>();
        if(player==null)return result;
        for(Feature feature:FEATURES.values())if(isUsed(feature,words)&&!isUnlocked(player,feature))result.add(feature);
        return result;
    }
    /**
     * Words are compared exactly against lower-cased alias parts, so the list has to be
     * lower-cased and split into single words already; an upper-case word never matches.
     */
    private static boolean isUsed(Feature feature,List<String> words){
        if(words==null||words.isEmpty())return false;
        // POWER, PARAMETER and COSMETIC_FX aliases count anywhere. SHAPE, CONDITION and FILTER
        // aliases count directly after any occurrence of their keyword, as a chant may name two
        // shapes, conditions or filters. COSMETIC_ELEMENT counts only after the first "element".
        switch(feature.match){
            case POWER:return containsAlias(words,feature.aliases,-1);
            case SHAPE:return followsAny(words,feature.aliases,false,"shape");
            case PARAMETER:return containsAlias(words,feature.aliases,-1);
            case CONDITION:return followsAny(words,feature.aliases,true,"if","condition");
            case COSMETIC_FX:return containsAlias(words,feature.aliases,-1);
            // Only the position right after the first "element" is checked, so for the words
            // "element", "ice", "element", "fire" the fire element does not count.
            case COSMETIC_ELEMENT:int e=indexOf(words,"element");return e>=0&&containsAlias(words,feature.aliases,e+1);
            case FILTER:
                boolean owner=containsAlias(words,Collections.singletonList("owner"),-1);
                // A filter counts after "filter", after "if", or after add/remove/allow/disallow.
                // It also counts anywhere once "owner" appears.
                return followsAny(words,feature.aliases,false,"filter","if","add","remove","allow","disallow")||(owner&&containsAlias(words,feature.aliases,-1));
            default:return false;
        }
    }
    /**
     * With fromInclusive of -1 the alias may start anywhere; with a position it must start exactly
     * there, as end is capped at that position plus the alias length. Example: from 3 with "undo
     * magic" only words 3 and 4 are tested, and nothing is tested if the list has fewer than five
     * words.
     */
    private static boolean containsAlias(List<String> words,List<String> aliases,int fromInclusive){
        for(String alias:aliases){
            String[] parts=alias.toLowerCase(Locale.ROOT).split(" ");
            for(int i=fromInclusive>=0?fromInclusive:0,end=fromInclusive>=0?Math.min(words.size(),fromInclusive+parts.length):words.size();i+parts.length<=end;i++){
                boolean match=true;
                for(int j=0;j<parts.length;j++)if(!parts[j].equals(words.get(i+j))){match=false;break;}
                if(match)return true;
            }
        }
        return false;
    }
    /** Whether an alias starts directly after any occurrence of a key (after one "on" that follows it, with skipOn). */
    private static boolean followsAny(List<String> words,List<String> aliases,boolean skipOn,String... keys){
        // Keys are compared case-sensitively. With skipOn, a single "on" right after the key is
        // passed over, so "condition on night" and "if night" both count the Night condition.
        for(int i=0;i<words.size();i++)if(Arrays.asList(keys).contains(words.get(i))&&containsAlias(words,aliases,skipOn&&i+1<words.size()&&"on".equalsIgnoreCase(words.get(i+1))?i+2:i+1))return true;
        return false;
    }
    private static int indexOf(List<String> words,String value){for(int i=0;i<words.size();i++)if(value.equals(words.get(i)))return i;return -1;}
    /**
     * Accepts either a group name, which advances that group's counter and may complete the
     * challenge whose threshold the counter hits, or a per-feature challenge id, which is
     * completed directly. A newly completed challenge is stored, its feature reported and
     * rewarded, and a server player is told and re-synced.
     */
    public static void completeChallenge(EntityPlayer player,String id){
        if(player==null||id==null)return;
        NBTTagCompound data=getData(player,true);
        Set<String> set=readSet(data,CHALLENGES_KEY);
        String challengeId=id;
        // Group path; the counter lives under the group name in the progress compound and reads 0
        // when absent.
        if(CHALLENGE_TEMPLATES.containsKey(id)){
            NBTTagCompound progress=data.func_74775_l(PROGRESS_KEY);
            int current=progress.func_74762_e(id);
            // The cooldown check runs before the cap check, so an accepted event's time is
            // recorded even when the counter is already at its cap.
            if(!passesEventCooldown(player,data,id))return;
            int max=CHALLENGE_GROUP_THRESHOLDS.containsKey(id)?CHALLENGE_GROUP_THRESHOLDS.get(id):0;
            // Counting stops at the group's largest threshold; a group absent from the threshold
            // map has a cap of 0 and never counts.
            if(current>=max)return;
            current++;
            // The progress compound is written back because a missing entry reads as a new
            // compound not attached to the data, and without this the first increment would be
            // lost. Clearing challengeId makes the group path stop unless a threshold matches.
            progress.func_74768_a(id,current);data.func_74782_a(PROGRESS_KEY,progress);challengeId=null;
            // Picks the group's challenge whose threshold equals the new count exactly. Example:
            // hunter counts 3 and 6 complete the Explode and Thunder challenges, while counts 4
            // and 5 only advance the counter.
            for(Map.Entry<String,String> entry:CHALLENGE_TRIGGERS.entrySet())if(id.equals(entry.getValue())&&CHALLENGE_THRESHOLDS.get(entry.getKey())==current){challengeId=entry.getKey();break;}
            if(challengeId==null)return;
        }
        // Unknown ids and challenges already in the completed set stop here, so a repeat sends no
        // message and no second reward.
        if(!CHALLENGES.containsKey(challengeId)||!set.add(challengeId))return;
        writeSet(data,CHALLENGES_KEY,set);
        Challenge challenge=CHALLENGES.get(challengeId);
        List<String> unlocked=new ArrayList<>();
        // Features the player has explicitly locked are left out of the announcement and reward;
        // the challenge is still recorded, so clearing the lock later makes them available.
        for(Feature feature:FEATURES.values())if(feature.challenge.id.equals(challengeId)&&!readSet(data,LOCKS_KEY).contains(feature.id)){
            unlocked.add(feature.name);
            ManaDiscoveryRewards.recordChantDiscovery(player,feature.id);
        }
        // Only a server player gets the chat message and sync; for any other player the stored
        // data is still updated.
        if(player instanceof EntityPlayerMP){
            String message="Chanting Codex: Challenge complete - "+challenge.title+".";
            if(!unlocked.isEmpty())message+=" Unlocked: "+joinNames(unlocked)+".";
            player.func_145747_a(new TextComponentString(message));
            sync((EntityPlayerMP)player);
        }
    }
    /**
     * Limits the treasure, combat, redstone and interactive groups to one accepted event per 100,
     * 60, 20 and 20 ticks of total world time; any other group passes. Example: a chest opened at
     * tick 1000 is accepted, one at 1050 is rejected, and one at 1100 is accepted, because a
     * rejected event does not move the stored time.
     */
    private static boolean passesEventCooldown(EntityPlayer player,NBTTagCompound data,String challengeId){
        int cooldownTicks;
        if("treasure".equals(challengeId))cooldownTicks=100;
        else if("combat".equals(challengeId))cooldownTicks=60;
        else if("redstone".equals(challengeId)||"interactive".equals(challengeId))cooldownTicks=20;
        else return true;
        NBTTagCompound cooldowns=data.func_74775_l(EVENT_COOLDOWNS_KEY);
        long now=player.field_70170_p.func_82737_E();
        if(cooldowns.func_74764_b(challengeId)&&now-cooldowns.func_74763_f(challengeId)<cooldownTicks)return false;
        // Written back for the same reason as the progress compound: a missing entry reads as a
        // detached new compound.
        cooldowns.func_74772_a(challengeId,now);data.func_74782_a(EVENT_COOLDOWNS_KEY,cooldowns);
        return true;
    }
    /**
     * Counts each biome id once per player: the first visit to any biome other than plains
     * advances the navigator group, and later visits to a known biome do nothing. An id ending in
     * ":plains" is recorded but not counted.
     */
    public static void recordBiomeVisit(EntityPlayer player,String biomeId){
        if(player==null||biomeId==null||biomeId.isEmpty())return;
        NBTTagCompound data=getData(player,true);
        Set<String> visited=readSet(data,VISITED_BIOMES_KEY);
        if(!visited.add(biomeId))return;
        writeSet(data,VISITED_BIOMES_KEY,visited);
        if(!"minecraft:plains".equals(biomeId)&&!biomeId.endsWith(":plains"))completeChallenge(player,"navigator");
    }
    /**
     * Moves one feature id from the lock set to the unlock set, records the discovery reward and
     * re-syncs; removing the lock matters because a lock outranks an unlock.
     */
    public static void unlock(EntityPlayerMP player,Feature feature){NBTTagCompound data=getData(player,true);Set<String> unlocked=readSet(data,UNLOCKS_KEY);Set<String> locks=readSet(data,LOCKS_KEY);locks.remove(feature.id);unlocked.add(feature.id);writeSet(data,LOCKS_KEY,locks);writeSet(data,UNLOCKS_KEY,unlocked);ManaDiscoveryRewards.recordChantDiscovery(player,feature.id);sync(player);}
    /**
     * Opposite of unlock: the lock overrides creative bypass and completed challenges until it is
     * cleared.
     */
    public static void lock(EntityPlayerMP player,Feature feature){NBTTagCompound data=getData(player,true);Set<String> unlocked=readSet(data,UNLOCKS_KEY);Set<String> locks=readSet(data,LOCKS_KEY);unlocked.remove(feature.id);locks.add(feature.id);writeSet(data,UNLOCKS_KEY,unlocked);writeSet(data,LOCKS_KEY,locks);sync(player);}
    /**
     * Replaces the unlock set with every feature id and removes all locks while keeping completed
     * challenges and counters; a discovery is recorded for every feature, including ones already
     * unlocked.
     */
    public static void unlockEverything(EntityPlayerMP player){NBTTagCompound data=getData(player,true);Set<String> all=new LinkedHashSet<>();for(Feature feature:FEATURES.values()){all.add(feature.id);ManaDiscoveryRewards.recordChantDiscovery(player,feature.id);}writeSet(data,UNLOCKS_KEY,all);writeSet(data,LOCKS_KEY,Collections.<String>emptySet());sync(player);}
    /**
     * Resets progress as well as locking: every feature is locked, and unlocks, completed
     * challenges, group counters, visited biomes and cooldowns are cleared. The night flag and
     * previous dimension stay as they were.
     */
    public static void lockEverything(EntityPlayerMP player){NBTTagCompound data=getData(player,true);Set<String> all=new LinkedHashSet<>();for(Feature feature:FEATURES.values())all.add(feature.id);writeSet(data,UNLOCKS_KEY,Collections.<String>emptySet());writeSet(data,LOCKS_KEY,all);writeSet(data,CHALLENGES_KEY,Collections.<String>emptySet());data.func_82580_o(PROGRESS_KEY);data.func_82580_o(VISITED_BIOMES_KEY);data.func_82580_o(EVENT_COOLDOWNS_KEY);sync(player);}
    /**
     * Removes only an explicit lock and leaves the unlock set alone, so the feature falls back to
     * whatever explicit unlock, challenge or bypass still applies.
     */
    public static void clearLock(EntityPlayerMP player,Feature feature){NBTTagCompound data=getData(player,true);Set<String> locks=readSet(data,LOCKS_KEY);locks.remove(feature.id);writeSet(data,LOCKS_KEY,locks);sync(player);}
    /**
     * Stores the bypass state being sent, then sends the unlock, lock and challenge sets, the
     * normalized disabled list, bypass and the configured chanting switch, with sets comma-joined.
     * It reads without creating storage, so for a player with no codex data it sends empty sets
     * and the bypass snapshot is not kept.
     */
    public static void sync(EntityPlayerMP player){if(player==null)return;NBTTagCompound data=getData(player,false);data.func_74757_a(BYPASS_SNAPSHOT_KEY,isBypassPlayer(player));Set<String> unlocked=readSet(data,UNLOCKS_KEY),locks=readSet(data,LOCKS_KEY),challenges=readSet(data,CHALLENGES_KEY);PacketMagic.network.sendTo(new PacketSyncChantingCodex(join(unlocked),join(locks),join(challenges),join(normalizedDisabledFeatures()),isBypassPlayer(player),Tales.chanting.chanting),player);}
    /**
     * Calls sync when no snapshot exists or the player's creative state differs from the last one
     * sent; creating storage first lets the snapshot written by sync persist.
     */
    public static void syncIfBypassChanged(EntityPlayerMP player){NBTTagCompound data=getData(player,true);boolean current=isBypassPlayer(player);if(!data.func_74764_b(BYPASS_SNAPSHOT_KEY)||data.func_74767_n(BYPASS_SNAPSHOT_KEY)!=current)sync(player);}
    /**
     * Replaces all client-side sets and flags at once with the server's values; entries are split
     * on commas, so ids must not contain commas.
     */
    public static void updateClientSnapshot(String unlocked,String locked,String challenges,String disabledFeatures,boolean bypass,boolean chantingEnabled){clientUnlocked=splitSet(unlocked);clientLocked=splitSet(locked);clientChallenges=splitSet(challenges);clientDisabledFeatures=splitSet(disabledFeatures);clientBypass=bypass;clientChantingEnabled=chantingEnabled;}
    public static boolean isClientChantingEnabled(){return clientChantingEnabled;}
    /**
     * The previous dimension reads as 0 until set, as a missing integer entry reads as zero.
     */
    public static void setPreviousDimension(EntityPlayer player,int dimension){getData(player,true).func_74768_a(PREVIOUS_DIMENSION_KEY,dimension);}
    public static int getPreviousDimension(EntityPlayer player){return getData(player,true).func_74762_e(PREVIOUS_DIMENSION_KEY);}
    /**
     * Reads false until set; both this pair and the dimension pair create codex storage even when
     * only reading.
     */
    public static boolean hasSeenNight(EntityPlayer player){return getData(player,true).func_74767_n(NIGHT_SEEN_KEY);}
    public static void setSeenNight(EntityPlayer player,boolean seen){getData(player,true).func_74757_a(NIGHT_SEEN_KEY,seen);}
    /**
     * Copies the whole codex compound from the old player to the replacement as a deep copy,
     * replacing any codex data the replacement had; nothing happens when the old player has none.
     */
    public static void copyOnDeath(EntityPlayer old,EntityPlayer replacement){NBTTagCompound source=getRoot(old,false);if(source!=null&&source.func_150297_b(DATA_KEY,Constants.NBT.TAG_COMPOUND))getRoot(replacement,true).func_74782_a(DATA_KEY,source.func_74775_l(DATA_KEY).func_74737_b());}
    /**
     * Returns false when the world has no server; otherwise looks the advancement up by the given
     * resource id and reports whether the player has completed it, with an unknown id giving
     * false.
     */
    public static boolean hasAdvancement(EntityPlayerMP player,String modId){if(player.field_70170_p.func_73046_m()==null)return false;Advancement advancement=player.field_70170_p.func_73046_m().func_191949_aK().func_192778_a(new ResourceLocation(modId));return advancement!=null&&player.func_192039_O().func_192747_a(advancement).func_192105_a();}
    /**
     * Apply is looked up by its full id, so renaming the POWERS constant or the "apply" short id
     * makes this return null.
     */
    public static Feature getApplyFeature(){return FEATURES.get("powers.apply");}

    /**
     * Same challenge test as the server-side isUnlocked, applied to a completed set; unknown ids
     * give false.
     */
    private static boolean featureCompleted(String featureId,Set<String> completed){Feature feature=FEATURES.get(featureId);return feature!=null&&(completed.contains(feature.challenge.id)||completed.contains(CHALLENGE_TRIGGERS.get(feature.challenge.id)));}
    private static NBTTagCompound getData(EntityPlayer player,boolean create){
        // With create false, missing storage yields a detached empty compound: reads see nothing
        // and writes to it are dropped.
        NBTTagCompound root=getRoot(player,create);if(root==null)return new NBTTagCompound();
        // With create, an entry under the key of any other type is replaced by a new empty
        // compound.
        if(!root.func_150297_b(DATA_KEY,Constants.NBT.TAG_COMPOUND)){if(!create)return new NBTTagCompound();root.func_74782_a(DATA_KEY,new NBTTagCompound());}
        return root.func_74775_l(DATA_KEY);
    }
    private static NBTTagCompound getRoot(EntityPlayer player,boolean create){
        // A null player gives null, which getData turns into a detached compound.
        if(player==null)return null;NBTTagCompound data=player.getEntityData();
        // The codex lives inside the platform's persisted player tag; with create false a missing
        // tag yields null and nothing is added.
        if(!data.func_150297_b(EntityPlayer.PERSISTED_NBT_TAG,Constants.NBT.TAG_COMPOUND)){if(!create)return null;data.func_74782_a(EntityPlayer.PERSISTED_NBT_TAG,new NBTTagCompound());}
        return data.func_74775_l(EntityPlayer.PERSISTED_NBT_TAG);
    }
    /**
     * A list stored with another element type reads as empty.
     */
    private static Set<String> readSet(EntityPlayer player,String key){return readSet(getData(player,false),key);}    private static Set<String> readSet(NBTTagCompound data,String key){Set<String> result=new LinkedHashSet<>();if(data==null)return result;NBTTagList list=data.func_150295_c(key,Constants.NBT.TAG_STRING);for(int i=0;i<list.func_74745_c();i++)result.add(list.func_150307_f(i));return result;}
    /**
     * Replaces the stored list entirely with the set's contents in iteration order.
     */
    private static void writeSet(NBTTagCompound data,String key,Set<String> values){NBTTagList list=new NBTTagList();for(String value:values)list.func_74742_a(new NBTTagString(value));data.func_74782_a(key,list);}
    /**
     * splitSet only special-cases the empty string, so "a,,b" yields an empty entry between a and
     * b; join and splitSet are inverses for comma-free values. The disabled list is trimmed,
     * lower-cased and stripped of null or blank entries before sending.
     */
    private static Set<String> splitSet(String text){Set<String> result=new LinkedHashSet<>();if(text!=null&&!text.isEmpty())result.addAll(Arrays.asList(text.split(",")));return result;}    private static String join(Set<String> values){StringBuilder result=new StringBuilder();for(String value:values){if(result.length()>0)result.append(',');result.append(value);}return result.toString();}    private static Set<String> normalizedDisabledFeatures(){Set<String> result=new LinkedHashSet<>();if(Tales.chanting.disabledPowers!=null)for(String s:Tales.chanting.disabledPowers)if(s!=null&&!s.trim().isEmpty())result.add(s.trim().toLowerCase(Locale.ROOT));return result;}
    /**
     * Joins display names with a comma and space for the chat message.
     */
    private static String joinNames(List<String> values){StringBuilder result=new StringBuilder();for(String value:values){if(result.length()>0)result.append(", ");result.append(value);}return result.toString();}
}
