/*
 * Casts each spell from natures_bane to spirit_bond and checks blocks, effects, health and open
 * screens afterwards. Each test calls at for its own x and places its targets by fixed
 * coordinates; the ravine test at 41100 stands outside the class's area. Health values assume mobs
 * spawned at their full health.
 */
package fenverio.wizardry_tales.spells;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.registry.TalesEffects;
import electroblob.wizardry.registry.WizardryPotions;
import net.minecraft.client.gui.inventory.GuiCrafting;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.inventory.ContainerWorkbench;
import net.minecraft.util.math.BlockPos;
import org.junit.Test;

/** Spells natures_bane .. spirit_bond, cast as a wand would; area x 1800..2199. */
public class SpellsNToSTest extends SpellTest {
    @Test public void naturesBaneWithersPlantsAndPoisonsAnimalsOnly() {
        at(1810);
        world().func_175656_a(new BlockPos(1812, 4, 2), Blocks.YELLOW_FLOWER.func_176223_P());
        world().func_175656_a(new BlockPos(1808, 3, 1), Blocks.field_150458_ak.func_176223_P());
        EntitySheep s = spawn(new EntitySheep(world()), 1813.5, 4, 0.5);
        EntityCreeper c = spawn(new EntityCreeper(world()), 1807.5, 4, 0.5);
        run("!cast natures_bane");
        assertTrue(world().func_175623_d(new BlockPos(1812, 4, 2)));
        // The ground below the caster and the placed block at 1808, 3, 1 are both turned into the
        // same block.
        assertEquals(Blocks.field_150346_d, world().func_180495_p(new BlockPos(1810, 3, 3)).func_177230_c());
        assertEquals(Blocks.field_150346_d, world().func_180495_p(new BlockPos(1808, 3, 1)).func_177230_c());
        assertEquals(200, s.getActivePotionEffect(MobEffects.field_76436_u).func_76459_b());
        // The sheep is poisoned for 200 ticks, but the creeper is left alone.
        assertFalse(c.func_70644_a(MobEffects.field_76436_u));
    }

    @Test public void naturesGiftHealsAnimalsAndVillagersOrFailsWithNone() {
        at(1830);
        // With no animal or villager near, the cast fails.
        assertTrue(run("!cast natures_gift").contains("failed"));
        EntitySheep s = spawn(new EntitySheep(world()), 1833.5, 4, 0.5);
        EntityVillager v = spawn(new EntityVillager(world()), 1827.5, 4, 0.5);
        s.func_70606_j(1);
        run("!cast natures_gift");
        // The sheep heals from 1 to 7, a gain of 6.
        assertEquals(7, s.func_110143_aJ(), 0.01);
        assertEquals(400, s.getActivePotionEffect(MobEffects.field_76424_c).func_76459_b());
        assertEquals(600, v.getActivePotionEffect(MobEffects.field_76429_m).func_76459_b());
    }

    @Test public void permanentMindControlHoldsMobsUpToItsHealthLimit() {
        at(1850);
        EntityCreeper c = spawn(new EntityCreeper(world()), 1850.5, 4, 3.5);
        EntitySheep prey = spawn(new EntitySheep(world()), 1850.5, 4, 5.5);
        castAt(c, "permanent_mind_control");
        // The controlled creeper turns on the sheep 2 blocks behind it.
        assertSame(prey, c.func_70638_az());
        assertEquals(Integer.MAX_VALUE, c.getActivePotionEffect(WizardryPotions.mind_control).func_76459_b());
        // The caster's UUID is stored in the mob's entity data under "controllingEntity".
        assertEquals(player().func_110124_au(), c.getEntityData().func_186857_a("controllingEntity"));
        c.func_70106_y();
        EntityCreeper big = spawn(new EntityCreeper(world()), 1850.5, 4, 3.5);
        // Setting the attribute to 40 puts this creeper over the spell's limit, so the survival
        // cast fails.
        big.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(40);
        castAt(big, "permanent_mind_control");
        assertFalse(big.func_70644_a(WizardryPotions.mind_control));
        run("/gamemode creative");
        castAt(big, "permanent_mind_control");
        // In creative the same cast takes hold.
        assertTrue(big.func_70644_a(WizardryPotions.mind_control));
    }

    @Test public void phasingLetsTheCasterPassThroughBlocks() {
        at(1870);
        run("!cast phasing", "!tick 1");
        // One tick after the cast the effect has 600 ticks left, give or take 2.
        assertEquals(600, player().getActivePotionEffect(TalesEffects.phasing).func_76459_b(), 2);
        assertTrue(player().field_70145_X);
    }

    @Test public void portableArcaneOpensACraftingGrid() {
        at(1890);
        run("!cast portable_arcane", "!tick 2");
        // no crafting table stands there, yet the grid stays open
        assertTrue(player().openContainer instanceof ContainerWorkbench);
        // the client shows the crafting screen on the server's window (else its tick would have closed it)
        assertTrue(game.client().field_71462_r instanceof GuiCrafting);
        // Closing the grid keeps the open container away from later tests.
        run("!close");
    }

    @Test public void ravineCutsATrenchDownToBedrockAndHurtsWhatStandsOnIt() {
        at(1910);
        EntityCreeper c = spawn(new EntityCreeper(world()), 1915.5, 4, 0.5);
        // Yaw -90 looks along +x, toward the creeper at 1915.5.
        run("!look -90 0", "!cast ravine");
        assertTrue(world().func_175623_d(new BlockPos(1913, 3, -1)));
        assertTrue(world().func_175623_d(new BlockPos(1913, 1, -1)));
        // The trench is empty down to y 1, and bedrock at y 0 is left in place.
        assertEquals(Blocks.BEDROCK, world().func_180495_p(new BlockPos(1913, 0, -1)).func_177230_c());
        // The creeper on the trench loses 10 health.
        assertEquals(10, c.func_110143_aJ(), 0.01);
    }

    @Test public void ravineIsCentredOnTheCasterFacingWest() {
        at(41100);
        run("!look 90 0", "!cast ravine");
        assertTrue(world().func_175623_d(new BlockPos(41095, 3, 0)));
        // Facing west from z 0, the trench covers z 0 but not z -2.
        assertFalse(world().func_175623_d(new BlockPos(41095, 3, -2)));
    }

    @Test public void soulBurnHurtsAndDecays() {
        at(1930);
        EntityCreeper c = spawn(new EntityCreeper(world()), 1930.5, 4, 3.5);
        castAt(c, "soul_burn");
        // The burn deals 6 damage, and decay lasts 200 ticks.
        assertEquals(14, c.func_110143_aJ(), 0.01);
        assertEquals(200, c.getActivePotionEffect(WizardryPotions.decay).func_76459_b());
    }

    @Test public void soulHarvestStrengthensTheCaster() {
        at(1950);
        run("!cast soul_harvest");
        // Strength gets amplifier 1 for 600 ticks.
        assertEquals(1, player().getActivePotionEffect(MobEffects.field_76420_g).func_76458_c());
        assertEquals(600, player().getActivePotionEffect(MobEffects.field_76420_g).func_76459_b());
    }

    @Test public void spiritBondRegeneratesCasterAndAlly() {
        at(1970);
        EntitySheep s = spawn(new EntitySheep(world()), 1970.5, 4, 3.5);
        castAt(s, "spirit_bond");
        assertEquals(600, s.getActivePotionEffect(MobEffects.field_76428_l).func_76459_b());
        assertTrue(s.func_70644_a(MobEffects.field_188423_x));
        // Ally and caster each get 600 ticks of the regeneration effect.
        assertEquals(600, player().getActivePotionEffect(MobEffects.field_76428_l).func_76459_b());
    }
}
