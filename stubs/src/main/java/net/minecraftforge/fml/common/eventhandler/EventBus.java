// Stand-in for Forge 1.12.2's EventBus: register finds @SubscribeEvent methods, post calls them in priority order.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {

    private static class Handler {
        final Object target;
        final Method method;
        final SubscribeEvent sub;
        final Type generic;

        Handler(Object target, Method method, SubscribeEvent sub, Type generic) {
            this.target = target;
            this.method = method;
            this.sub = sub;
            this.generic = generic;
        }
    }

    private final List<Handler> handlers = new ArrayList<Handler>();

    /**
     * Registering one object twice adds its handlers twice, where Forge ignores the second call. A
     * Class passed here is scanned as a java.lang.Class rather than for its static handlers as in
     * Forge.
     */
    public void register(Object target) {
        for (Method m : target.getClass().getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            // A @SubscribeEvent method with the wrong parameter count is skipped silently, where
            // Forge throws.
            if (sub == null || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            Type param = m.getGenericParameterTypes()[0];
            m.setAccessible(true);
            handlers.add(new Handler(target, m, sub, param instanceof ParameterizedType
                    ? ((ParameterizedType) param).getActualTypeArguments()[0] : null));
        }
        // Stable sort: registration order within one priority.
        handlers.sort(Comparator.comparing((Handler h) -> h.sub.priority()));
    }

    /** Returns true when the event ended cancelled. */
    public boolean post(Event event) {
        for (Handler h : new ArrayList<Handler>(handlers)) {
            if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
            if (event.isCanceled() && !h.sub.receiveCanceled()) continue;
            if (h.generic instanceof Class && event instanceof GenericEvent
                    && ((GenericEvent<?>) event).getGenericType() != h.generic) continue;
            try {
                h.method.invoke(h.target, event);
            } catch (InvocationTargetException e) {
                Throwable t = e.getCause();
                if (t instanceof RuntimeException) throw (RuntimeException) t;
                if (t instanceof Error) throw (Error) t;
                throw new RuntimeException(t);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCanceled();
    }
}
