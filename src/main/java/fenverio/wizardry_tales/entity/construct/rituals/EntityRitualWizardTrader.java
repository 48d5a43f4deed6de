package fenverio.wizardry_tales.entity.construct.rituals;

import fenverio.wizardry_tales.entity.construct.EntityRitual;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * The Chant Starting Trader's ritual: when it ends, a wizard trader (Wizardry's wizard, or a
 * villager named Wizard Trader where that is not registered) stands in its centre.
 */
public class EntityRitualWizardTrader extends EntityRitual {

    public static final String TRADER_NAME = "Wizard Trader";

    public EntityRitualWizardTrader(World world) {
        super(world);
        this.lifetime = 100;
    }

    @Override
    public void despawn() {
        if (!field_70170_p.field_72995_K && !field_70128_L) {
            EntityEntry entry = ForgeRegistries.ENTITIES.getValue(new ResourceLocation("ebwizardry", "wizard"));
            boolean wizard = entry != null;
            if (entry == null) entry = ForgeRegistries.ENTITIES.getValue(new ResourceLocation("minecraft", "villager"));
            Entity trader = entry == null ? null : entry.newInstance(field_70170_p);
            if (trader != null) {
                trader.func_70012_b(field_70165_t, field_70163_u, field_70161_v, field_70177_z, 0.0F);
                if (!wizard) trader.func_96094_a(TRADER_NAME);
                field_70170_p.func_72838_d(trader);
            }
        }
        super.despawn();
    }
}
