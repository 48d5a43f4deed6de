// Stand-in for Forge's EntityRegistry: mod entity registration into ForgeRegistries.ENTITIES.
package net.minecraftforge.fml.common.registry;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public class EntityRegistry {
    public static void registerModEntity(ResourceLocation registryName, Class<? extends Entity> entityClass, String entityName, int id, Object mod, int trackingRange, int updateFrequency, boolean sendsVelocityUpdates) {
        // The id, mod, tracking range, update frequency and velocity flag are ignored here, while
        // Forge keeps them for spawn tracking.
        EntityEntry e = new EntityEntry(entityClass, entityName);
        e.setRegistryName(registryName);
        ForgeRegistries.ENTITIES.register(e);
    }
    public static EntityEntry getEntry(Class<? extends Entity> entityClass) {
        for (EntityEntry e : ForgeRegistries.ENTITIES) if (e.getEntityClass() == entityClass) return e;
        return null;
    }
}
