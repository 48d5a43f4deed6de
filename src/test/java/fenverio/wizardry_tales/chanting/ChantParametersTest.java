/*
 * Checks how chant parameters change a chant's strength, reach, cost, timing, target and summons.
 * Each test stands at its own x on the shared row Z. Tests run in creative unless survival is
 * called, which also fills mana so costs can be read as drops from the maximum. near lists the
 * entities of one type in a box around a test's x and is used to find what a chant summoned.
 */
package fenverio.wizardry_tales.chanting;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.data.cap.Mana;

import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.init.MobEffects;
import net.minecraft.util.math.AxisAlignedBB;

import org.junit.Before;
import org.junit.Test;

public class ChantParametersTest extends TalesTest {
    static final int Z = 12800;

    @Before public void creative() { run("/gamemode creative", "/chanting enable everything", "/chanting unlock everything"); }

    /**
     * Survival makes the chant spend mana, and refilling first makes the maximum the baseline.
     */
    static void survival() {
        run("/gamemode survival");
        Mana.getSoul(player()).setMana(Mana.getSoul(player()).getMaxMana());
    }

    static <T extends EntityLivingBase> List<T> near(Class<T> type, int x) {
        // The box spans x from 4 below to 4 above, y from 2 to 8, and z from Z-4 to Z+6, covering
        // the player and a few blocks ahead.
        return world().func_72872_a(type, new AxisAlignedBB(x - 4, 2, Z - 4, x + 4, 8, Z + 6));
    }

    @Test public void powerRaisesTheDamage() {
        goTo(12000, Z);
        EntitySheep sheep = spawn(new EntitySheep(world()), 12000.5, 4, Z + 3.5);
        run("!aim 12000.5 4.5 12803.5", "mana, power 2, shape entity, attack");
        // With power 2, the sheep spawned at 8 health is left at 2.
        assertEquals(2, sheep.func_110143_aJ(), 0);
    }

    @Test public void rangeReachesFurtherForMoreMana() {
        goTo(12020, Z);
        survival();
        double max = Mana.getSoul(player()).getMaxMana();
        // The aimed block lies 25 blocks ahead, beyond the default reach, so the chant fails.
        assertTrue(run("!aim 12020.5 4 12825.5", "mana, shape block, ignite").contains("There is no block in sight."));
        run("mana, set range 30, shape block, ignite");
        assertEquals("minecraft:fire", block(12020, 4, Z + 25).replaceAll("\\[.*", ""));
        // The cost is 8 in all, asserted as 7 for range 30 plus 1 for the ignite.
        assertEquals(max - 7 - 1, Mana.getSoul(player()).getMana(), 1e-6);
    }

    @Test public void rangeIsPaidOnlyWhenTheTargetIsFound() {
        goTo(40040, 0);
        survival();
        assertTrue(run("mana, range 40, shape block, break").contains("There is no block in sight."));
        // A failed search leaves mana at max, because the range is charged only after a target is
        // found.
        assertEquals(Mana.getSoul(player()).getMaxMana(), Mana.getSoul(player()).getMana(), 0);
    }

    @Test public void durationSetsHowLongAnEffectLastsAndEffectsExpire() {
        goTo(12040, Z);
        run("mana, duration 30, apply speed", "mana, duration 1, apply jump_boost", "/effect Player night_vision 1");
        tick(30);
        // Duration 30 gives 600 ticks; after 30 ticks about 570 remain, within 2.
        assertEquals(570, player().getActivePotionEffect(MobEffects.field_76424_c).func_76459_b(), 2);
        // Jump boost from duration 1 and night vision from a one-second command effect have both
        // run out within the 30 ticks.
        assertNull(player().getActivePotionEffect(MobEffects.JUMP_BOOST));
        assertNull(player().getActivePotionEffect(MobEffects.field_76439_r));
    }

    @Test public void lifetimeSetsHowLongAShieldRemains() {
        goTo(12060, Z);
        run("mana, lifetime 2, shield");
        EntityTNTPrimed tnt = spawn(new EntityTNTPrimed(world()), 12060.5, 4, Z + 2.5);
        tick(2);
        // Within 2 ticks the shield pushes TNT placed 2.5 ahead further along z.
        assertTrue(tnt.field_70161_v > Z + 2.6);
        tnt.func_70106_y();
        // Lifetime 2 is 40 ticks; once they pass, TNT at the same spot no longer moves.
        tick(40);
        tnt = spawn(new EntityTNTPrimed(world()), 12060.5, 4, Z + 2.5);
        tick(2);
        assertEquals(Z + 2.5, tnt.field_70161_v, 1e-6);
        tnt.func_70106_y();
    }

    @Test public void healthAndLifetimeShapeASummonedMinion() {
        goTo(12080, Z);
        run("mana, health 10, lifetime 10, summon zombie_minion");
        List<EntityZombie> zombies = near(EntityZombie.class, 12080);
        assertEquals(1, zombies.size());
        // Health 10 sets the minion's max health.
        assertEquals(10, zombies.get(0).func_110138_aP(), 0);
        // Lifetime 10 is 200 ticks; one more tick makes sure the minion is gone.
        tick(201);
        assertTrue(zombies.get(0).field_70128_L);
    }

    @Test public void focusCasterTurnsTheChantOnTheCaster() {
        goTo(12100, Z);
        survival();
        player().func_70606_j(10);
        EntitySheep sheep = spawn(new EntitySheep(world()), 12100.5, 4, Z + 3.5);
        sheep.func_70606_j(2);
        run("!aim 12100.5 4.5 12803.5", "mana, shape entity, focus caster, heal");
        // Focus caster heals the player from 10 to 14 instead of the aimed sheep, which stays at
        // 2.
        assertEquals(14, player().func_110143_aJ(), 0);
        assertEquals(2, sheep.func_110143_aJ(), 0);
    }

    @Test public void casterLookTeleportsAlongOrAgainstTheLook() {
        goTo(12120, Z);
        double z = player().field_70161_v;
        // Yaw 0 and pitch 0 face along positive z, and power 2 moves the player 8 blocks that way;
        // the keyword here is written with a capital letter.
        run("!look 0 0", "Mana, power 2, teleport caster look");
        assertEquals(z + 8, player().field_70161_v, 0.01);
        // Adding inv reverses the direction and brings the player back.
        run("Mana, power 2, teleport caster inv look");
        assertEquals(z, player().field_70161_v, 0.01);
    }

    @Test public void countAndOwnerShapeTheSummonedWolves() {
        goTo(12140, Z);
        run("mana, count 3, summon wolf");
        List<EntityWolf> wolves = near(EntityWolf.class, 12140);
        assertEquals(3, wolves.size());
        // All three wolves are tamed and owned by the player.
        assertTrue(wolves.stream().allMatch(w -> w.func_70909_n() && player().func_110124_au().equals(w.getOwnerId())));
        wolves.forEach(w -> w.func_70106_y());
        // One tick lets the removed wolves leave the world before counting again.
        tick(1);
        run("mana, remove owner, summon wolf");
        wolves = near(EntityWolf.class, 12140);
        assertEquals(1, wolves.size());
        // With remove owner, the single wolf is untamed.
        assertFalse(wolves.get(0).func_70909_n());
    }

    @Test public void sealOwnerKeepsOthersOffTheSigil() {
        goTo(12160, Z);
        // Places a sealed sigil and an open one 6 blocks apart.
        run("!aim 12160.5 3.9 12803.5", "mana, seal owner, shape sigil, heal", "!aim 12166.5 3.9 12803.5", "mana, shape sigil, heal");
        EntitySheep sealed = spawn(new EntitySheep(world()), 12160.5, 4, Z + 3.5), open = spawn(new EntitySheep(world()), 12166.5, 4, Z + 3.5);
        sealed.func_70606_j(2);
        open.func_70606_j(2);
        tick(10);
        assertEquals(2, sealed.func_110143_aJ(), 0);
        // Only the sheep on the open sigil is healed, from 2 to 6; the sealed sigil holds off the
        // sheep, which is not its owner.
        assertEquals(6, open.func_110143_aJ(), 0);
        sealed.func_70106_y(); open.func_70106_y(); // nothing stays on the sealed sigil, whose client copy sparkles for it
    }
}
