/*
 * A cat familiar that adds nothing to EntityTalesFamiliar except passing 0.6 and 0.7 to
 * func_70105_a when constructed.
 */
package fenverio.wizardry_tales.entity.familiar;

import net.minecraft.world.World;

public class EntityFamiliarCat extends EntityTalesFamiliar {

    public EntityFamiliarCat(World world) {
        super(world);
        this.func_70105_a(0.6F, 0.7F);
    }
}
