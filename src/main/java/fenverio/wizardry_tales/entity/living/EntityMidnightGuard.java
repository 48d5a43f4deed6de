/*
 * Living entity of size 0.6 by 1.95. The only AI task this class adds, at priority 1, turns it to
 * look at players within 8 blocks.
 */
package fenverio.wizardry_tales.entity.living;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/**
 * A villager-sized guard that stands and watches nearby players.
 */
public class EntityMidnightGuard extends EntityLiving {
    public EntityMidnightGuard(World world) {
        super(world);
        func_70105_a(0.6F, 1.95F);
    }

    @Override
    protected void func_184651_r() {
        field_70714_bg.func_75776_a(1, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
    }
}
