/*
 * Speaks chants made of the keyword "mana" followed by shape and power words, then checks the
 * construct each shape leaves behind. Sigils fire on whoever steps on them, projectiles burn what
 * they hit or where they land, and arrays repeat until their lifetime ends or their chests run
 * dry. Zone arrays ignite an area, area circles cast once, and crop farms grow crops. The @Before
 * puts the player in creative with everything unlocked, so chants cost nothing to unlock. near
 * finds constructs within 24 blocks of the player, and fire and putOut read or clear blocks at y
 * 4. Lasting constructs and fire are removed at the end of each test.
 */
package fenverio.wizardry_tales.entity.construct;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.data.cap.Mana;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.*;
import fenverio.wizardry_tales.entity.projectile.EntityChantingArrow;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.init.Items;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.Game;

import org.junit.Before;
import org.junit.Test;

public class ChantConstructsTest extends TalesTest {
    @Before public void creative() { run("/gamemode creative", "/chanting unlock everything"); }

    /**
     * Grows the player's bounding box by 24 on every side, so constructs a few blocks away are
     * found but those left at other tests' coordinates, thousands of blocks off, are not.
     */
    private static <T extends Entity> List<T> near(Class<T> type) {
        return world().func_72872_a(type, player().func_174813_aQ().func_186662_g(24));
    }

    /**
     * The removal is handed to Game.onGameThread rather than being called directly from the test.
     */
    private static void remove(Entity e) { Game.onGameThread(() -> { e.func_70106_y(); return null; }); }

    private static EntitySheep sheep(double x, double z) { return spawn(new EntitySheep(world()), x, 4, z); }

    @Test public void sigilFiresOnTheCreatureThatStepsOnIt() {
        goTo(16000, 16000);
        // Casts a lifetime 5, size 2 sigil carrying ignite at the aimed ground, then ticks once so
        // the sigil exists before it is looked up.
        run("!aim 16000.5 3.5 16004.5", "mana, lifetime 5, size 2, shape sigil, ignite", "!tick");
        EntityCustomSigil sigil = near(EntityCustomSigil.class).get(0);
        // Looks up the same entity id in the client world, so the check compares the server
        // sigil's words with the client copy's.
        EntityCustomSigil mirror = (EntityCustomSigil) game.client().field_71441_e.func_73045_a(sigil.func_145782_y());
        assertEquals(sigil.words, mirror.words);
        EntitySheep sheep = sheep(16000.5, 16004.5);
        // Two ticks after the sheep is placed on the sigil, the sheep must be burning and the
        // sigil must be spent.
        tick(2);
        assertTrue(sheep.func_70027_ad());
        assertTrue(sigil.field_70128_L);
    }

    @Test public void sealedSigilStillFiresForItsCaster() {
        goTo(16020, 16000);
        // The sigil is sealed to its owner. The player is set to 10 by func_70606_j and then
        // teleported onto it, and the result of 14 shows the heal added 4 for the caster.
        run("!aim 16020.5 3.5 16004.5", "mana, seal owner, shape sigil, heal");
        player().func_70606_j(10);
        run("/tp Player 16020.5 4 16004.5", "!tick 2");
        assertEquals(14, player().func_110143_aJ(), 0);
        assertTrue(near(EntityCustomSigil.class).isEmpty());
    }

    @Test public void projectileRunsItsWordsOnTheMobItHits() {
        goTo(16040, 16000);
        EntitySheep sheep = sheep(16040.5, 16006.5);
        run("!aim 16040.5 4.6 16006.5", "mana, shape projectile, ignite", "!tick 10");
        assertTrue(sheep.func_70027_ad());
        assertTrue(near(EntityChantingArrow.class).isEmpty());
        // The second shot aims at ground three blocks from where the sheep stood, so with no
        // creature hit, the fire must appear on the block where it lands.
        run("!aim 16043.5 4 16006.5", "mana, shape projectile, ignite", "!tick 10");
        assertTrue(fire(16043, 16006));
        // Clears a 25 by 25 square at y 4 so the fire cannot spread into later tests.
        putOut(16043, 16006);
    }

    @Test public void arrayRepeatsItsWordsUntilItsLifetimeEnds() {
        goTo(16060, 16000);
        EntitySheep sheep = sheep(16060.5, 16004.5);
        // The array has lifetime 2 and attack. After 6 ticks the sheep must be hurt, at 36 ticks
        // it must be dead with the array still present, and by 46 ticks the array must be gone.
        run("!aim 16060.5 3.5 16004.5", "mana, lifetime 2, shape array, attack", "!tick 6");
        assertTrue(sheep.func_110143_aJ() < sheep.func_110138_aP());
        run("!tick 30");
        assertTrue(sheep.func_110143_aJ() <= 0);
        assertEquals(1, near(EntityCircleArray.class).size());
        run("!tick 10");
        assertTrue(near(EntityCircleArray.class).isEmpty());
    }

    @Test public void arrayKeptByChestsGoesWhenTheyRunDry() {
        goTo(16080, 16000);
        // Survival mode makes the array pay for itself, and the chest placed next to the array's
        // spot is its source of payment.
        run("/gamemode survival", "/setblock 16081 4 16004 chest");
        IInventory chest = (IInventory) world().func_175625_s(new BlockPos(16081, 4, 16004));
        // Slot 0 gets one field_151114_aO. It must be gone from the chest 11 ticks after the cast,
        // showing the array drew on it.
        Game.onGameThread(() -> { chest.func_70299_a(0, new ItemStack(Items.field_151114_aO)); return null; });
        // With soul mana at 5, the player's own pool cannot keep a size 3 array running for long.
        Mana.getSoul(player()).setMana(5);
        run("!aim 16080.5 3.5 16004.5", "mana, size 3, shape array, heal", "!tick 11");
        assertTrue(chest.func_70301_a(0).func_190926_b());
        assertEquals(1, near(EntityCircleArray.class).size());
        // the soul's refill pays one payment a second of the four the array asks for
        run("!tick 20");
        assertTrue(near(EntityCircleArray.class).isEmpty());
    }

    private static boolean fire(int x, int z) { return block(x, 4, z).startsWith("minecraft:fire"); }

    private static void putOut(int x0, int z0) {
        Game.onGameThread(() -> {
            for (int x = x0 - 12; x <= x0 + 12; x++) for (int z = z0 - 12; z <= z0 + 12; z++) world().func_175698_g(new BlockPos(x, 4, z));
            return null;
        });
    }

    @Test public void zoneArrayIgnitesItsAreaEveryDelay() {
        goTo(16100, 16000);
        // Casts a size 10 zone array with delay 10. The test removes it explicitly at the end
        // instead of waiting for a lifetime.
        run("!aim 16100.5 3.5 16010.5", "mana, size 10, lifetime -1, delay 10, shape array, shape zone, ignite", "!tick");
        // The block 9 blocks from the centre must burn and the one 12 away must not, which bounds
        // the zone's reach between the two.
        assertTrue(fire(16109, 16010));
        assertFalse(fire(16112, 16010));
        putOut(16100, 16010);
        // After the fire is cleared, 191 ticks pass with no relight and 206 ticks bring one, so
        // the second ignition falls between those two counts.
        run("!tick 190");
        assertFalse(fire(16109, 16010));
        run("!tick 15");
        assertTrue(fire(16109, 16010));
        remove(near(EntityZoneArray.class).get(0));
        putOut(16100, 16010);
    }

    @Test public void areaCircleCastsOnceOnTheCreaturesAroundTheCaster() {
        goTo(16120, 16000);
        // Sheep are placed 2.5 and 7.5 blocks east of the goTo point, one inside the circle around
        // the caster and one outside it.
        EntitySheep in = sheep(16122.5, 16000.5), out = sheep(16127.5, 16000.5);
        // With no shape word the chant makes a circle around the caster, and filter creatures
        // limits it to creatures.
        run("mana, filter creatures, ignite", "!tick 2");
        assertTrue(in.func_70027_ad());
        assertFalse(out.func_70027_ad());
        // 20 ticks later the circle must be gone, because it casts only once.
        run("!tick 20");
        assertTrue(near(EntityCircleAreaOnceCast.class).isEmpty());
    }

    @Test public void areaWithALifetimeWaitsForACreatureToEnter() {
        goTo(40080, 0);
        // With lifetime 5 and nobody inside, the circle must still be waiting after 10 ticks.
        run("mana, lifetime 5, shape area, attack", "!tick 10");
        assertEquals(1, near(EntityCircleAreaOnceCast.class).size());
        EntitySheep sheep = sheep(40080.5, 0.5);
        run("!tick 2");
        // Two ticks after the sheep enters, it must be below 8 health, which the ResurrectTest
        // notes as a sheep's full health, and the circle must have ended.
        assertTrue(sheep.func_110143_aJ() < 8);
        assertTrue(near(EntityCircleAreaOnceCast.class).isEmpty());
    }

    @Test public void cropFarmGrowsTheCropsOfItsZone() {
        goTo(16140, 16000);
        // Farmland under age-0 wheat gives the farm a crop to grow.
        run("/setblock 16140 3 16004 farmland", "/setblock 16140 4 16004 wheat");
        assertEquals("minecraft:wheat[age=0]", block(16140, 4, 16004));
        run("!aim 16140.5 3.5 16004.5", "mana, size 3, shape array, shape zone, grow", "!tick 2");
        assertEquals(1, near(EntityCropFarm.class).size());
        // Any age other than 0 two ticks after the cast shows that the farm grew the crop.
        assertNotEquals("minecraft:wheat[age=0]", block(16140, 4, 16004));
        remove(near(EntityCropFarm.class).get(0));
    }
}
