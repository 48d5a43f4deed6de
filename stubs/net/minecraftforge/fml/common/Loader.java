// Stand-in for FML's Loader: finds, builds and drives the @Mod classes through Forge's lifecycle.
package net.minecraftforge.fml.common;

import java.io.File;
import java.lang.reflect.*;
import java.util.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.discovery.ASMDataTable;
import net.minecraftforge.fml.common.event.*;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.GameData;

public class Loader {
    private static final Loader INSTANCE = new Loader();
    private static String active;
    private final Map<String, Object> mods = new LinkedHashMap<>();
    private boolean loaded;

    public static Loader instance() { return INSTANCE; }
    public static String activeModId() { return active == null ? "minecraft" : active; }
    public static String setActive(String modid) { String p = active; active = modid; return p; }
    public static String activeRaw() { return active; }
    public Object getModObject(String modid) { return mods.get(modid); }
    public File getConfigDir() { File f = new File(gameDir(), "config"); f.mkdirs(); return f; }
    public static File gameDir() { return new File(System.getProperty("fml.gameDir", ".")); }

    private static Class<?> load(String name) throws ClassNotFoundException { return Class.forName(name, false, Loader.class.getClassLoader()); }

    /** Construction, pre-init, registries, init, post-init (once). */
    public synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        GameData.vanilla();
        net.minecraftforge.fml.common.registry.ForgeRegistries.init();
        CapabilityManager.INSTANCE.injectAll();
        net.minecraftforge.items.CapabilityItemHandler.register();
        ASMDataTable asm = ASMDataTable.get();
        List<Class<?>> modClasses = new ArrayList<>();
        // Mods come only from @Mod classes on the class path; FML also scans the mods folder and
        // reads mod metadata.
        for (String n : asm.classesWith("Lnet/minecraftforge/fml/common/Mod;"))
            try { Class<?> c = load(n); if (c.isAnnotationPresent(Mod.class)) modClasses.add(c); } catch (Throwable e) { warn("cannot load " + n, e); }
        modClasses = sortByDependencies(modClasses);
        for (Class<?> c : modClasses) {
            String id = c.getAnnotation(Mod.class).modid();
            setActive(id);
            try { Class.forName(c.getName(), true, c.getClassLoader()); mods.put(id, c.getDeclaredConstructor().newInstance()); }
            catch (ReflectiveOperationException e) { throw new RuntimeException("Cannot construct mod " + id, e); }
        }
        setActive(null);
        for (String n : asm.classesWith("Lnet/minecraftforge/fml/common/Mod$Instance;")) injectFields(n, Mod.Instance.class);
        for (String n : asm.classesWith("Lnet/minecraftforge/fml/common/SidedProxy;")) injectFields(n, SidedProxy.class);
        for (String n : asm.classesWith("Lnet/minecraftforge/common/config/Config;"))
            try { Class<?> c = load(n); Config cfg = c.getAnnotation(Config.class); if (cfg != null) ConfigManager.load(cfg.modid(), c); } catch (ClassNotFoundException e) { warn("cannot load " + n, e); }
        for (String n : asm.classesWith("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;"))
            try {
                Class<?> c = load(n);
                Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
                // Only CLIENT subscribers are registered and only clientSide proxies are built,
                // since this stub always acts as the physical client; FML follows the real side.
                if (s == null || !Arrays.asList(s.value()).contains(Side.CLIENT)) continue;
                String id = s.modid().isEmpty() ? ownerOf(c) : s.modid();
                if (!mods.containsKey(id) && !s.modid().isEmpty()) continue;
                setActive(id);
                MinecraftForge.EVENT_BUS.register(c);
            } catch (ClassNotFoundException e) { warn("cannot load " + n, e); }
        setActive(null);
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.NewRegistry());
        // No FMLConstructionEvent or FMLLoadCompleteEvent is fired here, unlike FML.
        fireAll(new FMLPreInitializationEvent());
        List<ForgeRegistry<?>> regs = new ArrayList<>(GameData.all());
        regs.sort(Comparator.comparingInt(r -> r.getRegistryName().func_110623_a().equals("blocks") ? 0 : r.getRegistryName().func_110623_a().equals("items") ? 1 : 2));
        for (ForgeRegistry<?> r : regs) r.fireRegister();
        fireAll(new FMLInitializationEvent());
        fireAll(new FMLPostInitializationEvent());
    }

    private String ownerOf(Class<?> c) {
        String best = null; int len = -1;
        for (Map.Entry<String, Object> e : mods.entrySet()) {
            String n = e.getValue().getClass().getName(), p = n.substring(0, Math.max(0, n.lastIndexOf('.')));
            if (c.getName().startsWith(p + ".") && p.length() > len) { best = e.getKey(); len = p.length(); }
        }
        return best == null ? (mods.isEmpty() ? "minecraft" : mods.keySet().iterator().next()) : best;
    }

    private void injectFields(String className, Class<? extends java.lang.annotation.Annotation> ann) {
        try {
            Class<?> c = load(className);
            for (Field f : c.getDeclaredFields()) {
                if (!f.isAnnotationPresent(ann) || !Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                if (ann == Mod.Instance.class) {
                    String id = f.getAnnotation(Mod.Instance.class).value();
                    Object mod = mods.get(id.isEmpty() ? ownerOf(c) : id);
                    if (mod != null) f.set(null, mod);
                } else {
                    SidedProxy p = f.getAnnotation(SidedProxy.class);
                    if (!p.modId().isEmpty() && !mods.containsKey(p.modId())) continue;
                    String impl = p.clientSide().isEmpty() ? f.getType().getName() : p.clientSide();
                    setActive(ownerOf(c));
                    f.set(null, Class.forName(impl, true, c.getClassLoader()).getDeclaredConstructor().newInstance());
                    setActive(null);
                }
            }
        } catch (ReflectiveOperationException e) { throw new RuntimeException("Cannot inject " + ann.getSimpleName() + " into " + className, e); }
    }

    /**
     * A dependency cycle takes the first remaining class with no error, and before: entries are
     * ignored; FML's sorter fails on a cycle.
     */
    private List<Class<?>> sortByDependencies(List<Class<?>> in) {
        List<Class<?>> out = new ArrayList<>(), rest = new ArrayList<>(in);
        while (!rest.isEmpty()) {
            Class<?> pick = rest.get(0);
            for (Class<?> c : rest) {
                boolean ready = true;
                for (Class<?> o : rest) if (o != c && dependsOn(c, o.getAnnotation(Mod.class).modid())) ready = false;
                if (ready) { pick = c; break; }
            }
            rest.remove(pick); out.add(pick);
        }
        return out;
    }
    private static boolean dependsOn(Class<?> c, String id) {
        for (String d : c.getAnnotation(Mod.class).dependencies().split(";")) {
            d = d.trim();
            int at = d.indexOf('@');
            if (at >= 0) d = d.substring(0, at);
            // The version after @ is dropped and a missing required-after mod is not reported,
            // whereas FML halts with a missing-mods error.
            if ((d.startsWith("required-after:") || d.startsWith("after:")) && d.substring(d.indexOf(':') + 1).equals(id)) return true;
        }
        return false;
    }

    public void fireAll(FMLEvent event) { for (String id : mods.keySet()) fire(id, event); }

    public void fire(String modid, FMLEvent event) {
        Object mod = mods.get(modid);
        String prev = setActive(modid);
        try {
            for (Method m : mod.getClass().getMethods())
                if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(event))
                    try { m.invoke(Modifier.isStatic(m.getModifiers()) ? null : mod, event); }
                    catch (InvocationTargetException e) { throw new RuntimeException("Mod " + modid + " failed in " + event.description(), e.getCause()); }
                    catch (IllegalAccessException e) { throw new RuntimeException(e); }
        } finally { setActive(prev); }
    }

    static void warn(String msg, Throwable t) { System.err.println("[FML] " + msg + ": " + t); }
}
