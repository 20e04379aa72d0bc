// Stand-in for Forge's MinecraftForge, not Forge: see README.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {

    /** The game bus. */
    public static final IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {}
}
