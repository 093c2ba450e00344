// Stand-in for Forge's event bus implementation (not the real loader): @SubscribeEvent scanning, priorities, cancel, type dispatch.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private static final AtomicLong SEQ = new AtomicLong();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** One registered listener; type is null for a lambda whose event type is learnt when events are posted. */
    private static final class Listener {
        final Object owner;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> type;
        final Consumer<Event> call;
        final long seq = SEQ.incrementAndGet();
        final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {
            this.owner = owner; this.priority = priority; this.receiveCanceled = receiveCanceled; this.type = type; this.call = call;
        }
    }

    public EventBus() {}

    @Override public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        List<Listener> found = new ArrayList<>();
        for (Method m : methodsOf(cls)) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event");
            m.setAccessible(true);
            Object receiver = isClass ? null : target;
            found.add(new Listener(target, sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], e -> invoke(m, receiver, e)));
        }
        add(found);
    }

    private static List<Method> methodsOf(Class<?> cls) {
        List<Method> out = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                boolean overridden = out.stream().anyMatch(o -> o.getName().equals(m.getName())
                        && java.util.Arrays.equals(o.getParameterTypes(), m.getParameterTypes()));
                if (!overridden) out.add(m);
            }
        }
        return out;
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            Throwable t = ex.getCause();
            if (t instanceof RuntimeException r) throw r;
            if (t instanceof Error err) throw err;
            throw new RuntimeException(t);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override public void unregister(Object target) {
        listeners.removeIf(l -> l.owner == target);
    }

    @Override public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        // Unlike Forge, which resolves a lambda's event type when it is added and throws if it
        // cannot, this stub accepts a null type and leaves the choice to post, where tryUntyped
        // tries the listener and records the answer per event class.
        add(List.of(new Listener(consumer, priority, false, declaredType(consumer), cast(consumer))));
    }

    @Override public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(List.of(new Listener(consumer, priority, receiveCanceled, eventType, cast(consumer))));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Event> Consumer<Event> cast(Consumer<T> c) { return e -> c.accept((T) e); }

    /** The event type of a Consumer written as a named or anonymous class; null for lambdas. */
    private static Class<?> declaredType(Consumer<?> consumer) {
        for (Type t : consumer.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType p && p.getRawType() == Consumer.class && p.getActualTypeArguments()[0] instanceof Class<?> c) return c;
        }
        return null;
    }

    private synchronized void add(List<Listener> more) {
        List<Listener> all = new ArrayList<>(listeners);
        all.addAll(more);
        all.sort(Comparator.comparing((Listener l) -> l.priority).thenComparingLong(l -> l.seq));
        listeners.clear();
        listeners.addAll(all);
    }

    @Override public boolean post(Event event) {
        for (Listener l : listeners) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null) {
                if (l.type.isInstance(event)) l.call.accept(event);
            } else if (l.accepts.getOrDefault(event.getClass(), Boolean.TRUE)) {
                tryUntyped(l, event);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    /** Calls a lambda listener; a ClassCastException raised by the lambda's own argument cast means "not my event type". */
    private void tryUntyped(Listener l, Event event) {
        try {
            l.call.accept(event);
            l.accepts.put(event.getClass(), Boolean.TRUE);
        } catch (ClassCastException ex) {
            StackTraceElement[] st = ex.getStackTrace();
            boolean fromCast = st.length > 0 && (st[0].getClassName().equals(EventBus.class.getName())
                    || st[0].getClassName().equals(l.owner.getClass().getName()) && st[0].getMethodName().equals("accept")
                    && st.length > 1 && st[1].getClassName().equals(EventBus.class.getName()));
            if (!fromCast || l.accepts.get(event.getClass()) == Boolean.TRUE) throw ex;
            l.accepts.put(event.getClass(), Boolean.FALSE);
        }
    }
}
