// Stand-in for Forge's IEventBus, not Forge: see README.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** Subscribes the class's static @SubscribeEvent methods, each for its parameter's event type. */
    void register(Class<?> target);

    /** Subscribes a listener to every event posted on this bus. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Calls the matching listeners, highest priority first. */
    void post(Event event);
}
