/*
 * parse turns comma- or slash-separated parts into a Chant of shapes, filters, a condition,
 * numeric parameters and power steps; chat chants reach it through onChat, stripKeyword and chant,
 * stored ones through run and trigger. After refusal applies the codex gates, cast picks a target,
 * pays any range surcharge and either builds a construct or passes the steps to runSteps. Steps
 * whose delay lies ahead wait in PENDING until onServerTick reaches their tick, and each step goes
 * through applyPower to ChantPower or the local power switch. Every cost goes through useMana,
 * drawing on a player's soul, a construct's caster or nearby chests.
 */
package fenverio.wizardry_tales.data;

import fenverio.wizardry_tales.api.Tenebria;
import fenverio.wizardry_tales.api.classes.IChestManaCollector;
import fenverio.wizardry_tales.blocks.BlockCandle;
import fenverio.wizardry_tales.chanting.ChantAdvancedPower;
import fenverio.wizardry_tales.chanting.ChantKeyword;
import fenverio.wizardry_tales.chanting.ChantPower;
import fenverio.wizardry_tales.chanting.ChantPowerVisuals;
import fenverio.wizardry_tales.chanting.ChantTheme;
import fenverio.wizardry_tales.chanting.ChantingCodex;
import fenverio.wizardry_tales.chanting.ChantingCodex.Category;
import fenverio.wizardry_tales.chanting.ChantingCodex.Feature;
import fenverio.wizardry_tales.chanting.DisguiseManager;
import fenverio.wizardry_tales.chanting.KonrasChantWorldRules;
import fenverio.wizardry_tales.data.cap.ISoul;
import fenverio.wizardry_tales.data.cap.Mana;
import fenverio.wizardry_tales.data.chanting.SpellParams;
import fenverio.wizardry_tales.data.packets.PacketDimensionTransition;
import fenverio.wizardry_tales.entity.construct.EntityMagicScaled;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityCircleAreaOnceCast;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityCircleArray;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityCropFarm;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityCustomSigil;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityZoneArray;
import fenverio.wizardry_tales.entity.projectile.EntityChantingArrow;
import fenverio.wizardry_tales.entity.projectile.EntityCustomArrow;
import fenverio.wizardry_tales.events.ChantBlockLockHandler;
import fenverio.wizardry_tales.events.PotionParticleControl;
import fenverio.wizardry_tales.events.UndoGravityEvents;
import fenverio.wizardry_tales.registry.TalesItems;

import electroblob.wizardry.constants.Element;
import electroblob.wizardry.data.WizardData;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.AllyDesignationSystem;
import electroblob.wizardry.util.SpellModifiers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.block.Block;
import net.minecraft.block.IGrowable;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ITickable;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * The chanting engine: a chat line led by the player's keyword is parsed into parts, checked
 * against the codex gates and run power by power; constructs and inscriptions run stored parts
 * through the same engine.
 */
@Mod.EventBusSubscriber(modid = "wizardry_tales")
public final class ChantWorker {
    /**
     * Key of the compound on an item stack that holds the inscribed Words list, Owner, Condition,
     * Param and Seal; inscribe writes it and trigger reads it.
     */
    public static final String INSCRIPTION = "wizardry_tales_chant";
    /**
     * Entity-data key of the world time at which onLivingUpdate removes a summoned creature;
     * summon sets it only when a positive lifetime is given.
     */
    public static final String SUMMON_UNTIL = "wizardry_tales_summon_until";
    /**
     * Entity-data key of the summoner's UUID; isSummoned tests it and onLivingUpdate uses it to
     * keep a summon from targeting its owner.
     */
    public static final String SUMMON_OWNER = "wizardry_tales_summon_owner";
    /**
     * Entity-data key of a chest-paying construct's leftover mana: items are consumed whole, so
     * paying 2 with one crystal worth 10 leaves 8 here for later costs.
     */
    private static final String CHEST_CREDIT = "wizardry_tales_chest_mana";
    /**
     * Shape ids that make construct build something instead of casting at once; the first of them
     * in the chant's shape order decides the kind.
     */
    private static final List<String> CONSTRUCTS = Arrays.asList("sigil", "projectile", "array", "inscribe", "adjust", "area");
    /**
     * Powers that applyPower runs once for every block of a zone; every other local power runs
     * once for the whole zone.
     */
    private static final List<String> BLOCK_POWERS = Arrays.asList("ignite", "place", "remove", "toggle", "accelerate");
    /**
     * Matched against the registry path alone, so any namespace's item with one of these paths is
     * refused by the create power.
     */
    private static final List<String> FORBIDDEN_ITEMS = Arrays.asList("command_block", "chain_command_block", "repeating_command_block",
            "command_block_minecart", "barrier", "structure_block", "structure_void", "bedrock", "knowledge_book", "spawn_egg");
    /**
     * x and z offsets for summoned creatures: creature i takes SPREAD[i % 3] on x and SPREAD[i / 3
     * % 3] on z, filling a 3 by 3 grid; creature 4 lands at +1, +1, and from the tenth on the
     * spots repeat.
     */
    private static final int[] SPREAD = {0, 1, -1};
    /**
     * Each entry is {Long due server tick, Runnable}; every access synchronizes on the list
     * itself, and onServerTick removes and runs the entries that are due.
     */
    private static final List<Object[]> PENDING = new ArrayList<>();
    /**
     * Per player, the {world time, chantSerial} of the last "Not enough mana" message; weak keys
     * let entries go when the entity is collected.
     */
    private static final Map<Entity, long[]> LAST_MANA_MESSAGE = new WeakHashMap<>();
    /**
     * serverTicks counts END-phase server ticks and is the clock PENDING runs on; chantSerial
     * grows by one per cast so each new cast may show its own mana message.
     */
    private static long serverTicks, chantSerial;
    /**
     * Set while an inscribed chant runs, so any event the cast raises cannot fire another
     * inscription inside it.
     */
    private static boolean triggering;

    private ChantWorker() {}

    /** One power word with its neighbouring words and the delay (seconds) before it runs. */
    static final class Step {
        final String id, phrase; final Map<String, String> keys; final float delay; final Feature feature;
        /**
         * id is the feature id after its first dot, as "cosmetics.fx_off" gives "fx_off"; keys
         * holds the word, previous and next to next4 entries made by addStep.
         */
        Step(Feature f, String phrase, Map<String, String> keys, float delay) { this.feature = f; this.id = f.id.substring(f.id.indexOf('.') + 1); this.phrase = phrase; this.keys = keys; this.delay = delay; }
    }

    /** A parsed chant: its parts, parameters, shapes, filters, cosmetics, condition and power steps. */
    public static final class Chant {
        final List<String> parts = new ArrayList<>(), words = new ArrayList<>(), shapes = new ArrayList<>(), filters = new ArrayList<>(), unknown = new ArrayList<>();
        final List<Step> steps = new ArrayList<>();
        final SpellParams params = new SpellParams();
        /**
         * healthBelow stays -1 unless an "if health N" part sets a limit; conditionParam and
         * removeCondition are read only by inscribe, and fxOff and fxOn only by cast.
         */
        float healthBelow = -1; Element element; String condition; int conditionParam; boolean removeCondition, fxOff, fxOn;
        boolean has(String shape) { return shapes.contains(shape); }
    }

    // ---------------------------------------------------------------- chat and parsing

    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        EntityPlayerMP player = event.getPlayer();
        // stripKeyword returns null when the message is not a chant, so ordinary chat passes
        // through untouched.
        String rest = stripKeyword(event.getMessage(), ChantKeyword.get(player));
        if (rest == null) return;
        // Cancelling the event keeps the chant itself out of public chat.
        event.setCanceled(true);
        chant(player, rest);
    }

    static String stripKeyword(String message, String keyword) {
        // The match ignores case but needs a word break after the keyword: with keyword "aria",
        // "Aria, ignite" gives ", ignite" and "arian" gives null; a message that is only the
        // keyword gives "".
        if (message == null || keyword == null) return null;
        String m = message.trim();
        if (m.length() < keyword.length() || !m.substring(0, keyword.length()).equalsIgnoreCase(keyword)) return null;
        String rest = m.substring(keyword.length());
        return rest.isEmpty() || rest.charAt(0) == ',' || Character.isWhitespace(rest.charAt(0)) ? rest : null;
    }

    /** Runs the text after the keyword as the player's chant, refusing it with a chat message when a gate blocks it. */
    public static void chant(EntityPlayer player, String text) {
        // Parts split at commas and slashes; the leading separator left by stripKeyword becomes an
        // empty part, which parse skips.
        Chant c = parse(Arrays.asList(text.split("[,/]")));
        String refused = refusal(player, c, true);
        if (refused != null) { msg(player, refused); return; }
        // The gates run first, so a keyword alone still reports that chanting is switched off but
        // otherwise does nothing.
        if (c.parts.isEmpty()) return;
        // Unknown parts only produce a warning; the recognised rest of the chant still runs.
        if (!c.unknown.isEmpty()) msg(player, "Unknown chant words: " + String.join(", ", c.unknown) + ".");
        // A chat chant uses the player as caster and focal and is free, so it may build constructs
        // and pays the range surcharge; with hitDefault off, an unshaped chant works on the
        // caster.
        cast(c, player, player, null, null, null, true, false);
    }

    /** Why the codex refuses this chant (switched off, disabled or, when asked, locked features), or null. */
    static String refusal(EntityPlayer player, Chant c, boolean checkLocks) {
        // The gates run in this order: the server-wide switch, each power step by feature or
        // phrase, the other features found in the words, and the holder's codex unlocks only when
        // checkLocks is set.
        if (!Tales.chanting.chanting) return "Chanting is switched off on this server.";
        for (Step s : c.steps) if (ChantingCodex.isFeatureDisabled(s.feature) || ChantingCodex.isDisabledPowerPhrase(s.phrase.split(" ")))
            return "The " + s.feature.name + " power is disabled on this server.";
        Feature off = ChantingCodex.findDisabledNonPowerFeature(c.words);
        if (off != null) return "The " + off.name + " feature (" + off.category.title + ") is disabled on this server.";
        List<Feature> locked = checkLocks ? ChantingCodex.lockedFeatures(player, c.words) : new ArrayList<>();
        if (locked.isEmpty()) return null;
        StringBuilder names = new StringBuilder();
        // Every locked feature is listed in one message, each with its category title.
        for (Feature f : locked) names.append(names.length() > 0 ? ", " : "").append(f.name).append(" (").append(f.category.title).append(')');
        return "You have not unlocked " + names + " in the Chanting Codex.";
    }

    /** Runs stored chant words for a construct or projectile: hit, ray and zone replace the caster's aim. */
    public static void run(List<String> words, EntityLivingBase caster, Entity focal, Entity hit, RayTraceResult ray, BlockPos zone) {
        // Only server-side casts run; run passes null for a non-player caster's player, and
        // without lock checks, free off and hitDefault on, a stored chant with no shape works on
        // the hit entity.
        if (caster == null || words == null || caster.field_70170_p.field_72995_K) return;
        Chant c = parse(words);
        if (refusal(caster instanceof EntityPlayer ? (EntityPlayer) caster : null, c, false) == null) cast(c, caster, focal, hit, ray, zone, false, true);
    }

    public static Chant parse(List<String> rawParts) {
        // delay adds up the "delay N" parts met so far, and each later step keeps the total at
        // which it was parsed.
        Chant c = new Chant(); SpellParams p = c.params; float delay = 0;
        for (String raw : rawParts) {
            // Each part is trimmed with inner whitespace collapsed; r keeps the original case for
            // names in the step keys while w holds lower-case words.
            String part = raw.trim().replaceAll("\\s+", " ");
            if (part.isEmpty()) continue;
            c.parts.add(part);
            String[] r = part.split(" "), w = part.toLowerCase(Locale.ROOT).split(" ");
            c.words.addAll(Arrays.asList(w));
            // A leading "set" is skipped only before a parameter name and a value, so "set power
            // 3" reads like "power 3" with head "power" and n = 3.
            int i = "set".equals(w[0]) && w.length > 2 && isParameter(w[1]) ? 1 : 0;
            String head = w[i], rest = join(w, i + 1, w.length);
            Float n = w.length > i + 1 ? number(w[i + 1]) : null;
            Feature f;
            switch (head) {
                case "shape": f = ChantingCodex.findFeature(Category.SHAPES, rest); if (f != null) c.shapes.add(shortId(f)); else c.unknown.add(part); continue;
                case "filter": f = ChantingCodex.findFeature(Category.FILTERS, rest); if (f != null) c.filters.add(shortId(f)); else c.unknown.add(part); continue;
                // "if health 10" sets the filter limit of 10 health or less; every other "if ..."
                // part is read as an inscription condition.
                case "if": if (w.length > 2 && "health".equals(w[1]) && number(w[2]) != null) c.healthBelow = number(w[2]); else condition(c, w, 1, part); continue;
                case "condition": condition(c, w, 1, part); continue;
                case "element": c.element = element(rest); if (c.element == null) c.unknown.add(part); continue;
                case "seal": p.sealOwner = true; continue;
                case "hidden": p.hasEffects = false; continue;
                case "focus": p.focus.set(rest); continue;
                // Any "caster" part containing "inv" sets look -1, which move and teleport use to
                // go against the caster's look; any other sets +1.
                case "caster": p.casterLook = rest.contains("inv") ? -1 : 1; continue;
                case "add": case "remove":
                    // p.owner stays null unless an owner part is given; true or false then steers
                    // lockBlock and summon ownership.
                    if ("owner".equals(rest)) { p.owner = "add".equals(head); continue; }
                    if (w.length > 1 && "condition".equals(w[1])) { if ("remove".equals(head)) c.removeCondition = true; else condition(c, w, 2, part); continue; }
                    break;
                // "on fx" or "on effects" turns particles back on; any other "on ..." part falls
                // through to the lookups below.
                case "on": if ("fx".equals(rest) || "effects".equals(rest)) { c.fxOn = true; continue; } break;
                default: break;
            }
            // The whole lower-cased part is looked up as a cosmetic, so only an exact phrase
            // matches fx_off.
            f = ChantingCodex.findFeature(Category.COSMETICS, part.toLowerCase(Locale.ROOT));
            if (f != null && "cosmetics.fx_off".equals(f.id)) { p.hasEffects = false; c.fxOff = true; continue; }
            // A known parameter name followed by a number sets that value; delays add up, so
            // "delay 2, ignite, delay 3, heal" runs ignite at 2 s and heal at 5 s.
            if (n != null && parameter(p, head, n)) { if ("delay".equals(head)) delay += n; continue; }
            // Any other part becomes a step if a power phrase appears anywhere in it; a part with
            // none is reported as unknown.
            if (!addStep(c, r, w, delay)) c.unknown.add(part);
        }
        // These are filled only after every part is read, so they reflect the whole chant whatever
        // the part order.
        p.set = new ArrayList<>(c.words);
        p.original = String.join(", ", c.parts);
        p.durationSpecified = p.duration.given;
        p.allowAllies = c.filters.contains("filter_allies");
        return c;
    }

    private static boolean addStep(Chant c, String[] r, String[] w, float delay) {
        // Positions are scanned left to right and, at each one, phrases of four words down to one,
        // so a multi-word power name is matched whole before any shorter power inside it; only the
        // first match of a part becomes a step.
        for (int s = 0; s < w.length; s++) for (int len = Math.min(4, w.length - s); len >= 1; len--) {
            Feature f = ChantingCodex.findPowerFeature(join(w, s, s + len));
            if (f == null || f.category != Category.POWERS) continue;
            Map<String, String> keys = new HashMap<>();
            keys.put("word", join(r, s, s + len));
            keys.put("previous", s > 0 ? r[s - 1] : "");
            int shift = w[s].equals("locateplayer") || w[s].equals("findplayer") ? 1 : 0; // the word names the section: "locate player <name>"
            // keys.next to keys.next4 take the words after the phrase in their original case, or
            // "" past the end; with shift 1, "locateplayer x" gives next = "player" and next2 =
            // "x".
            for (int k = 0; k < 4; k++) keys.put(k == 0 ? "next" : "next" + (k + 1), k < shift ? "player" : s + len + k - shift < r.length ? r[s + len + k - shift] : "");
            c.steps.add(new Step(f, join(w, s, s + len), keys, delay));
            return true;
        }
        return false;
    }

    /**
     * With null params parameter only reports whether the word names a parameter, setting nothing.
     */
    private static boolean isParameter(String word) { return parameter(null, word, 0); }

    private static boolean parameter(SpellParams p, String head, float n) {
        SpellParams.Value v;
        switch (head) {
            // Synonyms share one value: "damage 4" and "power 4" both set potency to 4.
            case "power": case "potency": case "damage": v = p == null ? null : p.potency; break;
            case "duration": case "durations": v = p == null ? null : p.duration; break;
            case "size": case "radius": v = p == null ? null : p.size; break;
            case "range": v = p == null ? null : p.range; break;
            case "lifetime": v = p == null ? null : p.lifetime; break;
            case "delay": v = p == null ? null : p.delay; break;
            case "health": v = p == null ? null : p.health; break;
            case "count": v = p == null ? null : p.count; break;
            default: return false;
        }
        // A later part with the same parameter name overwrites the earlier value.
        if (v != null) v.set(n);
        return true;
    }

    private static void condition(Chant c, String[] w, int from, String part) {
        int k = from;
        while (k < w.length && ("condition".equals(w[k]) || "on".equals(w[k]))) k++;
        Feature f = k < w.length ? ChantingCodex.findFeature(Category.CONDITIONS, w[k]) : null;
        if (f == null) { c.unknown.add(part); return; }
        // Any "_condition" text is dropped from the feature's short id, and the last number after
        // the name wins, rounded to an int.
        c.condition = shortId(f).replace("_condition", "");
        for (int j = k + 1; j < w.length; j++) if (number(w[j]) != null) c.conditionParam = Math.round(number(w[j]));
    }

    private static Element element(String name) {
        // "wind" and "water" are aliases for sorcery and ice; any other word must equal an
        // element's name, ignoring case, or null is returned.
        if ("wind".equals(name)) return Element.SORCERY;
        if ("water".equals(name)) return Element.ICE;
        for (Element e : Element.values()) if (e.func_176610_l().equalsIgnoreCase(name)) return e;
        return null;
    }

    // ---------------------------------------------------------------- running a chant

    /**
     * Runs a parsed chant. hit and hitRay replace the aimed entity or block (a construct's target
     * or a projectile's impact); zone forces a zone pulse at that block. Constructs and range are
     * only made and paid when free is set; hitDefault makes the hit the target when no shape is named.
     */
    static void cast(Chant c, EntityLivingBase caster, Entity focal, Entity hit, RayTraceResult hitRay, BlockPos zone, boolean free, boolean hitDefault) {
        if (caster == null || caster.field_70170_p.field_72995_K) return;
        // Raising the serial lets this cast show its own mana message even within 20 ticks of an
        // earlier one.
        chantSerial++;
        // Working on a copy keeps the parsed chant's parameters unchanged when the same Chant is
        // cast again, as by a construct or a queued step.
        SpellParams p = c.params.copy();
        p.world = caster.field_70170_p; p.focal = focal; p.element = c.element == null ? Element.MAGIC : c.element;
        p.filter = filter(c, caster);
        // fx_off hides and fx_on shows the caster's potion particles.
        if (c.fxOff || c.fxOn) PotionParticleControl.setParticlesHidden(caster, c.fxOff);
        // construct returns true whenever it handled the chant, even when payment failed, and the
        // cast then ends here.
        if (free && construct(c, p, caster)) return;
        // Shape priority: a forced zone, or a zone shape without array; then block; then entity,
        // area, or a hit chant that does not name "me"; else the caster; a focus parameter below
        // overrides this.
        String shape = zone != null || (c.has("zone") && !c.has("array")) ? "zone" : c.has("block") ? "block" : c.has("entity") || c.has("area") || (hitDefault && !c.has("me")) ? "entity" : "me";
        switch (p.focus.val()) {
            case "caster": case "me": case "self": shape = "me"; break;
            case "block": shape = "block"; break;
            case "target": case "entity": case "creature": shape = "entity"; break;
            case "focal": shape = "focal"; break;
            default: break;
        }
        // A projectile that struck a block, with no entity, works on that block even if an entity
        // shape was named.
        if (hitRay != null && hit == null && !"zone".equals(shape)) shape = "block";
        p.shape.set(shape);
        switch (shape) {
            // castingTargeting 2 marks an entity target, read by the filter and by power; 1 marks
            // a block or zone.
            case "me": case "focal": p.target = "me".equals(shape) ? caster : focal; p.castingTargeting = 2; p.pos = p.target.func_174791_d(); break;
            case "entity": {
                // A construct's or projectile's hit entity wins over looking along the caster's
                // aim.
                Entity t = hit != null ? hit : lookEntity(caster, p.range.num());
                if (t == null) { msg(caster, "There is no creature in sight."); return; }
                p.target = t; p.castingTargeting = 2; p.pos = t.func_174791_d(); p.ray = new RayTraceResult(t);
                break;
            }
            case "block": {
                RayTraceResult ray = hitRay != null ? hitRay : lookBlock(caster, p.range.num());
                if (ray == null) { msg(caster, "There is no block in sight."); return; }
                BlockPos front = ray.func_178782_a().func_177972_a(ray.field_178784_b); // the block in front of the hit face, as the zone's one above
                // pos is the middle of the block in front of the hit face.
                p.ray = ray; p.castingTargeting = 1; p.pos = new Vec3d(front.func_177958_n() + 0.5, front.func_177956_o() + 0.5, front.func_177952_p() + 0.5);
                break;
            }
            default: {
                // The zone centre falls back from a forced zone to the struck block, then to the
                // aimed block or, failing that, the block under the caster.
                BlockPos center = zone != null ? zone : hitRay != null ? hitRay.func_178782_a() : aimedBlock(caster, p.range.num());
                // The radius is the rounded size clamped to 0..32; a size of 2.6 gives a disc of
                // radius 3.
                p.targetedBlocks = zoneBlocks(p.world, center, Math.max(0, Math.min(32, Math.round(p.size.num()))));
                // pos is the middle of the block above the centre, the same spot applyPower uses
                // for each zone block.
                p.castingTargeting = 1; p.pos = new Vec3d(center.func_177958_n() + 0.5, center.func_177956_o() + 1.5, center.func_177952_p() + 0.5);
            }
        }
        // Only entity targets are filtered; the refusal is reported only for free casts, so
        // constructs fail quietly.
        if (p.castingTargeting == 2 && !p.filter.test(p.target)) { if (free) msg(caster, "The target does not pass the chant's filter."); return; }
        // The range surcharge is paid only after a target was found, so a miss costs nothing.
        if (free && !payRange(p, focal)) return;
        // An owner part on a block or zone chant locks or unlocks those blocks, unless the chant
        // summons, where the owner part sets the creatures' owner instead.
        if (p.owner != null && p.castingTargeting == 1 && c.steps.stream().noneMatch(s -> "summon".equals(s.id))) lockBlock(p, caster);
        runSteps(c, caster, p, 0, 0);
    }

    private static void runSteps(Chant c, EntityLivingBase caster, SpellParams base, int from, float done) {
        // Steps run in order until one's delay is ahead of done; the rest are queued as one entry
        // that resumes at that step, so delays 0, 2, 2 and 5 run one step now, two after 40 ticks
        // and the last 60 ticks later.
        for (int i = from; i < c.steps.size(); i++) {
            Step s = c.steps.get(i);
            if (s.delay > done) {
                final int at = i; final float d = s.delay;
                // At least one tick is waited, so a rounded-down tiny delay still runs on a later
                // tick.
                synchronized (PENDING) { PENDING.add(new Object[]{serverTicks + Math.max(1, Math.round((d - done) * 20)), (Runnable) () -> runSteps(c, caster, base, at, d)}); }
                return;
            }
            // A non-player caster that has died stops the remaining steps; a player caster keeps
            // going.
            if (caster.field_70128_L && !(caster instanceof EntityPlayer)) return;
            // Each step gets its own copy, so the pos, keys and element a power changes do not
            // carry into later steps.
            applyPower(s, caster, base.copy(), c.element);
        }
    }

    static void applyPower(Step s, EntityLivingBase caster, SpellParams p, Element chosen) {
        p.keys = new HashMap<>(s.keys);
        p.element = chosen == null ? Element.MAGIC : chosen;
        // ChantPower handles the powers in its list; the rest go to power here.
        if (ChantPower.POWERS.contains(s.id)) ChantPower.apply(s.id, caster, p);
        else if (p.targetedBlocks != null && !p.targetedBlocks.isEmpty()) {
            List<BlockPos> blocks = p.targetedBlocks;
            // The list is detached while the zone runs so power sees no zone, and
            // processingTargetedBlocks with targetedBlocksPaid makes pay charge only once for all
            // its blocks.
            p.targetedBlocks = null; p.processingTargetedBlocks = true; p.targetedBlocksPaid = false;
            if (BLOCK_POWERS.contains(s.id)) for (BlockPos b : blocks) {
                p.pos = new Vec3d(b.func_177958_n() + 0.5, b.func_177956_o() + 1.5, b.func_177952_p() + 0.5);
                // Each block is given as if struck on its top face, with pos in the middle of the
                // block above it.
                p.ray = new RayTraceResult(RayTraceResult.Type.BLOCK, new Vec3d(b.func_177958_n() + 0.5, b.func_177956_o() + 0.5, b.func_177952_p() + 0.5), EnumFacing.UP, b);
                power(s.id, caster, p);
            } else power(s.id, caster, p);
            // The list is put back so ChantPowerVisuals still sees the whole zone.
            p.processingTargetedBlocks = false; p.targetedBlocks = blocks;
        } else power(s.id, caster, p);
        ChantPowerVisuals.emit(s.phrase, p);
    }

    // ---------------------------------------------------------------- targets

    static RayTraceResult lookBlock(EntityLivingBase caster, double range) {
        Vec3d eyes = caster.func_174824_e(1.0F);
        RayTraceResult r = caster.field_70170_p.func_72901_a(eyes, eyes.func_178787_e(caster.func_70040_Z().func_186678_a(range)), true);
        // Only a block hit counts; a miss, or any other kind of result, gives null.
        return r != null && r.field_72313_a == RayTraceResult.Type.BLOCK ? r : null;
    }

    static Entity lookEntity(EntityLivingBase caster, double range) {
        Vec3d eyes = caster.func_174824_e(1.0F), look = caster.func_70040_Z();
        RayTraceResult block = lookBlock(caster, range);
        // The search line ends at the first block in the way, so creatures behind a wall are never
        // picked.
        double max = block == null ? range : block.field_72307_f.func_178788_d(eyes).lengthVector();
        Vec3d end = eyes.func_178787_e(look.func_186678_a(max));
        AxisAlignedBB path = new AxisAlignedBB(eyes.field_72450_a, eyes.field_72448_b, eyes.field_72449_c, end.field_72450_a, end.field_72448_b, end.field_72449_c).func_186662_g(1.0);
        // A dropped item is aimed at only when no creature or solid entity is on the line.
        Entity best = null, item = null; double bestD = max, itemD = max;
        for (Entity e : caster.field_70170_p.func_72872_a(Entity.class, path)) {
            // The caster, dead entities and entities that are neither living, dropped items nor
            // solid are skipped.
            if (e == caster || e.field_70128_L || !(e instanceof EntityLivingBase || e instanceof EntityItem || e.func_70067_L())) continue;
            // Boxes are widened by 0.3 to make small targets easier to hit; with <=, the last of
            // equally near entities wins.
            double d = intercept(e.func_174813_aQ().func_186662_g(0.3), eyes, look);
            if (d < 0) continue;
            if (e instanceof EntityItem) { if (d <= itemD) { item = e; itemD = d; } }
            else if (d <= bestD) { best = e; bestD = d; }
        }
        return best != null ? best : item;
    }

    /** Distance along the unit ray to the box, or -1 when it misses (slab method). */
    private static double intercept(AxisAlignedBB b, Vec3d s, Vec3d d) {
        double[] lo = {b.minX, b.minY, b.minZ}, hi = {b.maxX, b.maxY, b.maxZ}, o = {s.field_72450_a, s.field_72448_b, s.field_72449_c}, v = {d.field_72450_a, d.field_72448_b, d.field_72449_c};
        // near starts at 0, so a box the eye is inside gives 0; since look is a unit vector the
        // result is in blocks: with the eye at x 0 looking along +x, a box from 2 to 3 gives 2.
        double near = 0, far = Double.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            // A near-zero direction component means the ray runs parallel to that slab, so it hits
            // only if it already lies inside it.
            if (Math.abs(v[i]) < 1e-9) { if (o[i] < lo[i] || o[i] > hi[i]) return -1; continue; }
            double a = (lo[i] - o[i]) / v[i], z = (hi[i] - o[i]) / v[i];
            near = Math.max(near, Math.min(a, z)); far = Math.min(far, Math.max(a, z));
        }
        return near <= far ? near : -1;
    }

    static BlockPos aimedBlock(EntityLivingBase caster, double range) {
        RayTraceResult r = lookBlock(caster, range);
        // Without a block in range, the block half a block below the caster's feet is used.
        return r != null ? r.func_178782_a() : new BlockPos(caster.field_70165_t, caster.field_70163_u - 0.5, caster.field_70161_v);
    }

    /** The ground of a disc around center: the top block of each column, and every liquid block of it. */
    static List<BlockPos> zoneBlocks(World world, BlockPos center, int radius) {
        List<BlockPos> blocks = new ArrayList<>();
        // A column counts when x² + z² <= radius², so radius 1 covers the centre and its four
        // sides, five columns, and radius 0 only the centre.
        for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++) {
            if (x * x + z * z > radius * radius) continue;
            boolean top = false;
            // Each column is scanned from 3 above the centre down to 4 below; every liquid block
            // is added, the first other non-air block is added as the top, and the scan stops
            // there unless liquid lies under it.
            for (int y = 3; y >= -4; y--) {
                BlockPos b = center.func_177982_a(x, y, z);
                IBlockState state = world.func_180495_p(b);
                if (state.func_185904_a().func_76224_d()) { blocks.add(b); top = true; }
                else if (!top && !world.func_175623_d(b)) { blocks.add(b); top = true; if (!world.func_180495_p(b.func_177977_b()).func_185904_a().func_76224_d()) break; }
            }
        }
        return blocks;
    }

    static Predicate<Entity> filter(Chant c, EntityLivingBase caster) {
        // Every named filter is ANDed onto a base that rejects null, so a target must pass them
        // all; unknown filter ids add nothing.
        Predicate<Entity> f = e -> e != null;
        for (String id : c.filters) {
            switch (id) {
                case "filter_mobs": f = f.and(e -> e instanceof IMob); break;
                case "filter_summon": f = f.and(ChantWorker::isSummoned); break;
                // Humans are players, villagers and any entity whose class simple name contains
                // "Wizard".
                case "filter_humans": f = f.and(e -> e instanceof EntityPlayer || e instanceof EntityVillager || e.getClass().getSimpleName().contains("Wizard")); break;
                case "filter_creatures": f = f.and(e -> e instanceof EntityLiving); break;
                case "filter_living": f = f.and(e -> e instanceof EntityLivingBase && !((EntityLivingBase) e).func_70662_br()); break;
                case "filter_undead": f = f.and(e -> e instanceof EntityLivingBase && ((EntityLivingBase) e).func_70662_br()); break;
                case "filter_allies": f = f.and(e -> e == caster || e instanceof EntityLivingBase && AllyDesignationSystem.isAllied(caster, (EntityLivingBase) e)); break;
                default: break;
            }
        }
        float below = c.healthBelow;
        // With a limit, only living entities at or below it pass: "filter mobs, if health 10" lets
        // only mobs with 10 health or less through.
        return below < 0 ? f : f.and(e -> e instanceof EntityLivingBase && ((EntityLivingBase) e).func_110143_aJ() <= below);
    }

    static boolean isSummoned(Entity e) {
        // A target counts as summoned when it is a magic construct or carries either of summon's
        // markers.
        return e instanceof EntityMagicScaled || e.getEntityData().func_74764_b(SUMMON_UNTIL) || e.getEntityData().func_186855_b(SUMMON_OWNER);
    }

    // ---------------------------------------------------------------- constructs and inscriptions

    private static boolean construct(Chant c, SpellParams p, EntityLivingBase caster) {
        String kind = null;
        for (String s : c.shapes) if (CONSTRUCTS.contains(s)) { kind = s; break; }
        // Without any shape, a chant with a filter or a health limit still becomes a one-shot
        // area.
        if (kind == null && c.shapes.isEmpty() && (!c.filters.isEmpty() || c.healthBelow >= 0)) kind = "area";
        if (kind == null) return false;
        // The range surcharge is paid before anything is built; on failure the chant counts as
        // handled and ends.
        if (!payRange(p, caster)) return true;
        World world = caster.field_70170_p;
        List<String> words = new ArrayList<>();
        for (String part : c.parts) {
            String lower = part.toLowerCase(Locale.ROOT);
            Feature f = lower.startsWith("shape ") ? ChantingCodex.findFeature(Category.SHAPES, lower.substring(6)) : null;
            // The words stored on the construct leave out the construct shape itself; an array
            // also leaves out delay, its pulse interval, and other shape parts, and an inscription
            // leaves out its condition and seal parts, which go into the tag instead.
            if (f != null && CONSTRUCTS.contains(shortId(f))) continue;
            if ("array".equals(kind) && (lower.startsWith("delay ") || lower.startsWith("shape "))) continue;
            if ("inscribe".equals(kind) && (lower.contains("condition") || lower.startsWith("seal "))) continue;
            words.add(part);
        }
        if ("inscribe".equals(kind) || "adjust".equals(kind)) { inscribe(c, caster, words, "inscribe".equals(kind)); return true; }
        // Lifetime seconds become ticks, 30 giving 600, while any negative value becomes -1.
        int lifetime = Math.round(p.lifetime.num()) < 0 ? -1 : Math.round(p.lifetime.num()) * 20;
        float size = p.size.num();
        String location = circleLocation(c);
        if ("projectile".equals(kind)) {
            // A projectile costs 2 mana; its lifetime is range / 1.5 + 5, at least 10, so range 30
            // gives 25.
            if (!useMana(caster, 2, true)) return true;
            EntityChantingArrow arrow = new EntityChantingArrow(world, words);
            arrow.aim(caster, 1.5F);
            arrow.setLifetime(Math.max(10, Math.round(p.range.num() / 1.5F) + 5));
            Tenebria.create(world, arrow);
            return true;
        }
        RayTraceResult ray = lookBlock(caster, p.range.num());
        BlockPos ground = ray != null ? ray.func_178782_a() : new BlockPos(caster.field_70165_t, caster.field_70163_u - 0.5, caster.field_70161_v);
        if ("array".equals(kind) && c.has("zone")) {
            if (!useMana(caster, 5, true)) return true;
            // A zone array pulses every delay seconds in ticks, at least 1, or every 20 ticks
            // without a delay, and lasts 1200 ticks unless a lifetime is given.
            int radius = Math.round(size), interval = p.delay.given ? Math.max(1, Math.round(p.delay.num() * 20)) : 20;
            int life = p.lifetime.given ? lifetime : 1200;
            // A grow or harvest step makes a crop farm instead, whose default interval is 200
            // ticks.
            if (c.steps.stream().anyMatch(s -> "grow".equals(s.id) || "harvest".equals(s.id))) {
                EntityCropFarm farm = new EntityCropFarm(world);
                farm.configure(caster, ground, radius, p.delay.given ? interval : 200, life, p.hasEffects);
                Tenebria.create(world, farm);
            } else {
                EntityZoneArray array = new EntityZoneArray(world);
                array.configure(caster, ground, radius, interval, life, p.hasEffects, c.element == null ? elementOf(c) : c.element, words);
                array.setSealOwner(p.sealOwner);
                Tenebria.create(world, array);
            }
            return true;
        }
        // An area costs 2 mana, a sigil or plain array 5.
        if (!useMana(caster, "area".equals(kind) ? 2 : 5, true)) return true;
        EntityMagicScaled made;
        // Sigils and arrays sit just above the top of the ground block; an area is set on the
        // caster instead.
        double x = ground.func_177958_n() + 0.5, y = ground.func_177956_o() + 1.01, z = ground.func_177952_p() + 0.5;
        if ("sigil".equals(kind)) {
            EntityCustomSigil sigil = new EntityCustomSigil(world, words);
            // A sigil's multiplier is 2 × size only when a size was given, else 2; arrays and
            // areas always take 2 × size.
            sigil.setSizeMultiplier(2 * (p.size.given ? size : 1));
            sigil.setSealOwner(p.sealOwner); sigil.filter = p.filter;
            sigil.setLifetime(p.lifetime.given ? lifetime : 1200);
            made = sigil;
        } else if ("array".equals(kind)) {
            EntityCircleArray array = new EntityCircleArray(world, words);
            array.setSizeMultiplier(2 * size);
            array.setSealOwner(p.sealOwner); array.filter = p.filter;
            array.setLifetime(p.lifetime.given ? lifetime : 1200);
            made = array;
        } else {
            EntityCircleAreaOnceCast area = new EntityCircleAreaOnceCast(world, words);
            area.setSizeMultiplier(2 * size);
            area.filter = p.filter; area.setSpellEffectsEnabled(p.hasEffects);
            // An area lasts 20 ticks unless a lifetime is given.
            area.setLifetime(p.lifetime.given ? lifetime : 20);
            x = caster.field_70165_t; y = caster.field_70163_u + 0.01; z = caster.field_70161_v;
            made = area;
        }
        made.setCaster(caster);
        made.setLocation(location);
        made.func_70107_b(x, y, z);
        Tenebria.create(world, made);
        // An allies-filtered area also casts its words once right away on the caster, as a
        // non-free cast with the caster as its hit.
        if ("area".equals(kind) && c.filters.contains("filter_allies")) cast(parse(words), caster, caster, caster, null, null, false, true);
        return true;
    }

    private static Element elementOf(Chant c) {
        // The first step's element decides: ChantPower's element for its powers, ownElement for
        // the rest, and MAGIC for a chant with no steps.
        return c.steps.isEmpty() ? Element.MAGIC : ChantPower.POWERS.contains(c.steps.get(0).id) ? ChantPower.elementFor(c.steps.get(0).id) : ownElement(c.steps.get(0).id);
    }

    private static String circleLocation(Chant c) {
        Element e = c.element == null ? elementOf(c) : c.element;
        // The element's name chooses the circle, except MAGIC, which uses "construct".
        return e == Element.MAGIC ? "construct" : e.func_176610_l();
    }

    private static void inscribe(Chant c, EntityLivingBase caster, List<String> words, boolean create) {
        ItemStack stack = caster.getHeldItemMainhand();
        if (stack.func_190926_b()) { msg(caster, "Hold an item in your main hand first."); return; }
        NBTTagCompound tag = stack.func_77942_o() ? stack.func_77978_p() : new NBTTagCompound();
        // Adjusting needs an inscription already present, while inscribing works on any held item.
        if (!create && !tag.func_150297_b(INSCRIPTION, Constants.NBT.TAG_COMPOUND)) { msg(caster, "Hold an inscribed item to adjust its chant."); return; }
        // The 5 mana is paid only after the item checks pass.
        if (!useMana(caster, 5, true)) return;
        NBTTagCompound ins = tag.func_74775_l(INSCRIPTION);
        // Inscribing replaces any earlier words, sets the caster as owner and resets the condition
        // to "use".
        if (create) {
            NBTTagList list = new NBTTagList();
            for (String w : words) list.func_74742_a(new NBTTagString(w));
            ins.func_74782_a("Words", list);
            ins.func_186854_a("Owner", caster.func_110124_au());
            ins.func_74778_a("Condition", "use");
        }
        // The order below lets a named condition override "remove condition", and a seal
        // re-records the current caster as owner.
        if (c.removeCondition) ins.func_74778_a("Condition", "use");
        if (c.condition != null) { ins.func_74778_a("Condition", c.condition); ins.func_74768_a("Param", c.conditionParam); }
        if (c.params.sealOwner) { ins.func_74757_a("Seal", true); ins.func_186854_a("Owner", caster.func_110124_au()); }
        tag.func_74782_a(INSCRIPTION, ins);
        // The changed tag is set back on the stack so a stack that had no tag keeps the new one.
        stack.func_77982_d(tag);
        msg(caster, (create ? "Inscribed the chant on " : "Adjusted the chant on ") + stack.func_82833_r() + ": it runs on " + ins.func_74779_i("Condition") + ".");
    }

    /** Runs the chant inscribed on the stack if its condition is the one given. */
    static void trigger(EntityPlayer holder, ItemStack stack, String condition, Entity other) {
        // triggering blocks a nested inscription while another runs, and empty or uninscribed
        // stacks are skipped.
        if (triggering || stack.func_190926_b() || !stack.func_77942_o() || !stack.func_77978_p().func_150297_b(INSCRIPTION, Constants.NBT.TAG_COMPOUND)) return;
        NBTTagCompound ins = stack.func_77978_p().func_74775_l(INSCRIPTION);
        String cond = ins.func_74779_i("Condition");
        if (!cond.equals(condition) || ChantingCodex.isConditionDisabled(cond)) return;
        // A light condition runs only while the light at the holder reaches the stored Param.
        if ("light".equals(cond) && light(holder.field_70170_p, holder.func_180425_c()) < ins.func_74762_e("Param")) return;
        // A sealed inscription runs only for the player whose UUID is stored as Owner.
        if (ins.func_74767_n("Seal") && !holder.func_110124_au().equals(ins.func_186857_a("Owner"))) return;
        List<String> words = new ArrayList<>();
        NBTTagList list = ins.func_150295_c("Words", Constants.NBT.TAG_STRING);
        for (int i = 0; i < list.func_74745_c(); i++) words.add(list.func_150307_f(i));
        Chant c = parse(words);
        // Codex gates apply each time, but unlocks are not checked again.
        if (refusal(holder, c, false) != null) return;
        triggering = true;
        // The other entity of the event becomes the hit, and the flag is reset in finally so an
        // exception cannot leave inscriptions blocked.
        try { cast(c, holder, holder, other, null, null, true, false); } finally { triggering = false; }
    }

    private static int light(World world, BlockPos pos) {
        // At night sky light counts 11 less: sky 15 gives 4, so a torch's block light of 14 would
        // decide with 14.
        int sky = world.func_175642_b(EnumSkyBlock.SKY, pos) - (world.func_72935_r() ? 0 : 11);
        return Math.max(world.func_175642_b(EnumSkyBlock.BLOCK, pos), sky);
    }

    private static List<ItemStack> carried(EntityPlayer player) {
        List<ItemStack> stacks = new ArrayList<>();
        // One stack per equipment slot, empty ones included; trigger skips the empty stacks.
        for (EntityEquipmentSlot slot : EntityEquipmentSlot.values()) stacks.add(player.func_184582_a(slot));
        return stacks;
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        EntityLivingBase victim = event.getEntityLiving();
        if (victim.field_70170_p.field_72995_K) return;
        Entity attacker = event.getSource().func_76346_g();
        if (victim instanceof EntityPlayer) for (ItemStack s : carried((EntityPlayer) victim)) trigger((EntityPlayer) victim, s, "damage", attacker);
        // A hurt player's carried items fire "damage" with the attacker as hit, which may be null;
        // the attacker's main-hand item fires "hit" on the victim, never on itself.
        if (attacker instanceof EntityPlayer && attacker != victim) trigger((EntityPlayer) attacker, ((EntityPlayer) attacker).getHeldItemMainhand(), "hit", victim);
    }

    @SubscribeEvent
    public static void onUse(PlayerInteractEvent.RightClickItem event) {
        EntityPlayer player = event.getEntityPlayer();
        if (player.field_70170_p.field_72995_K) return;
        trigger(player, event.getItemStack(), "use", null);
        // Every right-click fires "use", and sneaking also fires "manual".
        if (player.func_70093_af()) trigger(player, event.getItemStack(), "manual", null);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        EntityPlayer player = event.player;
        // Checked once every 20 ticks of the player's age, so constant, time-of-day, light and
        // sneak inscriptions fire about once a second while they hold.
        if (event.phase != TickEvent.Phase.END || player.field_70170_p.field_72995_K || player.field_70173_aa % 20 != 0) return;
        boolean day = player.field_70170_p.func_72935_r();
        for (ItemStack s : carried(player)) {
            trigger(player, s, "constant", null);
            trigger(player, s, day ? "day" : "night", null);
            trigger(player, s, "light", null);
            if (player.func_70093_af()) trigger(player, s, "sneak", null);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        serverTicks++;
        List<Runnable> due = new ArrayList<>();
        // removeIf collects due entries into due as it removes them, since add returns true; they
        // run after the lock is released, because a run may queue new entries into PENDING.
        synchronized (PENDING) { PENDING.removeIf(e -> (Long) e[0] <= serverTicks && due.add((Runnable) e[1])); }
        for (Runnable r : due) r.run();
    }

    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        EntityLivingBase e = event.getEntityLiving();
        if (e.field_70170_p.field_72995_K) return;
        NBTTagCompound data = e.getEntityData();
        // A summon whose expiry time has come is removed before anything else is done for it.
        if (data.func_74764_b(SUMMON_UNTIL) && e.field_70170_p.func_82737_E() >= data.func_74763_f(SUMMON_UNTIL)) { e.func_70106_y(); return; }
        if (e instanceof EntityLiving && data.func_186855_b(SUMMON_OWNER)) {
            EntityLivingBase t = ((EntityLiving) e).func_70638_az();
            // An owned summon drops its attack target whenever that target is its owner.
            if (t != null && t.func_110124_au().equals(data.func_186857_a(SUMMON_OWNER))) ((EntityLiving) e).func_70624_b(null);
        }
    }

    // ---------------------------------------------------------------- mana

    /**
     * Pays a chant cost. A player pays from the soul (creative players pay nothing); a construct
     * pays through its caster, else from mana items in chests within its chest area.
     */
    public static boolean useMana(Entity focal, double amount, boolean drain) {
        // A null focal always fails and a cost of zero or less always succeeds.
        if (focal == null) return false;
        if (amount <= 0) return true;
        if (focal instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) focal;
            if (ChantingCodex.isBypassPlayer(player)) return true;
            // The candle reduction applies before the check, and the soul is drained only when
            // drain is set.
            amount = BlockCandle.applyManaCostReduction(player.field_70170_p, player.func_180425_c(), player, (float) amount);
            ISoul soul = Mana.getSoul(player);
            if (soul != null && soul.getMana() >= amount) { if (drain) soul.addMana(player, -amount); return true; }
            long[] now = {player.field_70170_p.func_82737_E(), chantSerial}, last = LAST_MANA_MESSAGE.get(player);
            // The refusal is shown when none was sent before, 20 or more world ticks have passed,
            // or the cast differs, so a zone failing on every block shows it once.
            if (last == null || now[0] - last[0] >= 20 || now[1] != last[1]) {
                LAST_MANA_MESSAGE.put(player, now);
                msg(player, String.format(Locale.ROOT, "Not enough mana: this needs %.1f and you have %.1f.", amount, soul == null ? 0 : soul.getMana()));
            }
            return false;
        }
        EntityLivingBase caster = focal instanceof EntityMagicScaled ? ((EntityMagicScaled) focal).getCaster() : focal instanceof EntityCustomArrow ? ((EntityCustomArrow) focal).getCaster() : null;
        // A construct or custom arrow pays through its caster; when that caster is a player who
        // cannot afford the unreduced cost, the payment falls to chests instead.
        if (caster != null && caster != focal && (!(caster instanceof EntityPlayer) || canPay((EntityPlayer) caster, amount))) return useMana(caster, amount, drain);
        if (focal instanceof IChestManaCollector) return payFromChests(focal, amount, drain);
        // Any other living focal pays nothing, while any other non-living one fails.
        return focal instanceof EntityLivingBase;
    }

    /** Pays the surcharge of a range over 16 blocks. */
    private static boolean payRange(SpellParams p, Entity focal) {
        // Each block beyond 16 costs 0.5 mana: range 30 costs 7, and an unset range costs nothing.
        return !p.range.given || p.range.num() <= 16 || useMana(focal, (p.range.num() - 16) * 0.5, true);
    }

    private static boolean canPay(EntityPlayer player, double amount) {
        ISoul soul = Mana.getSoul(player);
        // Unlike useMana, this check ignores candle reductions.
        return ChantingCodex.isBypassPlayer(player) || soul != null && soul.getMana() >= amount;
    }

    private static int manaValue(ItemStack stack) {
        if (stack.func_190926_b() || stack.func_77973_b().getRegistryName() == null) return 0;
        String path = stack.func_77973_b().getRegistryName().func_110623_a();
        // Matched by registry path in any namespace: a crystal is worth 10, glowstone dust 2,
        // anything else nothing.
        return "magic_crystal".equals(path) ? 10 : "glowstone_dust".equals(path) ? 2 : 0;
    }

    private static boolean payFromChests(Entity focal, double amount, boolean drain) {
        double radius = ((IChestManaCollector) focal).getChestArea();
        NBTTagCompound data = focal.getEntityData();
        double credit = data.func_74769_h(CHEST_CREDIT);
        List<IInventory> chests = new ArrayList<>();
        // A copy of the loaded tile-entity list is scanned for inventories whose block centre lies
        // within the chest area.
        for (TileEntity tile : new ArrayList<>(focal.field_70170_p.field_147482_g)) {
            if (!(tile instanceof IInventory)) continue;
            BlockPos b = tile.getPos();
            if (focal.func_70092_e(b.func_177958_n() + 0.5, b.func_177956_o() + 0.5, b.func_177952_p() + 0.5) <= radius * radius) chests.add((IInventory) tile);
        }
        double available = credit;
        // Counting first means a payment that cannot be met leaves every chest untouched.
        for (IInventory inv : chests) for (int i = 0; i < inv.func_70302_i_() && available < amount; i++) { ItemStack s = inv.func_70301_a(i); available += manaValue(s) * s.getCount(); }
        if (available < amount) return false;
        if (!drain) return true;
        for (IInventory inv : chests) for (int i = 0; i < inv.func_70302_i_() && credit < amount; i++) {
            ItemStack s = inv.func_70301_a(i);
            // Items are taken one at a time in slot order until the credit covers the cost; paying
            // 5 from no credit with a crystal leaves 5 as credit.
            while (credit < amount && manaValue(s) > 0 && !s.func_190926_b()) { credit += manaValue(s); s.func_190918_g(1); }
        }
        data.func_74780_a(CHEST_CREDIT, credit - amount);
        return true;
    }

    private static boolean pay(SpellParams p, double amount) {
        // Outside a zone every call pays; inside one only the first successful payment is taken,
        // and after a failure each later block tries again.
        if (!p.processingTargetedBlocks) return useMana(p.focal, amount, true);
        if (p.targetedBlocksPaid) return true;
        return p.targetedBlocksPaid = useMana(p.focal, amount, true);
    }

    // ---------------------------------------------------------------- the powers ChantPower does not hold

    private static Element ownElement(String id) {
        // The element of each local power, set on p before it runs; unlisted powers count as
        // sorcery.
        switch (id) {
            case "ignite": return Element.FIRE;
            case "heal": case "saturate": case "apply": return Element.HEALING;
            case "accelerate": case "toggle": case "make_weather": return Element.LIGHTNING;
            case "place": case "remove": case "create": return Element.EARTH;
            case "summon": case "change_dimension": return Element.NECROMANCY;
            default: return Element.SORCERY;
        }
    }

    static void power(String id, EntityLivingBase caster, SpellParams p) {
        World w = p.world;
        // t is set only for entity targets; bp is the struck block or the block at pos, and face
        // is the block in front of the struck face or bp itself.
        Entity t = p.castingTargeting == 2 ? p.target : null;
        EntityLivingBase living = t instanceof EntityLivingBase ? (EntityLivingBase) t : null;
        BlockPos bp = p.ray != null && p.ray.field_72313_a == RayTraceResult.Type.BLOCK ? p.ray.func_178782_a() : new BlockPos(p.pos);
        BlockPos face = p.ray != null && p.ray.field_72313_a == RayTraceResult.Type.BLOCK ? bp.func_177972_a(p.ray.field_178784_b) : bp;
        // Potency and duration are rounded and at least 1, so a potency of 0.4 still acts as 1.
        int pw = Math.max(1, Math.round(p.potency.num())), secs = Math.max(1, Math.round(p.duration.num()));
        boolean konras = ChantTheme.isKonras(caster);
        String next = p.keys.getOrDefault("next", "").toLowerCase(Locale.ROOT);
        p.element = ownElement(id);
        switch (id) {
            case "ignite":
                if (t != null) {
                    // An entity burns for secs; a block target gets fire in the replaceable,
                    // unlocked face block, paid before it is placed, and the Konras mark is added
                    // only when the placement succeeds.
                    if (pay(p, pw)) { t.func_70015_d(secs); if (konras && living != null) KonrasChantWorldRules.markBurningUntilWater(living); }
                } else if (p.castingTargeting == 1 && w.func_180495_p(face).func_185904_a().func_76222_j() && !locked(w, face, caster) && pay(p, pw)
                        && w.func_180501_a(face, Blocks.field_150480_ab.func_176223_P(), 11) && konras) KonrasChantWorldRules.markPersistentFire(w, face);
                break;
            case "attack":
                // Costs 2 × pw and deals 2 + 2 × pw: at pw 3 it costs 6 for 8 damage.
                if (living != null && pay(p, pw * 2)) living.func_70097_a(DamageSource.causeIndirectMagicDamage(caster, caster), 2 + 2 * pw);
                break;
            case "heal":
                // Heals 4 × pw health, so pw 2 restores 8.
                if (living != null && pay(p, pw)) living.func_70691_i(4 * pw);
                break;
            case "saturate":
                // Players only: 4 × pw food with a 0.5 saturation modifier.
                if (t instanceof EntityPlayer && pay(p, pw)) ((EntityPlayer) t).getFoodStats().addStats(4 * pw, 0.5F);
                break;
            case "accelerate":
                // A living target gets speed for secs with amplifier pw - 1; a block's ticking
                // tile entity is updated 20 × pw times, otherwise the block gets pw growths or
                // random ticks.
                if (living != null) { if (pay(p, pw)) living.func_70690_d(new PotionEffect(potion("speed"), secs * 20, pw - 1, false, p.hasEffects)); }
                else if (p.castingTargeting == 1 && pay(p, pw)) {
                    TileEntity tile = w.func_175625_s(bp); IBlockState state = w.func_180495_p(bp);
                    if (tile instanceof ITickable) for (int i = 0; i < 20 * pw; i++) ((ITickable) tile).func_73660_a();
                    else for (int i = 0; i < pw; i++) {
                        // The state is read again each round, since growing replaces it.
                        state = w.func_180495_p(bp);
                        if (state.func_177230_c() instanceof IGrowable && ((IGrowable) state.func_177230_c()).func_176473_a(w, bp, state, false)) ((IGrowable) state.func_177230_c()).func_176474_b(w, w.field_73012_v, bp, state);
                        else state.func_177230_c().func_180650_b(w, bp, state, w.field_73012_v);
                    }
                }
                break;
            case "place": place(p, caster, face, pw); break;
            case "remove":
                // Only non-living entities, such as dropped items, are removed; a block is removed
                // unless it is one of the guarded kinds, one of which yields only from potency 3.
                if (t != null && !(t instanceof EntityLivingBase)) { if (pay(p, pw)) t.func_70106_y(); }
                else if (p.castingTargeting == 1) {
                    Block block = w.func_180495_p(bp).func_177230_c();
                    boolean guarded = block == Blocks.BEDROCK || block == Blocks.COMMAND_BLOCK || block == Blocks.REPEATING_COMMAND_BLOCK || block == Blocks.CHAIN_COMMAND_BLOCK
                            || block == Blocks.field_150343_Z && pw < 3 || block == TalesItems.chant_redstone_source;
                    if (!guarded && !w.func_175623_d(bp) && !locked(w, bp, caster) && pay(p, pw)) w.func_175698_g(bp);
                }
                break;
            case "toggle": toggle(p, caster, bp, face, pw); break;
            case "pull":
                if (t != null && t != caster && pay(p, pw)) {
                    Vec3d dir = caster.func_174791_d().func_178788_d(t.func_174791_d()).func_72432_b();
                    // The target moves toward the caster at 0.5 + 0.3 × pw, so 1.1 at pw 2, with a
                    // small lift; "out" or "away" after the power pushes it off instead.
                    double speed = (0.5 + 0.3 * pw) * ("out".equals(next) || "away".equals(next) ? -1 : 1);
                    t.func_70024_g(dir.field_72450_a * speed, dir.field_72448_b * speed + 0.2, dir.field_72449_c * speed);
                    t.field_70133_I = true;
                }
                break;
            case "undo_gravity":
                // Sets the fall-protection flag read by UndoGravityEvents and resets fall
                // distance.
                if (living != null && pay(p, pw)) { living.getEntityData().func_74757_a(UndoGravityEvents.PROTECT_FALL_KEY, true); living.field_70143_R = 0; }
                break;
            case "undo_magic":
                if (living != null && pay(p, pw)) {
                    NBTTagCompound data = living.getEntityData();
                    boolean undone = ChantAdvancedPower.dispelReflectShieldTransform(living);
                    if (living instanceof EntityPlayerMP) undone |= DisguiseManager.restore((EntityPlayerMP) living);
                    if (data.func_74764_b(ChantPower.SIZE_UNTIL)) { ChantPower.expireSize(living); undone = true; }
                    // Silence and disarm timers are set to 0 rather than removed.
                    for (String key : new String[]{ChantPower.SILENCE_UNTIL, "wizardry_tales_disarm_until"}) if (data.func_74764_b(key)) { data.func_74772_a(key, 0); undone = true; }
                    if (data.func_74764_b(UndoGravityEvents.PROTECT_FALL_KEY)) { data.func_82580_o(UndoGravityEvents.PROTECT_FALL_KEY); undone = true; }
                    msg(caster, undone ? "Undid the magic on " + living.func_70005_c_() + "." : living.func_70005_c_() + " carries no magic to undo.");
                }
                break;
            case "move": case "teleport": {
                // The subject is the entity target or else the caster.
                Entity subject = t != null ? t : caster;
                Vec3d offset;
                // A caster-look part, or "caster" or "caster inv" after the power, moves 4 × pw
                // blocks along or against the caster's look; otherwise three numbers give the
                // offset.
                int look = p.casterLook != 0 ? p.casterLook : "caster".equals(next) ? ("inv".equals(p.keys.get("next2")) ? -1 : 1) : 0;
                if (look != 0) offset = caster.func_70040_Z().func_186678_a(4.0 * pw * look);
                else {
                    Float x = number(next), y = number(p.keys.getOrDefault("next2", "")), z = number(p.keys.getOrDefault("next3", ""));
                    if (x == null || y == null || z == null) { msg(caster, "Give an offset, e.g. " + id + " 0 3 0, or caster look."); break; }
                    offset = new Vec3d(x, y, z);
                }
                // Costs half the offset length, at least 1: "move 0 3 0" costs 1.5, and a look
                // move at pw 2 goes 8 blocks for 4.
                if (!pay(p, Math.max(1, offset.lengthVector() / 2))) break;
                subject.func_70634_a(subject.field_70165_t + offset.field_72450_a, subject.field_70163_u + offset.field_72448_b, subject.field_70161_v + offset.field_72449_c);
                // Only teleport resets fall distance.
                if ("teleport".equals(id)) subject.field_70143_R = 0;
                break;
            }
            case "change_dimension": changeDimension(p, caster, next); break;
            case "make_weather": {
                WorldInfo info = w.getWorldInfo();
                // Weather lasts secs × 20 ticks when a duration is given, else 6000; rain or storm
                // words start rain, thunder or storm add thunder, and clear or sun clears it, for
                // 10 mana.
                int ticks = p.duration.given ? secs * 20 : 6000;
                boolean rain = "rain".equals(next) || "thunder".equals(next) || "storm".equals(next), thunder = "thunder".equals(next) || "storm".equals(next);
                if (!rain && !"clear".equals(next) && !"sun".equals(next)) { msg(caster, "Choose the weather: rain, thunder or clear."); break; }
                if (!pay(p, 10)) break;
                info.setCleanWeatherTime(rain ? 0 : ticks);
                info.setRainTime(rain ? ticks : 0); info.setThunderTime(thunder ? ticks : 0);
                info.setRaining(rain); info.setThundering(thunder);
                break;
            }
            case "set_time": {
                Float n = number(next);
                // A number is used as is and names map to fixed world times, "night" being 13000;
                // any other word gives -1 and is refused.
                long time = n != null ? (long) (float) n : "day".equals(next) ? 1000 : "noon".equals(next) ? 6000 : "sunset".equals(next) || "dusk".equals(next) ? 12000
                        : "night".equals(next) ? 13000 : "midnight".equals(next) ? 18000 : "sunrise".equals(next) || "dawn".equals(next) ? 23000 : -1;
                if (time < 0) { msg(caster, "Choose the time: day, noon, night, midnight or a number."); break; }
                if (pay(p, 10)) w.setWorldTime(time);
                break;
            }
            case "apply": {
                // The potion name joins up to four following words with underscores, stopping at a
                // parameter name: "apply night vision duration 30" looks up night_vision.
                String name = argument(p, 4);
                Potion potion = potion(name);
                if (potion == null) { msg(caster, "Unknown potion effect: " + name + "."); break; }
                // Costs pw + secs / 10, so 30 seconds at pw 1 costs 4.
                if (living != null && pay(p, pw + secs / 10.0)) living.func_70690_d(new PotionEffect(potion, secs * 20, pw - 1, false, p.hasEffects));
                break;
            }
            case "create": {
                String name = next;
                Item item = item(name);
                if (item == null) { msg(caster, "Unknown item: " + name + "."); break; }
                if (FORBIDDEN_ITEMS.contains(item.getRegistryName().func_110623_a())) { msg(caster, name + " cannot be created by a chant."); break; }
                // Count is clamped to 1..64 and costs 5 each; a player's stack goes to the
                // inventory or is dropped when it does not fit, and other casters drop it.
                int count = Math.max(1, Math.min(64, Math.round(p.count.num())));
                if (!pay(p, 5 * count)) break;
                ItemStack stack = new ItemStack(item, count);
                if (caster instanceof EntityPlayer) { if (!((EntityPlayer) caster).field_71071_by.func_70441_a(stack)) ((EntityPlayer) caster).func_71019_a(stack, false); }
                else caster.func_70099_a(stack, 0.5F);
                break;
            }
            case "replica": {
                Spell spell = Spell.get(next);
                if (spell == null) spell = Spell.get("wizardry_tales:" + next); // a bare name is Wizardry's own first, then the mod's
                if (spell == null) { msg(caster, "Unknown spell: " + next + "."); break; }
                // Only a player can replicate, and must have discovered the spell unless on the
                // bypass list.
                if (!(caster instanceof EntityPlayer)) break;
                EntityPlayer player = (EntityPlayer) caster;
                if (!ChantingCodex.isBypassPlayer(player) && !WizardData.get(player).hasSpellBeenDiscovered(spell)) { msg(caster, "You have not discovered the spell " + next + "."); break; }
                p.element = spell.getElement();
                // The spell's own cost is charged, at least 1, and it is cast from the main hand
                // with default modifiers.
                if (pay(p, Math.max(1, spell.getCost()))) spell.cast(w, player, EnumHand.MAIN_HAND, 0, new SpellModifiers());
                break;
            }
            case "summon": summon(p, caster, next, face, pw); break;
            case "show_potions": {
                if (living == null || !pay(p, 1)) break;
                StringBuilder list = new StringBuilder();
                for (PotionEffect e : living.func_70651_bq()) {
                    // The level shows only above amplifier 0, amplifier 1 giving "2", and the
                    // remaining time is m:ss, 130 seconds reading 2:10.
                    int s = e.func_76459_b() / 20;
                    list.append(list.length() > 0 ? ", " : "").append(e.func_188419_a().getRegistryName().func_110623_a())
                            .append(e.func_76458_c() > 0 ? " " + (e.func_76458_c() + 1) : "").append(String.format(Locale.ROOT, " (%d:%02d)", s / 60, s % 60));
                }
                msg(caster, list.length() == 0 ? living.func_70005_c_() + " has no active effects." : "Effects on " + living.func_70005_c_() + ": " + list + ".");
                break;
            }
            default: break;
        }
    }

    private static void place(SpellParams p, EntityLivingBase caster, BlockPos at, int pw) {
        // Blocks are placed only on replaceable, unlocked spots of a block or zone target.
        if (p.castingTargeting != 1 || !p.world.func_180495_p(at).func_185904_a().func_76222_j() || locked(p.world, at, caster)) return;
        ItemStack found = ItemStack.field_190927_a;
        if (caster instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) caster;
            List<ItemStack> order = new ArrayList<>(Arrays.asList(player.getHeldItemMainhand(), player.getHeldItemOffhand()));
            // The first block item is taken from the main hand, then the offhand, then the main
            // inventory, so a non-player caster never finds one.
            order.addAll(player.field_71071_by.field_70462_a);
            for (ItemStack s : order) if (!s.func_190926_b() && s.func_77973_b() instanceof ItemBlock) { found = s; break; }
        }
        // Inside a zone a missing block is silent, so no message is sent per block.
        if (found.func_190926_b()) { if (!p.processingTargetedBlocks) msg(caster, "You carry no block to place."); return; }
        IBlockState state = ((ItemBlock) found.func_77973_b()).getBlock().getStateFromMeta(found.func_77973_b().getMetadata(found.func_77960_j()));
        // Paid before placing, and the stack shrinks only when the block was set and the caster is
        // not on the bypass list.
        if (!pay(p, pw) || !p.world.func_180501_a(at, state, 3)) return;
        if (!(caster instanceof EntityPlayer && ChantingCodex.isBypassPlayer((EntityPlayer) caster))) found.func_190918_g(1);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void toggle(SpellParams p, EntityLivingBase caster, BlockPos hit, BlockPos face, int pw) {
        if (p.castingTargeting != 1) return;
        World w = p.world;
        // The canonical position is both the lock key and the block that gets flipped.
        BlockPos bp = ChantBlockLockHandler.canonicalPos(w, hit);
        if (locked(w, bp, caster)) return;
        IBlockState state = w.func_180495_p(bp);
        for (IProperty<?> prop : state.getPropertyKeys()) {
            String name = prop.func_177701_a();
            // The first boolean property named open or powered is flipped and the neighbours on
            // every side are notified.
            if (!("open".equals(name) || "powered".equals(name)) || !(state.func_177229_b(prop) instanceof Boolean)) continue;
            if (!pay(p, pw)) return;
            w.func_180501_a(bp, state.withProperty((IProperty) prop, (Comparable) !(Boolean) state.func_177229_b(prop)), 3);
            for (EnumFacing f : EnumFacing.values()) w.notifyNeighborsOfStateChange(bp.func_177972_a(f), state.func_177230_c(), false);
            return;
        }
        // Without such a property, the face block toggles a chant redstone source recorded in
        // ChantActivationData: an active one is removed, otherwise one is placed if the spot is
        // replaceable.
        ChantActivationData data = ChantActivationData.get(w);
        if (data.isActive(face)) {
            if (!pay(p, pw)) return;
            if (w.func_180495_p(face).func_177230_c() == TalesItems.chant_redstone_source) w.func_175698_g(face);
            data.setActive(face, false);
        } else if (w.func_180495_p(face).func_185904_a().func_76222_j() && pay(p, pw) && w.func_180501_a(face, TalesItems.chant_redstone_source.func_176223_P(), 3)) {
            data.setActive(face, true);
        }
    }

    private static void changeDimension(SpellParams p, EntityLivingBase caster, String name) {
        if (!(caster instanceof EntityPlayerMP)) return;
        Float n = number(name);
        // A number is a dimension id, and nether, end and overworld map to -1, 1 and 0.
        Integer dim = n != null ? Integer.valueOf(Math.round(n)) : "nether".equals(name) || "the_nether".equals(name) ? Integer.valueOf(-1)
                : "end".equals(name) || "the_end".equals(name) ? Integer.valueOf(1) : "overworld".equals(name) ? Integer.valueOf(0) : null;
        // A dimension whose world is not loaded counts as unknown.
        WorldServer target = dim == null ? null : DimensionManager.getWorld(dim);
        if (target == null) { msg(caster, "Unknown dimension: " + name + "."); return; }
        if (caster.field_71093_bK == dim) { msg(caster, "You are already in dimension " + dim + "."); return; }
        // Costs 20 once the target is known and differs from the current dimension.
        if (!pay(p, 20)) return;
        PacketMagic.network.sendTo(new PacketDimensionTransition(), (EntityPlayerMP) caster);
        p.world.func_73046_m().func_184103_al().transferPlayerToDimension((EntityPlayerMP) caster, dim, (world, e, yaw) -> {
            // Onto the ground where the player arrives; in the End, at its spawn point.
            BlockPos at = world.getHeight(dim == 1 ? world.getSpawnPoint() : new BlockPos(e));
            e.func_70012_b(dim == 1 ? at.func_177958_n() + 0.5 : e.field_70165_t, at.func_177956_o(), dim == 1 ? at.func_177952_p() + 0.5 : e.field_70161_v, yaw, e.field_70125_A);
        });
    }

    private static void summon(SpellParams p, EntityLivingBase caster, String name, BlockPos at, int pw) {
        EntityEntry entry = entity(name);
        // A "_minion" suffix is dropped when the full name is not an entity.
        if (entry == null && name.endsWith("_minion")) entry = entity(name.substring(0, name.length() - 7));
        if (entry == null || !EntityLivingBase.class.isAssignableFrom(entry.getEntityClass())) { msg(caster, "Unknown creature: " + name + "."); return; }
        // Count is clamped to 1..16 and costs count × 5 × pw: three creatures at pw 2 cost 30.
        int count = Math.max(1, Math.min(16, Math.round(p.count.num())));
        if (!pay(p, count * 5.0 * pw)) return;
        // They appear at an entity target other than the caster, at a block target's face, or
        // otherwise at the caster.
        BlockPos spot = p.castingTargeting == 2 && p.target != null && p.target != caster ? p.target.func_180425_c() : p.castingTargeting == 1 ? at : caster.func_180425_c();
        // Summons are owned unless a "remove owner" part was given.
        boolean owned = !Boolean.FALSE.equals(p.owner);
        for (int i = 0; i < count; i++) {
            Entity e = entry.newInstance(p.world);
            if (!(e instanceof EntityLivingBase)) return;
            EntityLivingBase mob = (EntityLivingBase) e;
            mob.func_70012_b(spot.func_177958_n() + 0.5 + SPREAD[i % 3], spot.func_177956_o(), spot.func_177952_p() + 0.5 + SPREAD[i / 3 % 3], caster.field_70177_z, 0);
            // A given health sets both the maximum and current health, at least 1.
            if (p.health.given) {
                IAttributeInstance max = mob.func_110148_a(SharedMonsterAttributes.field_111267_a);
                if (max != null) max.func_111128_a(Math.max(1, p.health.num()));
                mob.func_70606_j(Math.max(1, p.health.num()));
            }
            IAttributeInstance attack = mob.func_110148_a(SharedMonsterAttributes.field_111264_e);
            // The base attack damage is multiplied by pw when pw is above 1.
            if (attack != null && pw > 1) attack.func_111128_a(attack.func_111125_b() * pw);
            if (owned) {
                mob.getEntityData().func_186854_a(SUMMON_OWNER, caster.func_110124_au());
                if (mob instanceof EntityTameable && caster instanceof EntityPlayer) { ((EntityTameable) mob).func_70903_f(true); ((EntityTameable) mob).setOwnerId(caster.func_110124_au()); }
            }
            // A summon expires only when a positive lifetime is given.
            if (p.lifetime.given && p.lifetime.num() > 0) mob.getEntityData().func_74772_a(SUMMON_UNTIL, p.world.func_82737_E() + Math.round(p.lifetime.num() * 20));
            p.world.func_72838_d(mob);
        }
    }

    private static void lockBlock(SpellParams p, EntityLivingBase caster) {
        BlockPos bp = p.ray != null && p.ray.field_72313_a == RayTraceResult.Type.BLOCK ? p.ray.func_178782_a() : new BlockPos(p.pos);
        List<BlockPos> keys = new ArrayList<>();
        // A zone locks each of its blocks, a single target only its own block.
        for (BlockPos b : p.targetedBlocks != null ? p.targetedBlocks : Arrays.asList(bp)) keys.add(ChantBlockLockHandler.canonicalPos(p.world, b));
        ChantBlockLockData data = ChantBlockLockData.get(p.world);
        // Every key is checked before any is written, so a zone with one foreign lock is left
        // entirely as it was.
        for (BlockPos key : keys) {
            UUID owner = data.getOwner(key);
            if (owner != null && !owner.equals(caster.func_110124_au())) { msg(caster, "That block is locked by someone else."); return; }
        }
        if (!useMana(p.focal, 5, true)) return;
        // owner true locks the blocks to the caster, false clears their locks, for 5 mana.
        for (BlockPos key : keys) data.setOwner(key, p.owner ? caster.func_110124_au() : null);
        msg(caster, p.owner ? "The block is now locked to you." : "The block is no longer locked.");
    }

    private static boolean locked(World w, BlockPos pos, EntityLivingBase caster) {
        UUID owner = ChantBlockLockData.get(w).getOwner(ChantBlockLockHandler.canonicalPos(w, pos));
        // A block is locked when someone other than the caster owns it; with a null caster, any
        // owner locks it.
        return owner != null && (caster == null || !owner.equals(caster.func_110124_au()));
    }

    // ---------------------------------------------------------------- lookups and small helpers

    private static String argument(SpellParams p, int max) {
        StringBuilder name = new StringBuilder();
        for (int k = 0; k < max; k++) {
            String word = p.keys.getOrDefault(k == 0 ? "next" : "next" + (k + 1), "").toLowerCase(Locale.ROOT);
            // An empty word or a parameter name ends the argument.
            if (word.isEmpty() || isParameter(word)) break;
            name.append(name.length() > 0 ? "_" : "").append(word);
        }
        return name.toString();
    }

    static Potion potion(String name) {
        if (name == null || name.isEmpty()) return null;
        ResourceLocation id = new ResourceLocation(name.indexOf(':') >= 0 ? name : "minecraft:" + name);
        Potion potion = ForgeRegistries.POTIONS.getValue(id);
        // A namespaced name must match exactly; a bare name tries minecraft: first, then the first
        // registry path equal to it ignoring case.
        if (potion != null || name.indexOf(':') >= 0) return potion;
        for (ResourceLocation key : ForgeRegistries.POTIONS.getKeys()) if (key.func_110623_a().equalsIgnoreCase(name)) return ForgeRegistries.POTIONS.getValue(key);
        return null;
    }

    static Item item(String name) {
        if (name == null || name.isEmpty()) return null;
        Item item = Item.field_150901_e.func_82594_a(new ResourceLocation(name.indexOf(':') >= 0 ? name : "minecraft:" + name));
        // The same lookup as potion, with air treated as no item.
        if (item == null && name.indexOf(':') < 0) for (ResourceLocation key : Item.field_150901_e.func_148742_b()) if (key.func_110623_a().equalsIgnoreCase(name)) { item = Item.field_150901_e.func_82594_a(key); break; }
        return item == null || item.getRegistryName() == null || "air".equals(item.getRegistryName().func_110623_a()) ? null : item;
    }

    static EntityEntry entity(String name) {
        if (name == null || name.isEmpty()) return null;
        // The same namespace fallback as potion, for entity entries.
        EntityEntry entry = ForgeRegistries.ENTITIES.getValue(new ResourceLocation(name.indexOf(':') >= 0 ? name : "minecraft:" + name));
        if (entry != null || name.indexOf(':') >= 0) return entry;
        for (ResourceLocation key : ForgeRegistries.ENTITIES.getKeys()) if (key.func_110623_a().equalsIgnoreCase(name)) return ForgeRegistries.ENTITIES.getValue(key);
        return null;
    }

    private static String shortId(Feature f) { return f.id.substring(f.id.indexOf('.') + 1); }

    private static String join(String[] w, int from, int to) {
        StringBuilder b = new StringBuilder();
        // The range is clipped to the end of the array.
        for (int i = from; i < to && i < w.length; i++) b.append(b.length() > 0 ? " " : "").append(w[i]);
        return b.toString();
    }

    static Float number(String s) {
        // Empty, null or unparsable text gives null instead of throwing.
        try { return s == null || s.isEmpty() ? null : Float.valueOf(s); } catch (NumberFormatException e) { return null; }
    }

    static void msg(Entity to, String text) {
        // Only players are sent messages; any other entity is ignored.
        if (to instanceof EntityPlayer) to.func_145747_a(new TextComponentString(text));
    }
}
