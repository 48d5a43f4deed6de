// Stand-in for launchwrapper's Launch: builds the transforming class loader and starts the game's console through it.
package net.minecraft.launchwrapper;

import java.util.HashMap;
import java.util.Map;

public class Launch {
    public static LaunchClassLoader classLoader;
    public static Map<String, Object> blackboard = new HashMap<>();
    private static Object game;

    public static synchronized LaunchClassLoader loader() {
        if (classLoader == null) {
            ClassLoader sys = ClassLoader.getSystemClassLoader();
            classLoader = sys instanceof LaunchClassLoader ? (LaunchClassLoader) sys : new LaunchClassLoader(Launch.class.getClassLoader());
            classLoader.findCoremods();
        }
        return classLoader;
    }

    public static void main(String[] args) throws Exception {
        LaunchClassLoader l = loader();
        Thread.currentThread().setContextClassLoader(l);
        Class.forName("net.minecraftforge.fml.Game", true, l).getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** The game booted through the transforming loader (once per JVM); its classes are the loader's. */
    public static synchronized Object game() {
        if (game == null)
            try {
                Thread.currentThread().setContextClassLoader(loader());
                game = Class.forName("net.minecraftforge.fml.Game", true, loader()).getMethod("get").invoke(null);
            } catch (ReflectiveOperationException e) { throw new RuntimeException(e.getCause() != null ? e.getCause() : e); }
        return game;
    }

    /** Runs one console line in the transformed game and returns what it printed. */
    public static String run(String line) {
        try { return (String) game().getClass().getMethod("run", String.class).invoke(game(), line); }
        catch (ReflectiveOperationException e) { throw new RuntimeException(e.getCause() != null ? e.getCause() : e); }
    }
}
