// Stand-in for Electroblob's Wizardry EntityEvilWizard: the hostile wizard (wizardry_tales only tests for it).
package electroblob.wizardry.entity.living;

import net.minecraft.entity.monster.EntityMob;
import net.minecraft.world.World;

public class EntityEvilWizard extends EntityMob {
    public EntityEvilWizard(World world) { super(world); }
}
