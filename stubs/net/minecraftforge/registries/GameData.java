// Stand-in for Forge's GameData/RegistryManager: the registries by type, vanilla bootstrap, wrappers.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.util.ResourceLocation;

@SuppressWarnings({"unchecked", "rawtypes"})
public class GameData {
    static final Map<Class<?>, ForgeRegistry<?>> BY_TYPE = new LinkedHashMap<>();
    static final Map<ResourceLocation, ForgeRegistry<?>> BY_NAME = new LinkedHashMap<>();
    private static final Map<Class<?>, NamespacedWrapper<?>> WRAPPERS = new HashMap<>();
    private static boolean vanilla;

    public static synchronized <V extends IForgeRegistryEntry<V>> ForgeRegistry<V> create(ResourceLocation name, Class<V> type, ResourceLocation defaultKey, int min, int max) {
        ForgeRegistry<V> r = (ForgeRegistry<V>) BY_TYPE.get(type);
        if (r != null) return r;
        r = new ForgeRegistry<>(name, type, defaultKey, min, max);
        BY_TYPE.put(type, r); BY_NAME.put(name, r);
        return r;
    }

    public static <V extends IForgeRegistryEntry<V>> ForgeRegistry<V> find(Class<V> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) { ForgeRegistry<?> r = BY_TYPE.get(c); if (r != null) return (ForgeRegistry<V>) r; }
        return null;
    }
    public static Collection<ForgeRegistry<?>> all() { return new ArrayList<>(BY_NAME.values()); }

    /** Vanilla's namespaced view (Item.REGISTRY etc.) of the Forge registry of that type. */
    public static synchronized <V extends IForgeRegistryEntry<V>> NamespacedWrapper<V> getWrapper(Class<V> type) {
        net.minecraftforge.fml.common.registry.ForgeRegistries.init();
        NamespacedWrapper<V> w = (NamespacedWrapper<V>) WRAPPERS.get(type);
        if (w == null) WRAPPERS.put(type, w = new NamespacedWrapper<>(find(type)));
        return w;
    }

    /** Makes sure the vanilla objects are registered (as Bootstrap.register does in the game). */
    public static void vanilla() {
        if (vanilla) return;
        // The flag is set before the bootstrap runs, so lookups made while it registers objects do
        // not start it again.
        vanilla = true;
        // The method returns after the first name that invokes; only when both fail are the listed
        // classes loaded, and any that are missing are skipped.
        for (String m : new String[]{"func_151354_b", "register"})
            try { Class.forName("net.minecraft.init.Bootstrap").getMethod(m).invoke(null); return; } catch (ReflectiveOperationException e) { }
        for (String n : new String[]{"Blocks", "Items", "MobEffects", "PotionTypes", "Enchantments", "SoundEvents", "Biomes"})
            try { Class.forName("net.minecraft.init." + n, true, GameData.class.getClassLoader()); } catch (ClassNotFoundException e) { }
        for (String n : new String[]{"net.minecraft.entity.EntityList", "net.minecraft.tileentity.TileEntity"})
            try { Class.forName(n, true, GameData.class.getClassLoader()); } catch (ClassNotFoundException e) { }
    }
}
