// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.texture.TextureAtlasSprite: only what this mod and the stand-in host use.
package net.minecraft.client.renderer.texture;

/** One texture of an atlas; here each texture fills its own atlas, so its UVs run 0 to 1. */
public class TextureAtlasSprite {
    public float getU0() {
        return 0f;
    }

    public float getU1() {
        return 1f;
    }

    public float getV0() {
        return 0f;
    }

    public float getV1() {
        return 1f;
    }
}
