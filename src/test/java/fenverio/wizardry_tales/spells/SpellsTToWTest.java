/*
 * Casts each spell from thorn_armor to wildfire_surge and checks damage, effects, light and
 * projectiles. creeperAhead spawns a creeper a given distance toward +z and aims at it, so the
 * "!cast" that follows hits it. Each test calls at for its own x in this class's area.
 */
package fenverio.wizardry_tales.spells;

import static org.junit.Assert.*;

import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.projectile.EntitySmallFireball;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EnumSkyBlock;
import org.junit.Test;

/** Spells thorn_armor .. wildfire_surge, cast as a wand would; area x 2200..2599. */
public class SpellsTToWTest extends SpellTest {
    /**
     * Aims at y 4.9, just under a block above the creeper's feet, so the cast lands on its body.
     */
    static EntityCreeper creeperAhead(double dz) {
        EntityCreeper c = spawn(new EntityCreeper(world()), player().field_70165_t, 4, player().field_70161_v + dz);
        run("!aim " + c.field_70165_t + " 4.9 " + c.field_70161_v);
        return c;
    }

    @Test public void thornArmorHurtsMeleeAttackersButNotMagicOnes() {
        at(2210);
        run("!cast thorn_armor");
        EntityCreeper c = creeperAhead(1.5);
        player().func_70097_a(DamageSource.causeMobDamage(c), 2);
        // A 2-point melee hit on the player costs the attacker 4 health, from 20 to 16.
        assertEquals(16, c.func_110143_aJ(), 0.01);
        // Resetting the hurt time lets the next hit count at once.
        player().hurtResistantTime = 0;
        player().func_70097_a(DamageSource.causeIndirectMagicDamage(c, c), 2);
        // Indirect magic damage is not paid back.
        assertEquals(16, c.func_110143_aJ(), 0.01);
        tick(401);
        player().hurtResistantTime = 0;
        player().func_70097_a(DamageSource.causeMobDamage(c), 2);
        // After 401 ticks the armor has ended, so melee costs the attacker nothing more.
        assertEquals(16, c.func_110143_aJ(), 0.01);
    }

    @Test public void umbraSphereBlindsAndDarkensUntilItEnds() {
        at(2230);
        EntityCreeper c = creeperAhead(3);
        BlockPos p = new BlockPos(2232, 5, 0);
        run("!cast umbra_sphere");
        assertEquals(300, c.getActivePotionEffect(MobEffects.field_76440_q).func_76459_b());
        // Sky light at the sphere is 0 both on the server and in the client world.
        assertEquals(0, world().func_175642_b(EnumSkyBlock.SKY, p));
        assertEquals(0, game.client().field_71441_e.func_175642_b(EnumSkyBlock.SKY, p)); // the client's own sphere
        tick(302);
        // 302 ticks after the cast full sky light of 15 is back on both sides.
        assertEquals(15, world().func_175642_b(EnumSkyBlock.SKY, p));
        assertEquals(15, game.client().field_71441_e.func_175642_b(EnumSkyBlock.SKY, p));
    }

    @Test public void voidboltWithersWhatItHits() {
        at(2250);
        EntityCreeper c = creeperAhead(3);
        run("!cast voidbolt", "!tick 5");
        // The bolt deals 6 damage and adds the effect.
        assertEquals(14, c.func_110143_aJ(), 0.01);
        assertTrue(c.func_70644_a(MobEffects.field_82731_v));
    }

    @Test public void voltaicStepDashesForwardShockingBothEndsUnlessBlocked() {
        at(2270);
        EntityCreeper start = spawn(new EntityCreeper(world()), 2268.5, 4, 0.5);
        EntityCreeper end = spawn(new EntityCreeper(world()), 2279.5, 4, 0.5);
        run("!look -90 0", "!cast voltaic_step");
        // Facing +x, the dash takes the player from 2270.5 to 2278.5, 8 blocks on.
        assertEquals(2278.5, player().field_70165_t, 0.01);
        assertEquals(16, start.func_110143_aJ(), 0.01);
        // Creepers at both ends lose 4 health, and the one at the end is also slowed.
        assertEquals(16, end.func_110143_aJ(), 0.01);
        assertTrue(end.func_70644_a(MobEffects.field_76421_d));
        world().func_175656_a(new BlockPos(2279, 4, 0), Blocks.field_150348_b.func_176223_P());
        assertTrue(run("!cast voltaic_step").contains("failed"));
        // Stone placed at the landing spot makes the next dash fail and leaves the player where it
        // was.
        assertEquals(2278.5, player().field_70165_t, 0.01);
    }

    @Test public void waterArrowsHitForTheirDataFileDamage() {
        at(2290);
        EntityCreeper c = creeperAhead(3);
        run("!cast water_arrow", "!tick 5");
        assertEquals(16, c.func_110143_aJ(), 0.01);
        c.func_70106_y();
        c = creeperAhead(3);
        run("!cast advanced_water_arrow", "!tick 5");
        // The plain arrow deals 4 damage and the advanced one 6, each on a fresh creeper.
        assertEquals(14, c.func_110143_aJ(), 0.01);
    }

    @Test public void wildfireSurgeShootsAFanOfFireballs() {
        at(2310);
        EntityCreeper c = creeperAhead(2.5);
        run("!cast wildfire_surge");
        // Right after the cast, 6 fireballs are found within 4 blocks of the player.
        assertEquals(6, world().func_72872_a(EntitySmallFireball.class, player().func_174813_aQ().func_186662_g(4)).size());
        tick(20);
        // Within 20 ticks a fireball has set the creeper 2.5 blocks ahead on fire.
        assertTrue(c.func_70027_ad());
    }
}
