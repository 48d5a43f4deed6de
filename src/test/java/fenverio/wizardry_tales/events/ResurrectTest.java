/*
 * Tests the resurrect chant against mob death records. A cast at a block brings back the nearest
 * recorded death within its range, with the mob's name and the health it had before the killing
 * hit. A mob brought back drops neither its item nor experience again. Each sheep is named and
 * holds a stick with drop chance 2, so sticks() can count whether a death dropped anything.
 * Records older than resurrectMaxAgeMinutes are pruned; one test lowers it to 1 and puts it back
 * in a finally block.
 */
package fenverio.wizardry_tales.events;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.data.Tales;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.AxisAlignedBB;

import org.junit.Before;
import org.junit.Test;

public class ResurrectTest extends TalesTest {
    @Before public void creative() { run("/gamemode creative"); }

    private static EntitySheep sheep(String name, int x, int z) {
        EntitySheep s = spawn(new EntitySheep(world()), x + 0.5, 4, z + 0.5);
        s.func_96094_a(name);
        s.func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
        // A drop chance of 2 lies beyond the usual 0 to 1 range of such chances.
        s.setDropChance(EntityEquipmentSlot.MAINHAND, 2);
        return s;
    }

    /** Two 6-damage chant hits: the 8-health sheep dies with 2 health left before the last one. */
    private static void kill(EntitySheep s) {
        String out = "";
        for (int hit = 0; hit < 2; hit++) {
            // Aims 0.4 above the sheep's feet. The 11 ticks between hits let the second one land
            // rather than being absorbed while the sheep recovers from the first.
            out += run("!aim " + s.field_70165_t + " " + (s.field_70163_u + 0.4) + " " + s.field_70161_v, "mana, shape entity, power 2, attack");
            tick(11);
        }
        tick(10);
        // If the sheep is still alive, the test fails with the chant output, its health,
        // hurtResistantTime and an entity listing to show why.
        if (!s.field_70128_L) fail(out + s.func_110143_aJ() + " " + s.hurtResistantTime + run("!entities 8"));
    }

    private static int sticks(int x, int z) {
        // Counts every EntityItem in a box from x−2 to x+3 and z−2 to z+3, between y 2 and 7.
        return world().func_72872_a(EntityItem.class, new AxisAlignedBB(x - 2, 2, z - 2, x + 3, 7, z + 3)).size();
    }

    private static EntitySheep named(String name) {
        // The box covers every test position in this class. Dead entities are skipped, so the
        // resurrected mob is found rather than the old object that died.
        for (EntitySheep s : world().func_72872_a(EntitySheep.class, new AxisAlignedBB(9390, 0, 8990, 9420, 20, 9020)))
            if (!s.field_70128_L && name.equals(s.func_95999_t())) return s;
        return null;
    }

    @Test public void theNearestDeathInRangeComesBackAndDropsNothingAgain() {
        goTo(9400, 9000);
        EntitySheep dolly = sheep("Dolly", 9403, 9000), molly = sheep("Molly", 9400, 9010);
        kill(dolly);
        kill(molly);
        // Only Dolly's stick falls in the box around 9403 9000; Molly died at 9400 9010, which
        // lies outside both its x range of 9401–9406 and its z range of 8998–9003.
        assertEquals(1, sticks(9403, 9000));
        assertTrue(dolly.droppedExperience > 0);
        // both deaths are in range: the nearer comes back with its name and the health it had before the last hit
        assertTrue(run("!aim 9403.5 3.9 9001.5", "mana, set range 20, shape block, resurrect").contains("Dolly has been resurrected."));
        EntitySheep back = named("Dolly");
        assertEquals(2, back.func_110143_aJ(), 0);
        // With range 4 and Dolly's record used up, Molly's death at about 9.5 blocks is out of
        // reach.
        assertTrue(run("mana, set range 4, shape block, resurrect").contains("No valid mob death record was found within range."));
        tick(20);
        back.func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
        // The sheep gets a new stick and is killed again, yet the count stays at 1 and
        // droppedExperience at 0, so a resurrected mob drops nothing.
        kill(back);
        assertEquals(1, sticks(9403, 9000));
        assertEquals(0, back.droppedExperience);
    }

    @Test public void aMobStillInItsDeathAnimationComesBack() {
        goTo(9420, 9000);
        EntitySheep polly = sheep("Polly", 9423, 9000);
        String hit = "mana, shape entity, power 2, attack";
        // Only 2 ticks follow the second hit, so the sheep has health at or below 0 but is not yet
        // removed, still in its death animation.
        run("!aim 9423.5 4.4 9000.5", hit, "!tick 11", hit, "!tick 2");
        assertTrue(polly.func_110143_aJ() <= 0 && !polly.field_70128_L);
        assertTrue(run("!aim 9423.5 3.9 9001.5", "mana, set range 4, shape block, resurrect").contains("Polly has been resurrected."));
    }

    @Test public void oldRecordsArePruned() {
        goTo(9410, 9000);
        int age = Tales.chanting.resurrectMaxAgeMinutes;
        Tales.chanting.resurrectMaxAgeMinutes = 1;
        try {
            kill(sheep("Old", 9413, 9000));
            // 1210 ticks is just over one minute at 20 ticks a second, so the record is past the
            // 1-minute age limit.
            tick(1210);
            assertTrue(run("!aim 9413.5 3.9 9001.5", "mana, set range 4, shape block, resurrect").contains("No valid mob death record"));
        } finally {
            Tales.chanting.resurrectMaxAgeMinutes = age;
        }
    }
}
