/*
 * Casts each spell from chain_shackles to frozen_echo through the test commands and checks health,
 * effects and blocks afterwards. Every test first calls at to reset the player at its own x in
 * this class's area, then spawns targets with mob or spawn and casts with castAt or "!cast".
 * Health values are checked against a full 20, so each damage figure comes from that start.
 */
package fenverio.wizardry_tales.spells;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.registry.TalesEffects;
import electroblob.wizardry.registry.WizardryPotions;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntitySlime;
import net.minecraft.entity.monster.EntityVex;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import org.junit.Test;

/** Spells chain_shackles .. frozen_echo, cast as a wand would; area x 1000..1399. */
public class SpellsAToFTest extends SpellTest {
    /**
     * Puts the mob at the centre of block (x, z) at ground height 4.
     */
    static <T extends EntityLiving> T mob(T e, int x, int z) { return spawn(e, x + 0.5, 4, z + 0.5); }

    @Test public void chainShacklesBindsALivingTargetButNotASlime() {
        at(1010);
        EntityCreeper c = mob(new EntityCreeper(world()), 1010, 4);
        assertTrue(castAt(c, "chain_shackles").contains("success"));
        // Chain binding gets amplifier 1, and the second effect lasts 100 ticks.
        assertEquals(1, c.getActivePotionEffect(TalesEffects.chain_binding).func_76458_c());
        assertEquals(100, c.getActivePotionEffect(MobEffects.field_76419_f).func_76459_b());
        c.func_70106_y();
        EntitySlime s = mob(new EntitySlime(world()), 1010, 4);
        // A slime is refused, and it is left without any effect at all.
        assertTrue(castAt(s, "chain_shackles").contains("failed"));
        assertTrue(s.func_70651_bq().isEmpty());
    }

    @Test public void combustionRayBurnsAndHurtsItsTarget() {
        at(1030);
        EntityCreeper c = mob(new EntityCreeper(world()), 1030, 4);
        castAt(c, "combustion_ray");
        // One cast takes 6 health, from 20 down to 14.
        assertEquals(14, c.func_110143_aJ(), 0.01);
        assertTrue(c.func_70027_ad());
        // held like a wand: a hit again each time the target's hurt time allows
        c.func_110148_a(SharedMonsterAttributes.KNOCKBACK_RESISTANCE).func_111128_a(1);
        run("!tick 10", "!cast combustion_ray 20");
        // Twenty more casts, each hitting again once the hurt time allows, bring it to 2 health or
        // less.
        assertTrue(c.func_110143_aJ() <= 2);
    }

    @Test public void combustionRayLightsTheGroundAndPrimesTnt() {
        at(1050);
        // Aiming at y 3.9, just below the top of the ground, puts fire in the air block above it.
        run("!aim 1050.5 3.9 3.5", "!cast combustion_ray");
        assertEquals(Blocks.field_150480_ab, world().func_180495_p(new BlockPos(1050, 4, 3)).func_177230_c());
        world().func_175656_a(new BlockPos(1052, 4, 3), Blocks.field_150335_W.func_176223_P());
        run("!aim 1052.5 4.5 3.5", "!cast combustion_ray");
        // The struck block becomes air and a primed TNT appears within 6 blocks of the player.
        assertTrue(world().func_175623_d(new BlockPos(1052, 4, 3)));
        assertFalse(world().func_72872_a(EntityTNTPrimed.class, player().func_174813_aQ().func_186662_g(6)).isEmpty());
    }

    @Test public void cryoLashFreezesWaterAndChillsWhatItSweeps() {
        at(1070);
        world().func_175656_a(new BlockPos(1070, 4, 3), Blocks.field_150355_j.func_176223_P());
        // The creeper stands straight ahead at z 5.5, beyond the water block at z 3, so one sweep
        // has to reach both.
        EntityCreeper c = spawn(new EntityCreeper(world()), player().field_70165_t, 4, 5.5);
        run("!look 0 20", "!cast cryo_lash");
        assertEquals(Blocks.field_150432_aD, world().func_180495_p(new BlockPos(1070, 4, 3)).func_177230_c());
        // The lash deals 6 damage, and the slowness effect has amplifier 1.
        assertEquals(14, c.func_110143_aJ(), 0.01);
        assertTrue(c.func_70644_a(WizardryPotions.frost));
        assertEquals(1, c.getActivePotionEffect(MobEffects.field_76421_d).func_76458_c());
    }

    @Test public void dangerSenseCountsTrapsAround() {
        at(1090);
        // With nothing placed nearby the spell reports no threats.
        assertTrue(run("!cast danger_sense").contains("no immediate threats"));
        world().func_175656_a(new BlockPos(1093, 4, 3), Blocks.field_150335_W.func_176223_P());
        world().func_175656_a(new BlockPos(1087, 4, 2), Blocks.field_150321_G.func_176223_P());
        // The two blocks, one 3 blocks east and one 3 blocks west, are both counted.
        assertTrue(run("!cast danger_sense").contains("2 dangerous trap(s) detected"));
        assertEquals(300, player().getActivePotionEffect(MobEffects.field_76439_r).func_76459_b());
    }

    @Test public void deathsPactTakesFiveHeartsAndGivesBackHalfTheDamage() {
        at(1110);
        // At 12 health the cast is refused.
        player().func_70606_j(12);
        assertTrue(run("!cast deaths_pact").contains("needs at least six hearts"));
        player().func_70606_j(20);
        run("!cast deaths_pact");
        // A successful pact costs 10 health, from 20 down to 10.
        assertEquals(10, player().func_110143_aJ(), 0.01);
        assertTrue(run("!cast deaths_pact").contains("cannot be active twice"));
        player().func_70097_a(DamageSource.GENERIC, 4);
        // The 4 damage taken afterwards is not blocked.
        assertEquals(6, player().func_110143_aJ(), 0.01);
        player().getFoodStats().setFoodLevel(17); // too hungry to heal by itself
        tick(601);
        // After 601 ticks health is 8, so half of the 4 damage, that is 2, came back.
        assertEquals(8, player().func_110143_aJ(), 0.2);
    }

    @Test public void frigidHaloFreezesEnemiesThatComeNear() {
        at(1130);
        run("!cast frigid_halo");
        EntityCreeper c = mob(new EntityCreeper(world()), 1132, 0);
        // A creeper 2 blocks east is hurt and slowed within 20 ticks.
        tick(20);
        assertTrue(c.func_110143_aJ() < 20);
        assertTrue(c.func_70644_a(MobEffects.field_76421_d));
        // After 201 ticks in all the halo has ended, so a creeper spawned 2 blocks west stays
        // unhurt.
        tick(181);
        EntityCreeper later = mob(new EntityCreeper(world()), 1128, 0);
        tick(20);
        assertEquals(20, later.func_110143_aJ(), 0.01);
    }

    @Test public void frozenEchoLuresNearbyMobsToAnIceClone() {
        at(1150);
        EntityCreeper c = mob(new EntityCreeper(world()), 1153, 0);
        // The creeper first targets the player, so the change of target comes from the spell.
        c.func_70624_b(player());
        run("!cast frozen_echo");
        assertTrue(c.func_70638_az() instanceof EntityVex);
        assertEquals("Player's Ice Echo", c.func_70638_az().func_70005_c_());
    }
}
