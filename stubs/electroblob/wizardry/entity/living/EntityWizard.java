// Stand-in for Electroblob's Wizardry EntityWizard: the friendly wizard (registered as ebwizardry:wizard; no trades here).
package electroblob.wizardry.entity.living;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.INpc;
import net.minecraft.world.World;

public class EntityWizard extends EntityCreature implements INpc {
    public EntityWizard(World world) { super(world); }
}
