// Stand-in for NeoForge's main class; NeoForge is not in this repo. The bus itself is NeoForge's
// real event bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

/// Holds the game's event bus.
public final class NeoForge {

    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {
    }
}
