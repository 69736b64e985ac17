// Stand-in for NeoForge 21.1's net.neoforged.fml.loading.FMLEnvironment: only what this mod and the stand-in host use.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /** Single player runs both sides. */
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
