// Stand-in for Minecraft 1.12.2's LanguageMap: the en_us.lang files of every domain on the class path, plus the vanilla keys the host prints.
package net.minecraft.util.text.translation;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;

public class LanguageMap {
    /**
     * Only these vanilla keys are known here, so any other vanilla key comes back as the key
     * itself, while Minecraft reads all of them from its own en_us.lang.
     */
    private static final String[] VANILLA = {
        "chat.type.text", "<%s> %s", "chat.type.advancement.challenge", "%s has completed the challenge %s", "chat.type.announcement", "[%s] %s", "chat.type.admin", "[%s: %s]",
        "multiplayer.player.joined", "%s joined the game", "multiplayer.player.left", "%s left the game",
        "container.inventory", "Inventory", "container.crafting", "Crafting", "spell.resist", "%s resisted the %s spell!",
        "commands.generic.usage", "Usage: %s", "commands.generic.notFound", "Unknown command. Try /help for a list of commands",
        "commands.generic.permission", "You do not have permission to use this command",
        "commands.generic.exception", "An unknown error occurred while attempting to perform this command",
        "commands.generic.player.notFound", "That player cannot be found", "commands.generic.entity.notFound", "That entity cannot be found",
        "commands.generic.num.invalid", "'%s' is not a valid number", "commands.generic.num.tooSmall", "The number you have entered (%s) is too small, it must be at least %s",
        "commands.generic.num.tooBig", "The number you have entered (%s) is too big, it must be at most %s",
        "commands.generic.double.tooSmall", "The number you have entered (%s) is too small, it must be at least %s",
        "commands.generic.double.tooBig", "The number you have entered (%s) is too big, it must be at most %s",
        "commands.give.usage", "/give <player> <item> [amount] [data] [dataTag]", "commands.give.item.notFound", "There is no such item with name %s",
        "commands.give.success", "Given %s * %s to %s", "commands.summon.usage", "/summon <entityname> [x] [y] [z] [dataTag]",
        "commands.summon.success", "Object successfully summoned", "commands.summon.failed", "Unable to summon object",
        "commands.setblock.usage", "/setblock <x> <y> <z> <block> [dataValue] [oldBlockHandling] [dataTag]",
        "commands.setblock.success", "Block placed", "commands.setblock.notFound", "There is no such block with ID/name %s",
        "commands.give.tagError", "Data tag parsing failed: %s", "commands.summon.tagError", "Data tag parsing failed: %s", "commands.setblock.tagError", "Data tag parsing failed: %s",
        "commands.tp.usage", "/tp [target player] <destination player> OR /tp [target player] <x> <y> <z> [<y-rot> <x-rot>]",
        "commands.tp.success", "Teleported %s to %s", "commands.tp.success.coordinates", "Teleported %s to %s, %s, %s",
        "commands.time.usage", "/time <set|add|query> <value>", "commands.time.set", "Set the time to %s", "commands.time.added", "Added %s to the time",
        "commands.gamemode.usage", "/gamemode <mode> [player]", "commands.gamemode.success.self", "Set own game mode to %s",
        "commands.effect.usage", "/effect <player> <effect> [seconds] [amplifier] [hideParticles] OR /effect <player> clear",
        "commands.effect.notFound", "There is no such mob effect with ID %s", "commands.effect.success", "Given %1$s (ID %2$s) * %3$s to %4$s for %5$s seconds",
        "commands.kill.successful", "Killed %s", "commands.op.usage", "/op <player>", "commands.op.success", "Opped %s",
        "commands.advancement.usage", "/advancement <grant|revoke|test> <player> only <advancement>",
        "commands.advancement.advancementNotFound", "Advancement '%s' cannot be found", "commands.advancement.grant.only.success", "Granted advancement '%s' to %s",
        "commands.advancement.revoke.only.success", "Revoked advancement '%s' from %s",
        "commands.help.header", "--- Showing help page %s of %s (/help <page>) ---",
        "commands.kill.usage", "/kill [player|entity]", "commands.help.usage", "/help [page|command name]", "commands.time.query", "Time is %s",
        "commands.effect.success.removed", "Took %1$s from %2$s", "commands.effect.success.removed.all", "Took all effects from %s",
        "commands.effect.failure.notLiving", "%s cannot have effects", "commands.generic.boolean.invalid", "'%s' is not true or false",
        "commands.generic.player.unspecified", "You must specify which player you wish to perform this action on.",
        "commands.setblock.noChange", "The block couldn't be placed", "commands.tp.notSameDimension", "Unable to teleport because players are not in the same dimension",
        "commands.advancement.test.advancement.notDone", "%s does not have advancement %s", "commands.advancement.test.advancement.success", "%s has advancement %s",
        "item.diamond.name", "Diamond", "item.stick.name", "Stick", "item.bucket.name", "Bucket", "item.bucketWater.name", "Water Bucket", "item.bucketLava.name", "Lava Bucket",
        "item.glassBottle.name", "Glass Bottle", "item.potion.name", "Potion",
        "commands.weather.usage", "/weather <clear|rain|thunder> [duration in seconds]", "commands.weather.clear", "Changing to clear weather",
        "commands.weather.rain", "Changing to rainy weather", "commands.weather.thunder", "Changing to rain and thunder",
        "entity.generic.name", "unknown", "entity.Item.name", "Item", "entity.SmallFireball.name", "Small Fireball", "entity.PrimedTnt.name", "Block of TNT",
        "entity.FallingSand.name", "Falling Block", "entity.ArmorStand.name", "Armor Stand", "entity.Vex.name", "Vex", "entity.MinecartTNT.name", "Minecart with TNT",
        "entity.Creeper.name", "Creeper", "entity.Slime.name", "Slime", "entity.Blaze.name", "Blaze", "entity.EnderDragon.name", "Ender Dragon",
        "entity.WitherBoss.name", "Wither", "entity.Bat.name", "Bat", "entity.Sheep.name", "Sheep", "entity.Chicken.name", "Chicken", "entity.Villager.name", "Villager",
        "gameMode.survival", "Survival Mode", "gameMode.creative", "Creative Mode", "gameMode.adventure", "Adventure Mode", "gameMode.spectator", "Spectator Mode"};
    private static LanguageMap instance;
    private final Map<String, String> languageList = new HashMap<>();

    public static synchronized LanguageMap getInstance() {
        if (instance == null) {
            instance = new LanguageMap();
            for (int i = 0; i < VANILLA.length; i += 2) instance.languageList.put(VANILLA[i], VANILLA[i + 1]);
            instance.loadClassPath();
        }
        return instance;
    }

    /**
     * Reads the en_us.lang of every assets domain on the class path, with later files overriding
     * earlier keys and the table above, and any error silently ends the scan; Minecraft's map
     * itself reads only the minecraft domain's file.
     */
    private void loadClassPath() {
        TreeSet<String> domains = new TreeSet<>();
        try {
            Enumeration<URL> roots = LanguageMap.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL u = roots.nextElement();
                if ("file".equals(u.getProtocol())) {
                    String[] names = new File(u.toURI()).list();
                    if (names != null) for (String n : names) domains.add(n);
                } else if ("jar".equals(u.getProtocol())) {
                    Enumeration<JarEntry> es = ((JarURLConnection) u.openConnection()).getJarFile().entries();
                    while (es.hasMoreElements()) { String n = es.nextElement().getName(); if (n.startsWith("assets/") && n.indexOf('/', 7) > 7) domains.add(n.substring(7, n.indexOf('/', 7))); }
                }
            }
            for (String d : domains) {
                Enumeration<URL> files = LanguageMap.class.getClassLoader().getResources("assets/" + d + "/lang/en_us.lang");
                while (files.hasMoreElements()) try (InputStream in = files.nextElement().openStream()) { inject(in); }
            }
        } catch (Exception ignored) {
        }
    }

    public static void inject(InputStream in) {
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = r.readLine()) != null; ) {
                int eq = line.indexOf('=');
                // Values are stored exactly as written, whereas Minecraft rewrites %d and %f style
                // placeholders to %s; here such a value fails String.format on a non-numeric
                // argument and gives the format error text instead.
                if (!line.isEmpty() && line.charAt(0) != '#' && eq > 0) getInstance().languageList.put(line.substring(0, eq), line.substring(eq + 1));
            }
        } catch (Exception ignored) {
        }
    }

    public synchronized String translateKey(String key) { String s = languageList.get(key); return s == null ? key : s; }

    public synchronized String translateKeyFormat(String key, Object... args) {
        String s = translateKey(key);
        try { return String.format(s, args); } catch (IllegalFormatException e) { return "Format error: " + s; }
    }

}
