/*
 * Sets a ritual circle to a lifetime of 100, and when it despawns in a world whose field_72995_K
 * flag is unset, puts a new entity of the type registered as ebwizardry:wizard at the circle's
 * position and yaw. It then hands over to the parent's despawn.
 */
package fenverio.wizardry_tales.entity.construct.rituals;

import fenverio.wizardry_tales.entity.construct.EntityRitual;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * The Chant Starting Trader's ritual: when it ends, a wizard trader (Wizardry's wizard) stands in
 * its centre.
 */
public class EntityRitualWizardTrader extends EntityRitual {

    public EntityRitualWizardTrader(World world) {
        super(world);
        this.lifetime = 100;
    }

    @Override
    public void despawn() {
        // The dead check stops a second trader from appearing if despawn is reached again after
        // the circle is already marked dead.
        if (!field_70170_p.field_72995_K && !field_70128_L) {
            // Needs an entity registered under ebwizardry:wizard.
            Entity trader = ForgeRegistries.ENTITIES.getValue(new ResourceLocation("ebwizardry", "wizard")).newInstance(field_70170_p);
            trader.func_70012_b(field_70165_t, field_70163_u, field_70161_v, field_70177_z, 0.0F);
            field_70170_p.func_72838_d(trader);
        }
        super.despawn();
    }
}
