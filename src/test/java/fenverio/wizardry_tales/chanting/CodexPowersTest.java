/*
 * Runs the codex example of each power the chanting engine handles itself, as a survival player
 * who must pay mana. The @Before sets survival, enables and unlocks everything, empties the
 * inventory and sets mana to 100; the @After returns to creative and resets the player. Most tests
 * go through chant, which aims at a point, runs the line and fails unless mana went down, so a
 * chant that did nothing cannot pass. mob spawns creatures on the z 14004.5 row, and each test
 * mostly takes its own x column twenty blocks apart. Tests that change the dimension or the
 * weather restore it in a finally block.
 */
package fenverio.wizardry_tales.chanting;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.client.GuiDimensionTransition;
import fenverio.wizardry_tales.data.ChantActivationData;
import fenverio.wizardry_tales.data.cap.Mana;
import fenverio.wizardry_tales.entity.EntityVoidbolt;
import fenverio.wizardry_tales.events.UndoGravityEvents;

import electroblob.wizardry.data.WizardData;
import electroblob.wizardry.spell.Spell;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The codex examples of the powers the chanting engine holds itself, typed in chat by a survival player. */
public class CodexPowersTest extends TalesTest {
    @Before public void survival() {
        run("/gamemode survival", "/chanting enable everything", "/chanting unlock everything");
        player().field_71071_by.clear();
        // 100 is the known starting balance: the dimension test expects 80 after paying and the
        // unknown-name test expects it untouched.
        Mana.getSoul(player()).setMana(100);
    }

    @After public void creative() {
        run("/gamemode creative");
        player().field_71071_by.clear();
        player().func_70606_j(20);
    }

    private static double mana() { return Mana.getSoul(player()).getMana(); }

    /** Chants the line looking at the point; the chant must cost mana. */
    private static String chant(double x, double y, double z, String line) {
        double before = mana();
        String out = run("!aim " + x + " " + y + " " + z, line);
        // A strict drop shows the chant was accepted and paid; refusals and unknown names cost
        // nothing.
        assertTrue(out, mana() < before);
        return out;
    }

    /**
     * Aims half a block above the entity's base position, so the sight line meets its body.
     */
    private static String chant(Entity e, String line) { return chant(e.field_70165_t, e.field_70163_u + 0.5, e.field_70161_v, line); }

    /**
     * x + 0.5 centres the creature on its block, and z 14004.5 puts it about four blocks ahead of
     * a player placed at z 14000.
     */
    private static <T extends Entity> T mob(T e, int x) { return spawn(e, x + 0.5, 4, 14004.5); }

    @Test public void igniteSetsTheAimedCreatureOnFire() {
        goTo(14000, 14000);
        EntitySheep sheep = mob(new EntitySheep(world()), 14000);
        chant(sheep, "mana, shape entity, ignite");
        assertTrue(sheep.func_70027_ad());
    }

    @Test public void attackDealsMoreDamageWithMorePower() {
        goTo(14020, 14000);
        EntityVillager v = mob(new EntityVillager(world()), 14020);
        chant(v, "mana, shape entity, attack");
        // The default attack leaves 16; after twenty ticks the power 5 attack leaves 4, so it
        // dealt 12.
        assertEquals(16, v.func_110143_aJ(), 0);
        tick(20);
        chant(v, "mana, shape entity, power 5, attack");
        assertEquals(4, v.func_110143_aJ(), 0);
    }

    @Test public void healRestoresTheTargetsHealth() {
        goTo(14040, 14000);
        EntityVillager v = mob(new EntityVillager(world()), 14040);
        v.func_70606_j(10);
        chant(v, "mana, shape entity, heal");
        // 10 becomes 14, so heal restores 4, the same gain ChantShapesTest checks on the caster.
        assertEquals(14, v.func_110143_aJ(), 0);
    }

    @Test public void saturateFeedsTheCaster() {
        goTo(14060, 14000);
        player().getFoodStats().setFoodLevel(10);
        // No shape is given, so the caster's own food goes from 10 to 14.
        chant(14060.5, 0, 14000.5, "mana, saturate");
        assertEquals(14, player().getFoodStats().getFoodLevel());
    }

    @Test public void hungerWearsSaturationThenFoodAwayAndSaturateFeedsItBack() {
        goTo(45200, 0);
        // Hunger at amplifier 255 for 5 seconds, followed by 100 ticks, drains saturation to 0 and
        // some food; the effect is then cleared so nothing more is lost before the chant.
        run("/effect Player minecraft:hunger 5 255", "!tick 100", "/effect Player clear");
        assertEquals(0, player().getFoodStats().getSaturationLevel(), 0);
        int food = player().getFoodStats().getFoodLevel();
        assertTrue(food < 20);
        chant(45200.5, 0, 0.5, "mana, saturate");
        // Saturate must add the same 4 food as from 10 in the previous test, here starting from
        // the drained value.
        assertEquals(food + 4, player().getFoodStats().getFoodLevel());
    }

    @Test public void accelerateSpeedsTheTargetUp() {
        goTo(14080, 14000);
        EntitySheep sheep = mob(new EntitySheep(world()), 14080);
        chant(sheep, "mana, shape entity, accelerate");
        assertTrue(sheep.func_70644_a(MobEffects.field_76424_c));
    }

    @Test public void placePutsACarriedBlockAtTheTarget() {
        goTo(14100, 14000);
        run("/give Player stone 5");
        // The block comes from the five stone given, so the stack read at index 0 must drop from 5
        // to 4.
        chant(14100.5, 4, 14003.5, "mana, shape block, place");
        assertEquals("minecraft:stone", block(14100, 4, 14003));
        assertEquals(4, player().field_71071_by.func_70301_a(0).getCount());
    }

    @Test public void removeTakesAwayTheBlockOrItemButNotBedrock() {
        goTo(14120, 14000);
        run("/setblock 14120 4 14003 stone", "/setblock 14122 4 14003 bedrock");
        chant(14120.5, 4.5, 14003.5, "mana, shape block, remove");
        assertEquals("minecraft:air", block(14120, 4, 14003));
        // run is used instead of chant, so the refused bedrock attempt is not required to cost
        // mana.
        run("!aim 14122.5 4.5 14003.5", "mana, shape block, remove");
        assertEquals("minecraft:bedrock", block(14122, 4, 14003));
        EntityItem item = spawn(new EntityItem(world(), 14124.5, 4, 14003.5, new ItemStack(Items.field_151045_i)), 14124.5, 4, 14003.5);
        // The item is reached with shape entity by aiming 0.1 above its base.
        chant(14124.5, 4.1, 14003.5, "mana, shape entity, remove");
        assertTrue(item.field_70128_L);
    }

    @Test public void toggleFlipsALeverAndPowersAPlainBlock() {
        goTo(14140, 14000);
        // The lever, a plain stone block and a two-block wooden door stand two apart, so each
        // toggle reaches just one of them.
        run("/setblock 14140 4 14003 lever 5", "/setblock 14142 4 14003 stone", "/setblock 14144 4 14003 wooden_door 1", "/setblock 14144 5 14003 wooden_door 8");
        chant(14140.5, 4.2, 14003.5, "mana, shape block, toggle");
        assertTrue(block(14140, 4, 14003), block(14140, 4, 14003).contains("powered=true"));
        // Aiming at the door's upper half must still open it, which is read from the lower half at
        // y 4.
        chant(14144.5, 5.5, 14003.5, "mana, shape block, toggle");
        assertTrue(block(14144, 4, 14003), block(14144, 4, 14003).contains("open=true"));
        BlockPos front = new BlockPos(14142, 4, 14002);
        // Aiming at z 14003 exactly hits the stone's face toward the player, so the source block
        // appears in front of it at z 14002 and is recorded in ChantActivationData.
        chant(14142.5, 4.5, 14003, "mana, shape block, toggle");
        assertEquals("wizardry_tales:chant_redstone_source", block(14142, 4, 14002));
        assertTrue(ChantActivationData.get(world()).isActive(front));
        // A second toggle on the same face removes the source and clears the record.
        chant(14142.5, 4.5, 14003, "mana, shape block, toggle");
        assertEquals("minecraft:air", block(14142, 4, 14002));
        assertFalse(ChantActivationData.get(world()).isActive(front));
    }

    @Test public void pullDrawsTheTargetInAndPushesItOut() {
        goTo(14160, 14000);
        // The sheep starts 8.5 blocks ahead; ten ticks of pull in must bring it within 7, and pull
        // out must then take it more than a block further than that.
        EntitySheep sheep = spawn(new EntitySheep(world()), 14160.5, 4, 14008.5);
        chant(sheep, "mana, shape entity, pull in");
        tick(10);
        double near = sheep.func_70032_d(player());
        assertTrue(near + " blocks", near < 7);
        chant(sheep, "mana, shape entity, pull out");
        tick(10);
        assertTrue(sheep.func_70032_d(player()) > near + 1);
    }

    @Test public void undoMagicEndsSizeDisguiseReflectAndUndoGravity() {
        goTo(14180, 14000);
        float height = player().field_70131_O;
        // The effects are cast in creative, and survival is restored before undo magic so chant
        // can check that the undo was paid.
        run("/gamemode creative", "mana, shrink", "mana, transform chicken", "mana, disguise as Notch", "mana, duration 10, reflect",
                "mana, size 4, lifetime 10, shield", "mana undo gravity", "/gamemode survival");
        NBTTagCompound data = player().getEntityData();
        // Each of these entity-data keys marks one effect still running; all must be present
        // before the undo and gone after it.
        String[] keys = {"wizardry_tales_reflect_until", "wizardry_tales_shield_until", "wizardry_tales_transform_until", UndoGravityEvents.PROTECT_FALL_KEY};
        for (String key : keys) assertTrue(key, data.func_74764_b(key));
        assertEquals("Notch", player().func_70005_c_());
        assertTrue(chant(14180.5, 0, 14000.5, "mana, undo magic").contains("Undid the magic on"));
        // Two ticks pass before the name and height are read back, and the height must equal the
        // value taken before shrink and transform.
        tick(2);
        assertEquals("Player", player().func_70005_c_());
        assertEquals(height, player().field_70131_O, 1e-6);
        for (String key : keys) assertFalse(key, data.func_74764_b(key));
    }

    @Test public void moveAndTeleportShiftTheCaster() {
        goTo(14200, 14000);
        chant(14200.5, 0, 14000.5, "mana, move 0 5 0");
        // goTo puts the player at y 4, so move 0 5 0 must give 9 and teleport 0 3 0 must give 7;
        // the teleport line also shows that a capitalized keyword is accepted.
        assertEquals(9, player().field_70163_u, 1e-6);
        goTo(14202, 14000);
        chant(14202.5, 0, 14000.5, "Mana, teleport 0 3 0");
        assertEquals(7, player().field_70163_u, 1e-6);
        goTo(14204, 14000);
        run("!look 0 0", "mana, teleport caster look");
        // Facing yaw 0 and pitch 0, teleport caster look must end at z 14004.5.
        assertEquals(14004.5, player().field_70161_v, 1e-6);
    }

    @Test public void changeDimensionPaysAndShowsTheTransition() {
        goTo(14220, 14000);
        // The chant costs 20 of the 100 mana, and after one tick the player must be in dimension
        // -1 with the transition screen open on the client.
        run("mana change dim -1");
        try {
            assertEquals(80, mana(), 1e-6); // paid with the chant, before a tick can bring the soul's refill
            run("!tick");
            assertEquals(-1, player().field_71093_bK);
            assertTrue(game.client().field_71462_r instanceof GuiDimensionTransition);
        } finally {
            // Returning to dimension 0 in finally keeps later tests in the overworld even when a
            // check fails.
            run("!dim 0", "!tick 3");
        }
    }

    @Test public void changeDimensionToTheEndLandsOnItsSpawnPoint() {
        goTo(41040, 0);
        run("mana change dim end", "!tick");
        try {
            assertEquals(1, player().field_71093_bK);
            // The player lands on the block centre of the End spawn point's x.
            assertEquals(world().func_73046_m().func_71218_a(1).getSpawnPoint().func_177958_n() + 0.5, player().field_70165_t, 1e-6);
        } finally {
            run("!dim 0", "!tick 3");
        }
    }

    @Test public void makeWeatherRains() {
        goTo(14240, 14000);
        try {
            chant(14240.5, 0, 14000.5, "mana, make weather rain");
            assertTrue(world().getWorldInfo().isRaining());
        } finally {
            run("/weather clear");
        }
    }

    @Test public void setTimeMakesItDay() {
        goTo(14260, 14000);
        run("/time set 15000");
        chant(14260.5, 0, 14000.5, "mana, set time day");
        // Set time day moves the clock from 15000 to 1000 within the day, read modulo 24000.
        assertEquals(1000, world().getWorldTime() % 24000);
    }

    @Test public void applyGivesThePotionNamed() {
        goTo(14280, 14000);
        EntitySheep sheep = mob(new EntitySheep(world()), 14280);
        chant(sheep, "mana, shape entity, apply jump_boost");
        assertTrue(sheep.func_70644_a(MobEffects.JUMP_BOOST));
    }

    @Test public void createConjuresTheItemNamed() {
        goTo(14300, 14000);
        chant(14300.5, 0, 14000.5, "mana, create diamond_axe");
        assertEquals(Items.DIAMOND_AXE, player().field_71071_by.func_70301_a(0).func_77973_b());
    }

    @Test public void replicaCastsADiscoveredSpell() {
        goTo(14320, 14000);
        // With voidbolt removed from the discovered spells the replica chant is refused; !cast
        // then discovers it, and after 40 ticks the replica must leave a voidbolt in the box
        // around the player.
        WizardData.get(player()).spellsDiscovered.remove(Spell.get("wizardry_tales:voidbolt"));
        assertTrue(run("mana, replica voidbolt").contains("You have not discovered the spell voidbolt."));
        run("!cast voidbolt", "!tick 40");
        chant(14320.5, 4, 14010.5, "mana, replica voidbolt");
        assertFalse(world().func_72872_a(EntityVoidbolt.class,
                new AxisAlignedBB(14310, 0, 13990, 14330, 20, 14010)).isEmpty());
    }

    @Test public void summonedMinionHasItsHealthAndLeavesAtItsLifetime() {
        goTo(14340, 14000);
        chant(14340.5, 0, 14000.5, "Mana, lifetime 10, health 20, power 2, summon zombie_minion");
        AxisAlignedBB around = new AxisAlignedBB(14330, 0, 13990, 14350, 20, 14010);
        List<EntityZombie> zombies = world().func_72872_a(EntityZombie.class, around);
        // health 20 must give exactly one zombie with 20 health, and under lifetime 10 none may be
        // left in the box after 201 ticks.
        assertEquals(1, zombies.size());
        assertEquals(20, zombies.get(0).func_110143_aJ(), 0);
        tick(201);
        assertTrue(world().func_72872_a(EntityZombie.class, around).isEmpty());
    }

    @Test public void showPotionsListsTheTargetsEffects() {
        goTo(14360, 14000);
        EntitySheep sheep = mob(new EntitySheep(world()), 14360);
        // An effect built with 600 and 1 is reported as speed 2 (0:30): the level shown is the
        // amplifier plus one, and 600 ticks at 20 per second is 30 seconds.
        sheep.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 600, 1));
        assertTrue(chant(sheep, "mana, shape entity, show potions").contains("Effects on Sheep: speed 2 (0:30)."));
    }

    @Test public void unknownNamesAreAnsweredInChatAndCostNothing() {
        goTo(14380, 14000);
        // Each unknown item, effect, creature or dimension is named back in chat; these lines use
        // run rather than chant because no mana may be spent, which the last line checks against
        // the 100 set in @Before.
        assertTrue(run("mana, create moonstone_axe").contains("Unknown item: moonstone_axe."));
        assertTrue(run("mana, apply moon_sickness").contains("Unknown potion effect: moon_sickness."));
        assertTrue(run("mana, summon moon_golem").contains("Unknown creature: moon_golem."));
        assertTrue(run("mana change dim 7").contains("Unknown dimension: 7."));
        assertEquals(100, mana(), 0);
    }
}
