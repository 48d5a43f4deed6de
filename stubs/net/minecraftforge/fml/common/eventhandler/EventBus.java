// Stand-in for FML's EventBus: @SubscribeEvent listeners by priority, cancel, generic filters.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.*;
import java.util.*;

public class EventBus {
    private static final class L {
        final Object owner; final Method m; final Class<?> type; final Type generic; final EventPriority prio; final boolean rc; final String mod = net.minecraftforge.fml.common.Loader.activeRaw();
        L(Object owner, Method m, Class<?> type, Type generic, EventPriority prio, boolean rc) { this.owner = owner; this.m = m; this.type = type; this.generic = generic; this.prio = prio; this.rc = rc; }
    }
    private final List<L> listeners = new ArrayList<>();
    private final Map<Class<?>, L[]> cache = new HashMap<>();
    private final Set<Object> targets = Collections.newSetFromMap(new IdentityHashMap<>());

    public synchronized void register(Object target) {
        if (!targets.add(target)) return;
        boolean isClass = target instanceof Class;
        Class<?> c = isClass ? (Class<?>) target : target.getClass();
        for (Method m : c.getMethods()) {
            // A @SubscribeEvent method with more or fewer than one parameter is skipped here
            // without error, whereas FML throws IllegalArgumentException for it.
            if (Modifier.isStatic(m.getModifiers()) != isClass || m.getParameterCount() != 1) continue;
            SubscribeEvent s = find(c, m);
            if (s == null) continue;
            Class<?> t = m.getParameterTypes()[0];
            if (!Event.class.isAssignableFrom(t)) throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but its argument is not an Event");
            Type g = null, pt = m.getGenericParameterTypes()[0];
            if (GenericEvent.class.isAssignableFrom(t) && pt instanceof ParameterizedType) {
                Type a = ((ParameterizedType) pt).getActualTypeArguments()[0];
                if (a instanceof ParameterizedType) a = ((ParameterizedType) a).getRawType();
                if (a instanceof Class) g = a;
            }
            m.setAccessible(true);
            listeners.add(new L(target, m, t, g, s.priority(), s.receiveCanceled()));
        }
        listeners.sort(Comparator.comparingInt(l -> l.prio.ordinal()));
        cache.clear();
    }

    private static SubscribeEvent find(Class<?> c, Method m) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try { SubscribeEvent s = k.getDeclaredMethod(m.getName(), m.getParameterTypes()).getAnnotation(SubscribeEvent.class); if (s != null) return s; }
            catch (NoSuchMethodException e) { }
            for (Class<?> i : k.getInterfaces())
                try { SubscribeEvent s = i.getDeclaredMethod(m.getName(), m.getParameterTypes()).getAnnotation(SubscribeEvent.class); if (s != null) return s; }
                catch (NoSuchMethodException e) { }
        }
        return null;
    }

    public synchronized void unregister(Object target) {
        if (!targets.remove(target)) return;
        listeners.removeIf(l -> l.owner == target);
        cache.clear();
    }

    public boolean post(Event event) {
        L[] ls;
        synchronized (this) {
            ls = cache.get(event.getClass());
            if (ls == null) {
                List<L> r = new ArrayList<>();
                for (L l : listeners) if (l.type.isAssignableFrom(event.getClass())) r.add(l);
                cache.put(event.getClass(), ls = r.toArray(new L[0]));
            }
        }
        for (L l : ls) {
            if (l.generic != null && l.generic != ((GenericEvent<?>) event).getGenericType()) continue;
            if (event.isCanceled() && !l.rc) continue;
            String prev = net.minecraftforge.fml.common.Loader.setActive(l.mod);
            try { l.m.invoke(l.owner instanceof Class ? null : l.owner, event); }
            catch (InvocationTargetException e) {
                Throwable t = e.getCause();
                if (t instanceof RuntimeException) throw (RuntimeException) t;
                if (t instanceof Error) throw (Error) t;
                throw new RuntimeException(t);
            } catch (IllegalAccessException e) { throw new RuntimeException(e); }
            finally { net.minecraftforge.fml.common.Loader.setActive(prev); }
        }
        return event.isCanceled();
    }
}
