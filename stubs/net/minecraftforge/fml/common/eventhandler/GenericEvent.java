// Stand-in for FML's GenericEvent: listeners declared for Event<T> get only events of that T.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.Type;

public class GenericEvent<T> extends Event {
    private final Class<T> type;
    public GenericEvent() { type = null; }
    protected GenericEvent(Class<T> type) { this.type = type; }
    public Type getGenericType() { return type; }
}
