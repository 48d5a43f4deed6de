// Stand-in for Forge's ConfigManager: @Config classes kept as JSON in config/<name>.json, read at start, written by sync.
package net.minecraftforge.common.config;

import com.google.gson.*;
import java.io.*;
import java.lang.reflect.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import net.minecraftforge.fml.common.Loader;

public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Map<String, List<Class<?>>> BY_MOD = new LinkedHashMap<>();

    /** Registers a @Config class and reads its file (creating it from the defaults when missing). */
    public static void load(String modid, Class<?> cls) {
        List<Class<?>> l = BY_MOD.computeIfAbsent(modid, k -> new ArrayList<>());
        if (!l.contains(cls)) l.add(cls);
        File f = file(cls);
        if (f.exists())
            try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                JsonElement e = new JsonParser().parse(r);
                if (e.isJsonObject()) {
                    JsonElement cat = e.getAsJsonObject().get(cls.getAnnotation(Config.class).category());
                    if (cat != null && cat.isJsonObject()) read(null, cls, cat.getAsJsonObject());
                }
            } catch (IOException | RuntimeException ex) { System.err.println("[Forge] Cannot read config " + f + ": " + ex); }
        save(cls);
    }

    /**
     * The type argument is ignored here and every class registered under modid is rewritten;
     * Forge's sync handles only the classes of the given type.
     */
    public static void sync(String modid, Config.Type type) {
        for (Class<?> c : BY_MOD.getOrDefault(modid, Collections.emptyList())) save(c);
    }

    private static File file(Class<?> cls) {
        Config c = cls.getAnnotation(Config.class);
        // Values are kept as JSON in a .json file, not in the .cfg format Forge uses.
        return new File(Loader.instance().getConfigDir(), (c.name().isEmpty() ? c.modid() : c.name()) + ".json");
    }

    private static void save(Class<?> cls) {
        JsonObject root = new JsonObject();
        root.add(cls.getAnnotation(Config.class).category(), write(null, cls));
        try { Files.write(file(cls).toPath(), GSON.toJson(root).getBytes(StandardCharsets.UTF_8)); }
        catch (IOException e) { System.err.println("[Forge] Cannot write config " + file(cls) + ": " + e); }
    }

    private static List<Field> fields(Object obj, Class<?> cls) {
        List<Field> l = new ArrayList<>();
        for (Field f : cls.getFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) == (obj == null) && !Modifier.isFinal(m)) l.add(f);
        }
        return l;
    }
    private static boolean leaf(Class<?> t) {
        return t.isPrimitive() || t.isArray() || t.isEnum() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class || t == Character.class || Map.class.isAssignableFrom(t);
    }

    private static JsonObject write(Object obj, Class<?> cls) {
        JsonObject o = new JsonObject();
        try {
            for (Field f : fields(obj, cls)) {
                Object v = f.get(obj);
                if (v == null) continue;
                o.add(f.getName(), leaf(f.getType()) ? GSON.toJsonTree(v, f.getGenericType()) : write(v, v.getClass()));
            }
        } catch (IllegalAccessException e) { throw new RuntimeException(e); }
        return o;
    }

    private static void read(Object obj, Class<?> cls, JsonObject o) {
        for (Field f : fields(obj, cls)) {
            JsonElement e = o.get(f.getName());
            if (e == null) continue;
            try {
                if (leaf(f.getType())) {
                    Object v = GSON.fromJson(e, f.getGenericType());
                    if (v != null || !f.getType().isPrimitive()) f.set(obj, v);
                } else if (e.isJsonObject()) {
                    Object sub = f.get(obj);
                    if (sub != null) read(sub, sub.getClass(), e.getAsJsonObject());
                }
            } catch (IllegalAccessException | RuntimeException ex) { System.err.println("[Forge] Bad config value " + f.getName() + ": " + ex); }
        }
    }
}
