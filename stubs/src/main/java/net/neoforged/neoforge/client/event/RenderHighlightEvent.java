// Stand-in for NeoForge 21.1's net.neoforged.neoforge.client.event.RenderHighlightEvent: only what this mod and the stand-in host use.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderHighlightEvent extends Event implements ICancellableEvent {
    /** Before the outline of the block under the crosshair is drawn; cancelling hides it. */
    public static class Block extends RenderHighlightEvent {
        public Block(BlockHitResult target) {
        }
    }
}
