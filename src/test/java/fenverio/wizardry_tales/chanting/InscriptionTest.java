/*
 * Checks inscribed chants and their trigger conditions on the default player in survival. stick
 * empties the inventory, gives one stick in slot 0, inscribes a strength chant onto it, applies
 * one adjust line that names a condition, then clears effects. Each test then ticks or acts and
 * calls strong() to see whether the inscription fired. Setup and teardown reset the time to day
 * and clear sneaking and effects, so the tests can run in any order.
 */
package fenverio.wizardry_tales.chanting;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.data.cap.Mana;

import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.init.MobEffects;
import net.minecraftforge.fml.Game;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class InscriptionTest extends TalesTest {
    @Before public void survival() {
        run("/gamemode survival", "/chanting unlock everything", "/time set 1000", "!sneak off");
        // Full mana before each test, so the inscribe and adjust chants never fail for lack of it.
        Mana.getSoul(player()).setMana(Mana.getSoul(player()).getMaxMana());
    }

    @After public void day() { run("/time set 1000", "!sneak off", "/effect Player clear"); }

    /** A fresh stick carrying the codex's Inscribe example, adjusted by the given codex line. */
    private static void stick(int x, String adjust) {
        goTo(x, 16000);
        // Emptying the inventory on the game thread puts the given stick in slot 0, which !hold 0
        // then selects.
        Game.onGameThread(() -> { player().field_71071_by.clear(); return null; });
        // Effects are cleared last, so any effect present afterwards came from the inscription's
        // own trigger.
        run("/give Player stick", "!hold 0", "mana, shape inscribe, apply strength", adjust, "/effect Player clear");
    }

    /**
     * The effect the stick's apply line grants; every test asserts on it.
     */
    private static boolean strong() { return player().func_70644_a(MobEffects.field_76420_g); }

    @Test public void inscribedItemRunsItsChantOnUse() {
        stick(17000, "mana, shape adjust, add condition on use");
        run("!tick 20");
        assertFalse(strong());
        run("!use");
        assertTrue(strong());
    }

    @Test public void hitConditionRunsOnAHitNotOnUse() {
        stick(17020, "mana, shape adjust, add condition on hit");
        EntitySheep sheep = spawn(new EntitySheep(world()), 17020.5, 4, 16002.5);
        run("!use");
        assertFalse(strong());
        run("!aim 17020.5 4.5 16002.5", "!attack");
        assertTrue(strong());
    }

    @Test public void damageConditionRunsWhenTheHolderIsHurt() {
        stick(17040, "mana, shape adjust, add condition on damage");
        // Raising the player to y 12 and waiting 40 ticks lets the fall hurt the holder.
        run("/tp Player 17040 12 16000", "!tick 40");
        assertTrue(strong());
    }

    @Test public void nightConditionRunsOnlyAtNight() {
        stick(17060, "mana, shape adjust, add condition on night");
        run("!tick 25");
        assertFalse(strong());
        // 18000 is night on the game clock, against 1000 by day.
        run("/time set 18000", "!tick 25");
        assertTrue(strong());
    }

    @Test public void aDisabledConditionNoLongerRunsItsChant() {
        stick(40060, "mana, shape adjust, add condition on night");
        goTo(40060, 0);
        // The condition is re-enabled right after the ticks so later tests are unaffected; no tick
        // runs between re-enabling and the assertion, so the chant cannot fire then.
        run("/chanting disable conditions.night_condition", "/time set 18000", "!tick 25", "/chanting enable conditions.night_condition");
        assertFalse(strong());
    }

    @Test public void dayConditionRunsOnlyByDay() {
        // Night is set before the stick is made, so the day condition cannot fire during the first
        // 25 ticks.
        run("/time set 18000");
        stick(17080, "mana, shape adjust, add condition on day");
        run("!tick 25");
        assertFalse(strong());
        run("/time set 1000", "!tick 25");
        assertTrue(strong());
    }

    @Test public void sneakConditionRunsWhileSneaking() {
        stick(17100, "mana, shape adjust, add condition on sneak");
        run("!tick 25");
        assertFalse(strong());
        run("!sneak on", "!tick 25");
        assertTrue(strong());
    }

    @Test public void constantConditionRunsAgainAndAgain() {
        stick(17120, "mana, shape adjust, add condition on constant");
        run("!tick 25");
        assertTrue(strong());
        // The effect is cleared and must come back, which shows the condition runs more than once.
        run("/effect Player clear", "!tick 25");
        assertTrue(strong());
    }

    @Test public void lightConditionNeedsItsLightLevel() {
        stick(17140, "mana, shape adjust, add condition light add parameter 4");
        run("!tick 25");
        assertTrue(strong());
        // A second adjust line raises the required level to 15 and night lowers the light, so the
        // chant must no longer run.
        run("mana, shape adjust, add condition light add parameter 15", "/time set 18000", "/effect Player clear", "!tick 25");
        assertFalse(strong());
    }

    @Test public void manualConditionRunsOnSneakAndUse() {
        stick(17160, "mana, shape adjust, add condition on manual");
        run("!use");
        assertFalse(strong());
        // Use alone did nothing; use while sneaking fires the chant.
        run("!sneak on", "!use");
        assertTrue(strong());
    }

    @Test public void delayWaitsBeforeTheNextPart() {
        goTo(17180, 16000);
        // delay 5 holds the speed part back for 5 s, which is 100 ticks. After 90 ticks only
        // strength is on; after 105 ticks speed has arrived too.
        run("mana, apply strength, delay 5, apply speed", "!tick 90");
        assertTrue(strong());
        assertFalse(player().func_70644_a(MobEffects.field_76424_c));
        run("!tick 15");
        assertTrue(player().func_70644_a(MobEffects.field_76424_c));
    }
}
