/*
 * Checks behaviour the coremod adds to game classes: potion particles on invisible entities,
 * restore recording blocks changed by other code, liquids placed by buckets, removal records used
 * by resurrect, chunk visibility while phasing, and sound muting. setup puts the player in
 * survival at full mana, looking straight down. put and fireAround work on row z 7002 at y 4, and
 * restore casts the zone chant and waits out its session.
 */
package fenverio.wizardry_tales.coremod;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.data.cap.Mana;

import java.util.List;

import net.minecraft.client.audio.ISound;
import net.minecraft.client.renderer.chunk.CompiledChunk;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;

import org.junit.Test;

/** The coremod's transforms on the game's classes; this class's own frames count as "another mod". */
public class CoremodTest extends TalesTest {
    static void setup(int x) {
        goTo(x, 7000);
        // look 0 90 points the player straight down, and one tick applies it.
        run("/gamemode survival", "/chanting unlock everything", "!look 0 90", "!tick 1");
        Mana.getSoul(player()).setMana(Mana.getSoul(player()).getMaxMana());
    }

    /** The codex's Restore chant; its 10 s session runs out before the next test. */
    static void restore() {
        run("mana, duration 10, size 10, shape zone, restore");
        // 210 ticks cover the 10 s session of 200 ticks, plus 10 more.
        tick(210);
    }

    static BlockPos put(int x, net.minecraft.block.Block b) {
        BlockPos pos = new BlockPos(x, 4, 7002);
        world().func_175656_a(pos, b.func_176223_P());
        return pos;
    }

    @Test public void invisibleEntityShowsPotionParticlesAsAVisibleOne() {
        setup(7000);
        run("/effect Player clear", "/effect Player minecraft:invisibility 30");
        int before = player().potionParticleCount;
        // Over 200 ticks, one particle in two gives about 100 and one in fifteen gives about 13,
        // so a threshold of 60 separates the two rates.
        tick(200);
        run("/effect Player clear");
        // visible: one tick in two; invisible (untransformed): one in fifteen
        assertTrue(player().potionParticleCount - before > 60);
    }

    @Test public void blockSetToAirByAnotherModThroughTheWorldIsRestored() {
        setup(7100);
        BlockPos pos = put(7100, Blocks.field_150348_b);
        // The block is set to air directly through the world, not by a player.
        world().func_175698_g(pos);
        restore();
        assertEquals("minecraft:stone", block(7100, 4, 7002));
    }

    @Test public void blockSetToAirByAnotherModThroughTheChunkIsRestored() {
        setup(7200);
        BlockPos pos = put(7200, Blocks.field_150348_b);
        // Going through the chunk skips the world's own block-change path; the air check confirms
        // the change took effect.
        world().getChunkFromBlockCoords(pos).func_177436_a(pos, Blocks.field_150350_a.func_176223_P());
        assertEquals("minecraft:air", block(7200, 4, 7002));
        restore();
        assertEquals("minecraft:stone", block(7200, 4, 7002));
    }

    /** Waits (on the game's thread) until the fire has burnt the block at x and died out around it. */
    static void burnOut(int x) {
        // Waits at most 200 rounds of 20 ticks, 4000 ticks in all, and stops once no fire is left
        // nearby and the block is air.
        for (int i = 0; i < 200 && !(fireAround(x) == 0 && block(x, 4, 7002).equals("minecraft:air")); i++) tick(20);
    }

    static long fireAround(int x) {
        // Counts fire in the 3 by 3 by 3 box from x-1, 4, 7001 to x+1, 6, 7003, which covers the
        // block, the fire above it and its sides.
        return java.util.stream.StreamSupport.stream(BlockPos.func_177980_a(new BlockPos(x - 1, 4, 7001), new BlockPos(x + 1, 6, 7003)).spliterator(), false)
                .filter(p -> world().func_180495_p(p).func_177230_c() == Blocks.field_150480_ab).count();
    }

    @Test public void blockBurntByFireIsRestored() {
        setup(7300);
        put(7300, Blocks.WOOL);
        // The fire sits on top of the wool so that it burns it.
        world().func_175656_a(new BlockPos(7300, 5, 7002), Blocks.field_150480_ab.func_176223_P());
        burnOut(7300);
        assertEquals("minecraft:air", block(7300, 4, 7002));
        restore();
        // startsWith allows for the wool's colour state.
        assertTrue(block(7300, 4, 7002).startsWith("minecraft:wool"));
    }

    @Test public void liquidPlacedByABucketIsTakenBack() {
        setup(7400);
        player().field_71071_by.field_70462_a.set(0, new ItemStack(Items.WATER_BUCKET));
        // Aiming at y 3.9, the top of the block below, places the water at y 4.
        run("!hold 0", "!aim 7400.5 3.9 7002.5", "!use");
        assertTrue(block(7400, 4, 7002).contains("water"));
        restore();
        assertEquals("minecraft:air", block(7400, 4, 7002));
    }

    @Test public void fireDyingOutOnTheGameThreadRecordsNothing() {
        setup(7500);
        world().func_175656_a(new BlockPos(7500, 4, 7002), Blocks.field_150480_ab.func_176223_P());
        burnOut(7500);
        // A zone restore with nothing recorded says so in its output.
        assertTrue(run("mana, size 10, shape zone, restore").contains("No recorded repairable block damage"));
    }

    static void detonate(EntitySheep sheep) { world().func_72900_e(sheep); }

    @Test public void mobsRemovedByAnotherModAreResurrected() {
        setup(7600);
        EntitySheep dying = spawn(new EntitySheep(world()), 7601.5, 4, 7002.5), blown = spawn(new EntitySheep(world()), 7599.5, 4, 7002.5);
        // One sheep is set to zero health and removed; the other goes through detonate.
        dying.func_70606_j(0);
        dying.func_70106_y();
        detonate(blown); // an explosive caller: recorded at full health
        tick(2);
        // Neither sheep remains within 8 blocks before resurrect is cast.
        assertFalse(run("!entities 8").contains("EntitySheep"));
        // Two casts for two sheep, and two ticks let them appear.
        run("mana, set range 30, shape block, resurrect", "mana, set range 30, shape block, resurrect", "!tick 2");
        String out = run("!entities 8");
        // split with limit -1 keeps trailing empty parts, so the number of pieces minus one counts
        // the occurrences: text with two matches splits into three pieces.
        assertEquals(out, 2, out.split("EntitySheep", -1).length - 1);
    }

    @Test public void chunkSectionsSeeThroughEachOtherWhilePhasing() {
        setup(7700);
        // A fresh CompiledChunk starts closed, so no face sees another.
        CompiledChunk closed = new CompiledChunk();
        assertFalse(closed.isVisible(EnumFacing.NORTH, EnumFacing.SOUTH));
        run("!cast phasing", "!tick 2");
        assertTrue(closed.isVisible(EnumFacing.NORTH, EnumFacing.SOUTH));
        // Clearing effects ends phasing, and the chunk is closed again.
        run("/effect Player clear", "!tick 2");
        assertFalse(closed.isVisible(EnumFacing.NORTH, EnumFacing.SOUTH));
    }

    static int heard() { return heard(7002.5); }

    static int heard(double z) {
        // played only grows, so the count of new entries after one tick is how many of this sound
        // were played.
        List<ISound> played = game.client().func_147118_V().field_147694_f.played;
        int n = played.size();
        world().func_184148_a(null, 7800.5, 4, z, SoundEvents.field_187561_bM, SoundCategory.NEUTRAL, 1, 1); // not the category PlaySoundEvent handling mutes
        tick(1);
        return played.size() - n;
    }

    @Test public void soundsNearAMutedPlayerAreNotPlayed() {
        setup(7800);
        assertEquals(1, heard());
        run("mana, duration 1, mute", "!tick 1");
        assertEquals(0, heard());
        assertEquals(1, heard(7010.5)); // 10 blocks off: the muted player still hears it
        // duration 1 is 20 ticks, so 25 more ticks end the mute.
        tick(25);
        assertEquals(1, heard());
    }
}
