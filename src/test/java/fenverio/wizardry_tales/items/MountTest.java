/*
 * Drives the mount items through in-game play and checks how the mounts behave. hold puts a fresh
 * stack in the selected slot 0, fly presses forward for one tick and measures the mount's
 * movement, and the @After hook dismounts the player so that no test starts out riding. The tests
 * place the flying carpet and the four witch brooms, steer them, wear a broom out and knock
 * riderless mounts down for their item. Each test goes to its own spot first, so mounts left by
 * other tests stay out of range.
 */
package fenverio.wizardry_tales.items;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.entity.mount.EntityFlyingCarpet;
import fenverio.wizardry_tales.entity.mount.EntityWitchBroom;
import fenverio.wizardry_tales.registry.TalesItems;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import org.junit.After;
import org.junit.Test;

public class MountTest extends TalesTest {
    static ItemStack hold(Item item) {
        // Selects slot 0 before filling it, so that "!use" acts on this stack.
        player().field_71071_by.currentItem = 0;
        player().field_71071_by.func_70299_a(0, new ItemStack(item));
        // Returns the stack read back from the slot rather than the one built above, so a tag set
        // on the result, as the diamond broom test does, lands on the item the player actually
        // uses.
        return player().field_71071_by.func_70301_a(0);
    }

    /** One tick with the forward key held; returns the mount's {dz, dy}. */
    static double[] fly(Entity mount) {
        // Position is read before the tick, so the result is the movement of exactly this one
        // tick.
        double z = mount.field_70161_v, y = mount.field_70163_u;
        // Forward input is set on the client player for only this tick and cleared afterwards, so
        // later ticks coast.
        game.clientPlayer().field_191988_bg = 1;
        tick(1);
        game.clientPlayer().field_191988_bg = 0;
        return new double[]{mount.field_70161_v - z, mount.field_70163_u - y};
    }

    /**
     * Runs after every test, even a failed one, so that no test inherits a ride.
     */
    @After public void off() { player().dismountRidingEntity(); }

    @Test public void carpetIsPlacedMountedAndFliesWhereItsRiderSteers() {
        goTo(3100, 3010);
        run("/gamemode survival", "!look 0 -60");
        hold(TalesItems.flying_carpet);
        run("!use", "!tick");
        Entity carpet = player().func_184187_bx();
        assertTrue(carpet instanceof EntityFlyingCarpet);
        // In survival the placed carpet uses up the held item and leaves slot 0 empty.
        assertTrue(player().field_71071_by.func_70301_a(0).func_190926_b());
        // looking up while moving forward (yaw 0: +z): speed 0.15 kept at 72%, climb 0.0975 kept at 65%
        assertArrayEquals(new double[]{0.15, 0.0975}, fly(carpet), 1e-6);
        // The second tick adds a fresh push to what was kept: 0.15 × 0.72 + 0.15 = 0.258 forward
        // and 0.0975 × 0.65 + 0.0975 = 0.160875 up.
        assertArrayEquals(new double[]{0.258, 0.160875}, fly(carpet), 1e-6);
        // left alone, the ridden carpet hovers and carries its rider
        run("!look 0 0", "!tick 30");
        double y = carpet.field_70163_u;
        run("!tick 5");
        assertEquals(y, carpet.field_70163_u, 1e-3);
        // The rider's z stays with the carpet's, so the player is carried and not left behind.
        assertEquals(carpet.field_70161_v, player().field_70161_v, 1e-3);
    }

    @Test public void movementKeysFlyTheCarpetWhereItsRiderLooksAndSneakGetsOff() {
        goTo(45100, 0);
        run("/gamemode survival");
        hold(TalesItems.flying_carpet);
        // Keys are held for 5 ticks while looking up at yaw 90, so the carpet has to follow the
        // rider's view and not the placement direction.
        run("!use", "!tick", "!look 90 -60", "!keydown key.forward", "!tick 5", "!keyup key.forward");
        Entity carpet = player().func_184187_bx();
        assertEquals(90, carpet.field_70177_z, 0);
        assertTrue(carpet.field_70165_t < 45099.5); // yaw 90 looks along -x
        // z keeps the block-centre value 0.5, so the flight went along x only.
        assertEquals(0.5, carpet.field_70161_v, 0.01);
        // One sneak press plus a tick is enough to leave the carpet.
        run("!key key.sneak", "!tick");
        assertFalse(player().func_184218_aH());
    }

    @Test public void carpetIsNotPlacedUnderARiderAndCreativeKeepsIt() {
        goTo(3130, 3010);
        run("/gamemode creative");
        hold(TalesItems.flying_carpet);
        run("!use", "!tick");
        Entity carpet = player().func_184187_bx();
        // In creative the held carpet is not used up.
        assertFalse(player().field_71071_by.func_70301_a(0).func_190926_b());
        run("!use", "!tick");
        // The second use is made while riding, and only one carpet may be found within 3 blocks of
        // the first.
        assertEquals(1, world().func_72872_a(EntityFlyingCarpet.class, carpet.func_174813_aQ().func_186662_g(3)).size());
        // The carpet is removed by hand because this test leaves it in the world.
        carpet.func_70106_y();
    }

    @Test public void diamondBroomFliesAtItsTierSpeedAndWearsOut() {
        goTo(3140, 3010);
        run("/gamemode survival", "!look 0 -60");
        NBTTagCompound tag = new NBTTagCompound();
        // The stored durability starts at 2 out of 1500, so the broom breaks within a couple of
        // seconds of flight.
        tag.func_74768_a("BroomDurability", 2);
        tag.func_74768_a("BroomMaxDurability", 1500);
        hold(TalesItems.diamond_witch_broom).func_77982_d(tag);
        run("!use", "!tick");
        EntityWitchBroom broom = (EntityWitchBroom) player().func_184187_bx();
        // A diamond broom moves 0.35 forward and climbs 0.6 in its first tick, well above the
        // carpet's 0.15 and 0.0975.
        assertArrayEquals(new double[]{0.35, 0.6}, fly(broom), 1e-6);
        // one durability a second: the second one breaks it under its rider
        assertTrue(run("!tick 40").contains("Your Diamond Witch's Broom has broken!"));
        assertTrue(broom.field_70128_L);
        // One more tick after the broom dies lets the player be taken off it.
        run("!tick");
        assertFalse(player().func_184218_aH());
    }

    @Test public void riderlessMountFallsAndAPlayerHitGivesItsItemBack() {
        goTo(3120, 3010);
        // The same fall-and-drop checks run for the carpet and for every broom tier.
        for (Item item : new Item[]{TalesItems.flying_carpet, TalesItems.wooden_witch_broom, TalesItems.golden_witch_broom, TalesItems.iron_witch_broom, TalesItems.diamond_witch_broom}) {
            // Each round starts at y 8 looking down, so the mount is placed in the air above the
            // ground.
            run("/tp Player 3120 8 3010", "!look 0 60");
            hold(item);
            run("!use", "!tick");
            Entity mount = player().func_184187_bx();
            player().dismountRidingEntity();
            // The player is moved 2 blocks away so the mount falls on its own; 40 ticks let it
            // settle on the ground at y 4.
            run("/tp Player 3120 4 3012", "!tick 40");
            assertEquals(4, mount.field_70163_u, 0.2);
            // The aim is 0.2 above the mount's base so the attack lands on its box.
            run("!aim 3120.5 " + (mount.field_70163_u + 0.2) + " 3010.5", "!attack", "!tick");
            assertTrue(mount.field_70128_L);
            boolean dropped = false;
            // Only drops within 1 block of the mount count, and each match is removed so it can't
            // be found again in the next round.
            for (EntityItem drop : world().func_72872_a(EntityItem.class, mount.func_174813_aQ().func_186662_g(1)))
                if (drop.func_92059_d().func_77973_b() == item) {
                    dropped = true;
                    drop.func_70106_y();
                    // the diamond broom's item keeps its wear
                    if (item == TalesItems.diamond_witch_broom) assertEquals(1500, drop.func_92059_d().func_77978_p().func_74762_e("BroomDurability"));
                }
            // The registry name is the failure message, showing which mount dropped nothing.
            assertTrue(item.getRegistryName().toString(), dropped);
        }
    }
}
