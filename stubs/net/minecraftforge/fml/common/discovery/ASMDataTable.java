// Stand-in for FML's ASMDataTable: finds the classes on the class path that carry FML annotations.
package net.minecraftforge.fml.common.discovery;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;
import java.util.stream.Stream;

public class ASMDataTable {
    /**
     * Only these six annotations are recorded, and classesWith gives class names rather than FML's
     * ASMData entries.
     */
    private static final String[] KEYS = {
        "Lnet/minecraftforge/fml/common/Mod;", "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;",
        "Lnet/minecraftforge/common/config/Config;", "Lnet/minecraftforge/common/capabilities/CapabilityInject;",
        "Lnet/minecraftforge/fml/common/SidedProxy;", "Lnet/minecraftforge/fml/common/Mod$Instance;"};
    private static final String[] SKIP = {"java/", "javax/", "sun/", "jdk/", "com/google/", "org/objectweb/", "org/apache/",
        "io/netty/", "org/junit/", "junit/", "org/hamcrest/", "org/opentest4j/", "org/apiguardian/", "META-INF/", "net/minecraft/launchwrapper/"};
    private static ASMDataTable instance;
    private final Map<String, Set<String>> byKey = new HashMap<>();

    public static synchronized ASMDataTable get() {
        if (instance == null) { instance = new ASMDataTable(); instance.scan(); }
        return instance;
    }

    /** Class names whose bytes carry the annotation descriptor (e.g. "Lnet/minecraftforge/fml/common/Mod;"), sorted. */
    public Set<String> classesWith(String descriptor) { return byKey.getOrDefault(descriptor, Collections.emptySet()); }

    private void scan() {
        Set<String> done = new HashSet<>();
        Deque<File> todo = new ArrayDeque<>();
        for (String p : System.getProperty("java.class.path", "").split(File.pathSeparator)) if (!p.isEmpty()) todo.add(new File(p));
        try {
            for (Enumeration<URL> e = ASMDataTable.class.getClassLoader().getResources("META-INF/MANIFEST.MF"); e.hasMoreElements(); ) {
                String u = e.nextElement().toString();
                if (u.startsWith("jar:file:")) todo.add(new File(java.net.URI.create(u.substring(4, u.indexOf("!/")))));
            }
            for (Enumeration<URL> e = ASMDataTable.class.getClassLoader().getResources(""); e.hasMoreElements(); ) {
                URL u = e.nextElement();
                if ("file".equals(u.getProtocol())) todo.add(new File(u.toURI()));
            }
        } catch (Exception e) { }
        while (!todo.isEmpty()) {
            File f = todo.poll();
            String key = f.getAbsolutePath();
            if (!done.add(key) || !f.exists()) continue;
            try {
                if (f.isDirectory()) {
                    Path root = f.toPath();
                    try (Stream<Path> s = Files.walk(root)) {
                        s.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                            try { check(root.relativize(p).toString().replace(File.separatorChar, '/'), Files.readAllBytes(p)); } catch (IOException x) { }
                        });
                    }
                } else if (f.getName().endsWith(".jar")) {
                    try (JarFile jar = new JarFile(f)) {
                        Manifest mf = jar.getManifest();
                        String cp = mf == null ? null : mf.getMainAttributes().getValue("Class-Path");
                        if (cp != null) for (String c : cp.trim().split("\\s+"))
                            try { todo.add(c.startsWith("file:") ? new File(java.net.URI.create(c)) : new File(f.getParentFile(), c)); } catch (Exception x) { }
                        for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                            JarEntry je = en.nextElement();
                            if (!je.getName().endsWith(".class") || skip(je.getName())) continue;
                            try (InputStream in = jar.getInputStream(je)) { check(je.getName(), readAll(in)); }
                        }
                    }
                }
            } catch (IOException e) { }
        }
    }

    private static boolean skip(String n) { for (String s : SKIP) if (n.startsWith(s)) return true; return false; }

    /**
     * A class is listed when its bytes contain the descriptor anywhere, for example as a string
     * constant, not only when it carries the annotation as in FML's ASM parse; Loader rechecks
     * each annotation by reflection.
     */
    private void check(String path, byte[] b) {
        if (skip(path)) return;
        String s = new String(b, StandardCharsets.ISO_8859_1);
        for (String k : KEYS) if (s.contains(k))
            byKey.computeIfAbsent(k, x -> new TreeSet<>()).add(path.substring(0, path.length() - 6).replace('/', '.'));
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }
}
