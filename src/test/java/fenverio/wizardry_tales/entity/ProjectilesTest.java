package fenverio.wizardry_tales.entity;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.entity.projectile.EntityAdvancedWaterArrow;
import fenverio.wizardry_tales.entity.projectile.EntityWaterArrow;

import electroblob.wizardry.entity.projectile.EntityMagicMissile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.init.MobEffects;

import org.junit.Test;

public class ProjectilesTest extends TalesTest {
    static EntitySheep target(double x, boolean undead) {
        EntitySheep sheep = undead ? new EntitySheep(world()) {
            @Override public EnumCreatureAttribute getCreatureAttribute() { return EnumCreatureAttribute.UNDEAD; }
        } : new EntitySheep(world());
        spawn(sheep, x, 4, 3506.5);
        run("!aim " + x + " 4.6 3506.5");
        return sheep;
    }

    static float hit(EntityMagicMissile arrow, EntityLivingBase target) {
        float health = target.func_110143_aJ();
        arrow.aim(player(), 1.5f);
        spawn(arrow, arrow.field_70165_t, arrow.field_70163_u, arrow.field_70161_v);
        tick(6);
        assertTrue(arrow.field_70128_L);
        target.func_70106_y();
        return health - target.func_110143_aJ();
    }

    @Test public void voidboltWithersWhatItHits() {
        goTo(3500, 3500);
        EntitySheep sheep = target(3500.5, false);
        EntityVoidbolt bolt = new EntityVoidbolt(world());
        bolt.setCaster(player());
        bolt.setDamageMultiplier(0.5f);
        bolt.func_70107_b(player().field_70165_t, player().field_70163_u + player().func_70047_e() - 0.1, player().field_70161_v);
        bolt.func_184538_a(player(), player().field_70125_A, player().field_70177_z, 0, 1.5f, 0);
        world().func_72838_d(bolt);
        tick(6);
        assertTrue(bolt.field_70128_L);
        assertEquals(5, sheep.func_110143_aJ(), 1e-4);
        assertTrue(sheep.func_70644_a(MobEffects.field_82731_v));
        sheep.func_70106_y();
    }

    @Test public void waterArrowsHitWithTheirSpellDamageAndTheAdvancedOneSearsTheUndead() {
        goTo(3510, 3500);
        assertEquals(4, hit(new EntityWaterArrow(world()), target(3510.5, false)), 1e-4);
        assertEquals(6, hit(new EntityAdvancedWaterArrow(world()), target(3510.5, false)), 1e-4);
        // poison spares the undead; only the advanced arrow's radiant hit reaches them
        assertEquals(0, hit(new EntityWaterArrow(world()), target(3510.5, true)), 1e-4);
        assertEquals(6, hit(new EntityAdvancedWaterArrow(world()), target(3510.5, true)), 1e-4);
    }
}
