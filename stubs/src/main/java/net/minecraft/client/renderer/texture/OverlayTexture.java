// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.texture.OverlayTexture: only what this mod and the stand-in host use.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** No hurt flash: u 0, v 10. */
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {
    }
}
