/*
 * Tests the chant wheel opened by holding its key. Releasing the key closes the wheel without
 * sending anything. The manager, reached with E, edits slot text and icons that are written to
 * config/wizardry_tales_chants.json. A resize keeps typed text, and a mouse-button binding keeps
 * the wheel open while held. saved() reads that file back, so checks see what was written to disk.
 * The @After releases the key and closes any screen.
 */
package fenverio.wizardry_tales.gui;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.proxy.ClientProxy;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.settings.KeyBinding;

import org.junit.After;
import org.junit.Test;

public class ChantWheelTest extends TalesTest {
    static final String KEY = "key.wizardry_tales.chant_wheel";

    /** The saved wheel file's entry of this section ("playlists" or "icons"), playlist 1, slot. */
    static String saved(String section, int slot) throws Exception {
        // The file lives under the client's field_71412_D directory. The section's first array is
        // playlist 1, and slot is a zero-based index, so 2 is the third slot.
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
        // No "<Player>" line in the output means no chat message was sent.
        assertFalse(out, out.contains("<Player>"));
    }

    @Test public void aChantTypedInTheManagerIsSavedAndChoosingItsSlotSaysIt() throws Exception {
        goTo(5060, 5010);
        // E opens the playlist manager; Clear Slot 3, click its row, type, Enter; E back to the wheel
        run("!keydown " + KEY, "!tick", "!press 18", "!clickat 220 70", "!clickat 213 210", "!clickat 220 70", "!type hello from the wheel", "!press 28");
        assertEquals("hello from the wheel", saved("playlists", 2));
        // E returns to the wheel, and clicking at 291 87 picks the edited slot, which must both
        // say the chant and close the wheel.
        String out = run("!press 18", "!clickat 291 87");
        assertTrue(out, out.contains("<Player> hello from the wheel"));
        assertNull(game.client().field_71462_r);
    }

    @Test public void aResizeWhileEditingKeepsTheTypedChant() throws Exception {
        goTo(5080, 5010);
        try {
            run("!keydown " + KEY, "!tick", "!press 18", "!clickat 220 70", "!clickat 213 210", "!clickat 220 70", "!type kept", "!resize 1000 600", "!press 28");
        } finally {
            // The finally block restores the 854 by 480 window so the click coordinates used by
            // other tests still hit their targets.
            run("!resize 854 480");
        }
        assertEquals("kept", saved("playlists", 2));
    }

    @Test public void wheelBoundToAMouseButtonStaysOpenWhileItIsHeld() {
        goTo(5090, 5010);
        KeyBinding wheel = ClientProxy.CHANT_WHEEL;
        int key = wheel.func_151463_i();
        wheel.func_151462_b(-98); // the middle button
        try {
            String out = run("!keydown " + KEY, "!tick 3");
            // No "error" may appear while the wheel is held through a mouse binding, and the
            // screen must stay open until the key is released.
            assertFalse(out, out.contains("error"));
            assertTrue(game.client().field_71462_r instanceof GuiChantWheel);
            run("!keyup " + KEY, "!tick");
            assertNull(game.client().field_71462_r);
        } finally {
            run("!keyup " + KEY);
            // The original binding is put back even if an assertion fails, so later tests use the
            // normal key.
            wheel.func_151462_b(key);
        }
    }

    @Test public void iconPickerSavesTheSlotsIconAndClearSlotEmptiesIt() throws Exception {
        goTo(5070, 5010);
        // Clicking at 170 85 in the manager opens the icon picker for the slot saved at index 3.
        run("!keydown " + KEY, "!tick", "!press 18", "!clickat 170 85");
        assertTrue(game.client().field_71462_r instanceof GuiChantIconPicker);
        // Typing an item id and clicking at 50 150 picks it and returns to the wheel.
        run("!type minecraft:stick", "!tick", "!clickat 50 150");
        assertTrue(game.client().field_71462_r instanceof GuiChantWheel);
        assertEquals("minecraft:stick", saved("icons", 3));
        // Clear Slot at 213 210 must leave that slot's saved icon as an empty string.
        run("!clickat 213 210");
        assertEquals("", saved("icons", 3));
    }
}
