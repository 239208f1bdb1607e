// Stand-in for Forge 1.12.2's GenericEvent: an event for one type T; the bus passes it only to handlers declared for that T.
package net.minecraftforge.fml.common.eventhandler;

public class GenericEvent<T> extends Event {

    private final Class<T> type;

    public GenericEvent(Class<T> type) {
        this.type = type;
    }

    public Class<T> getGenericType() {
        return type;
    }
}
