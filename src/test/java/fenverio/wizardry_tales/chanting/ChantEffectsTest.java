/*
 * Casts chants through console lines and checks that their effects begin and, when timed, end
 * after their duration. Every test starts in creative with all chant words unlocked. After each
 * test the fx switch is turned back on, so a test that turned it off leaves no trace.
 */
package fenverio.wizardry_tales.chanting;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.data.cap.Mana;

import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.init.MobEffects;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ChantEffectsTest extends TalesTest {
    @Before public void creative() { run("/gamemode creative", "/chanting unlock everything"); }

    @After public void fx() { run("/gamemode creative", "mana, on fx"); }

    @Test public void silenceSizeAndTemporaryEnchantmentsEndOnTime() {
        goTo(9600, 9000);
        EntitySheep sheep = spawn(new EntitySheep(world()), 9600.5, 4, 9003.5);
        // Records the normal height so the shrinking, and its end, can be compared against it.
        float height = player().field_70131_O;
        // An empty inventory puts the given stick in slot 0, which hold 0 selects before the
        // enchant chant.
        player().field_71071_by.clear();
        run("!aim 9600.5 4.5 9003.5", "mana, duration 2, shape entity, mute", "mana, duration 2, shape me, shrink",
                "/give Player stick", "!hold 0", "mana, duration 2, enchant sharpness");
        tick(2);
        assertTrue(sheep.func_174814_R());
        assertTrue(player().field_70131_O < height);
        assertTrue(player().getHeldItemMainhand().func_77948_v());
        // Duration 2 is 40 ticks; with the 2 ticks already run, 42 have passed, so all three
        // effects must be gone.
        tick(40);
        assertFalse(sheep.func_174814_R());
        assertEquals(height, player().field_70131_O, 1e-6);
        assertFalse(player().getHeldItemMainhand().func_77948_v());
    }

    @Test public void anEnchantmentNameEndsAtTheNextPowerWord() {
        goTo(9630, 9000);
        player().field_71071_by.clear();
        // A power word follows sharpness, so the parser must end the enchantment name there rather
        // than read both words as one name.
        String out = run("/give Player stick", "!hold 0", "mana, duration 2, enchant sharpness illuminate");
        assertFalse(out, out.contains("Unknown enchantment"));
        assertTrue(player().getHeldItemMainhand().func_77948_v());
    }

    @Test public void offFxHidesPotionParticlesUntilOnFx() {
        goTo(9610, 9000);
        run("mana, off fx", "/effect Player speed 30");
        // One tick lets the new effect be applied before its particle flag is read.
        tick(1);
        assertFalse(player().getActivePotionEffect(MobEffects.field_76424_c).func_188418_e());
        // Turning fx back on changes the effect that is already active, not only later ones.
        run("mana, on fx");
        assertTrue(player().getActivePotionEffect(MobEffects.field_76424_c).func_188418_e());
    }

    @Test public void undoGravityTakesAwayOneFallsDamage() {
        goTo(9620, 9000);
        run("/gamemode survival");
        Mana.getSoul(player()).setMana(Mana.getSoul(player()).getMaxMana());
        player().func_70606_j(20);
        // Lifts the player 10 blocks above the floor at y 4 and casts after two ticks of falling;
        // the first landing takes no health.
        run("/tp Player 9620 14 9000", "!tick 2", "mana undo gravity");
        tick(40);
        assertEquals(20, player().func_110143_aJ(), 0);
        // A second fall with no new chant does hurt, so the undo covers one fall only.
        run("/tp Player 9620 14 9000");
        tick(40);
        assertTrue(player().func_110143_aJ() < 20);
    }
}
