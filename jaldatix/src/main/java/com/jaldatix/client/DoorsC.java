/*
 * Draws animated models of five door kinds. Each static method takes the shared Draw and a
 * progress value p, which drives eased timings. Geometry is built in door-local units from Draw's
 * solid, panel and glow boxes. Every moving part is drawn between pushPose and popPose on the
 * Draw's pose stack, so its translation or hinge rotation stays out of the parts drawn after it.
 * Timings split p into stages: a latch or handle moves first, then the leaves swing or slide. The
 * scanner also takes an open flag, which changes when its scan and LED colour change run.
 */
package com.jaldatix.client;

import static com.jaldatix.client.DoorModel.Z0;
import static com.jaldatix.client.DoorModel.Z1;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

/** Animated models for the glass, manor, estate, palace and scanner doors. */
final class DoorsC {

    private DoorsC() {
    }

    // ---- Glass — a sliding glass door -----------------------------------------
    static void glass(Draw d, float p) {
        PoseStack ps = d.pose();
        // Slide tops out at .91, which moves the leaf from about x .97..1.88 to .06..0.97, over
        // the fixed half; sliding waits until p passes .06, where the latch bump ends.
        float slide = .91f * Ease.inOutSine(Ease.seg(p, .06f, 1f));
        // Latch bump: sin runs from 0 to pi over p in [0,.06), so at p=.03 the handle is lifted
        // the full .05 and it is back down when sliding begins.
        float latch = p < .06f ? (float) Math.sin(p / .06f * Math.PI) : 0f;
        float t = .06f;                                       // rails + stiles
        d.solid(0, 2.9f, .38f, 2, 3, .62f, Draw.METAL);       // head
        d.solid(0, 0, .38f, 2, .06f, .62f, Draw.METAL);        // sill
        d.solid(0, t, .38f, t, 2.9f, .62f, Draw.METAL);      // jamb
        d.solid(2 - t, t, .38f, 2, 2.9f, .62f, Draw.METAL);
        // fixed leaf frame on the left half
        d.solid(t, t, .41f, .12f, 2.9f, .48f, Draw.METAL);
        d.solid(1 - .03f, t, .41f, 1 + .03f, 2.9f, .48f, Draw.METAL);
        d.solid(.12f, 2.84f, .41f, 1 - .03f, 2.9f, .48f, Draw.METAL);
        d.solid(.12f, t, .41f, 1 - .03f, .12f, .48f, Draw.METAL);
        d.panel(.12f, .12f, 1 - .03f, 2.84f, .435f, .465f);  // glass
        // the leaf slides toward -x
        ps.pushPose();
        ps.translate(-slide, 0, 0);
        // The moving leaf sits at z .52-.59, in front of the fixed leaf at .41-.48, so the two do
        // not overlap as it slides across.
        d.solid(1 - .03f, t, .52f, 1 + .03f, 2.9f, .59f, Draw.METAL);   // leaf stiles
        d.solid(2 - t - .06f, t, .52f, 2 - t, 2.9f, .59f, Draw.METAL);
        d.solid(1 + .03f, 2.84f, .52f, 2 - t - .06f, 2.9f, .59f, Draw.METAL);
        d.solid(1 + .03f, t, .52f, 2 - t - .06f, .12f, .59f, Draw.METAL);
        d.panel(1 + .03f, .12f, 2 - t - .06f, 2.84f, .545f, .575f);
        d.solid(1.06f, 1f, .59f, 1.10f, 1f + .75f, .635f, Draw.ACCENT);   // bar
        d.solid(1.03f, 1.5f + .05f * latch, .59f,
                1.12f, 1.5f + .05f * latch + .08f, .64f, Draw.ACCENT);
        ps.popPose();
    }

    // ---- Manor — two hinged leaves with turning handles -------------------------
    static void manor(Draw d, float p) {
        PoseStack ps = d.pose();
        // The leaves are staggered: the left runs over p 0..0.86 and the right over .14..1, so the
        // right starts and finishes later.
        float l = Ease.inOutCubic(Ease.seg(p, 0, .86f));
        float r = Ease.inOutCubic(Ease.seg(p, .14f, 1f));
        // Handle twist peaks at 28 degrees at p=.06 and is back to 0 by p=.12.
        float turn = p < .12f ? 28 * (float) Math.sin(p / .12f * Math.PI) : 0;
        ps.pushPose();
        // The angle signs are opposite at hinges x=0 and x=2, so the mirrored leaves swing to the
        // same side.
        DoorModel.hinge(ps, 0, -96 * l);
        manorLeaf(d, 0, 1, 1, turn);
        ps.popPose();
        ps.pushPose();
        DoorModel.hinge(ps, 2, 96 * r);
        manorLeaf(d, 1, 2, -1, turn);
        ps.popPose();
    }

    /**
     * Draws one leaf spanning x0..x1. side is 1 for a leaf hinged at x0 and -1 for one hinged at
     * x1, which mirrors the hinge plates, the handle position and the twist direction.
     */
    private static void manorLeaf(Draw d, float x0, float x1, float side, float turn) {
        PoseStack ps = d.pose();
        d.panel(x0, 0, x1, 3, Z0, Z1);
        d.solid(x0, 2.9f, .37125f, x1, 3, .62875f, Draw.EDGE);        // dark rim
        d.solid(x0, 0, .38125f, x1, .12f, .61875f, Draw.EDGE);
        // Hinge plates go on the hinged edge, for example x=0 for the left leaf and x=2 for the
        // right.
        float hx = side > 0 ? x0 : x1;                                 // 3 hinge leaves
        for (float y : new float[]{.35f, 1.45f, 2.55f})
            d.solid(hx - .07f, y, .36625f, hx + .07f, y + .20f, .63375f, Draw.ACCENT);
        float ex = side > 0 ? x1 : x0;
        // The handle sits .12 in from the free edge: the left leaf (x0=0, x1=1, side 1) gives
        // mx=.88, and the right leaf gives 1.12.
        float mx = ex - side * .12f;
        ps.pushPose();
        ps.translate(mx, 1.4f, .5f);
        // The handle is built around the translated origin, so the rotation turns it about its own
        // centre; -side flips the twist for the mirrored leaf.
        ps.mulPose(Axis.ZP.rotationDegrees(-side * turn));
        d.solid(-.025f, -.22f, .09375f, .025f, .22f, .16375f, Draw.ACCENT); // handles on both faces
        d.solid(-.025f, -.22f, -.16375f, .025f, .22f, -.09375f, Draw.ACCENT);
        ps.popPose();
        // The knocker pieces are centred on the leaf midline, x .5 or 1.5, and start at the Z1
        // face.
        float kx = (x0 + x1) / 2;
        d.solid(kx - .07f, 2.12f, Z1, kx + .07f, 2.26f, .62875f, Draw.ACCENT);
        d.solid(kx - .055f, 1.86f, Z1, kx - .025f, 2.12f, .62375f, Draw.ACCENT);
        d.solid(kx + .025f, 1.86f, Z1, kx + .055f, 2.12f, .62375f, Draw.ACCENT);
        d.solid(kx - .055f, 1.83f, Z1, kx + .055f, 1.89f, .62375f, Draw.ACCENT);
    }

    // ---- Estate — the latch lifts, then both leaves swing open -----------------
    static void estate(Draw d, float p) {
        PoseStack ps = d.pose();
        // The leaves wait until the latch lift over p 0..0.12 has finished; the right leaf lags
        // further and starts at .18.
        float l = Ease.inOutCubic(Ease.seg(p, .12f, .92f));
        float r = Ease.inOutCubic(Ease.seg(p, .18f, 1f));
        float latch = Ease.inOutSine(Ease.seg(p, 0, .12f));
        // fixed frame
        for (float x : new float[]{0, 1.92f}) {
            d.solid(x, 0, .43f, x + .08f, 3, .57f, Draw.METAL);
            d.solid(x - .015f, 3, .405f, x + .095f, 3.11f, .595f, Draw.ACCENT);
        }
        ps.pushPose();
        // The hinges sit at the post centres .04 and 1.96; the opposite signs swing both leaves
        // the same way.
        DoorModel.hinge(ps, 0.04f, 100 * l);
        d.panel(.08f, 0, 1, 3, Z0, Z1);
        d.solid(.86f, 1.4f, .37625f, 1, 1.6f, .62375f, Draw.METAL);  // pull
        ps.popPose();
        ps.pushPose();
        DoorModel.hinge(ps, 1.96f, -100 * r);
        d.panel(1, 0, 1.92f, 3, Z0, Z1);
        // The latch bar spans x .9..1.08, across the seam at x=1, and rises .12 as latch goes to
        // 1. It is drawn inside the right leaf's pose, so it turns with that leaf.
        d.solid(.9f, 1.44f + .12f * latch, .37125f, 1.08f, 1.56f + .12f * latch, .62875f, Draw.METAL);
        d.solid(1, 1.42f + .12f * latch, .62875f, 1.06f, 1.58f + .12f * latch, .65375f, Draw.ACCENT);
        ps.popPose();
    }

    // ---- Palace — sliding panels parting with motes --------------------------
    static void palace(Draw d, float p) {
        PoseStack ps = d.pose();
        // Each panel is one unit wide, so at s=1 it has slid fully clear of the two-unit opening;
        // the floor track from x -1 to 3 covers both end positions.
        float s = Ease.inOutCubic(p);
        // header, centre cap and floor track
        d.solid(0, 2.88f, .39f, 2, 3, .61f, Draw.ACCENT);
        d.solid(1 - .14f, 2.7f, .38f, 1 + .14f, 2.88f, .62f, Draw.ACCENT);
        d.solid(-1, 0, .465f, 3, .03f, .535f, Draw.METAL);
        ps.pushPose();
        ps.translate(-s, 0, 0);
        d.panel(0, 0, 1, 2.88f, Z0, Z1);
        ps.popPose();
        ps.pushPose();
        ps.translate(s, 0, 0);
        d.panel(1, 0, 2, 2.88f, Z0, Z1);
        ps.popPose();
        // ascending motes along the panel edges
        float env = (float) Math.sin(Math.PI * Ease.seg(p, 0, .90f));
        if (env > .02f) {
            for (int i = 0; i < 8; i++) {
                // Offsets of i·.381 spread the eight motes' phases so they climb at staggered
                // heights. For example, i=0 at p=.5 gives u=.45 and y=1.3075; size peaks at u=.5.
                float u = (i * .381f + .9f * p) % 1f;
                float y = 0.25f + 2.35f * u;
                // Even motes follow the left panel's inner edge and odd ones the right's, each .04
                // outside that edge as the panels part.
                float edge = (i % 2 == 0) ? 1 - s - .04f : 1 + s + .04f;
                float size = (.045f + .035f * (float) Math.sin(Math.PI * u)) * env;
                d.glow(edge - size, y - size, .5f - size, edge + size, y + size, .5f + size, Draw.ACCENT);
            }
        }
    }

    // ---- Scanner — reader panel on a pivoting leaf ----------------------------
    static void scanner(Draw d, float p, boolean open) {
        PoseStack ps = d.pose();
        float turn = Ease.inOutCubic(Ease.seg(p, .46f, 1f));
        // The scan runs only when open is true, over p .02..0.40, and ends before the leaf starts
        // turning at .46. When open is false, green instead shows for p above .34.
        boolean scanning = open && p >= .02f && p < .40f;
        boolean green = open ? p >= .416f : p > .34f;
        // While scanning, the LED toggles every 1/48 of progress; otherwise it stays lit.
        boolean ledOn = !scanning || ((int) (p * 48) % 2 == 0);
        float[] led = green ? Draw.GREEN : Draw.RED;

        ps.pushPose();
        DoorModel.hinge(ps, 1, 90 * turn);            // the panel pivots about its middle
        d.panel(0, 0, 2, 3, Z0, Z1);
        for (float side : new float[]{1, -1}) {        // reader panel both faces
            float zf = side > 0 ? Z1 : Z0;
            // For side -1, zb lies behind za, so min/max keep each box's corners ordered on the Z0
            // face.
            float za = zf, zb = zf + side * .05f;
            d.solid(1.42f, 1.05f, Math.min(za, zb), 1.86f, 1.95f, Math.max(za, zb), Draw.METAL);
            d.glow(1.50f, 1.45f, Math.min(zb, zb + side * .012f),
                    1.78f, 1.87f, Math.max(zb, zb + side * .012f), Draw.ACCENT);   // screen
            d.glow(1.58f, 1.14f, Math.min(zb, zb + side * .015f),
                    1.70f, 1.26f, Math.max(zb, zb + side * .015f), ledOn ? led : Draw.METAL);
        }
        ps.popPose();

        // The laser is drawn after popPose, so it stays in the unrotated door frame instead of
        // turning with the leaf.
        if (scanning) {                                // a laser bar climbs and falls
            float ph = Ease.seg(p, .02f, .38f) * 2;
            // ph runs 0..2 over the scan and tri folds it into 0→1→0, so the bar climbs from y .15
            // to 2.85 and falls back.
            float tri = ph < 1 ? ph : 2 - ph;
            float y = 0.15f + 2.70f * Ease.inOutSine(tri);
            d.glow(.1f, y - .03f, .60575f, 1.9f, y + .03f, .62375f, Draw.ACCENT);
            // caps at both ends of the bar
            d.glow(.06f, y - .06f, .60575f, .1f, y + .06f, .62375f, Draw.ACCENT);
            d.glow(1.90f, y - .06f, .60575f, 1.94f, y + .06f, .62375f, Draw.ACCENT);
        }
    }
}
