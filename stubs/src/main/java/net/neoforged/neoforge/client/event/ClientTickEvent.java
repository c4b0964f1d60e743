// Stand-in for NeoForge's client tick event; NeoForge is not in this repo.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/// Posted on the game's event bus each client tick, once loading is done.
public abstract class ClientTickEvent extends Event {

    /// Posted before the tick runs.
    public static class Pre extends ClientTickEvent {
    }
}
