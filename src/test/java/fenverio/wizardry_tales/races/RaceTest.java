/*
 * Checks the races set with /setRace: how each is stored and synced to the client, the angel's
 * lift, the slime's bounce, and whether the race survives respawn and dimension changes. liftTick
 * resets vertical motion in mid-air and reports it after one tick, so the fall, and any thrust
 * added on top of it, can be compared. The @After hook sets the player back to human with sneaking
 * off, because later tests expect a plain player.
 */
package fenverio.wizardry_tales.races;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.api.wizardry.Race;
import fenverio.wizardry_tales.data.cap.Mana;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraftforge.fml.common.FMLCommonHandler;

import org.junit.After;
import org.junit.Test;

public class RaceTest extends TalesTest {
    @After public void human() { run("/setRace Player human", "!sneak off"); }

    /** Motion Y after one tick started at rest in the air. */
    private static double liftTick() {
        // Zeroing the motion and clearing the ground flag starts every sample from the same state,
        // so two samples differ only by what the race adds.
        player().field_70181_x = 0;
        player().field_70122_E = false;
        tick(1);
        return player().field_70181_x;
    }

    @Test public void angelIsStoredSyncedAndLiftsWhileItsModeIsOn() {
        goTo(3010, 3010);
        run("/gamemode survival", "/setRace Player Angel", "!look 0 -90");
        assertEquals("angel", Mana.getSoul(player()).getRace());
        assertTrue(Race.is(game.clientPlayer(), Race.angel));
        // The first sample, taken with flight mode off, is the plain fall used as the baseline.
        double fall = liftTick();
        run("!key key.wizardry_tales.angel_flight");
        // looking straight up: 0.05 thrust + 0.075 lift, once a tick
        assertEquals(fall + 0.125, liftTick(), 1e-6);
        double y = player().field_70163_u;
        tick(10);
        // Over ten ticks the lift has to raise the player by more than one block.
        assertTrue(player().field_70163_u > y + 1);
        run("!key key.wizardry_tales.angel_flight");
        // Pressing the key again turns the mode off, and the motion returns to the plain fall.
        assertEquals(fall, liftTick(), 1e-6);
    }

    @Test public void slimeBouncesBackOnLanding() {
        goTo(3020, 3010);
        run("/gamemode survival", "/setRace Player slime", "/tp Player 3020 14 3010");
        // Waits up to 60 ticks for the landing from y 14 and stops as soon as the player touches
        // the ground.
        for (int i = 0; i < 60 && !player().field_70122_E; i++) tick(1);
        tick(3);
        // Three ticks after landing the slime is back above y 5, and health stays at a full 20, so
        // the fall did no damage.
        assertTrue(player().field_70163_u > 5);
        assertEquals(20, player().func_110143_aJ(), 0);
        // a sneaking slime forgets its fall and lands flat
        run("!sneak on", "/tp Player 3020 14 3010");
        for (int i = 0; i < 60 && !player().field_70122_E; i++) tick(1);
        tick(3);
        // While sneaking the player stays at ground level, y 4, within 0.01.
        assertEquals(4, player().field_70163_u, 0.01);
    }

    @Test public void raceIsKeptOnRespawnAndToldToTheNewClientPlayer() {
        goTo(3030, 3010);
        // Two ticks after the respawn leave time for the new player entity and its client copy to
        // exist.
        run("/setRace Player dryad", "/kill Player", "!respawn", "!tick 2");
        assertTrue(Race.is(player(), Race.dryad));
        assertTrue(Race.is(game.clientPlayer(), Race.dryad));
        // After a trip to the dimension with id -1 and back to 0 the client player must still
        // carry the race.
        run("!dim -1", "!tick 2");
        assertTrue(Race.is(game.clientPlayer(), Race.dryad));
        run("!dim 0", "!tick 2");
        assertTrue(Race.is(game.clientPlayer(), Race.dryad));
    }

    @Test public void anotherPlayersRaceIsSetOnItsEntityOnTheClient() {
        goTo(42010, 0);
        // The second player gets an offline-style UUID built from its name, so the test needs no
        // real login.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Rowan".getBytes(StandardCharsets.UTF_8)), "Rowan");
        EntityPlayerMP rowan = FMLCommonHandler.instance().onServer(() -> {
            EntityPlayerMP p = new EntityPlayerMP(game.server(), world(), profile, new PlayerInteractionManager(world()));
            // The fake player is set up on the server thread, so /setRace can find it by name.
            game.server().func_184103_al().initializeConnectionToPlayer(new NetworkManager(), p);
            return p;
        });
        try {
            run("/setRace Rowan dryad", "!tick 2");
            assertTrue(Race.is((EntityLivingBase) game.client().field_71441_e.func_73045_a(rowan.func_145782_y()), Race.dryad));
            // The race set on the other player must not reach the client's own player, which stays
            // human.
            assertTrue(Race.is(game.clientPlayer(), Race.human));
        } finally {
            // The fake player is logged out even when an assertion fails, so it doesn't stay on
            // the server for later tests.
            FMLCommonHandler.instance().onServer(() -> game.server().func_184103_al().playerLoggedOut(rowan));
        }
    }

    @Test public void wrongUsageIsAnsweredWithTheUsage() {
        assertTrue(run("/setRace Player").contains("Usage: /setRace <player> <race>"));
        assertTrue(run("/setRace Nobody angel").contains("cannot be found"));
        // Neither wrong call changes the caller's race.
        assertEquals("human", Mana.getSoul(player()).getRace());
    }
}
