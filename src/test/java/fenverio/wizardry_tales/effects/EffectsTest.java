/*
 * Checks movement effects by pushing the player and measuring how far it moves. push sets a
 * velocity, ticks four times and returns the gain in x and y. goTo before each push restores the
 * start position, and clear removes effects and sneaking after each test.
 */
package fenverio.wizardry_tales.effects;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;

import org.junit.After;
import org.junit.Test;

public class EffectsTest extends TalesTest {
    @After public void clear() { run("/effect Player clear", "!sneak off"); }

    /** Pushes the player east (and up) once; returns how far it got in 4 ticks. */
    static double[] push(double up) {
        double x = player().field_70165_t, y = player().field_70163_u;
        // Sets a speed of one block per tick east plus the given upward speed, once; the following
        // ticks run under the game's own motion.
        player().field_70159_w = 1;
        player().field_70181_x = up;
        tick(4);
        return new double[]{player().field_70165_t - x, player().field_70163_u - y};
    }

    @Test public void chainBindingAndEntangledHoldTheirTarget() {
        goTo(3700, 3500);
        run("/gamemode survival");
        double[] free = push(0.42);
        // Free of effects, the push carries the player over 1 block east and over half a block up.
        assertTrue(free[0] > 1 && free[1] > 0.5);
        goTo(3700, 3500);
        run("/effect Player wizardry_tales:chain_binding 5");
        double[] chained = push(0.42);
        assertTrue(chained[0] < 0.05);
        // Chained, the player barely moves in x and not at all in y.
        assertEquals(0, chained[1], 1e-6);
        run("/effect Player clear");
        goTo(3700, 3500);
        run("/effect Player wizardry_tales:entangled 5");
        assertArrayEquals(new double[]{0, 0}, push(0.42), 1e-6);
    }

    @Test public void phasingPassesBlocksUntilItEnds() {
        goTo(3710, 3500);
        run("/gamemode survival", "/setblock 3711 4 3500 minecraft:stone", "/setblock 3711 5 3500 minecraft:stone");
        // The two-block stone wall just to the east stops a free player within 0.3 blocks.
        assertTrue(push(0)[0] < 0.3);
        goTo(3710, 3500);
        run("/effect Player wizardry_tales:phasing 2");
        assertTrue(push(0)[0] > 1);
        // it stands on the ground, and sinks only while sneaking
        assertEquals(4, player().field_70163_u, 1e-6);
        run("!sneak on", "!tick 5");
        assertTrue(player().field_70163_u < 3.9);
        // phasing 2 lasts 40 ticks, so after these ticks it has ended; the player is put back west
        // of the wall first.
        run("!sneak off", "/tp Player 3710 4 3500", "!tick 40");
        assertFalse(player().func_70644_a(fenverio.wizardry_tales.registry.TalesEffects.phasing));
        assertTrue(push(0)[0] < 0.3);
    }
}
