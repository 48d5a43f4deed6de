/*
 * Walks each chant power through a short scenario in its own part of the world, one test per
 * power. A test places the player with goTo and sets up a target: a sheep from sheep(), ground
 * from atGround, or a held axe from axe(). It then types a chant line starting with the keyword
 * mana and checks the block, entity or item afterwards. Most tests share the row Z and take their
 * own x column, mostly twenty blocks apart, so effects stay away from neighbouring tests; a few
 * use far-off spots of their own. The @Before puts the player in creative with every chanting
 * feature enabled and unlocked, and the @After writes field_190927_a into index 0 of
 * field_71071_by, the index axe() fills.
 */
package fenverio.wizardry_tales.chanting;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.entity.EntityVoidbolt;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.init.Biomes;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each power of ChantPower.POWERS through its codex example (mute, shrink, enchant: ChantEffectsTest; restore,
 *  resurrect, stash, disarm, barricade, disguise, transform, sense: their own tests). */
public class ChantPowersTest extends TalesTest {
    /**
     * Shared z of the test row: helpers place the player at (x, Z) and targets at Z + 3 or Z +
     * 3.5, three blocks ahead, so only x differs between most tests.
     */
    static final int Z = 12000;

    /**
     * Enabling and unlocking everything means a chant is refused only for the reason a test
     * checks, not for a lock or a disabled feature.
     */
    @Before public void creative() { run("/gamemode creative", "/chanting enable everything", "/chanting unlock everything"); }

    @After public void emptyHand() { player().field_71071_by.func_70299_a(0, ItemStack.field_190927_a); }

    /** A sheep three blocks ahead of the player standing at (x, Z), aimed at. */
    static EntitySheep sheep(int x) {
        // x + 0.5 and Z + 3.5 put the sheep in the middle of the block three ahead, at height 4,
        // above the ground block y 3 that atGround aims at.
        EntitySheep s = spawn(new EntitySheep(world()), x + 0.5, 4, Z + 3.5);
        // The aim point is half a block above the sheep's feet, so the sight line meets its body.
        run("!tick 1", "!aim " + (x + 0.5) + " 4.5 " + (Z + 3.5));
        return s;
    }

    /** A diamond axe with 200 damage in the player's hand. */
    static void axe() {
        ItemStack axe = new ItemStack(Items.DIAMOND_AXE);
        // 200 is the damage the repair and alias tests start from: plain repair must bring it to
        // 164, while the alias line must leave it at 200.
        axe.setItemDamage(200);
        player().field_71071_by.func_70299_a(0, axe);
        run("!hold 0");
    }

    /** Aims at the ground block (x, 3, Z + 3) (or what is set there) and runs the chant. */
    static String atGround(int x, String... lines) {
        goTo(x, Z);
        // Height 3.9 is just under the top of block y 3, which spans 3 to 4, so the sight line
        // lands on its top face, or on whatever a chant line has set at (x, 3, Z + 3).
        run("!aim " + (x + 0.5) + " 3.9 " + (Z + 3.5));
        return run(lines);
    }

    @Test public void explodeBlastsTheAimedGround() {
        atGround(12000, "mana, shape block, explode");
        assertEquals("minecraft:air", block(12000, 3, Z + 3));
    }

    @Test public void thunderStrikesTheAimedCreature() {
        goTo(12020, Z);
        EntitySheep sheep = sheep(12020);
        run("mana, shape entity, thunder", "!tick 3");
        // Either outcome passes, the value from func_110143_aJ under 8 or field_70128_L set, so a
        // strike that finishes the sheep still counts.
        assertTrue(sheep.func_110143_aJ() < 8 || sheep.field_70128_L);
    }

    @Test public void freezeTurnsTheAimedCreatureToAnIceStatue() {
        goTo(12040, Z);
        sheep(12040);
        run("mana, shape entity, freeze");
        // Freeze leaves a block at the sheep's spot (x, 4, Z + 3); the block name is the failure
        // message, so a failed run shows what is there.
        assertTrue(block(12040, 4, Z + 3), block(12040, 4, Z + 3).contains("ice_statue"));
    }

    @Test public void breakNeedsPowerThreeForObsidian() {
        // Without a power term the obsidian survives; the same chant with power 3 clears it, so
        // the default is too weak and power 3 is enough.
        atGround(12060, "/setblock 12060 3 12003 obsidian", "mana, shape block, break");
        assertEquals("minecraft:obsidian", block(12060, 3, Z + 3));
        run("mana, power 3, shape block, break");
        assertEquals("minecraft:air", block(12060, 3, Z + 3));
    }

    @Test public void repairMendsTheHeldItem() {
        goTo(12080, Z);
        axe();
        run("mana, repair");
        // axe() set the damage to 200, so repair removed 36 points; rust below adds the same 36 to
        // a fresh axe.
        assertEquals(164, player().getHeldItemMainhand().getItemDamage());
    }

    @Test public void rustWearsDownTheTargetsItem() {
        goTo(12100, Z);
        EntitySheep sheep = sheep(12100);
        sheep.func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_AXE));
        run("mana, shape entity, rust");
        // A new axe starts at 0 damage, so 36 is the whole amount rust wore off.
        assertEquals(36, sheep.func_184582_a(EntityEquipmentSlot.MAINHAND).getItemDamage());
    }

    @Test public void knockbackLaunchesTheTargetAway() {
        goTo(12120, Z);
        EntitySheep sheep = sheep(12120);
        run("mana, shape entity, knockback", "!tick 5");
        // sheep() spawned it at Z + 3.5, so after five ticks it must be more than one block
        // further from the player at Z.
        assertTrue(sheep.field_70161_v > Z + 4.5);
    }

    @Test public void growthEnlargesTheTarget() {
        goTo(12140, Z);
        EntitySheep sheep = sheep(12140);
        float height = sheep.field_70131_O;
        run("mana, shape entity, growth", "!tick 1");
        assertTrue(sheep.field_70131_O > height);
    }

    @Test public void growthOnAnAdultSheepWearsOff() {
        goTo(41000, 0);
        EntitySheep sheep = spawn(new EntitySheep(world()), 41000.5, 4, 3.5);
        run("!tick 1", "!aim 41000.5 4.5 3.5", "mana, shape entity, duration 1, growth", "!tick 1");
        // 1.3 is the starting height this test expects for the adult sheep, and growth scales it
        // by 1.15 to about 1.495. The 25 ticks after a duration 1 chant must bring it back to 1.3.
        assertEquals(1.3 * 1.15, sheep.field_70131_O, 1e-3);
        tick(25);
        assertEquals(1.3, sheep.field_70131_O, 1e-3);
    }

    @Test public void vaporizeRemovesTheAimedWater() {
        atGround(12160, "/setblock 12160 3 12003 water", "mana, shape block, vaporize");
        assertEquals("minecraft:air", block(12160, 3, Z + 3));
    }

    @Test public void spillPlacesTheNamedFluid() {
        atGround(12180, "mana, shape block, spill water");
        assertTrue(block(12180, 4, Z + 3).startsWith("minecraft:water"));
    }

    @Test public void spillOnASideFaceFillsTheBlockInFrontOfIt() {
        goTo(41020, 0);
        run("/setblock 41020 5 3 stone", "!aim 41020.5 5.5 3.5", "mana, shape block, spill water");
        assertTrue(block(41020, 5, 2).startsWith("minecraft:water"));
    }

    @Test public void colorDyesTheAimedSheep() {
        goTo(12200, Z);
        EntitySheep sheep = sheep(12200);
        run("mana, color blue, shape entity");
        assertEquals(EnumDyeColor.BLUE, sheep.func_175509_cj());
    }

    @Test public void harvestGathersAndReplantsRipeCrops() {
        // Ripe wheat (age 7) on farmland must end replanted at age 0 with dropped items nearby;
        // the box spans x 12218 to 12223 and z Z to Z + 6 around the crop.
        atGround(12220, "/setblock 12220 3 12003 farmland", "/setblock 12220 4 12003 wheat 7", "mana, shape zone, harvest");
        assertEquals("minecraft:wheat[age=0]", block(12220, 4, Z + 3));
        assertFalse(world().func_72872_a(EntityItem.class, new AxisAlignedBB(12218, 2, Z, 12223, 7, Z + 6)).isEmpty());
    }

    @Test public void illuminatePlacesATemporaryLight() {
        goTo(12240, Z);
        // With no shape the light goes at the player's own spot (12240, 4, Z), which must be air
        // again once 210 ticks have passed.
        run("mana, illuminate");
        assertTrue(block(12240, 4, Z), block(12240, 4, Z).contains("magic_light"));
        tick(210);
        assertEquals("minecraft:air", block(12240, 4, Z));
    }

    @Test public void reflectTurnsIncomingProjectilesAway() {
        goTo(12260, Z);
        run("mana, duration 10, reflect");
        // The bolt starts three blocks ahead with field_70179_y at -0.5; one tick under reflect
        // must make that value positive.
        EntityVoidbolt bolt = spawn(new EntityVoidbolt(world()), 12260.5, 5, Z + 3.5);
        bolt.field_70179_y = -0.5;
        tick(1);
        // Undo magic runs before the assertion, so reflect is ended even when the check fails and
        // does not carry over to later tests on the same player.
        run("mana, undo magic");
        assertTrue(bolt.field_70179_y > 0);
    }

    @Test public void extinguishPutsOutFire() {
        atGround(12280, "/setblock 12280 4 12003 fire", "mana, shape block, extinguish");
        assertEquals("minecraft:air", block(12280, 4, Z + 3));
    }

    @Test public void shieldPushesPrimedTntAway() {
        goTo(12300, Z);
        run("mana, size 4, lifetime 10, shield");
        // The primed TNT starts at Z + 2.5, inside the size 4 shield; after three ticks it must
        // have passed Z + 2.6. As in the reflect test, the shield is undone before asserting.
        EntityTNTPrimed tnt = spawn(new EntityTNTPrimed(world()), 12300.5, 4, Z + 2.5);
        tick(3);
        run("mana, undo magic");
        tnt.func_70106_y();
        assertTrue(tnt.field_70161_v > Z + 2.6);
    }

    @Test public void fortifyKeepsTheZoneFromBeingMined() {
        // The first break hits the aimed ground inside the fortified size 5 zone and must fail.
        atGround(12340, "mana, size 5, duration 60, shape zone, fortify", "!break");
        assertEquals("minecraft:grass", block(12340, 3, Z + 3));
        // From z 12009 the player breaks the ground at Z + 11, eight blocks past the aimed block
        // at Z + 3 and outside the zone, which must succeed.
        run("/tp Player 12340 4 12009", "!aim 12340.5 3.9 12011.5", "!break");
        assertEquals("minecraft:air", block(12340, 3, Z + 11));
    }

    @Test public void powerAliasesReachTheirPowers() {
        goTo(12360, Z);
        // Both alias spellings run in one call, and the expected position is the player's own, as
        // placed by goTo.
        assertTrue(run("mana, locateplayer Player", "mana, findplayer Player").contains("Located Player at 12360, 4, 12000"));
        axe();
        // repair explosion reaches a different power than plain repair: it answers that there is
        // no recorded block damage and leaves the axe at 200 instead of mending it to 164.
        assertTrue(run("mana, repair explosion").contains("No recorded repairable block damage"));
        assertEquals(200, player().getHeldItemMainhand().getItemDamage());
    }

    @Test public void locateReportsWhereABiomeIs() {
        goTo(45300, 0);
        String out = run("mana, locate biome forest");
        // The pattern accepts negative coordinates; since the reply gives y 0, the biome is read
        // at y 4 of the same column.
        Matcher at = Pattern.compile("Located biome forest near (-?\\d+), 0, (-?\\d+)").matcher(out);
        assertTrue(out, at.find());
        assertEquals(Biomes.FOREST, world().func_180494_b(new BlockPos(Integer.parseInt(at.group(1)), 4, Integer.parseInt(at.group(2)))));
    }
}
