// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.RenderType: only what this mod and the stand-in host use.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * Only a name: no vertex format, shader or buffer state, unlike Minecraft's render types.
 */
public final class RenderType {
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull(" + texture + ")");
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return new RenderType("entity_translucent(" + texture + ")");
    }

    public static RenderType lines() {
        return new RenderType("lines");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType t && t.name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
