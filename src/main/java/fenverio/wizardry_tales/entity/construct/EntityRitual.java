package fenverio.wizardry_tales.entity.construct;

import net.minecraft.world.World;

/**
 * A ground ritual circle, six blocks wide, that stays where it was placed.
 */
public class EntityRitual extends EntityMagicScaled {

    public EntityRitual(World world) {
        super(world);
        this.func_70105_a(6.0F, 0.2F);
        this.setLocation("sorcery");
    }

    @Override
    public boolean func_70067_L() { return false; }
}
