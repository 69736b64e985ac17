package com.jaldatix.client;

import static com.jaldatix.client.DoorModel.Z0;
import static com.jaldatix.client.DoorModel.Z1;

import com.mojang.blaze3d.vertex.PoseStack;

/** Animated models for the sliding, prison, portcullis and drawbridge doors: functional gates. */
final class DoorsA {
    private DoorsA() {}

    /** 1 · Sliding — the panel slides aside along its rails. */
    static void sliding(Draw d, float p) {
        PoseStack ps = d.pose();
        // Wind-up shake, then an accelerate-decelerate slide.
        float t = Ease.inOutCubic(Ease.seg(p, 0.10f, 1f));
        // The panel travels its full width of 2, so the rails run from 0 to 4 to carry it when
        // open.
        float x = 2.00f * t;
        float shake = p < 0.10f ? 0.03f * Ease.shake(p / 0.10f, 2) : 0;

        // Top and bottom rails (stationary).
        d.solid(0, 3.00f, 0.45f, 4, 3.08f, 0.55f, Draw.METAL);
        d.solid(0, 0.00f, 0.46f, 4, 0.03f, 0.54f, Draw.METAL);

        ps.pushPose();
        ps.translate(x + shake, 0, 0);
        d.panel(0, 0, 2, 3, Z0, Z1);
        d.solid(0.25f, 2.92f, 0.44f, 0.45f, 3.04f, 0.56f, Draw.ACCENT);
        d.solid(1.55f, 2.92f, 0.44f, 1.75f, 3.04f, 0.56f, Draw.ACCENT);
        ps.popPose();
    }

    /** 2 · Prison — the panel swings on its hinges with a heavy snap. */
    static void prison(Draw d, float p, boolean open) {
        PoseStack ps = d.pose();
        float t = Ease.seg(p, 0.30f, 1f);
        float ang = open ? Ease.outBack(t) : Ease.inOutCubic(t);
        // Shake is in degrees, subtracted from the swing angle, and only for p < 0.3.
        float shake = p < 0.3f ? 2.5f * Ease.shake(p / 0.3f, 4) : 0;

        ps.pushPose();
        DoorModel.hinge(ps, 0.0f, -104f * ang - shake);
        d.panel(0, 0, 2, 3, Z0, Z1);
        d.solid(1.70f, 1.25f, Z0 - 0.04f, 1.95f, 1.75f, Z1 + 0.04f, Draw.METAL);
        // Hinge straps.
        d.solid(-0.02f, 0.40f, Z0 - 0.03f, 0.30f, 0.55f, Z1 + 0.03f, Draw.METAL);
        d.solid(-0.02f, 2.40f, Z0 - 0.03f, 0.30f, 2.55f, Z1 + 0.03f, Draw.METAL);
        ps.popPose();
    }

    /** 3 · Portcullis — the whole block rises in notches like a chain gate. */
    static void portcullis(Draw d, float p, boolean open) {
        PoseStack ps = d.pose();
        // Eight discrete notches when opening, a heavy bounce when it
        // drops shut.
        float lift = open ? ratchet(p, 8) : 1f - Ease.outBounce(1f - p);

        ps.pushPose();
        // The 0.04 keeps the block off the floor when shut. Fully open, it rises a further 2.88,
        // putting its bottom at 2.92.
        ps.translate(0, 0.04f + 2.88f * lift, 0);
        d.panel(0, 0, 2, 3, Z0, Z1);
        // Two beams reaching 0.9 above the block's top.
        d.beam(0.30f, 3.00f, 0.5f, 0.30f, 3.90f, 0.5f, 0.07f, Draw.METAL);
        d.beam(1.70f, 3.00f, 0.5f, 1.70f, 3.90f, 0.5f, 0.07f, Draw.METAL);
        ps.popPose();
    }

    /** Stepwise rise: {@code notches} discrete jumps with smooth motion between them. */
    private static float ratchet(float t, int notches) {
        float s = Ease.clamp01(t) * notches;
        int k = (int) Math.floor(s);
        // At t = 1, k equals notches, which is past the last step.
        if (k >= notches) {
            return 1;
        }
        float f = s - k;
        // Each notch moves first, then dwells for the rest of its step.
        return (k + Ease.inOutCubic(Ease.clamp01(f * 1.6f))) / notches;
    }

    /** 4 · Drawbridge — the deck falls flat on its chains. */
    static void drawbridge(Draw d, float p, boolean open) {
        PoseStack ps = d.pose();
        // Opening, the span falls with a landing bounce; closing, it
        // rises back smoothly.
        float ang = 90f * (open ? fall(p) : Ease.inOutSine(p));

        // The deck, swinging about the floor hinge.
        float py = 0.0625f;
        ps.pushPose();
        DoorModel.tilt(ps, py, 0.5f, ang);
        // The deck is 1/32 thinner on each face than a normal panel.
        d.panel(0, 0, 2, 3, Z0 + 0.03125f, Z1 - 0.03125f);
        ps.popPose();

        // Rigid chains from the fixed forks to where the deck's top
        // edge currently sits.
        double rad = Math.toRadians(ang);
        // 2.9375 is the deck height above the pivot (3 - 0.0625). At 0 degrees the tip is (y 3.0,
        // z 0.5); at 90 it is (0.0625, 3.4375), so the chains track the top edge.
        float tipY = py + 2.9375f * (float) Math.cos(rad);
        float tipZ = 0.5f + 2.9375f * (float) Math.sin(rad);
        for (float fx : new float[]{0.14f, 1.86f}) {
            d.beam(fx, 2.96f, 0.5f, fx, tipY, tipZ, 0.05f, Draw.METAL);
            // The chain mount at the top of the frame.
            d.solid(fx - 0.06f, 2.90f, 0.44f, fx + 0.06f, 3.02f, 0.56f, Draw.METAL);
        }
    }

    /** Bridge fall fraction, with a gravity ease-in and a damped landing bounce. */
    private static float fall(float t) {
        // Both pieces give 1 at t = 0.72, so the curve has no jump.
        if (t < 0.72f) {
            float u = t / 0.72f;
            return u * u; // slow start, accelerating drop
        }
        float u = (t - 0.72f) / 0.28f;
        // The dip is zero at both ends of the bounce, so the bridge lands exactly at 1 when t = 1.
        return 1f - 0.12f * (float) Math.sin(u * Math.PI) * (1f - u);
    }
}
