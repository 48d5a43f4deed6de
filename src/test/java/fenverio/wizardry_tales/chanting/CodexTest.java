/*
 * Checks that codex challenges count the player's actions and unlock features when a threshold is
 * reached. Before each test the codex data under PlayerPersisted and the enchanted-items record
 * are removed and the inventory cleared, so counts start from zero. progress reads one group's
 * count from ChallengeProgress inside that codex data. Tests then break, place, kill, use, travel
 * or survive, and check the completion message in chat or the counts; the @After restores creative
 * and daytime.
 */
package fenverio.wizardry_tales.chanting;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityBlaze;
import net.minecraft.entity.projectile.EntitySmallFireball;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CodexTest extends TalesTest {
    /** A player who has never opened the codex: no challenges, progress, unlocks or locks. */
    @Before public void freshCodex() {
        player().getEntityData().func_74775_l("PlayerPersisted").func_82580_o(ChantingCodex.DATA_KEY);
        player().getEntityData().func_82580_o("wizardry_tales_codex_enchanted_items");
        player().field_71071_by.clear();
        run("/gamemode survival", "/chanting enable everything");
    }

    @After public void creative() { run("/gamemode creative", "/time set 1000"); }

    private static int progress(String group) {
        return player().getEntityData().func_74775_l("PlayerPersisted").func_74775_l(ChantingCodex.DATA_KEY)
                .func_74775_l("ChallengeProgress").func_74762_e(group);
    }

    @Test public void minedAndPlacedBlocksCountAndUnlockAtTheThreshold() {
        goTo(9100, 9000);
        run("/gamemode creative");
        String out = "";
        // Eight stone blocks broken one at a time reach the Stone Breaker 1 threshold, which
        // unlocks Break; the outputs are joined so the message may come from any round.
        for (int i = 0; i < 8; i++) out += run("/setblock 9100 4 9002 stone", "!aim 9100.5 4.5 9002.5", "!break");
        assertTrue(out, out.contains("Chanting Codex: Challenge complete - Stone Breaker 1. Unlocked: Break."));
        assertTrue(ChantingCodex.challengeComplete("powers.break.challenge"));
        // One glowstone, one spawner and one ripe wheat are broken and one stone brick is placed;
        // each counts once, and the placement counts for both builder and restore.
        run("/setblock 9100 4 9002 glowstone", "!break", "/setblock 9100 4 9002 mob_spawner", "!break",
                "/setblock 9100 4 9002 wheat 7", "!break", "/give Player stonebrick", "!hold 0", "!aim 9100.5 3.9 9002.5", "!useblock");
        assertEquals("1 1 1 1 1", progress("glowstone") + " " + progress("spawner") + " " + progress("farmer")
                + " " + progress("builder") + " " + progress("restore"));
    }

    @Test public void killsClicksTicksAndTravelCount() {
        goTo(9110, 9000);
        run("/gamemode creative", "/summon blaze 9110 4 9003", "!aim 9110.5 5 9003.5");
        // The blaze kill at power 20 and the wither kill at power 150 give hunter 2, and
        // enchanting the held stick gives enchanter 1.
        String out = run("mana, shape entity, power 20, attack", "/summon wither 9112 4 9006", "!aim 9112.5 5.5 9006.5",
                "mana, shape entity, power 150, attack", "/give Player stick", "!hold 0", "mana, enchant sharpness");
        tick(20);
        // Output from the later command is added, so completion messages that arrive after the
        // kills are also seen.
        out += run("/gamemode survival");
        assertTrue(out, out.contains("Challenge complete - Ember Spark 1. Unlocked: Ignite."));
        assertTrue(out, out.contains("Challenge complete - Soul Keeper 1. Unlocked: Resurrect."));
        assertEquals("2 1", progress("hunter") + " " + progress("enchanter"));
        goTo(9110, 9000);
        // Using a lever and opening a chest count for redstone, treasure and interactive.
        run("/setblock 9111 4 8998 lever", "!aim 9111.5 4.2 8998.5", "!useblock",
                "/setblock 9109 4 8998 chest", "!aim 9109.5 4.5 8998.5", "!useblock", "!close");
        assertEquals("1 1 1", progress("redstone") + " " + progress("treasure") + " " + progress("interactive"));
        // Granting the advancement completes Master of Effects; setting the time to 14000 for 20
        // ticks and then back counts one night.
        out = run("/advancement grant Player only minecraft:nether/all_effects", "/time set 14000", "!tick 20", "/time set 1000", "!tick 20");
        assertTrue(out, out.contains("Challenge complete - Master of Effects 1. Unlocked: Apply."));
        assertEquals(1, progress("night"));
        // Going to dimension -1 and back counts for nether.
        run("!dim -1", "!dim 0");
        assertEquals(1, progress("nether"));
    }

    @Test public void aFilledBucketAndAPickedUpColoredBlockCount() {
        goTo(9130, 9000);
        run("/setblock 9130 3 9002 water", "/give Player bucket", "!hold 0", "!aim 9130.5 3.9 9002.5", "!use");
        spawn(new EntityItem(world(), 9130.5, 4, 9000.5, new ItemStack(Blocks.WOOL)), 9130.5, 4, 9000.5);
        tick(20);
        assertEquals("1 1", progress("fluid") + " " + progress("color"));
    }

    @Test public void enteringIceSpikesCountsForIceAndTravel() {
        // Every biome entry of the chunk holding (9136, 9008) is set to the same id, and (9140,
        // 9012) lies in that chunk, so goTo enters that biome.
        java.util.Arrays.fill(world().getChunkFromBlockCoords(new BlockPos(9136, 4, 9008)).getBiomeArray(), (byte) 140);
        goTo(9140, 9012);
        String out = run("!tick 20");
        assertTrue(out, out.contains("Challenge complete - Winter Walker 1. Unlocked: Freeze."));
        assertEquals(1, progress("navigator"));
    }

    @Test public void explosionAndHostileHitSurvivedCount() {
        goTo(9120, 9000);
        // TNT primed seven blocks ahead goes off within the 85 ticks, and the player must survive
        // it for fortify to count.
        run("/summon tnt 9120 4 9007");
        tick(85);
        assertTrue(player().func_110143_aJ() > 0);
        assertEquals(1, progress("fortify"));
        // The blaze stands six blocks ahead as the shooter, and its fireball starts two blocks
        // ahead moving toward the player.
        EntityBlaze blaze = spawn(new EntityBlaze(world()), player().field_70165_t, 4, player().field_70161_v + 6);
        EntitySmallFireball fireball = new EntitySmallFireball(world(), blaze, 0, 0, -1);
        fireball.accelerationX = fireball.accelerationY = 0;
        fireball.accelerationZ = -0.1; // straight at the player at full speed, without the shot's random spread
        spawn(fireball, player().field_70165_t, 5, player().field_70161_v + 2);
        tick(10);
        // Being hit by the hostile fireball counts once for combat.
        assertEquals(1, progress("combat"));
    }
}
