package fenverio.wizardry_tales.gui;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class ChantWheelTest extends TalesTest {
    static final String KEY = "key.wizardry_tales.chant_wheel";

    /** The saved wheel file's entry of this section ("playlists" or "icons"), playlist 1, slot. */
    static String saved(String section, int slot) throws Exception {
        File file = new File(game.client().field_71412_D, "config/wizardry_tales_chants.json");
        JsonObject json = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        return json.getAsJsonArray(section).get(0).getAsJsonArray().get(slot).getAsString();
    }

    @After public void release() { run("!keyup " + KEY, "!close"); }

    @Test public void releasingWithTheCursorStillClosesTheWheelWithoutSending() {
        goTo(5050, 5010);
        run("!keydown " + KEY, "!tick");
        assertTrue(game.client().field_71462_r instanceof GuiChantWheel);
        String out = run("!keyup " + KEY, "!tick");
        assertNull(game.client().field_71462_r);
        assertFalse(out, out.contains("<Player>"));
    }

    @Test public void aChantTypedInTheManagerIsSavedAndChoosingItsSlotSaysIt() throws Exception {
        goTo(5060, 5010);
        // E opens the playlist manager; Clear Slot 3, click its row, type, Enter; E back to the wheel
        run("!keydown " + KEY, "!tick", "!press 18", "!clickat 220 70", "!clickat 213 210", "!clickat 220 70", "!type hello from the wheel", "!press 28");
        assertEquals("hello from the wheel", saved("playlists", 2));
        String out = run("!press 18", "!clickat 291 87");
        assertTrue(out, out.contains("<Player> hello from the wheel"));
        assertNull(game.client().field_71462_r);
    }

    @Test public void iconPickerSavesTheSlotsIconAndClearSlotEmptiesIt() throws Exception {
        goTo(5070, 5010);
        run("!keydown " + KEY, "!tick", "!press 18", "!clickat 170 85");
        assertTrue(game.client().field_71462_r instanceof GuiChantIconPicker);
        run("!type minecraft:stick", "!tick", "!clickat 50 150");
        assertTrue(game.client().field_71462_r instanceof GuiChantWheel);
        assertEquals("minecraft:stick", saved("icons", 3));
        run("!clickat 213 210");
        assertEquals("", saved("icons", 3));
    }
}
