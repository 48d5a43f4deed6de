/*
 * Checks the client-side effects of chants: the test casts on the server, ticks, then inspects
 * what the client recorded. Recorder is registered once on the event bus and fills drawn during
 * each client tick with the entities rendered and the texture bound after the player and world
 * passes. frame clears the bound texture and ticks once, so drawn reflects one fresh frame. Tests
 * also read lists kept by the client's sound handler, particle list and tessellator, and
 * firstPerson resets the camera and game mode and removes following constructs after each test.
 */
package fenverio.wizardry_tales.client;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.entity.construct.EntityChantShieldVisual;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityRestoreSigil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.EntityChicken;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.junit.After;
import org.junit.Test;

/** Client handlers fed by the chanting engine's packets, seen in what the next frame draws. */
public class ChantVisualsTest extends TalesTest {
    /** What the last frame drew: living entities (not cancelled) and the texture bound after a player / the world. */
    public static final List<Object> drawn = new ArrayList<>();
    /**
     * Every handler here except tick runs at LOWEST priority, after other handlers. The living
     * handler does not receive cancelled events, so an entity whose rendering was cancelled is
     * left out.
     */
    public static class Recorder {
        @SubscribeEvent(priority = EventPriority.LOWEST) public void living(RenderLivingEvent.Pre<?> e) { drawn.add(e.getEntity()); }
        /**
         * bound is the texture last bound, read right after the player and after the world finish
         * drawing.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST) public void player(RenderPlayerEvent.Post e) { drawn.add("after player " + game.client().field_71446_o.bound); }
        @SubscribeEvent(priority = EventPriority.LOWEST) public void world(RenderWorldLastEvent e) { drawn.add("after world " + game.client().field_71446_o.bound); }
        /**
         * Clearing at the start of each client tick makes drawn hold only the frame drawn during
         * that tick.
         */
        @SubscribeEvent public void tick(TickEvent.ClientTickEvent e) { if (e.phase == TickEvent.Phase.START) drawn.clear(); }
    }
    static { MinecraftForge.EVENT_BUS.register(new Recorder()); }

    /**
     * Resetting bound first keeps a texture left over from an earlier frame from being recorded.
     */
    static void frame() { game.client().field_71446_o.bound = null; tick(1); }

    static EntitySheep sheepAhead(int x, int z) {
        EntitySheep sheep = spawn(new EntitySheep(world()), x + 3.5, 4, z + 0.5);
        // The sheep stands 3 blocks east of x, z. The two ticks let it reach the client before the
        // player aims at it at height 4.8.
        run("/gamemode creative", "/chanting unlock everything", "!tick 2", "!aim " + (x + 3.5) + " 4.8 " + (z + 0.5));
        return sheep;
    }

    /** Back to first person and survival; the shield and sigil that follow the player are removed. */
    @After public void firstPerson() {
        game.client().field_71474_y.field_74320_O = 0;
        run("/gamemode survival");
        // Searches 8 blocks around the player's box, so any shield or sigil a test left behind is
        // removed before the next test.
        for (Entity e : world().getEntitiesWithinAABBExcludingEntity(player(), player().func_174813_aQ().func_186662_g(8)))
            if (e instanceof EntityChantShieldVisual || e instanceof EntityRestoreSigil) e.func_70106_y();
    }

    @Test public void muteMarksTheTargetAndItsNearbySoundsAreDropped() {
        goTo(5200, 5200);
        EntitySheep sheep = sheepAhead(5200, 5200);
        run("mana, shape entity, mute");
        // The check uses the client's copy of the sheep, looked up by its entity id.
        assertTrue(MuteVisualHandler.isMuted(game.client().field_71441_e.func_73045_a(sheep.func_145782_y())));
        List<?> played = game.client().func_147118_V().field_147694_f.played;
        int before = played.size();
        // A sound at the sheep's own position must be dropped.
        world().func_184148_a(null, 5203.5, 4, 5200.5, SoundEvents.field_187561_bM, SoundCategory.BLOCKS, 1, 1);
        assertEquals(before, played.size());
        // This sound is 3 blocks west and 12 blocks south of the sheep, about 12.4 blocks away,
        // and must be played.
        world().func_184148_a(null, 5200.5, 4, 5212.5, SoundEvents.field_187561_bM, SoundCategory.BLOCKS, 1, 1);
        assertEquals(before + 1, played.size());
    }

    @Test public void transformedTargetIsDrawnAsItsNewForm() {
        goTo(5220, 5200);
        EntitySheep sheep = sheepAhead(5220, 5200);
        run("mana, shape entity, transform chicken");
        frame();
        assertFalse(drawn.contains(sheep));
        // The chicken is matched by having exactly the sheep's x, so it is drawn in the sheep's
        // place.
        assertTrue(drawn.toString(), drawn.stream().anyMatch(e -> e instanceof EntityChicken && ((Entity) e).field_70165_t == sheep.field_70165_t));
    }

    @Test public void playersOwnFormEndsOnTheClientToo() {
        goTo(5230, 5200);
        run("/gamemode creative", "/chanting unlock everything", "mana, duration 2, transform chicken", "!tick 2");
        // While the player is transformed, the client player's eye height differs from 1.62.
        assertNotEquals(1.62F, game.clientPlayer().eyeHeight, 0.001F);
        // duration 2 is 40 ticks, so after 60 ticks the form has ended and eye height and height
        // are back to 1.62 and 1.8.
        tick(60);
        assertEquals(1.62F, game.clientPlayer().eyeHeight, 0.001F);
        assertEquals(1.8F, game.clientPlayer().field_70131_O, 0.001F);
    }

    /** Whether the last frame drew a vertex at x, y, z (vertices are given relative to the camera, the client player). */
    static boolean vertexDrawnAt(double x, double y, double z) {
        Entity eye = game.clientPlayer();
        // Each vertex is relative to the camera, so the client player's position is added back
        // before comparing within 1e-6.
        return Tessellator.func_178181_a().func_178180_c().drawn.stream().anyMatch(v -> Math.abs(v[0] + eye.field_70165_t - x) < 1e-6
                && Math.abs(v[1] + eye.field_70163_u - y) < 1e-6 && Math.abs(v[2] + eye.field_70161_v - z) < 1e-6);
    }

    @Test public void senseMarksTheContainersAround() {
        goTo(5240, 5200);
        // The chest is placed directly in the world so that sense has a container in range.
        world().func_175656_a(new BlockPos(5240, 4, 5202), Blocks.CHEST.func_176223_P());
        run("/gamemode creative", "/chanting unlock everything", "mana, set range 20, duration 10, sense");
        frame();
        // a box around the chest: its two opposite corners
        assertTrue(vertexDrawnAt(5240, 4, 5202) && vertexDrawnAt(5241, 5, 5203));
    }

    @Test public void chantParticlesReachTheClientUnlessOff() {
        goTo(42000, 0);
        run("/gamemode creative", "/chanting unlock everything", "!tick 1");
        List<WorldClient.ShownParticle> shown = game.client().field_71441_e.particles;
        // Clearing first means only particles from this chant are checked.
        shown.clear();
        run("mana, heal");
        // Hearts must appear within 2 blocks in x of the player.
        assertTrue(shown.stream().anyMatch(p -> p.type.equals("HEART") && Math.abs(p.x - 42000.5) < 2));
        shown.clear();
        // off fx in the same chant suppresses the hearts.
        run("mana, off fx, heal");
        assertTrue(shown.stream().noneMatch(p -> p.type.equals("HEART")));
        run("mana, on fx"); // the player's potion particles show again
    }

    @Test public void reflectDrawsItsShieldAfterItsOwner() {
        goTo(5260, 5200);
        run("/gamemode creative", "/chanting unlock everything", "mana, duration 10, reflect");
        // Third-person view makes the player itself be drawn, so RenderPlayerEvent.Post fires.
        game.client().field_71474_y.field_74320_O = 1;
        frame();
        assertTrue(drawn.toString(), drawn.contains("after player ebwizardry:textures/entity/shield.png"));
    }

    @Test public void restoreSigilIsDrawnBesideItsCaster() {
        goTo(5280, 5200);
        // A small explosion 4 blocks north leaves damage for restore to act on.
        world().createExplosion(null, 5280, 4, 5196, 2, true);
        // The player aims at the explosion's centre before casting.
        run("/gamemode creative", "/chanting unlock everything", "!tick 2", "!aim 5280 4 5196", "mana, duration 5, restore");
        frame();
        assertTrue(drawn.toString(), drawn.contains("after world wizardry_tales:textures/circles/earth.png"));
        tick(100); // its 5 s session, which follows the player, runs out before the next test
    }

    @Test public void changingDimensionShowsTheTransitionScreen() {
        goTo(5300, 5200);
        // change dim with -1 moves the player there; the finally block brings it back to dimension
        // 0 even if an assertion fails.
        run("/gamemode creative", "/chanting unlock everything", "mana change dim -1", "!tick");
        try {
            assertEquals(1 - 2, player().field_71093_bK);
            assertTrue(String.valueOf(game.client().field_71462_r), game.client().field_71462_r instanceof GuiDimensionTransition);
        } finally {
            run("!dim 0", "!tick 3");
        }
    }
}
