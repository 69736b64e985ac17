/*
 * Turns axis-aligned boxes into quads on a vertex consumer, transformed by the top of a shared
 * PoseStack and textured from regions of one atlas sprite. Regions are in texel units of a square
 * texture of side texSize and are scaled into the sprite's UV range at each vertex. panel maps a
 * box's position onto the matching part of a door texture, solid and glow use one fixed region,
 * and beam lays a thin solid along a segment. Light and alpha are mutable state applied to every
 * later vertex, so glow swaps the light only for its own box.
 */
package com.jaldatix.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/**
 * Emits textured boxes into a vertex consumer, mapping texel regions of one
 * sprite onto their faces.
 */
public final class Draw {

    // texel regions as U0,V0,U1,V1
    public static final float[] EDGE  = {35, 1, 41, 7};       // dark leaf rim
    public static final float[] METAL = {35, 11, 41, 17};     // handle / lock / bar
    public static final float[] ACCENT = {35, 21, 41, 27};    // trim / end caps
    public static final float[] RED   = {35, 31, 41, 37};     // scanner LED
    public static final float[] GREEN = {35, 41, 41, 47};     // scanner LED

    private final PoseStack pose;
    private final VertexConsumer consumer;
    private final TextureAtlasSprite sprite;
    private final float texSize;
    private final int overlay;
    /**
     * Not final because glow swaps in full-bright light for a single box.
     */
    private int light;
    /**
     * Applied to every vertex emitted after it is set, until it is changed again.
     */
    private int alpha = 255;

    public Draw(PoseStack pose, VertexConsumer consumer, TextureAtlasSprite sprite,
                float texSize, int light) {
        this.pose = pose;
        this.consumer = consumer;
        this.sprite = sprite;
        this.texSize = texSize;
        this.light = light;
        this.overlay = OverlayTexture.NO_OVERLAY; // no hurt flash
    }

    public PoseStack pose() {
        return pose;
    }

    public Draw alpha(int a) {
        // Clamps to 0..255, so 300 gives 255 and -5 gives 0; returns this so calls can be chained.
        alpha = Math.max(0, Math.min(255, a));
        return this;
    }

    // door-local xy (0..2,0..3) -> 16px texel space
    private static float fu(float x) { return x * 16f; }

    /**
     * V is flipped because texture rows grow downward while door y grows upward: y=3 maps to v 0
     * and y=0 to v 48.
     */
    private static float fv(float y) { return (3f - y) * 16f; }

    /** Panel whose faces show the matching part of the door texture. */
    public void panel(float x0, float y0, float x1, float y1, float z0, float z1) {
        // The face UVs run from (x0,y1) at the top left to (x1,y0) at the bottom right. For
        // example, a box over x 0..1 and y 0..3 reads u 0..16 and v 0..48. The side faces use the
        // EDGE region.
        box(x0, y0, z0, x1, y1, z1,
                new float[]{fu(x0), fv(y1), fu(x1), fv(y0)}, EDGE);
    }

    /** Panel with an explicit UV box, independent of its placement. */
    public void panelAt(float gx0, float gy0, float gx1, float gy1,
                        float z0, float z1, float ux0, float uy0, float ux1, float uy1) {
        // Like panel, but the UV box comes from ux/uy, so a piece can show a texture area other
        // than the one behind its position.
        box(gx0, gy0, z0, gx1, gy1, z1,
                new float[]{fu(ux0), fv(uy1), fu(ux1), fv(uy0)}, EDGE);
    }

    /** Box with one region on all faces. */
    public void solid(float x0, float y0, float z0, float x1, float y1, float z1, float[] r) {
        box(x0, y0, z0, x1, y1, z1, r, r);
    }

    /** Full-bright variant of {@link #solid}. */
    public void glow(float x0, float y0, float z0, float x1, float y1, float z1, float[] r) {
        int l = light;
        // Saving and restoring light limits full-bright to this one box.
        light = LightTexture.FULL_BRIGHT;
        box(x0, y0, z0, x1, y1, z1, r, r);
        light = l;
    }

    /** A thin bar from (ax,ay,az) to (bx,by,bz) with the given thickness. */
    public void beam(float ax, float ay, float az, float bx, float by, float bz,
                     float t, float[] r) {
        float dx = bx - ax, dy = by - ay, dz = bz - az;
        // h is the horizontal length, which atan2 pairs with dy to get the pitch.
        float h = (float) Math.sqrt(dx * dx + dz * dz);
        float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Segments shorter than .02 are dropped, which also skips the angles of a near-zero
        // direction.
        if (len < 0.02f) {
            return;
        }
        pose.pushPose();
        pose.translate(ax, ay, az);
        // Yaw followed by pitch turns local +z onto the segment, so the solid built along z from 0
        // to len runs from a to b, with its thickness centred on the axis.
        pose.mulPose(Axis.YP.rotation((float) Math.atan2(dx, dz)));
        pose.mulPose(Axis.XP.rotation(-(float) Math.atan2(dy, h)));
        solid(-t / 2, -t / 2, 0, t / 2, t / 2, len, r);
        pose.popPose();
    }

    /**
     * Emits six quads of four vertices each. The south and north faces use the face region and the
     * other four faces use the edge region. Each quad's corner order and normal are set for its
     * own face.
     */
    public void box(float x0, float y0, float z0, float x1, float y1, float z1,
                    float[] face, float[] edge) {
        PoseStack.Pose p = pose.last();
        final float fu0 = face[0], fv0 = face[1], fu1 = face[2], fv1 = face[3];
        final float eu0 = edge[0], ev0 = edge[1], eu1 = edge[2], ev1 = edge[3];
        // +Z south, -Z north, +Y, -Y, -X west, +X east
        vertex(p, x0, y0, z1, fu0, fv1, 0, 0, 1);
        vertex(p, x1, y0, z1, fu1, fv1, 0, 0, 1);
        vertex(p, x1, y1, z1, fu1, fv0, 0, 0, 1);
        vertex(p, x0, y1, z1, fu0, fv0, 0, 0, 1);
        vertex(p, x1, y0, z0, fu1, fv1, 0, 0, -1);
        vertex(p, x0, y0, z0, fu0, fv1, 0, 0, -1);
        vertex(p, x0, y1, z0, fu0, fv0, 0, 0, -1);
        vertex(p, x1, y1, z0, fu1, fv0, 0, 0, -1);
        vertex(p, x0, y1, z1, eu0, ev1, 0, 1, 0);
        vertex(p, x1, y1, z1, eu1, ev1, 0, 1, 0);
        vertex(p, x1, y1, z0, eu1, ev0, 0, 1, 0);
        vertex(p, x0, y1, z0, eu0, ev0, 0, 1, 0);
        vertex(p, x0, y0, z0, eu0, ev1, 0, -1, 0);
        vertex(p, x1, y0, z0, eu1, ev1, 0, -1, 0);
        vertex(p, x1, y0, z1, eu1, ev0, 0, -1, 0);
        vertex(p, x0, y0, z1, eu0, ev0, 0, -1, 0);
        vertex(p, x0, y0, z0, eu0, ev1, -1, 0, 0);
        vertex(p, x0, y0, z1, eu1, ev1, -1, 0, 0);
        vertex(p, x0, y1, z1, eu1, ev0, -1, 0, 0);
        vertex(p, x0, y1, z0, eu0, ev0, -1, 0, 0);
        vertex(p, x1, y0, z1, eu0, ev1, 1, 0, 0);
        vertex(p, x1, y0, z0, eu1, ev1, 1, 0, 0);
        vertex(p, x1, y1, z0, eu1, ev0, 1, 0, 0);
        vertex(p, x1, y1, z1, eu0, ev0, 1, 0, 0);
    }

    private void vertex(PoseStack.Pose p, float x, float y, float z,
                        float tu, float tv, float nx, float ny, float nz) {
        // Texel u divided by texSize gives a 0..1 fraction, which is mapped into the sprite's
        // atlas UV range; for example, tu=35 with texSize 64 lands about 55% of the way across.
        float au = sprite.getU0() + (sprite.getU1() - sprite.getU0()) * (tu / texSize);
        float av = sprite.getV0() + (sprite.getV1() - sprite.getV0()) * (tv / texSize);
        consumer.addVertex(p, x, y, z)
                .setColor(255, 255, 255, alpha)
                .setUv(au, av)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(p, nx, ny, nz);
    }
}
