/*
 * A phoenix familiar, like the cat but passing 0.6 and 0.8 to func_70105_a and also passing 0 to
 * func_70015_d.
 */
package fenverio.wizardry_tales.entity.familiar;

import net.minecraft.world.World;

public class EntityFamiliarPhoenix extends EntityTalesFamiliar {

    public EntityFamiliarPhoenix(World world) {
        super(world);
        this.func_70105_a(0.6F, 0.8F);
        this.func_70015_d(0);
    }
}
