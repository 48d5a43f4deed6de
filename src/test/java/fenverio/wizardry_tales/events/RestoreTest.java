/*
 * Tests the restore and fortify chants against recorded block damage. TNT craters, a lava–water
 * reaction, trampled farmland and blocks destroyed next to a wither are all put back by a zone
 * restore, while a block placed after the damage stays. A session cast without aiming follows its
 * caster until it ends, and a fortified block resists both TNT and mining until it expires.
 * restoreAt casts a size 8 zone restore aimed just under the top of the ground block and returns
 * the command output. The @After turns all three recording options off because one test switches
 * them on.
 */
package fenverio.wizardry_tales.events;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.data.Tales;

import net.minecraft.entity.boss.EntityWither;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RestoreTest extends TalesTest {
    /**
     * This is the reply text when nothing repairable was recorded; it shows that a plain player
     * break was not logged.
     */
    private static final String NOTHING = "No recorded repairable block damage was found in the targeted area.";
    private static final String GRASS = "minecraft:grass";

    @Before public void creative() { run("/gamemode creative", "/chanting unlock everything"); }

    @After public void defaults() {
        Tales.chanting.restoreLeafDecay = Tales.chanting.restorePlayerMining = Tales.chanting.restorePlayerPlacement = false;
    }

    private static String restoreAt(int x, int z) { return run("!aim " + x + ".5 3.9 " + z + ".5", "mana, size 8, shape zone, restore"); }

    @Test public void explosionIsRestoredLeavingLaterEdits() {
        goTo(9010, 9000);
        run("/summon tnt 9010 4 9009");
        // The 90 ticks let the TNT go off, after which the ground block under it must be air.
        tick(90);
        assertEquals("minecraft:air", block(9010, 3, 9009));
        // The stone goes next to the crater after the blast, so the restore must bring back the
        // grass at 9010 while leaving this stone.
        run("/setblock 9011 3 9009 stone");
        restoreAt(9010, 9009);
        tick(20);
        assertEquals(GRASS, block(9010, 3, 9009));
        assertEquals("minecraft:stone", block(9011, 3, 9009));
    }

    @Test public void aRestoreSessionFollowsTheCasterUntilItEnds() {
        goTo(9030, 9000);
        // The session starts at 9030 next to the first TNT, and then the caster moves 30 blocks
        // away and sets off a second TNT.
        run("mana, duration 8, size 8, shape zone, restore", "/summon tnt 9031 4 9000");
        goTo(9060, 9000);
        run("/summon tnt 9062 4 9000");
        tick(85);
        goTo(9060, 9000);
        tick(40);
        // The crater near the caster's new spot is repaired while the first one, now far behind,
        // stays air, which shows the session moved with its caster.
        assertEquals(GRASS, block(9062, 3, 9000));
        assertEquals("minecraft:air", block(9031, 3, 9000));
        tick(100);
        // By now 225 ticks have passed since the cast, so this new crater must stay unrepaired.
        run("/summon tnt 9062 4 9000");
        tick(140);
        assertEquals("minecraft:air", block(9062, 3, 9000));
    }

    @Test public void fortifyKeepsABlockFromExplosionsAndMiningUntilItExpires() {
        goTo(9080, 9000);
        // The fortified block has the TNT right on top of it; after the blast it must still be
        // grass while its neighbour at 9081 is air.
        run("!aim 9080.5 3.9 9004.5", "mana, duration 5, shape block, fortify", "/summon tnt 9080 4 9004");
        tick(85);
        goTo(9080, 9000);
        assertEquals(GRASS, block(9080, 3, 9004));
        assertEquals("minecraft:air", block(9081, 3, 9004));
        String out = run("!aim 9080.5 3.9 9004.5", "!break");
        assertTrue(out, out.contains("break: cancelled"));
        tick(20);
        // After 20 more ticks, 105 in all since the cast, the same break succeeds because the
        // fortify has expired.
        out = run("!break");
        assertTrue(out, out.contains("broken"));
    }

    @Test public void tramplingFluidsAndMobGriefingArePutBack() {
        goTo(9100, 9020);
        // The player drops four blocks onto the farmland, and 30 ticks later it has been trampled
        // to dirt.
        run("/setblock 9100 3 9024 farmland", "/tp Player 9100 8 9024");
        tick(30);
        assertEquals("minecraft:dirt", block(9100, 3, 9024));
        // Lava next to water must turn to obsidian within 5 ticks.
        run("/setblock 9104 4 9024 lava", "/setblock 9105 4 9024 water");
        tick(5);
        assertEquals("minecraft:obsidian", block(9104, 4, 9024));
        run("/setblock 9105 4 9024 stone", "/setblock 9102 4 9027 stone");
        EntityWither wither = spawn(new EntityWither(world()), 9101.5, 4, 9027.5);
        // The attack chant is aimed at the wither. After 25 ticks the stone placed beside it must
        // be gone.
        run("!aim 9101.5 5 9027.5", "mana, shape entity, attack");
        tick(25);
        wither.func_70106_y();
        assertEquals("minecraft:air", block(9102, 4, 9027));
        goTo(9100, 9020);
        // A size 8 zone centred at 9102 9025 reaches the farmland, lava and stone spots, so all
        // three must come back.
        restoreAt(9102, 9025);
        tick(20);
        assertEquals("minecraft:farmland[moisture=0]", block(9100, 3, 9024));
        // startsWith ignores the state in brackets, which a restored fluid may carry.
        assertTrue(block(9104, 4, 9024).startsWith("minecraft:lava"));
        assertEquals("minecraft:stone", block(9102, 4, 9027));
    }

    @Test public void leafDecayAndPlayerEditsAreRecordedOnlyWhenTheirOptionsSaySo() {
        goTo(9140, 9000);
        run("/setblock 9140 4 9003 stone", "!aim 9140.5 4.5 9003.5", "!break");
        // With the recording options off, breaking a placed block leaves nothing to restore.
        assertTrue(restoreAt(9140, 9003).contains(NOTHING));
        Tales.chanting.restorePlayerMining = Tales.chanting.restorePlayerPlacement = Tales.chanting.restoreLeafDecay = true;
        // Clearing the inventory makes the given stonebrick land in slot 0, which !hold 0 selects.
        player().field_71071_by.clear();
        run("/setblock 9140 4 9003 stone", "!aim 9140.5 4.5 9003.5", "!break",
                "/give Player stonebrick", "!hold 0", "!aim 9141.5 3.9 9003.5", "!useblock");
        assertEquals("minecraft:stonebrick", block(9141, 4, 9003).replaceAll("\\[.*", ""));
        for (int i = 0; i < 3; i++) run("/setblock " + (9138 + i) + " 6 9003 leaves");
        // Three leaves with no log nearby are left to decay, ticking 20 at a time for up to 6000
        // ticks until the one at 9138 is air.
        for (int t = 0; t < 6000 && !block(9138, 6, 9003).equals("minecraft:air"); t += 20) tick(20);
        restoreAt(9140, 9003);
        tick(2); // restored leaves with no log decay again on a later random tick
        // The mined stone must return, the placed stonebrick must be removed, and the decayed
        // leaves must be back.
        assertEquals("minecraft:stone", block(9140, 4, 9003));
        assertEquals("minecraft:air", block(9141, 4, 9003));
        assertTrue(block(9138, 6, 9003).startsWith("minecraft:leaves"));
    }
}
