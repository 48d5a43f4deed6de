/*
 * Checks how the client renders spells: the in-wall overlay under phasing, the form the frozen
 * echo is drawn as, and vine particles on an entangled target. Overlays records on each in-wall
 * overlay event whether it was drawn or cancelled. frame and the drawn list come from
 * ChantVisualsTest, and back resets the camera, effects and game mode after each test.
 */
package fenverio.wizardry_tales.client;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;

import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.entity.Entity;
import net.minecraft.entity.monster.EntityVex;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraftforge.client.event.RenderBlockOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.junit.After;
import org.junit.Test;

/** Client handlers of the mod's spells, seen in what the next frame draws. */
public class SpellVisualsTest extends TalesTest {
    /**
     * Set by the overlay handler on each block overlay event to "drawn" or "hidden"; it keeps its
     * last value until the next event.
     */
    static String overlay;
    public static class Overlays {
        /**
         * receiveCanceled lets the handler see events that others cancelled, which is how "hidden"
         * is detected.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
        public void overlay(RenderBlockOverlayEvent e) { if (e.getOverlayType() == RenderBlockOverlayEvent.OverlayType.BLOCK) overlay = e.isCanceled() ? "hidden" : "drawn"; }
    }
    static { MinecraftForge.EVENT_BUS.register(new Overlays()); }

    @After public void back() { game.client().field_71474_y.field_74320_O = 0; run("/effect Player clear", "/gamemode survival"); }

    @Test public void phasingHidesTheInWallOverlay() {
        goTo(5400, 5200);
        // At y 2 the player's head is inside blocks, so the first frame draws the overlay.
        run("/gamemode creative", "/tp Player 5400 2 5200");
        ChantVisualsTest.frame();
        assertEquals("drawn", overlay);
        run("!cast phasing");
        ChantVisualsTest.frame();
        assertEquals("hidden", overlay);
    }

    @Test public void frozenEchoIsDrawnAsItsCaster() {
        goTo(5420, 5200);
        run("/gamemode creative", "!look 0 0", "!cast frozen_echo");
        game.client().field_71474_y.field_74320_O = 1;
        ChantVisualsTest.frame();
        Entity echo = null;
        // The echo is found on the client by its custom name; if several match, the last one wins.
        for (Entity e : game.client().field_71441_e.field_72996_f) if (e instanceof EntityVex && "Player's Ice Echo".equals(e.func_95999_t())) echo = e;
        // The echo itself must not be drawn; instead a player entity named Player is drawn at its
        // exact x.
        assertFalse(ChantVisualsTest.drawn.contains(echo));
        double x = echo.field_70165_t;
        assertTrue(ChantVisualsTest.drawn.stream().anyMatch(e -> e instanceof EntityOtherPlayerMP && ((Entity) e).func_70005_c_().equals("Player") && ((Entity) e).field_70165_t == x));
    }

    /** Whether the client showed vine particles around the sheep at 5443.5, 5200.5 in the next 5 ticks. */
    static boolean vinesShown() {
        // Old particles are cleared, so only those from the next 5 ticks count, and only within
        // 1.5 blocks of the sheep in x and z.
        game.client().field_71441_e.particles.clear();
        tick(5);
        return game.client().field_71441_e.particles.stream().anyMatch(p -> p.type.equals("BLOCK_CRACK") && Math.abs(p.x - 5443.5) < 1.5 && Math.abs(p.z - 5200.5) < 1.5);
    }

    @Test public void entangledTargetIsWrappedInVinesOnTheClientUntilFreed() {
        goTo(5440, 5200);
        spawn(new EntitySheep(world()), 5443.5, 4, 5200.5);
        run("/gamemode creative", "!tick 2", "!aim 5443.5 4.8 5200.5", "!cast grasping_roots");
        assertTrue(vinesShown());
        // After 100 ticks the entanglement is over and no more vine particles appear.
        tick(100);
        assertFalse(vinesShown());
    }
}
