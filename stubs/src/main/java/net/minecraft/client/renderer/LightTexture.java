// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.LightTexture: only what this mod and the stand-in host use.
package net.minecraft.client.renderer;

public final class LightTexture {
    /** Block and sky light both 15. */
    public static final int FULL_BRIGHT = 0xF000F0;

    private LightTexture() {
    }
}
