// Stand-in for Forge's FillBucketEvent: posted when a player uses a bucket on a block.
package net.minecraftforge.event.entity.player;

import javax.annotation.Nullable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Cancelable;

/**
 * Forge's event also has a result and setFilledBucket; this one has neither.
 */
@Cancelable
public class FillBucketEvent extends PlayerEvent {
    private final ItemStack current;
    private final World world;
    private final RayTraceResult target;

    public FillBucketEvent(EntityPlayer player, ItemStack current, World world, @Nullable RayTraceResult target) {
        super(player);
        this.current = current;
        this.world = world;
        this.target = target;
    }

    public ItemStack getEmptyBucket() { return current; }
    public World getWorld() { return world; }
    @Nullable public RayTraceResult getTarget() { return target; }
}
