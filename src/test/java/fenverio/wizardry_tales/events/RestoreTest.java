package fenverio.wizardry_tales.events;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;

import org.junit.Before;
import org.junit.Test;

public class RestoreTest extends TalesTest {
    @Before public void creative() { run("/gamemode creative", "/chanting unlock everything"); }

    @Test public void explosionIsRestoredByTheChant() {
        goTo(9010, 9000);
        run("/summon tnt 9010 4 9006");
        tick(90);
        assertEquals("minecraft:air", block(9010, 3, 9006));
        System.out.println("PROBE " + run("!aim 9010 3 9006", "mana, size 6, shape zone, restore"));
        tick(40);
        System.out.println("PROBE " + block(9010, 3, 9006) + " " + block(9010, 2, 9006));
        assertEquals("minecraft:grass[snowy=false]", block(9010, 3, 9006));
    }
}
