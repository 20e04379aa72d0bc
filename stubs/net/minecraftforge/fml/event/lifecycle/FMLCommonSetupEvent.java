// Stand-in for Forge's FMLCommonSetupEvent, not Forge: see README.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public final class FMLCommonSetupEvent extends Event {

    private final List<Runnable> work = new ArrayList<>();

    /** Queues work that the host runs on its main thread after posting the event. */
    public void enqueueWork(Runnable task) { work.add(task); }

    /** The host's part: runs the queued work in order. */
    public void runEnqueuedWork() { work.forEach(Runnable::run); }
}
