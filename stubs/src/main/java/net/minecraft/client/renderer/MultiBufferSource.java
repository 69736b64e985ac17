// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.MultiBufferSource: only what this mod and the stand-in host use.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * BufferSource only records vertex counts and bounds per render type and never draws, unlike the
 * game's, which batches vertices and draws them on endBatch. Recorder ignores colour, UV, overlay,
 * light and normal.
 */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Records each vertex, as placed by the pose, per render type: their count and bounds. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Recorder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new Recorder());
        }

        public Map<RenderType, Recorder> buffers() {
            return buffers;
        }
    }

    final class Recorder implements VertexConsumer {
        public int vertices;
        public float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, minZ = Float.MAX_VALUE;
        public float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            vertices++;
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            minZ = Math.min(minZ, z);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
            maxZ = Math.max(maxZ, z);
            return this;
        }

        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setOverlay(int packed) {
            return this;
        }

        @Override
        public VertexConsumer setLight(int packed) {
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            return this;
        }

        @Override
        public String toString() {
            return String.format(Locale.ROOT, "%d vertices in (%.3f, %.3f, %.3f) to (%.3f, %.3f, %.3f)",
                    vertices, minX, minY, minZ, maxX, maxY, maxZ);
        }
    }
}
