/*
 * Checks chants cast by a second server-side player, Starweaver, rather than by the default test
 * player. Class setup builds and connects that player once, then gives both players creative mode
 * and every chant. Each test calls chant to place and aim Starweaver and to send one chat line,
 * then ticks the game and reads blocks or effects back. Class teardown logs Starweaver out, so the
 * shared star field is only valid between those two steps.
 */
package fenverio.wizardry_tales.chanting;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;

import com.mojang.authlib.GameProfile;
import electroblob.wizardry.registry.WizardryPotions;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.client.CPacketChatMessage;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraftforge.fml.common.FMLCommonHandler;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The gold theme belongs to a player named Starweaver: a second player logs in and chants in chat. */
public class GoldThemeTest extends TalesTest {
    /**
     * Set once by starweaverJoins and read by every test through chant; it is null before class
     * setup runs.
     */
    private static EntityPlayerMP star;

    @BeforeClass public static void starweaverJoins() {
        // A name-based UUID built from a fixed string, so Starweaver gets the same id on every
        // run.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Starweaver".getBytes(StandardCharsets.UTF_8)), "Starweaver");
        star = FMLCommonHandler.instance().onServer(() -> {
            EntityPlayerMP p = new EntityPlayerMP(game.server(), world(), profile, new PlayerInteractionManager(world()));
            // chant sends chat through star's field_71135_a, so the new player has to be connected
            // to the server's player list with a NetworkManager before any test runs.
            game.server().func_184103_al().initializeConnectionToPlayer(new NetworkManager(), p);
            return p;
        });
        // The first command targets Starweaver and the second targets the default player, since
        // both act in the tests.
        run("/gamemode creative Starweaver", "/gamemode creative", "/chanting unlock everything");
    }

    @AfterClass public static void starweaverLeaves() {
        // Logging out here keeps Starweaver from lingering in the shared world for later test
        // classes.
        FMLCommonHandler.instance().onServer(() -> game.server().func_184103_al().playerLoggedOut(star));
    }

    /** Starweaver stands at x, z and chants looking at the point. */
    private static void chant(double x, double z, double tx, double ty, double tz, String line) {
        // Position, rotation and the chat packet are all handled inside one onServer call, and the
        // line is processed as if Starweaver had typed it.
        FMLCommonHandler.instance().onServer(() -> {
            star.func_70012_b(x, 4, z, 0, 0);
            double dx = tx - x, dy = ty - star.func_174824_e(1).field_72448_b, dz = tz - z;
            // Yaw is atan2(dz, dx) in degrees minus 90. From 9500.5, 9000.5 looking at 9500.5,
            // 9003.5, dx is 0 and dz is 3, so atan2 gives 90° and the yaw is 0.
            star.field_70177_z = star.field_70759_as = (float) (Math.atan2(dz, dx) * 180 / Math.PI) - 90;
            // Pitch is the negated elevation angle, so a target below the height dy is measured
            // from gives a positive pitch.
            star.field_70125_A = (float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180 / Math.PI);
            star.field_71135_a.processChatMessage(new CPacketChatMessage(line));
        });
    }

    @Test public void goldFireStaysIceRefreezesAndLightsExpire() {
        goTo(9500, 8990);
        chant(9500.5, 9000.5, 9500.5, 3.9, 9003.5, "mana, shape block, ignite");
        tick(1);
        // The fire block is cleared and two ticks pass, which shows that gold fire comes back
        // instead of staying gone.
        run("/setblock 9500 4 9003 air");
        tick(2);
        // replaceAll drops any bracketed block-state suffix, so only the block id is compared.
        assertEquals("minecraft:fire", block(9500, 4, 9003).replaceAll("\\[.*", ""));
        run("/setblock 9503 3 9003 water");
        chant(9503.5, 9000.5, 9503.5, 3.9, 9003.5, "mana, size 1, shape zone, freeze");
        assertEquals("minecraft:ice", block(9503, 3, 9003));
        // Water is put back where the ice was; after two ticks it must be ice again.
        run("/setblock 9503 3 9003 water");
        tick(2);
        assertEquals("minecraft:ice", block(9503, 3, 9003));
        chant(9507.5, 9000.5, 9507.5, 3.9, 9003.5, "mana, duration 2, shape block, illuminate");
        tick(1);
        assertEquals("ebwizardry:magic_light", block(9508, 4, 9003));
        // duration 2 means two seconds, or 40 ticks, so 45 ticks let the light run out; both the
        // standing column and the lit block must then be air.
        tick(45);
        assertEquals("minecraft:air", block(9507, 4, 9003));
        assertEquals("minecraft:air", block(9508, 4, 9003));
    }

    @Test public void hittingTheBlockUnderGoldFirePutsItOutForGood() {
        goTo(41062, 0);
        chant(41060.5, 0.5, 41060.5, 3.9, 3.5, "mana, shape block, ignite");
        tick(1);
        // The default player hits the block under the fire, then three ticks pass; the fire must
        // not come back.
        run("!aim 41060.5 3.9 3.5", "!attack", "!tick 3");
        assertEquals("minecraft:air", block(41060, 4, 3));
    }

    @Test public void goldThunderParalysesWhomItStrikes() {
        goTo(9520, 8990);
        EntitySheep sheep = spawn(new EntitySheep(world()), 9520.5, 4, 9004.5);
        chant(9520.5, 9000.5, 9520.5, 4.5, 9004.5, "mana, shape entity, thunder");
        tick(3);
        assertTrue(sheep.func_70644_a(WizardryPotions.paralysis));
    }

    @Test public void aLockedBlockRefusesOtherPlayers() {
        goTo(9540, 9000);
        run("/setblock 9540 4 9003 lever", "/setblock 9542 4 9003 stone");
        // Starweaver locks the lever and the stone; the default player then tries to flip the
        // first and break the second.
        chant(9540.5, 9000.5, 9540.5, 4.2, 9003.5, "mana, add owner, shape block");
        chant(9542.5, 9000.5, 9542.5, 4.5, 9003.5, "mana, add owner, shape block");
        String before = block(9540, 4, 9003);
        run("!aim 9540.5 4.2 9003.5", "!useblock");
        assertEquals(before, block(9540, 4, 9003));
        // run returns the command output, which reports the break as cancelled.
        assertTrue(run("!aim 9542.5 4.5 9003.5", "!break").contains("break: cancelled"));
        assertEquals("minecraft:stone", block(9542, 4, 9003));
    }
}
