// Stand-in for NeoForge 21.1's net.neoforged.neoforge.common.NeoForge: only what this mod and the stand-in host use.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {
    }
}
