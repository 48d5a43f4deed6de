package fenverio.wizardry_tales.spells;

import fenverio.wizardry_tales.TalesTest;
import net.minecraft.entity.Entity;
import org.junit.After;

/** Spells cast as a wand would, each test at its own spot of its class's area. */
public abstract class SpellTest extends TalesTest {
    /** Leaves the player as the boot made it for the other test classes. */
    @After public void tidy() { player().clearActivePotions(); player().func_70606_j(20); run("/gamemode survival", "!tick 1"); }

    static void at(int x) {
        if (player().func_110143_aJ() <= 0) run("!respawn");
        goTo(x, 0);
        run("/gamemode survival");
        player().func_70606_j(20);
        player().clearActivePotions();
    }

    static String castAt(Entity e, String spell) {
        run("!aim " + e.field_70165_t + " " + (e.field_70163_u + 0.5) + " " + e.field_70161_v);
        return run("!cast " + spell);
    }
}
