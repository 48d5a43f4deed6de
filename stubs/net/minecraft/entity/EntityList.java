// Stand-in for Minecraft 1.12.2's EntityList (over Forge's entity registry): only what wizardry_tales calls.
package net.minecraft.entity;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Maps entity classes and registry names through Forge's entity registry, filled once by init with
 * nineteen vanilla types under their vanilla ids; lookups for any other vanilla name or class come
 * back empty, unlike the game, which registers all of them.
 */
public class EntityList {
    public static final ResourceLocation LIGHTNING_BOLT = new ResourceLocation("lightning_bolt");
    private static boolean registered;

    static { init(); }

    /** The vanilla entity types the stand-in has, under their vanilla names and ids. */
    public static synchronized void init() {
        if (registered) return;
        registered = true;
        register(1, "item", net.minecraft.entity.item.EntityItem.class, "Item");
        register(13, "small_fireball", net.minecraft.entity.projectile.EntitySmallFireball.class, "SmallFireball");
        register(20, "tnt", net.minecraft.entity.item.EntityTNTPrimed.class, "PrimedTnt");
        register(21, "falling_block", net.minecraft.entity.item.EntityFallingBlock.class, "FallingSand");
        register(30, "armor_stand", net.minecraft.entity.item.EntityArmorStand.class, "ArmorStand");
        register(35, "vex", net.minecraft.entity.monster.EntityVex.class, "Vex");
        register(45, "tnt_minecart", net.minecraft.entity.item.EntityMinecartTNT.class, "MinecartTNT");
        register(50, "creeper", net.minecraft.entity.monster.EntityCreeper.class, "Creeper");
        register(55, "slime", net.minecraft.entity.monster.EntitySlime.class, "Slime");
        register(61, "blaze", net.minecraft.entity.monster.EntityBlaze.class, "Blaze");
        register(63, "ender_dragon", net.minecraft.entity.boss.EntityDragon.class, "EnderDragon");
        register(64, "wither", net.minecraft.entity.boss.EntityWither.class, "WitherBoss");
        register(65, "bat", net.minecraft.entity.passive.EntityBat.class, "Bat");
        register(54, "zombie", net.minecraft.entity.monster.EntityZombie.class, "Zombie");
        register(91, "sheep", net.minecraft.entity.passive.EntitySheep.class, "Sheep");
        register(92, "cow", net.minecraft.entity.passive.EntityCow.class, "Cow");
        register(95, "wolf", net.minecraft.entity.passive.EntityWolf.class, "Wolf");
        register(93, "chicken", net.minecraft.entity.passive.EntityChicken.class, "Chicken");
        register(120, "villager", net.minecraft.entity.passive.EntityVillager.class, "Villager");
    }

    private static void register(int id, String name, Class<? extends Entity> cls, String oldName) {
        EntityEntry entry = new EntityEntry(cls, oldName);
        entry.setRegistryName(new ResourceLocation(name));
        ((net.minecraftforge.registries.ForgeRegistry<EntityEntry>) ForgeRegistries.ENTITIES).add(id, new ResourceLocation(name), entry);
    }

    @Nullable
    public static ResourceLocation func_191301_a(Entity entity) { return func_191306_a(entity.getClass()); }

    @Nullable
    public static ResourceLocation func_191306_a(Class<? extends Entity> cls) {
        EntityEntry entry = EntityRegistry.getEntry(cls);
        return entry == null ? null : entry.getRegistryName();
    }

    @Nullable
    public static String getEntityString(Entity entity) {
        EntityEntry entry = EntityRegistry.getEntry(entity.getClass());
        return entry == null ? null : entry.getName();
    }

    @Nullable
    public static String getTranslationName(@Nullable ResourceLocation key) {
        EntityEntry entry = key == null ? null : ForgeRegistries.ENTITIES.getValue(key);
        return entry == null ? null : entry.getName();
    }

    public static String getLocalizedName(Entity entity) {
        String s = getEntityString(entity);
        return I18n.translateToLocal("entity." + (s == null ? "generic" : s) + ".name");
    }

    @Nullable
    public static Class<? extends Entity> getClass(ResourceLocation key) {
        EntityEntry entry = ForgeRegistries.ENTITIES.getValue(key);
        return entry == null ? null : entry.getEntityClass();
    }

    public static boolean isRegistered(ResourceLocation key) { return LIGHTNING_BOLT.equals(key) || ForgeRegistries.ENTITIES.containsKey(key); }
    public static Set<ResourceLocation> getEntityNameList() { return ForgeRegistries.ENTITIES.getKeys(); }

    @Nullable
    public static Entity createEntityByIDFromName(ResourceLocation key, World world) {
        EntityEntry entry = ForgeRegistries.ENTITIES.getValue(key);
        return entry == null ? null : entry.newInstance(world);
    }

    @Nullable
    public static Entity func_75615_a(NBTTagCompound nbt, World world) {
        Entity entity = createEntityByIDFromName(new ResourceLocation(nbt.func_74779_i("id")), world);
        if (entity != null) entity.readFromNBT(nbt);
        return entity;
    }
}
