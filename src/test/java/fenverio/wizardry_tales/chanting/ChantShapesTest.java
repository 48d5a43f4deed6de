/*
 * Checks how each chant shape picks its target, one scenario per shape on the row Z = 12400. Me
 * hits the caster, entity and block hit only what is in sight, and area and zone reach only what
 * lies within the size given. The @Before sets creative with every feature enabled and unlocked.
 */
package fenverio.wizardry_tales.chanting;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.data.cap.Mana;

import net.minecraft.entity.passive.EntitySheep;

import org.junit.Before;
import org.junit.Test;

public class ChantShapesTest extends TalesTest {
    static final int Z = 12400;

    @Before public void creative() { run("/gamemode creative", "/chanting enable everything", "/chanting unlock everything"); }

    @Test public void meTargetsTheCaster() {
        goTo(12000, Z);
        run("/gamemode survival");
        // In survival the chant is paid, so mana is filled to the maximum first.
        Mana.getSoul(player()).setMana(Mana.getSoul(player()).getMaxMana());
        player().func_70606_j(10);
        run("mana, shape me, heal");
        // The value set to 10 by func_70606_j must read 14, so heal added 4 to the caster.
        assertEquals(14, player().func_110143_aJ(), 0);
    }

    @Test public void entityTargetsTheCreatureInSightOnly() {
        goTo(12020, Z);
        EntitySheep sheep = spawn(new EntitySheep(world()), 12020.5, 4, Z + 3.5);
        run("!aim 12020.5 4.5 12403.5", "mana, shape entity, ignite");
        assertTrue(sheep.func_70027_ad());
        // Pitch -90 looks straight up, so the same chant finds no target and answers in chat
        // instead.
        assertTrue(run("!look 0 -90", "mana, shape entity, ignite").contains("There is no creature in sight."));
    }

    @Test public void blockTargetsTheBlockInSightOnly() {
        goTo(12040, Z);
        run("/setblock 12040 3 12403 water", "!aim 12040.5 3.9 12403.5", "mana, shape block, freeze");
        assertEquals("minecraft:ice", block(12040, 3, Z + 3));
        assertTrue(run("!look 0 -90", "mana, shape block, freeze").contains("There is no block in sight."));
    }

    @Test public void areaReachesTheCreaturesWithinItsSize() {
        goTo(12060, Z);
        spawn(new EntitySheep(world()), 12067.5, 4, Z + 0.5);
        // The near sheep is 7.5 blocks from the player, inside size 10; the far one is 15.5 blocks
        // away, outside it.
        EntitySheep far = spawn(new EntitySheep(world()), 12075.5, 4, Z + 0.5);
        run("mana, size 10, shape area, freeze", "!tick 5");
        assertTrue(block(12067, 4, Z), block(12067, 4, Z).contains("ice_statue"));
        assertFalse(far.field_70128_L);
    }

    @Test public void zoneReachesTheGroundWithinItsSize() {
        goTo(12080, Z);
        run("/setblock 12084 3 12400 farmland", "/setblock 12084 4 12400 wheat", "/setblock 12088 3 12400 farmland",
                "/setblock 12088 4 12400 wheat", "!aim 12080.5 3.9 12401.5", "mana, size 6, shape zone, grow");
        // The aim lands at x 12080, so wheat at 12084, about 4 away and inside size 6, grows,
        // while wheat at 12088, about 8 away, keeps age 0.
        assertNotEquals("minecraft:wheat[age=0]", block(12084, 4, Z));
        assertEquals("minecraft:wheat[age=0]", block(12088, 4, Z));
    }
}
