/*
 * Measures what each water arrow does to an undead target: the ordinary arrow must cost it
 * nothing, while the advanced one must cost it 6. hitUndead spawns a sheep that reports itself
 * undead and aims the player at it. It then launches the arrow from where aim placed it and
 * returns func_110138_aP minus func_110143_aJ once the arrow has ended.
 */
package fenverio.wizardry_tales.entity;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.entity.projectile.EntityAdvancedWaterArrow;
import fenverio.wizardry_tales.entity.projectile.EntityWaterArrow;

import electroblob.wizardry.entity.projectile.EntityMagicMissile;

import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.entity.passive.EntitySheep;

import org.junit.Test;

public class ProjectilesTest extends TalesTest {
    /** The health an undead target ahead loses to the arrow fired at it. */
    static float hitUndead(EntityMagicMissile arrow) {
        // An anonymous sheep that overrides getCreatureAttribute counts as undead for whatever
        // checks the creature attribute.
        EntitySheep undead = spawn(new EntitySheep(world()) {
            @Override public EnumCreatureAttribute getCreatureAttribute() { return EnumCreatureAttribute.UNDEAD; }
        }, 3510.5, 4, 3506.5);
        run("!aim 3510.5 4.6 3506.5");
        arrow.aim(player(), 1.5f);
        // The arrow is spawned at the coordinates aim gave it, so it starts from the player and
        // heads for the sheep.
        spawn(arrow, arrow.field_70165_t, arrow.field_70163_u, arrow.field_70161_v);
        tick(6);
        // The arrow's field_70128_L must be set within six ticks, so the health difference is read
        // only after the hit.
        assertTrue(arrow.field_70128_L);
        undead.func_70106_y();
        return undead.func_110138_aP() - undead.func_110143_aJ();
    }

    @Test public void poisonSparesTheUndeadButTheAdvancedArrowSearsThem() {
        goTo(3510, 3500);
        // The 1e-4 tolerance absorbs float rounding in the health difference.
        assertEquals(0, hitUndead(new EntityWaterArrow(world())), 1e-4);
        assertEquals(6, hitUndead(new EntityAdvancedWaterArrow(world())), 1e-4);
    }
}
