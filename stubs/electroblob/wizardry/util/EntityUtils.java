// Stand-in for Electroblob's Wizardry EntityUtils: entity searches by radius and UUID, and the block-damage permission.
package electroblob.wizardry.util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;

public final class EntityUtils {
    private EntityUtils() {}

    /** The entities of the type whose position lies within the sphere; a new, modifiable list. */
    public static <T extends Entity> List<T> getEntitiesWithinRadius(double radius, double x, double y, double z, World world, Class<T> entityType) {
        List<T> list = new ArrayList<>();
        for (T e : world.func_72872_a(entityType, new AxisAlignedBB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius)))
            if (e.func_70092_e(x, y, z) <= radius * radius) list.add(e);
        return list;
    }

    public static List<EntityLivingBase> getLivingWithinRadius(double radius, double x, double y, double z, World world) {
        return getEntitiesWithinRadius(radius, x, y, z, world, EntityLivingBase.class);
    }

    public static boolean isLiving(Entity entity) { return entity instanceof EntityLivingBase; }

    public static Entity getEntityByUUID(World world, UUID id) {
        if (world == null || id == null) return null;
        for (Entity e : world.field_72996_f) if (id.equals(e.func_110124_au())) return e;
        return null;
    }

    public static boolean canDamageBlocks(EntityLivingBase entity, World world) {
        if (entity instanceof EntityPlayer) return ((EntityPlayer) entity).field_71075_bZ.allowEdit;
        return world.getGameRules().getBoolean("mobGriefing");
    }
}
