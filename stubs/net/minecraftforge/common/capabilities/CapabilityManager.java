// Stand-in for Forge's CapabilityManager: registers capabilities and fills @CapabilityInject members.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.Callable;
import net.minecraftforge.fml.common.discovery.ASMDataTable;

public enum CapabilityManager {
    INSTANCE;

    private final Map<String, Capability<?>> providers = new HashMap<>();
    private boolean scanned;

    public <T> void register(Class<T> type, Capability.IStorage<T> storage, Callable<? extends T> factory) {
        String name = type.getName().intern();
        if (providers.containsKey(name)) throw new IllegalArgumentException("Can not register a capability implementation multiple times: " + name);
        Capability<T> cap = new Capability<>(name, storage);
        providers.put(name, cap);
        // A registration after the first scan rescans every annotated class, where Forge runs only
        // the callbacks waiting for that capability.
        if (scanned) injectAll();
    }

    public Capability<?> get(Class<?> type) { return providers.get(type.getName()); }

    /** Fills every @CapabilityInject field or method on the class path whose capability is registered. */
    public synchronized void injectAll() {
        scanned = true;
        for (String n : ASMDataTable.get().classesWith("Lnet/minecraftforge/common/capabilities/CapabilityInject;")) {
            Class<?> c;
            try { c = Class.forName(n, false, CapabilityManager.class.getClassLoader()); } catch (Throwable e) { continue; }
            for (Field f : c.getDeclaredFields()) {
                CapabilityInject ci = f.getAnnotation(CapabilityInject.class);
                Capability<?> cap = ci == null || !Modifier.isStatic(f.getModifiers()) ? null : providers.get(ci.value().getName());
                if (cap == null) continue;
                try {
                    f.setAccessible(true);
                    if (f.get(null) == cap) continue;
                    // Final fields are skipped here, unlike Forge, which sets static final fields
                    // too.
                    if (Modifier.isFinal(f.getModifiers())) continue;
                    f.set(null, cap);
                } catch (IllegalAccessException e) { throw new RuntimeException(e); }
            }
            for (Method m : c.getDeclaredMethods()) {
                CapabilityInject ci = m.getAnnotation(CapabilityInject.class);
                Capability<?> cap = ci == null || !Modifier.isStatic(m.getModifiers()) ? null : providers.get(ci.value().getName());
                if (cap == null || !injected.add(m)) continue;
                try { m.setAccessible(true); m.invoke(null, cap); } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
            }
        }
    }
    private final Set<Method> injected = new HashSet<>();
}
