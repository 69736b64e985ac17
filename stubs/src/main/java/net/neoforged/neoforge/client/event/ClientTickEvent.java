// Stand-in for NeoForge 21.1's net.neoforged.neoforge.client.event.ClientTickEvent: only what this mod and the stand-in host use.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** After the client's tick. */
    public static class Post extends ClientTickEvent {
    }
}
