/*
 * Tests the screen for choosing the chant keyword, the word the other tests speak as "mana". A
 * valid word is lowercased, stored on the server and known to the client, and chants by the new
 * word are then heard. An invalid word is refused with a message and the old word is kept. The
 * @After closes screens and sets both sides back to "mana" so other tests can still chant with it.
 */
package fenverio.wizardry_tales.gui;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.chanting.ChantKeyword;

import org.junit.After;
import org.junit.Test;

public class ChantKeywordScreenTest extends TalesTest {
    @After public void mana() {
        run("!close");
        ChantKeyword.set(player(), "mana");
        ChantKeyword.setClient("mana");
    }

    /** Opens the word screen from the codex and empties its field. */
    static void openWordScreen() {
        // Opens the codex by its key and clicks button 501, then presses key 14 (backspace) 32
        // times to empty a field that may hold up to 32 characters.
        run("!key key.wizardry_tales.chanting_codex", "!click 501");
        for (int i = 0; i < 32; i++) run("!press 14");
    }

    @Test public void typedWordIsStoredByTheServerAndKnownToTheClient() {
        goTo(5030, 5010);
        openWordScreen();
        // The stored word comes out as "sage_7", so the capital is lowered; key 28 (Enter) submits
        // it and the screen returns to the codex.
        run("!type  Sage_7", "!press 28", "!tick");
        assertEquals("sage_7", ChantKeyword.get(player()));
        assertEquals("sage_7", ChantKeyword.getClient());
        assertTrue(game.client().field_71462_r instanceof GuiChantingCodex);
        assertTrue(run("!screen").contains("'Word: sage_7'"));
        // the server now hears chants by the new word
        run("!close", "/chanting unlock powers.stash");
        // Opening the stash by the new word proves the server listens for it.
        run("sage_7, open stash");
        assertTrue(game.client().field_71462_r instanceof GuiStash);
    }

    @Test public void invalidWordIsRefusedWithAMessage() {
        goTo(5040, 5010);
        openWordScreen();
        // "my key" contains a space, which the 1–32 letters, numbers or underscores rule forbids,
        // so clicking button 1 must keep the word screen open.
        String out = run("!type my key", "!click 1");
        assertTrue(out, out.contains("Use 1-32 letters, numbers, or underscores."));
        assertTrue(game.client().field_71462_r instanceof GuiChantKeyword);
        assertEquals("mana", ChantKeyword.get(player()));
    }
}
