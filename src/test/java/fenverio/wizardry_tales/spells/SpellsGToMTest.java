/*
 * Casts each spell from ghastly_visage to mind_jab and checks what it did to mobs, items, blocks,
 * mana and client particles. Each test calls at for its own x; two tests use far-off spots outside
 * the class's area. shownOverRune reads the client world's particle record, so the lava test
 * clears that record before casting.
 */
package fenverio.wizardry_tales.spells;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.data.cap.Mana;
import fenverio.wizardry_tales.registry.TalesEffects;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.block.material.Material;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import org.junit.Test;

/** Spells ghastly_visage .. mind_jab, cast as a wand would; area x 1400..1799. */
public class SpellsGToMTest extends SpellTest {
    /**
     * The creeper starts 3 blocks away targeting the player; afterwards its target is cleared and
     * within 10 ticks it is farther than 3.5.
     */
    @Test public void ghastlyVisageMakesMobsDropTheirTargetAndFlee() {
        at(1410);
        EntityCreeper c = spawn(new EntityCreeper(world()), player().field_70165_t + 3, 4, 0.5);
        c.func_70624_b(player());
        run("!cast ghastly_visage");
        assertNull(c.func_70638_az());
        tick(10);
        assertTrue(c.func_70032_d(player()) > 3.5);
    }

    @Test public void graspingRootsEntanglesWhatStandsInFront() {
        at(1430);
        EntityCreeper c = spawn(new EntityCreeper(world()), player().field_70165_t, 4, 4.5);
        castAt(c, "grasping_roots");
        assertEquals(100, c.getActivePotionEffect(TalesEffects.entangled).func_76459_b());
        // The roots deal 2 damage, and entangled lasts 100 ticks.
        assertEquals(18, c.func_110143_aJ(), 0.01);
    }

    @Test public void graspingRootsHoldsAMobThatWouldFlee() {
        at(41080);
        EntityCreeper c = spawn(new EntityCreeper(world()), player().field_70165_t, 4, 4.5);
        castAt(c, "grasping_roots");
        // Ghastly visage would make the mob flee; its z stays exactly at 4.5, so the roots hold it
        // in place.
        run("!cast ghastly_visage", "!tick 20");
        assertEquals(4.5, c.field_70161_v, 1e-6);
    }

    /** Whether the client showed a particle of the type over the rune since the record was cleared. */
    private static boolean shownOverRune(String type) {
        // Counts only particles of the given type within 2 blocks of the rune at x 1450.5, z 5.5.
        return game.client().field_71441_e.particles.stream().anyMatch(p -> p.type.equals(type) && Math.abs(p.x - 1450.5) < 2 && Math.abs(p.z - 5.5) < 2);
    }

    @Test public void lavaLureEruptsUnderAMobThatStepsOnItsRune() {
        at(1450);
        game.client().field_71441_e.particles.clear();
        // The player moves away to z -30 right after the cast, so only the sheep steps on the
        // rune.
        run("!aim 1450.5 3.9 5.5", "!cast lava_lure", "/tp Player 1450 4 -30");
        assertTrue(shownOverRune("SPARKLE")); // the client's sigil
        EntitySheep s = spawn(new EntitySheep(world()), 1450.5, 4, 5.5);
        tick(20);
        assertTrue(shownOverRune("SPARK")); // the client's countdown
        tick(25);
        // at most 5 lava blocks, filled from the pool's west edge
        assertEquals(Material.field_151587_i, world().func_180495_p(new BlockPos(1448, 4, 5)).func_185904_a());
        // The sheep must have lost at least 6 health.
        assertTrue(s.func_110143_aJ() <= s.func_110138_aP() - 6);
        tick(200);
        // 200 ticks later the lava block is gone again.
        assertTrue(world().func_175623_d(new BlockPos(1448, 4, 5)));
    }

    @Test public void magnetizePullsDroppedItemsOrFailsWithoutAny() {
        at(1470);
        // With no item near, the cast fails.
        assertTrue(run("!cast magnetize").contains("failed"));
        EntityItem item = spawn(new EntityItem(world(), 0, 0, 0, new ItemStack(Items.field_151045_i)), 1476, 4, 5);
        assertTrue(run("!cast magnetize").contains("success"));
        // The diamond, spawned 6 blocks east, ends at the player's x and z.
        assertEquals(player().field_70165_t, item.field_70165_t, 0.01);
        assertEquals(player().field_70161_v, item.field_70161_v, 0.01);
        item.func_70106_y();
    }

    @Test public void manaLoopRefundsAShareOfTheSpellsCastMeanwhile() {
        at(1490);
        // Mana starts at 0, so any mana found later is the refund.
        Mana.getSoul(player()).setMana(0);
        run("!shown");
        assertTrue(run("!cast mana_loop").contains("30% efficiency for 20 seconds"));
        assertTrue(run("!shown").contains("particles SPARK x")); // the client's own cast, its ring
        // A second cast while the loop runs is refused.
        assertTrue(run("!cast mana_loop").contains("failed"));
        run("!cast soul_harvest");
        // 401 ticks cover the loop's 20 seconds plus one.
        assertTrue(run("!tick 401").contains("Refunded 9.0 mana")); // banked by the server's cast event only
        assertTrue(Mana.getSoul(player()).getMana() >= 9);
        run("!shown");
        assertFalse(run("!tick 8", "!shown").contains("SPARKLE")); // the client's loop ended too: no wisp
        // Mana is refilled so later tests can cast.
        Mana.getSoul(player()).setMana(Mana.getSoul(player()).getMaxMana());
    }

    @Test public void mimicMakesTheTargetCopyTheCastersStepsUntilReleased() {
        at(1510);
        EntitySheep s = spawn(new EntitySheep(world()), player().field_70165_t, 4, 3.5);
        castAt(s, "mimic");
        double x = s.field_70165_t;
        // The player moves 2 blocks east and the marked sheep follows by about 2.
        run("/tp Player 1512 4 0", "!tick 1");
        assertEquals(x + 2, s.field_70165_t, 0.3);
        castAt(s, "mimic");
        run("/tp Player 1510 4 0", "!tick 1");
        // After the second cast released it, the sheep stays put when the player walks back.
        assertEquals(x + 2, s.field_70165_t, 0.3);
    }

    @Test public void mindJabHurtsSlowsAndConfuses() {
        at(1530);
        EntityCreeper c = spawn(new EntityCreeper(world()), player().field_70165_t, 4, 3.5);
        castAt(c, "mind_jab");
        // The jab deals 3 damage; the next effects have amplifier 1, duration 100 and amplifier 0.
        assertEquals(17, c.func_110143_aJ(), 0.01);
        assertEquals(1, c.getActivePotionEffect(MobEffects.field_76421_d).func_76458_c());
        assertEquals(100, c.getActivePotionEffect(MobEffects.field_76431_k).func_76459_b());
        assertEquals(0, c.getActivePotionEffect(MobEffects.field_76437_t).func_76458_c());
    }
}
