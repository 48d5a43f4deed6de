/*
 * Drives the /chanting command that locks, unlocks, enables and disables codex features. The tests
 * check its chat replies, how a locked or disabled feature refuses a chant, its usage errors and
 * its tab completion. They also check that unlocks and the chant keyword survive death and
 * respawn. A feature is named as category.feature, as a bare name with underscores for spaces, or
 * as everything. The @After goes back to creative with everything enabled and unlocked, because
 * the tests leave locks and disables on the shared player and server.
 */
package fenverio.wizardry_tales.chanting;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;

import org.junit.After;
import org.junit.Test;

public class ChantingCommandTest extends TalesTest {
    @After public void reset() { run("/gamemode creative", "/chanting enable everything", "/chanting unlock everything"); }

    @Test public void unlockLockEnableAndDisableAFeature() {
        goTo(9200, 9000);
        run("/gamemode creative");
        assertTrue(run("/chanting lock powers.undo_gravity").contains("Chanting Codex: Undo Gravity locked."));
        // A locked power refuses the chant even when the keyword is not followed by a comma.
        assertTrue(run("mana undo gravity").contains("You have not unlocked Undo Gravity (Powers) in the Chanting Codex."));
        // The bare name, with an underscore and mixed case, reaches the same powers.undo_gravity
        // feature.
        assertTrue(run("/chanting unlock Undo_Gravity").contains("Chanting Codex: Undo Gravity unlocked."));
        assertTrue(run("/chanting disable freeze").contains("Chanting feature Freeze disabled."));
        // A disable made on the server also shows in the client-side check.
        assertTrue(ChantingCodex.isClientPowerDisabled("powers.freeze"));
        assertTrue(run("mana, shape block, freeze").contains("The Freeze power is disabled on this server."));
        assertTrue(run("/chanting enable powers.freeze").contains("Chanting feature Freeze enabled."));
        assertFalse(ChantingCodex.isClientPowerDisabled("powers.freeze"));
        assertTrue(run("/chanting disable everything").contains("Chanting features disabled."));
        // After disable everything, even a plain self heal is refused.
        assertTrue(run("mana, shape me, heal").contains("disabled on this server"));
        assertTrue(run("/chanting enable everything").contains("Chanting features enabled."));
        run("/gamemode survival", "/chanting lock everything");
        // In survival with everything locked, the refusal names each locked feature the line uses,
        // power first, then shape.
        assertTrue(run("mana, shape me, heal").contains("You have not unlocked Heal (Powers), Me (Shapes)"));
        // An extra word before everything still unlocks all features.
        assertTrue(run("/chanting unlock x everything").contains("Chanting Codex: all features unlocked."));
    }

    @Test public void aLockedSecondShapeOrFilterIsRefused() {
        goTo(9220, 9000);
        run("/gamemode survival", "/chanting lock shapes.zone", "/chanting lock filters.filter_undead");
        // The first shape, array, is unlocked and only the second, zone, is refused; likewise
        // filter mobs passes and filter undead is refused.
        String out = run("mana, size 3, lifetime 2, delay 10, shape array, shape zone, ignite");
        assertTrue(out, out.contains("You have not unlocked Zone (Shapes) in the Chanting Codex."));
        out = run("mana, filter mobs, filter undead, attack");
        assertTrue(out, out.contains("You have not unlocked Undead (Filters) in the Chanting Codex."));
    }

    @Test public void wrongUsagesAreRefused() {
        // Each following line breaks the syntax once: a missing feature, an unknown verb, a
        // feature plus everything, and two features.
        String usage = "/chanting <unlock|lock|enable|disable> <category.feature|feature|everything>";
        assertTrue(run("/chanting unlock").contains(usage));
        assertTrue(run("/chanting open powers.freeze").contains(usage));
        assertTrue(run("/chanting disable freeze everything").contains(usage));
        assertTrue(run("/chanting lock freeze thunder").contains(usage));
        assertTrue(run("/chanting unlock nonsense").contains("Unknown chanting feature: nonsense."));
        assertTrue(run("/chanting enable nonsense").contains("Unknown chanting feature: nonsense."));
    }

    @Test public void namesWithSpacesTabCompleteWithUnderscores() {
        // The partial name undo_g completes to the underscored form, which the command then
        // accepts.
        String out = run("!tab /chanting disable undo_g");
        assertTrue(out, out.contains("undo_gravity"));
        assertTrue(run("/chanting disable undo_gravity").contains("Chanting feature Undo Gravity disabled."));
        assertTrue(run("!tab /chanting unlock powers.undo_m").contains("powers.undo_magic"));
    }

    @Test public void codexAndKeywordAreKeptOnRespawn() {
        goTo(9210, 9000);
        // The key, click, presses and typing set the keyword to abra through the codex screen,
        // with only heal and me unlocked beforehand.
        run("/chanting lock everything", "/chanting unlock powers.heal", "/chanting unlock shapes.me",
                "!key key.wizardry_tales.chanting_codex", "!click 501", "!press 14", "!press 14", "!press 14", "!press 14",
                "!type abra", "!press 28", "!close");
        run("/gamemode survival", "/kill Player", "!respawn", "!tick 2");
        try {
            assertTrue(ChantingCodex.isUnlocked(player(), ChantingCodex.findFeature("heal")));
            assertFalse(ChantingCodex.isUnlocked(player(), ChantingCodex.findFeature("freeze")));
            assertEquals("abra", ChantKeyword.get(player()));
            assertEquals("abra", ChantKeyword.getClient());
            // The output not echoing the typed line shows that abra is read as the keyword rather
            // than as plain chat.
            assertFalse(run("abra, shape me, heal").contains("abra, shape me, heal"));
        } finally {
            // The finally block sets the keyword back to mana with the same screen steps, so the
            // other tests, which all chant with mana, still work when a check fails.
            run("!key key.wizardry_tales.chanting_codex", "!click 501", "!press 14", "!press 14", "!press 14", "!press 14",
                    "!type mana", "!press 28", "!close");
        }
        assertEquals("mana", ChantKeyword.get(player()));
    }
}
