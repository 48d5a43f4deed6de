/*
 * Holds the client's chant wheel: ten playlists of ten slots, each slot with a chant text and an
 * item icon name, plus the selected playlist, persisted as one JSON file in a config folder. Every
 * public accessor is synchronized and calls load first, which reads the file once; each setter
 * then rewrites the whole state through save. Chant text is normalized to a single line of at most
 * 256 characters when set, loaded and saved, and the selected playlist is always clamped to 0..9.
 */
package fenverio.wizardry_tales.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public final class ChantWheelStorage {
    public static final int PLAYLIST_COUNT = 10;
    public static final int SLOTS_PER_PLAYLIST = 10;
    public static final int MAX_CHANT_LENGTH = 256;

    /**
     * Both arrays are indexed [playlist][slot]; public accessors do not range-check, so an index
     * outside 0..9 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[][] CHANTS = new String[PLAYLIST_COUNT][SLOTS_PER_PLAYLIST];
    private static final String[][] ICONS = new String[PLAYLIST_COUNT][SLOTS_PER_PLAYLIST];
    private static int selectedPlaylist;
    /**
     * Set on the first load attempt and never reset, so the file is read at most once; later edits
     * to the file on disk are not picked up.
     */
    private static boolean loaded;

    static {
        // Every slot starts as an empty string, so getters return "" rather than null when no file
        // exists or a slot is missing from it.
        for (int playlist = 0; playlist < PLAYLIST_COUNT; playlist++) {
            for (int slot = 0; slot < SLOTS_PER_PLAYLIST; slot++) {
                CHANTS[playlist][slot] = "";
                ICONS[playlist][slot] = "";
            }
        }
    }

    private ChantWheelStorage() { }

    public static synchronized String get(final int playlist, final int slot) {
        load();
        return CHANTS[playlist][slot];
    }

    public static synchronized void set(final int playlist, final int slot, final String chant) {
        load();
        // Each set rewrites the full file, including icons and the selected playlist.
        CHANTS[playlist][slot] = normalize(chant);
        save();
    }

    public static synchronized String getIcon(final int playlist, final int slot) {
        load();
        return ICONS[playlist][slot];
    }

    public static synchronized ItemStack getIconStack(final int playlist, final int slot) {
        final String iconName = getIcon(playlist, slot);
        // An empty icon name returns the empty stack without a registry lookup.
        if (iconName.isEmpty()) return ItemStack.field_190927_a;
        try {
            // A name that ResourceLocation rejects throws a RuntimeException, caught below; a
            // well-formed but unregistered name gives null; both end as the empty stack.
            final Item item = Item.field_150901_e.func_82594_a(new ResourceLocation(iconName));
            return item == null ? ItemStack.field_190927_a : new ItemStack(item);
        } catch (final RuntimeException exception) {
            return ItemStack.field_190927_a;
        }
    }

    public static synchronized void setIcon(final int playlist, final int slot, final String iconName) {
        load();
        // null is stored as "" so save always writes a string for every icon slot.
        ICONS[playlist][slot] = iconName == null ? "" : iconName;
        save();
    }

    public static synchronized int getSelectedPlaylist() {
        load();
        return selectedPlaylist;
    }

    public static synchronized void setSelectedPlaylist(final int playlist) {
        load();
        // Out-of-range values are clamped, not rejected: 12 becomes 9 and -3 becomes 0.
        selectedPlaylist = Math.max(0, Math.min(PLAYLIST_COUNT - 1, playlist));
        save();
    }

    private static void load() {
        if (loaded) return;
        // Marked loaded before reading, so a missing or malformed file is not retried on every
        // call and the defaults or partially read values stay.
        loaded = true;
        final File file = getFile();
        if (!file.isFile()) return;
        try (final FileReader reader = new FileReader(file)) {
            final JsonElement element = new JsonParser().parse(reader);
            // A top-level value that is not an object leaves all defaults in place.
            if (!element.isJsonObject()) return;
            final JsonObject object = element.getAsJsonObject();
            final JsonElement selectedElement = object.get("selectedPlaylist");
            if (selectedElement != null && selectedElement.isJsonPrimitive()
                    && selectedElement.getAsJsonPrimitive().isNumber()) {
                // A stored number is clamped like the setter's input, so a saved 15 loads as 9.
                selectedPlaylist = Math.max(0, Math.min(PLAYLIST_COUNT - 1, selectedElement.getAsInt()));
            }
            final JsonElement playlistsElement = object.get("playlists");
            if (playlistsElement != null && playlistsElement.isJsonArray()) {
                final JsonArray playlists = playlistsElement.getAsJsonArray();
                // Only the first ten playlists and first ten slots are read; extra entries are
                // ignored, and short arrays or non-string entries leave those slots at their
                // current values.
                for (int p = 0; p < Math.min(PLAYLIST_COUNT, playlists.size()); p++) {
                    final JsonElement playlistElement = playlists.get(p);
                    if (!playlistElement.isJsonArray()) continue;
                    final JsonArray slots = playlistElement.getAsJsonArray();
                    for (int s = 0; s < Math.min(SLOTS_PER_PLAYLIST, slots.size()); s++) {
                        final JsonElement chantElement = slots.get(s);
                        if (chantElement.isJsonPrimitive() && chantElement.getAsJsonPrimitive().isString()) {
                            CHANTS[p][s] = normalize(chantElement.getAsString());
                        }
                    }
                }
            }
            final JsonElement iconsElement = object.get("icons");
            // Without a usable icons array, loading stops here but the chants and selection
            // already read are kept.
            if (iconsElement == null || !iconsElement.isJsonArray()) return;
            final JsonArray icons = iconsElement.getAsJsonArray();
            for (int p = 0; p < Math.min(PLAYLIST_COUNT, icons.size()); p++) {
                final JsonElement playlistElement = icons.get(p);
                if (!playlistElement.isJsonArray()) continue;
                final JsonArray slots = playlistElement.getAsJsonArray();
                for (int s = 0; s < Math.min(SLOTS_PER_PLAYLIST, slots.size()); s++) {
                    final JsonElement iconElement = slots.get(s);
                    if (iconElement.isJsonPrimitive() && iconElement.getAsJsonPrimitive().isString()) {
                        // Icon names are kept exactly as read; getIconStack handles names that do
                        // not resolve.
                        ICONS[p][s] = iconElement.getAsString();
                    }
                }
            }
        } catch (final IOException | IllegalStateException | JsonSyntaxException ignored) {
            // Unreadable or malformed file: keep whatever was loaded so far.
        }
    }

    private static void save() {
        final File file = getFile();
        final File parent = file.getParentFile();
        // If the config directory is missing and cannot be created, nothing is written and the
        // values remain only in memory.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return;

        final JsonArray playlists = new JsonArray();
        final JsonArray icons = new JsonArray();
        for (final String[] playlist : CHANTS) {
            final JsonArray slots = new JsonArray();
            for (final String chant : playlist) {
                slots.add(new JsonPrimitive(normalize(chant)));
            }
            playlists.add(slots);
        }
        for (final String[] playlist : ICONS) {
            final JsonArray slots = new JsonArray();
            for (final String icon : playlist) {
                slots.add(new JsonPrimitive(icon == null ? "" : icon));
            }
            icons.add(slots);
        }
        final JsonObject object = new JsonObject();
        object.add("playlists", playlists);
        object.add("icons", icons);
        object.addProperty("selectedPlaylist", selectedPlaylist);
        // FileWriter replaces the previous file contents, so each save writes the complete state.
        try (final FileWriter writer = new FileWriter(file)) {
            writer.write(object.toString());
        } catch (final IOException ignored) {
            // Write failures are ignored; the in-memory values stay.
        }
    }

    private static File getFile() {
        return new File(new File(Minecraft.func_71410_x().field_71412_D, "config"),
                "wizardry_tales_chants.json");
    }

    /**
     * Line breaks become spaces and the result is cut to 256 characters: "a\nb" becomes "a b", a
     * 300-character chant keeps its first 256, and null becomes "".
     */
    private static String normalize(final String chant) {
        if (chant == null) return "";
        final String singleLine = chant.replace('\n', ' ').replace('\r', ' ');
        return singleLine.length() > MAX_CHANT_LENGTH
                ? singleLine.substring(0, MAX_CHANT_LENGTH)
                : singleLine;
    }
}
