/*
 * Checks familiar entities in a live game. Cat, phoenix and slime familiars are summoned by
 * command and must each start at 12 from func_110143_aJ. Once tamed by the player, they must catch
 * up after a teleport, take the sheep the player punches as their func_70638_az, and wound it by
 * at least 3. A second test samples a slime familiar's height over time to see it hop. Each test
 * removes what it spawned before it ends.
 */
package fenverio.wizardry_tales.entity;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.entity.familiar.EntityFamiliarSlime;
import fenverio.wizardry_tales.entity.familiar.EntityTalesFamiliar;

import java.util.List;

import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.util.math.AxisAlignedBB;

import org.junit.Test;

public class FamiliarsTest extends TalesTest {
    @Test public void familiarsAreCreatedFollowTheirOwnerAndTargetWhatItHits() {
        goTo(3400, 3010);
        run("/gamemode survival");
        for (String name : new String[]{"cat", "phoenix", "slime"}) run("/summon wizardry_tales:familiar_" + name + " 3400 4 3013");
        // The box spans x 3398–3403, y 3–6 and z 3011–3016 around the summon point 3400 4 3013, so
        // the three new familiars are the ones expected to be found.
        List<EntityTalesFamiliar> all = world().func_72872_a(EntityTalesFamiliar.class, new AxisAlignedBB(3398, 3, 3011, 3403, 6, 3016));
        assertEquals(3, all.size());
        for (EntityTalesFamiliar f : all) {
            assertEquals(12, f.func_110143_aJ(), 0);
            f.setTamedBy(player());
        }
        // The player moves 17 blocks along z, and the 100 ticks give the familiars time to follow
        // before each one's func_70068_e to the player is checked against 100.
        run("/tp Player 3400 4 3030", "!tick 100");
        for (EntityTalesFamiliar f : all) assertTrue(f + "", f.func_70068_e(player()) < 100);
        EntitySheep sheep = spawn(new EntitySheep(world()), 3402.5, 4, 3030.5);
        // The aim point is 0.6 above the sheep's feet so the punch lands on its body, and two
        // ticks let the hit reach every familiar before their targets are read.
        run("!aim 3402.5 4.6 3030.5", "!attack", "!tick 2");
        for (EntityTalesFamiliar f : all) assertSame(f + "", sheep, f.func_70638_az());
        // they walk up and bite: 3 each, more than the punch's 1
        run("!tick 20");
        assertTrue(sheep.func_70643_av() instanceof EntityTalesFamiliar);
        // The sheep must be down at least 3 from its func_110138_aP, which the punch's 1 alone
        // cannot account for.
        assertTrue(sheep.func_110143_aJ() + "", sheep.func_110143_aJ() <= sheep.func_110138_aP() - 3);
        for (EntityTalesFamiliar f : all) f.func_70106_y();
        sheep.func_70106_y();
    }

    @Test public void slimeFamiliarHopsOnTheGround() {
        goTo(3410, 3040);
        EntityFamiliarSlime slime = spawn(new EntityFamiliarSlime(world()), 3410.5, 4, 3044.5);
        double top = 0;
        // Keeps the highest y seen over 30 ticks; the slime was spawned at y 4, so a peak above
        // 4.5 means it rose more than half a block.
        for (int i = 0; i < 30; i++) { tick(1); top = Math.max(top, slime.field_70163_u); }
        assertTrue(top > 4.5);
        slime.func_70106_y();
    }
}
