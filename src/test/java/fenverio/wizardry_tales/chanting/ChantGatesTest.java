package fenverio.wizardry_tales.chanting;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.data.Tales;
import fenverio.wizardry_tales.data.cap.Mana;

import org.junit.Before;
import org.junit.Test;

/** Refusals not in ChantingCommandTest (locked and disabled are there) and chat that is no chant. */
public class ChantGatesTest extends TalesTest {
    @Before public void survival() {
        goTo(13600, 13600);
        run("/gamemode survival", "/chanting enable everything", "/chanting unlock everything");
        player().func_70606_j(10);
    }

    @Test public void switchedOffChantingRefusesEveryChant() {
        Tales.chanting.chanting = false;
        try {
            assertTrue(run("mana, shape me, heal").contains("Chanting is switched off on this server."));
        } finally { Tales.chanting.chanting = true; }
        assertEquals(10, player().func_110143_aJ(), 0);
    }

    @Test public void aSoulWithoutEnoughManaCannotPayButCreativeNeedsNone() {
        Mana.getSoul(player()).setMana(0);
        assertTrue(run("mana, shape me, heal").contains("Not enough mana: this needs 1.0 and you have 0.0."));
        assertEquals(10, player().func_110143_aJ(), 0);
        run("/gamemode creative", "mana, shape me, heal");
        assertEquals(14, player().func_110143_aJ(), 0);
        Mana.getSoul(player()).setMana(Mana.getSoul(player()).getMaxMana());
    }

    @Test public void linesWithoutTheKeywordStayPlainChat() {
        assertTrue(run("hello mana, shape me, heal").contains("<Player> hello mana, shape me, heal"));
        assertTrue(run("manatee, heal").contains("<Player> manatee, heal"));
        String out = run("mana, frobnicate, heal");
        assertTrue(out, out.contains("Unknown chant words: frobnicate.") && !out.contains("<Player>"));
        assertEquals(14, player().func_110143_aJ(), 0);
    }
}
