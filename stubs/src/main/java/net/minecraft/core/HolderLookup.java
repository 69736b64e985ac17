// Stand-in for Minecraft 1.21.1's net.minecraft.core.HolderLookup: only what this mod and the stand-in host use.
package net.minecraft.core;

public interface HolderLookup {
    /** The registries a world is saved and loaded with. */
    interface Provider {
    }
}
