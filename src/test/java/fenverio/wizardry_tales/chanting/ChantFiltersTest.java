/*
 * Checks which entities each filter word lets a chant reach. Each test spawns chosen creatures
 * around the player and compares their health or state after the chant. All tests share the z row
 * Z and stand at their own x. Mobs are spawned through at, which keeps them inside the area, and
 * hp turns several healths into one string for a single assertion. Tests run in creative with
 * everything enabled and unlocked.
 */
package fenverio.wizardry_tales.chanting;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.data.cap.Mana;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityCircleAreaOnceCast;

import electroblob.wizardry.constants.Element;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityBlaze;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.util.math.AxisAlignedBB;

import org.junit.Before;
import org.junit.Test;

/** Filters (a filter without a shape makes an area circle around the caster) and the cosmetics. */
public class ChantFiltersTest extends TalesTest {
    static final int Z = 13200;

    @Before public void creative() { run("/gamemode creative", "/chanting enable everything", "/chanting unlock everything"); }

    /**
     * Sets the no-AI flag on mobs so they stay where spawned; other living entities are spawned as
     * given. The spawn point is at y 4, offset from column x and row Z.
     */
    static <T extends EntityLivingBase> T at(T e, int x, double dx, double dz) {
        if (e instanceof EntityLiving) ((EntityLiving) e).func_94061_f(true);
        return spawn(e, x + dx, 4, Z + dz);
    }

    /**
     * Truncates each health to an int and joins them with single spaces; for example 20, 16 and
     * 8.0 give "20 16 8".
     */
    static String hp(EntityLivingBase... es) {
        StringBuilder b = new StringBuilder();
        for (EntityLivingBase e : es) b.append((int) e.func_110143_aJ()).append(' ');
        return b.toString().trim();
    }

    @Test public void mobsUndeadAndLivingPickTheirKind() {
        goTo(12000, Z);
        EntityBlaze blaze = at(new EntityBlaze(world()), 12000, 2.5, 0.5);
        EntityZombie zombie = at(new EntityZombie(world()), 12000, -1.5, 0.5);
        EntitySheep sheep = at(new EntitySheep(world()), 12000, 0.5, 2.5);
        run("mana, size 8, filter mobs, attack", "!tick 21");
        // The blaze and the zombie drop from 20 to 16 while the sheep keeps its 8, so attack took
        // 4 and the mobs filter left the sheep out.
        assertEquals("16 16 8", hp(blaze, zombie, sheep));
        run("mana, size 8, filter undead, attack", "!tick 21");
        // Only the zombie drops again, to 12.
        assertEquals("16 12 8", hp(blaze, zombie, sheep));
        run("mana, size 8, filter living, heal", "!tick 2");
        // The heal brings the blaze back to 20 but passes over the zombie, so living leaves out
        // undead; the sheep was already at its full 8.
        assertEquals("20 12 8", hp(blaze, zombie, sheep));
    }

    @Test public void humansCreaturesAndAlliesPickTheirKind() {
        goTo(12020, Z);
        EntityVillager villager = at(new EntityVillager(world()), 12020, 2.5, 0.5);
        EntitySheep sheep = at(new EntitySheep(world()), 12020, -1.5, 0.5);
        run("mana, filter humans, ignite", "!tick 2");
        assertTrue(villager.func_70027_ad());
        assertFalse(sheep.func_70027_ad());
        run("/gamemode survival");
        Mana.getSoul(player()).setMana(Mana.getSoul(player()).getMaxMana());
        // Puts out any fire on the player before its health is set for the allies check.
        player().func_70066_B();
        player().func_70606_j(10);
        sheep.func_70606_j(2);
        run("mana, filter allies, heal", "!tick 2");
        assertTrue(player().func_110143_aJ() > 10);
        // The sheep at 2 stays unhealed because it is no ally.
        assertEquals(2, sheep.func_110143_aJ(), 0);
        run("mana, filter creatures, freeze", "!tick 2");
        // Creatures took in both the sheep and the villager but not the player.
        assertTrue(sheep.field_70128_L && villager.field_70128_L);
        assertTrue(player().func_70089_S());
    }

    @Test public void summonFilterPicksChantSummonedCreatures() {
        goTo(12040, Z);
        run("mana, summon zombie");
        // Takes the first zombie in the box around the player as the summoned one; the wild zombie
        // does not exist yet.
        EntityZombie summoned = world().func_72872_a(EntityZombie.class, new AxisAlignedBB(12038, 2, Z - 2, 12042, 8, Z + 2)).get(0);
        EntityZombie wild = at(new EntityZombie(world()), 12040, 2.5, 0.5);
        run("mana, filter summon, attack", "!tick 2");
        summoned.func_70106_y();
        wild.func_70106_y();
        // Only the summoned zombie lost 4.
        assertEquals("16 20", hp(summoned, wild));
    }

    @Test public void ifHealthPicksTargetsAtOrBelowIt() {
        goTo(12060, Z);
        EntityBlaze blaze = at(new EntityBlaze(world()), 12060, 2.5, 0.5);
        EntitySheep sheep = at(new EntitySheep(world()), 12060, -1.5, 0.5);
        run("mana, if health 10, attack", "!tick 2");
        // The sheep at 8 is at or below 10 and drops to 4; the blaze at 20 is above it and
        // untouched.
        assertEquals("20 4", hp(blaze, sheep));
    }

    @Test public void hiddenKeepsThePowerButDropsItsEffects() {
        goTo(12080, Z);
        run("/gamemode survival", "mana, hidden, ignite", "mana, hidden, reflect");
        // Hidden ignite still sets the player burning, yet hidden reflect leaves the reflect fx
        // flag unset; plain reflect sets it.
        assertTrue(player().func_70027_ad());
        assertFalse(player().getEntityData().func_74767_n("wizardry_tales_reflect_fx"));
        run("mana, reflect");
        assertTrue(player().getEntityData().func_74767_n("wizardry_tales_reflect_fx"));
        // Undoing the magic and putting out the fire return the player to a plain state.
        run("mana, undo magic");
        player().func_70066_B();
    }

    @Test public void elementChoosesTheChantsElement() {
        goTo(12100, Z);
        // The block chant aims below the floor five blocks ahead, while the area chant circles the
        // caster.
        run("!aim 12100.5 3.9 13205.5", "mana, element fire, power 4, shape block, explode", "mana, element ice, shape area, heal");
        int fires = 0;
        // Scans a 9 by 6 by 9 region ahead of the player for any fire block left by the fire
        // explosion.
        for (int x = -4; x <= 4; x++) for (int y = 0; y <= 5; y++) for (int z = 1; z <= 9; z++)
            if (block(12100 + x, y, Z + z).startsWith("minecraft:fire")) fires++;
        assertTrue(fires > 0);
        // The area chant leaves a circle entity near the player whose element is ice.
        assertEquals(Element.ICE, world().func_72872_a(EntityCircleAreaOnceCast.class,
                new AxisAlignedBB(12098, 2, Z - 2, 12102, 8, Z + 2)).get(0).getCircleElement());
    }
}
