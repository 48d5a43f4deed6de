/*
 * Checks constructs: the chant shield following its owner, syncing its size and ending with its
 * lifetime or soon after its owner; a ritual's use of ingredients; and the midnight guard's head
 * turning. Each test spawns its entity, ticks the world and reads entity fields. Trio is a minimal
 * ritual with one fixed recipe and no behaviour of its own per tick.
 */
package fenverio.wizardry_tales.entity;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.entity.construct.EntityChantShieldVisual;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityArtifice;
import fenverio.wizardry_tales.entity.living.EntityMidnightGuard;

import electroblob.wizardry.constants.Element;

import java.util.List;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

import org.junit.Test;

public class ConstructsTest extends TalesTest {
    @Test public void chantShieldFollowsItsOwnerUntilItsLifetimeEnds() {
        goTo(3600, 3500);
        run("/gamemode creative", "/chanting enable everything", "/chanting unlock everything", "mana, size 3, lifetime 3, shield");
        // The first shield within 5 blocks of the player's box is the one just cast.
        EntityChantShieldVisual shield = world().func_72872_a(EntityChantShieldVisual.class, player().func_174813_aQ().func_186662_g(5)).get(0);
        run("/tp Player 3605 4 3507", "!tick");
        // centred on the owner: base at mid-height minus the radius
        assertEquals(3605.5, shield.field_70165_t, 1e-6);
        // With size 3, the base is the owner's mid-height minus 3, that is 4 + height/2 - 3.
        assertEquals(4 + player().field_70131_O / 2 - 3, shield.field_70163_u, 1e-6);
        assertEquals(3507.5, shield.field_70161_v, 1e-6);
        // the client's copy takes the synced radius: 6 across, not the default 4
        assertEquals(6, game.client().field_71441_e.func_73045_a(shield.func_145782_y()).field_70130_N, 1e-6);
        // lifetime 3 is 60 ticks; counting the earlier tick, 61 have now passed.
        run("!tick 60");
        assertTrue(shield.field_70128_L);
    }

    @Test public void chantShieldGoesSoonAfterItsOwner() {
        goTo(3610, 3500);
        EntitySheep owner = spawn(new EntitySheep(world()), 3612.5, 4, 3502.5);
        EntityChantShieldVisual shield = new EntityChantShieldVisual(world());
        shield.setShieldOwner(owner);
        shield.setLifetimeTicks(1000);
        // Spawned at whatever position the shield holds after setShieldOwner.
        spawn(shield, shield.field_70165_t, shield.field_70163_u, shield.field_70161_v);
        run("!tick 5");
        owner.func_70106_y();
        // Its 1000-tick lifetime is still running, yet the shield outlives its owner by only 40
        // ticks and is gone within 3 more.
        run("!tick 40");
        assertFalse(shield.field_70128_L);
        run("!tick 3");
        assertTrue(shield.field_70128_L);
    }

    /** A ritual fed a diamond, glowstone dust and a stick. */
    public static class Trio extends EntityArtifice {
        public Trio(World world) { super(world, 3); }
        @Override protected Element getElement() { return Element.MAGIC; }
        @Override protected List<ItemStack> getIngredients() { return setIngredients(Items.field_151045_i, Items.field_151114_aO, Items.STICK); }
        @Override protected ItemStack getResult() { return new ItemStack(Items.STICK); }
        /**
         * Empty, so the ritual does nothing beyond its base behaviour.
         */
        @Override protected void tick() { }
    }

    @Test public void aRitualTakesEachIngredientOnce() {
        goTo(3630, 3500);
        // Three of the same item at x 3630.5, 3632 and 3633.5, 1.5 blocks apart; 40 ticks pass
        // before the ritual appears at 3632.
        for (int i = 0; i < 3; i++) spawn(new EntityItem(world(), 0, 0, 0, new ItemStack(Items.field_151045_i)), 3630.5 + i * 1.5, 4, 3505.5);
        tick(40);
        Trio ritual = spawn(new Trio(world()), 3632, 4, 3505.5);
        tick(100);
        List<EntityItem> left = world().func_72872_a(EntityItem.class, ritual.func_174813_aQ().func_186662_g(2));
        // Only one item is used, and two remain near the ritual.
        assertEquals(1, ritual.ingUsed);
        assertEquals(2, left.size());
        // Removing the ritual and the items keeps them from affecting later tests.
        ritual.func_70106_y();
        for (EntityItem item : left) item.func_70106_y();
    }

    /** Its head yaw once it turns to this yaw (it starts watching at a 2% chance a tick). */
    static float watch(EntityMidnightGuard guard, float yaw) {
        // Gives up after 600 ticks and returns whatever head yaw the guard has by then.
        for (int i = 0; i < 600 && Math.abs(guard.field_70759_as - yaw) > 1e-3; i++) tick(1);
        return guard.field_70759_as;
    }

    @Test public void midnightGuardWatchesTheClosestPlayer() {
        goTo(3620, 3505);
        EntityMidnightGuard guard = spawn(new EntityMidnightGuard(world()), 3620.5, 4, 3500.5);
        // The player, at z 3505, is due south of the guard, and a yaw of 0 faces south.
        assertEquals(0, watch(guard, 0), 1e-3);
        run("/tp Player 3615 4 3500");
        // After the teleport the player is 5.5 blocks west, and a yaw of 90 faces west.
        assertEquals(90, watch(guard, 90), 1e-3);
        guard.func_70106_y();
    }
}
