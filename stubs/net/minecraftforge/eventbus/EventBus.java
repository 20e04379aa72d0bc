// Stand-in for Forge's event bus, not Forge: see README.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class EventBus implements IEventBus {

    private record Listener(Class<?> eventType, EventPriority priority, Consumer<Event> call) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Class<?> target) {
        for (Method m : target.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || !Modifier.isStatic(m.getModifiers())) continue;
            // Takes the first parameter as the event type without Forge's check for exactly one
            // Event parameter, so a method with none throws here.
            add(new Listener(m.getParameterTypes()[0], sub.priority(), event -> {
                try {
                    m.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    /** The mod bus carries only FMLCommonSetupEvent here, so the listener takes every event. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        add(new Listener(Event.class, EventPriority.NORMAL, (Consumer<Event>) listener));
    }

    @Override
    public void post(Event event) {
        for (Listener l : listeners) {
            if (l.eventType().isInstance(event)) l.call().accept(event);
        }
    }

    private void add(Listener listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparing(Listener::priority));
    }
}
