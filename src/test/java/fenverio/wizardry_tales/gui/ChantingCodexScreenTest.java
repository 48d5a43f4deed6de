/*
 * Tests the chanting codex screen through the text drawn in the last frame. With one power
 * unlocked and one disabled, it must show each entry's mark and state label, the Shapes tab,
 * scrolling and an entry's details. With chanting switched off, it must show only a notice and the
 * word button. The @After switches chanting on again and re-enables and unlocks everything,
 * because these tests change the config and lock states.
 */
package fenverio.wizardry_tales.gui;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.data.Tales;

import java.util.List;

import org.junit.After;
import org.junit.Test;

public class ChantingCodexScreenTest extends TalesTest {
    /** What the last frame drew as text. */
    static List<String> drawn() { return game.client().fontRenderer.drawn; }

    /**
     * String.valueOf gives "null" when no screen is open, which keeps the assertion messages
     * readable.
     */
    static String screen() { return String.valueOf(game.client().field_71462_r); }

    @After public void restore() {
        Tales.chanting.chanting = true;
        run("!close", "/chanting enable powers.explode", "/chanting unlock everything");
    }

    @Test public void keyOpensTheCodexShowingTheSyncedLockStatesTabsScrollAndDetails() {
        goTo(5010, 5010);
        run("/gamemode survival", "/chanting lock everything", "/chanting unlock powers.ignite", "/chanting disable powers.explode",
                "!clickat 0 0", "!key key.wizardry_tales.chanting_codex");
        assertTrue(screen(), game.client().field_71462_r instanceof GuiChantingCodex);
        // The marks are "+" with OK for the unlocked Ignite, "×" with OFF for the disabled
        // Explode, and "-" with LOCK for the locked Thunder.
        assertTrue(drawn().containsAll(java.util.Arrays.asList("+  Ignite", "OK", "\u00d7  Explode", "OFF", "-  Thunder", "LOCK", "Unlocked", "READY TO USE")));
        // the Shapes tab, then the scroll bar's bottom end, then the first row shown
        run("!clickat 110 10", "!tick");
        assertTrue(drawn().containsAll(java.util.Arrays.asList("SHAPES  -  ENTRIES", "-  Entity")));
        // Clicking the bottom end of the scroll bar shows the last row "Me" and scrolls the first
        // row "Entity" out of view.
        run("!clickat 202 220", "!tick");
        assertTrue(drawn().contains("-  Me"));
        assertFalse(drawn().contains("-  Entity"));
        // Clicking the first row shown opens its details, which must read Inscribe, Locked and its
        // challenge hint.
        run("!clickat 100 82", "!tick");
        assertTrue(drawn().containsAll(java.util.Arrays.asList("Inscribe", "Locked", "Complete challenge to unlock")));
    }

    @Test public void chantingSwitchedOffShowsOnlyTheNoticeAndTheWordButton() {
        goTo(5020, 5010);
        // Switching chanting off through the config field is enough for the codex to hide its
        // entry lists.
        Tales.chanting.chanting = false;
        run("/chanting unlock powers.ignite", "!key key.wizardry_tales.chanting_codex");
        assertTrue(drawn().contains("This feature has been disabled."));
        assertFalse(drawn().contains("POWERS  -  ENTRIES"));
        run("!click 501");
        assertTrue(screen(), game.client().field_71462_r instanceof GuiChantKeyword);
        // From the word screen, button 2 leads back to the codex.
        run("!click 2");
        assertTrue(screen(), game.client().field_71462_r instanceof GuiChantingCodex);
    }
}
