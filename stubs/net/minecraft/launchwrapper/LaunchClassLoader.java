// Stand-in for launchwrapper's LaunchClassLoader: defines game classes itself, passing their bytes through the coremods' transformers.
package net.minecraft.launchwrapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.*;
import java.util.jar.Manifest;

public class LaunchClassLoader extends ClassLoader {
    static { registerAsParallelCapable(); }

    private final ClassLoader parent;
    private final List<IClassTransformer> transformers = new ArrayList<>();
    private final Set<String> exclusions = new LinkedHashSet<>(Arrays.asList("java.", "javax.", "sun.", "jdk.", "com.sun.", "org.w3c.", "org.xml.",
        "org.objectweb.asm.", "com.google.", "org.apache.", "io.netty.", "org.junit.", "junit.", "org.hamcrest.", "org.opentest4j.",
        "org.apiguardian.", "net.minecraft.launchwrapper.", "net.minecraftforge.fml.relauncher."));
    private final List<String> plugins = new ArrayList<>();
    /** Loaded here but left untransformed (a coremod's TransformerExclusions). */
    private final Set<String> transformerExclusions = new LinkedHashSet<>();
    private volatile boolean coremods;

    public LaunchClassLoader(ClassLoader parent) { super(parent); this.parent = parent; }
    /**
     * The URLs are ignored and this class's own loader becomes the parent; launchwrapper's loader
     * of this name loads classes from the given URLs.
     */
    public LaunchClassLoader(URL[] sources) { this(LaunchClassLoader.class.getClassLoader()); }

    public void registerTransformer(String transformerClassName) {
        // A transformer that cannot be loaded or built throws here, whereas launchwrapper's loader
        // logs the error and goes on without it.
        try { transformers.add((IClassTransformer) loadClass(transformerClassName).getDeclaredConstructor().newInstance()); }
        catch (ReflectiveOperationException e) { throw new RuntimeException("Cannot register transformer " + transformerClassName, e); }
    }
    public List<IClassTransformer> getTransformers() { return Collections.unmodifiableList(transformers); }
    public void addClassLoaderExclusion(String toExclude) { exclusions.add(toExclude); }
    public void addTransformerExclusion(String toExclude) { transformerExclusions.add(toExclude); }
    /** The coremod plugin classes found on the class path (FMLCorePlugin manifest attribute). */
    public List<String> getCorePlugins() { findCoremods(); return Collections.unmodifiableList(plugins); }

    private boolean excluded(String name) { for (String e : exclusions) if (name.startsWith(e)) return true; return false; }

    /** Finds the coremods named by FMLCorePlugin in every META-INF/MANIFEST.MF and registers their transformers (once). */
    public synchronized void findCoremods() {
        if (coremods) return;
        coremods = true;
        try {
            Set<String> seen = new LinkedHashSet<>();
            for (Enumeration<URL> e = parent.getResources("META-INF/MANIFEST.MF"); e.hasMoreElements(); ) {
                try (InputStream in = e.nextElement().openStream()) {
                    String p = new Manifest(in).getMainAttributes().getValue("FMLCorePlugin");
                    if (p != null && !p.trim().isEmpty()) seen.add(p.trim());
                }
            }
            for (String p : seen) loadPlugin(p);
        } catch (IOException e) { throw new RuntimeException("Cannot read the class path manifests", e); }
    }

    private void loadPlugin(String name) {
        try {
            Class<?> c = Class.forName(name, false, parent);
            for (java.lang.annotation.Annotation a : c.getAnnotations())
                if (a.annotationType().getName().endsWith("IFMLLoadingPlugin$TransformerExclusions"))
                    for (String x : (String[]) a.annotationType().getMethod("value").invoke(a)) if (!x.isEmpty()) addTransformerExclusion(x);
            exclusions.add(name);
            Object plugin = loadClass(name).getDeclaredConstructor().newInstance();
            Method m = plugin.getClass().getMethod("getASMTransformerClass");
            String[] ts = (String[]) m.invoke(plugin);
            plugin.getClass().getMethod("injectData", Map.class).invoke(plugin, new HashMap<String, Object>());
            plugins.add(name);
            if (ts != null) for (String t : ts) registerTransformer(t);
        } catch (ReflectiveOperationException e) { throw new RuntimeException("Cannot load coremod " + name, e); }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                if (excluded(name)) return parent.loadClass(name);
                if (!coremods) findCoremods();
                byte[] b = getClassBytes(name);
                if (b == null) return parent.loadClass(name);
                if (transformerExclusions.stream().noneMatch(name::startsWith)) b = runTransformers(name, b);
                int dot = name.lastIndexOf('.');
                if (dot > 0 && getPackage(name.substring(0, dot)) == null)
                    try { definePackage(name.substring(0, dot), null, null, null, null, null, null, null); } catch (IllegalArgumentException e) { }
                c = defineClass(name, b, 0, b.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    public byte[] runTransformers(String name, byte[] b) {
        // The class name is passed unchanged as both names; launchwrapper's loader maps the second
        // through a registered IClassNameTransformer when there is one.
        for (IClassTransformer t : transformers) b = t.transform(name, name, b);
        return b;
    }

    public byte[] getClassBytes(String name) {
        try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) return null;
            java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
            return o.toByteArray();
        } catch (IOException e) { return null; }
    }
}
