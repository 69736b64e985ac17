// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.texture.TextureAtlas: only what this mod and the stand-in host use.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.main.Game;
import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();

    /** A texture whose PNG is not on the class path is reported once and drawn as the missing sprite. */
    public TextureAtlasSprite getSprite(ResourceLocation texture) {
        return sprites.computeIfAbsent(texture, t -> {
            String png = "textures/" + t.getPath() + ".png";
            if (!Game.hasResource("assets/" + t.getNamespace() + "/" + png)) {
                Game.log("[client] missing texture " + t);
            }
            return new TextureAtlasSprite();
        });
    }
}
