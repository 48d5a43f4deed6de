/*
 * Checks when a chant is refused or paid, and when a chat line is no chant at all. Before each
 * test the player stands at one shared spot in survival with everything enabled and unlocked,
 * health 10 and full mana, so a heal shows as health going from 10 to 14. Refusals are read from
 * the text the lines print and confirmed by health staying at 10.
 */
package fenverio.wizardry_tales.chanting;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.data.Tales;
import fenverio.wizardry_tales.data.cap.Mana;

import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.init.Items;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;

import org.junit.Before;
import org.junit.Test;

/** Refusals not in ChantingCommandTest (locked and disabled are there) and chat that is no chant. */
public class ChantGatesTest extends TalesTest {
    @Before public void survival() {
        goTo(13600, 13600);
        run("/gamemode survival", "/chanting enable everything", "/chanting unlock everything");
        player().func_70606_j(10);
        Mana.getSoul(player()).setMana(Mana.getSoul(player()).getMaxMana());
    }

    @Test public void switchedOffChantingRefusesEveryChant() {
        // The server-wide switch is a static field; the finally block restores it even when the
        // assertion fails, so later tests can still chant.
        Tales.chanting.chanting = false;
        try {
            assertTrue(run("mana, shape me, heal").contains("Chanting is switched off on this server."));
        } finally { Tales.chanting.chanting = true; }
        assertEquals(10, player().func_110143_aJ(), 0);
    }

    @Test public void aSoulWithoutEnoughManaCannotPayButCreativeNeedsNone() {
        Mana.getSoul(player()).setMana(0);
        // Both the cost of 1.0 and the mana of 0.0 appear in the message.
        assertTrue(run("mana, shape me, heal").contains("Not enough mana: this needs 1.0 and you have 0.0."));
        assertEquals(10, player().func_110143_aJ(), 0);
        // Creative casts the same heal with no mana, and health rises by 4.
        run("/gamemode creative", "mana, shape me, heal");
        assertEquals(14, player().func_110143_aJ(), 0);
    }

    @Test public void theSoulRefillsEachSecondUpToItsMax() {
        goTo(40000, 0);
        player().field_71071_by.clear(); // no inscribed item spends while it ticks
        Mana.getSoul(player()).setMana(0);
        run("!tick 40");
        // From 0, 40 ticks give 2, which is one point per 20 ticks.
        assertEquals(2, Mana.getSoul(player()).getMana(), 0);
        // Starting half a point below max, the mana still ends exactly at max after the refill.
        Mana.getSoul(player()).setMana(Mana.getSoul(player()).getMaxMana() - 0.5);
        run("!tick 40");
        assertEquals(Mana.getSoul(player()).getMaxMana(), Mana.getSoul(player()).getMana(), 0);
    }

    @Test public void aConstructPaysFromChestsWhenItsCasterCannot() {
        Mana.getSoul(player()).setMana(2);
        run("/setblock 13601 4 13600 chest");
        IInventory chest = (IInventory) world().func_175625_s(new BlockPos(13601, 4, 13600));
        chest.func_70299_a(0, new ItemStack(Items.field_151114_aO, 3));
        EntitySheep sheep = spawn(new EntitySheep(world()), 13600.5, 4, 13601.5);
        sheep.func_70606_j(2);
        // With the caster at 2 mana, the heal on the sheep takes one item from the chest: the
        // count goes from 3 to 2 and the sheep's health from 2 to 6.
        run("mana, filter living, heal", "!tick 2");
        assertEquals(6, sheep.func_110143_aJ(), 0);
        assertEquals(2, chest.func_70301_a(0).getCount());
    }

    @Test public void linesWithoutTheKeywordStayPlainChat() {
        // The keyword must open the line and stand as its own word; otherwise the line stays
        // ordinary chat.
        assertTrue(run("hello mana, shape me, heal").contains("<Player> hello mana, shape me, heal"));
        assertTrue(run("manatee, heal").contains("<Player> manatee, heal"));
        String out = run("mana, frobnicate, heal");
        // A line that opens with the keyword is a chant even when it has unknown words: it prints
        // the error and is not echoed as chat.
        assertTrue(out, out.contains("Unknown chant words: frobnicate.") && !out.contains("<Player>"));
        assertEquals(14, player().func_110143_aJ(), 0);
    }
}
