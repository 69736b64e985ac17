// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.vertex.VertexConsumer: only what this mod and the stand-in host use.
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

/**
 * Declares only the vertex calls this mod makes; the game's interface also has further setters and
 * overloads.
 */
public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int r, int g, int b, int a);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setOverlay(int packed);

    VertexConsumer setLight(int packed);

    VertexConsumer setNormal(float x, float y, float z);

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f v = pose.pose().transformPosition(x, y, z, new Vector3f());
        return addVertex(v.x, v.y, v.z);
    }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f n = pose.transformNormal(x, y, z, new Vector3f());
        return setNormal(n.x, n.y, n.z);
    }
}
