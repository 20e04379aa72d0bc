// Stand-in for Forge's Event, not Forge: see README.
package net.minecraftforge.eventbus.api;

public class Event {
}
