package com.jaldatix.client;

import static com.jaldatix.client.DoorModel.Z0;
import static com.jaldatix.client.DoorModel.Z1;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

/** Animated models for the garage, vault, shoji, sci-fi and saloon doors. */
final class DoorsB {
    private DoorsB() {}

    /** 5 · Garage — slats roll up over a curved track and run back overhead. */
    static void garage(Draw d, float p) {
        PoseStack ps = d.pose();
        // H is the length of the quarter-circle bend: 0.7 * pi/2 ≈ 1.10.
        float R = 0.7f, H = R * 1.5707963f;
        int n = 4;
        float h = 3 / (float) n;
        float s = Ease.inOutSine(p);
        // Total travel is 3.1 along the track. Fully open, the lowest slat center sits at 3.475,
        // inside the bend, and the top one at 5.725, about 1.63 along the overhead run.
        float T = 3.1f * s;

        for (int i = 0; i < n; i++) {
            // arc is the slat center's distance along the track, measured from the floor.
            float arc = (i + 0.5f) * h + T;
            float y, z, ang;
            if (arc <= 3f) {
                y = arc;
                z = 0.5f;
                ang = 0;
            } else if (arc <= 3f + H) {
                // th is the angle swept along the bend, and the slat tilts by the same angle to
                // stay tangent.
                float th = (arc - 3f) / R;
                y = 3f + R * (float) Math.sin(th);
                z = 0.5f - R + R * (float) Math.cos(th);
                ang = -(float) Math.toDegrees(th);
            } else {
                // y = 3.7 and z starting at -0.2 match the end of the bend.
                y = 3f + R;
                z = 0.5f - R - (arc - 3f - H);
                ang = -90f;
            }
            ps.pushPose();
            ps.translate(0, y, z);
            ps.mulPose(Axis.XP.rotationDegrees(ang));
            // Each slat is 0.73 tall against a 0.75 pitch, leaving a small gap, and its thickness
            // matches Z0 to Z1.
            d.panelAt(0.05f, -0.365f, 2 - 0.05f, 0.365f, -0.09375f, 0.09375f,
                    0.05f, i * h, 2 - 0.05f, (i + 1) * h);
            ps.popPose();
        }

        // Guide tracks: upright, bend and overhead run.
        for (float tx : new float[]{0f, 2 - 0.05f}) {
            d.solid(tx, 0, 0.45f, tx + 0.05f, 3f, 0.55f, Draw.METAL);
            float py = 3f, pz = 0.5f;
            int k = 6;
            // Six straight beams approximate the bend, each starting where the last one ended.
            for (int i = 1; i <= k; i++) {
                float th = (float) (Math.PI / 2 * i / k);
                float y = 3f + R * (float) Math.sin(th);
                float z = 0.5f - R + R * (float) Math.cos(th);
                d.beam(tx + 0.025f, py, pz, tx + 0.025f, y, z, 0.05f, Draw.METAL);
                py = y;
                pz = z;
            }
            // Overhead run.
            d.solid(tx, 3.675f, pz - 2.6f, tx + 0.05f, 3.7250001f, pz, Draw.METAL);
        }
    }

    /** 6 · Vault — the wheel spins, bolts retract, the door swings open. */
    static void vault(Draw d, float p) {
        PoseStack ps = d.pose();
        // The phases overlap: spin 0–0.40, bolts 0.15–0.42, swing 0.42–1, so the door moves only
        // after the bolts are fully in.
        float spin = Ease.inOutCubic(Ease.seg(p, 0.0f, 0.40f));
        float bolt = Ease.inOutCubic(Ease.seg(p, 0.15f, 0.42f));
        float move = Ease.inOutCubic(Ease.seg(p, 0.42f, 1f));

        ps.pushPose();
        DoorModel.hinge(ps, 0, -96f * move);
        d.panel(0, 0, 2, 3, Z0, Z1);
        // Three hinge blocks on the hinge side.
        for (float by : new float[]{0.30f, 1.35f, 2.40f}) {
            d.solid(-0.05f, by, Z0 - 0.05f, 0.22f, by + 0.30f, Z1 + 0.05f, Draw.METAL);
        }
        // Bolts on the far edge, retracting before the swing.
        float reach = 0.14f * (1f - bolt);
        for (float by : new float[]{0.45f, 1.50f, 2.55f}) {
            d.solid(1.70f, by - 0.07f, 0.44f, 2f + reach, by + 0.07f, 0.56f, Draw.METAL);
        }
        // The wheel, proud of the plate.
        ps.pushPose();
        ps.translate(1, 1.375f, Z1);
        // Two full turns, drawn inside the hinge pose so the wheel rides on the door.
        ps.mulPose(Axis.ZP.rotationDegrees(-720f * spin));
        d.solid(-0.13f, -0.13f, -0.01f, 0.13f, 0.13f, 0.12f, Draw.ACCENT);
        d.solid(-0.55f, -0.04f, -0.01f, 0.55f, 0.04f, 0.07f, Draw.METAL);
        d.solid(-0.04f, -0.55f, -0.01f, 0.04f, 0.55f, 0.07f, Draw.METAL);
        d.solid(0.50f, -0.07f, -0.01f, 0.62f, 0.07f, 0.14f, Draw.ACCENT);
        d.solid(-0.62f, -0.07f, -0.01f, -0.50f, 0.07f, 0.14f, Draw.ACCENT);
        d.solid(-0.07f, 0.50f, -0.01f, 0.07f, 0.62f, 0.14f, Draw.ACCENT);
        d.solid(-0.07f, -0.62f, -0.01f, 0.07f, -0.50f, 0.14f, Draw.ACCENT);
        ps.popPose();

        ps.popPose();
    }

    /** 7 · Shoji — two pairs of leaves fold back against the jambs. */
    static void shoji(Draw d, float p) {
        PoseStack ps = d.pose();
        float ang = 78f * Ease.inOutCubic(p);
        float zB = 0.455f, zE = 0.545f;

        // Top and bottom frame bars.
        d.solid(0, 3.00f, 0.43f, 2, 3.07f, 0.57f, Draw.EDGE);
        d.solid(0, 0.00f, 0.43f, 2, 0.04f, 0.57f, Draw.EDGE);

        ps.pushPose(); // pair: west jamb
        // The second hinge is applied in the outer leaf's frame, so its pivot at x 0.5 follows
        // that leaf's free edge. -ang then +2ang leaves the inner leaf at +ang overall, folding
        // the pair into a zigzag.
        DoorModel.hinge(ps, 0.0f, -ang);
        d.panel(0, 0, 0.5f, 3, zB, zE);
        DoorModel.hinge(ps, 0.5f, 2f * ang);
        d.panel(0.5f, 0, 1.0f, 3, zB, zE);
        ps.popPose();
        ps.pushPose(); // pair: east jamb
        // This mirrors the west pair, with the signs reversed.
        DoorModel.hinge(ps, 2.0f, ang);
        d.panel(1.5f, 0, 2.0f, 3, zB, zE);
        DoorModel.hinge(ps, 1.5f, -2f * ang);
        d.panel(1.0f, 0, 1.5f, 3, zB, zE);
        ps.popPose();
    }

    /** 8 · Sci-fi — split plates part vertically along a glowing seam. */
    static void scifi(Draw d, float p) {
        PoseStack ps = d.pose();
        float t = Ease.inOutCubic(Ease.seg(p, 0.12f, 1.0f));
        // 1.56 carries each plate's seam edge past the frame: the upper plate's bottom reaches
        // 3.06 and the lower plate's top reaches -0.06.
        float sep = 1.56f * t;
        // The two plates shake along x in opposite directions.
        float shakeX = p < 0.12f ? 0.012f * (float) Math.sin(p * 500f) : 0;

        // Upper plate rises.
        ps.pushPose();
        ps.translate(shakeX, sep, 0);
        d.panel(0, 1.5f, 2, 3, Z0, Z1);
        // Each glow strip straddles y 1.5, so the seam glows from both sides while closed.
        d.glow(0.04f, 1.49f, Z0 - 0.012f, 1.96f, 1.535f, Z1 + 0.012f, Draw.ACCENT);
        ps.popPose();

        // Lower plate sinks.
        ps.pushPose();
        ps.translate(-shakeX, -sep, 0);
        d.panel(0, 0, 2, 1.5f, Z0, Z1);
        d.glow(0.04f, 1.465f, Z0 - 0.012f, 1.96f, 1.51f, Z1 + 0.012f, Draw.ACCENT);
        ps.popPose();
    }

    /** 9 · Saloon — twin leaves swing on opposing hinges, plus an extra swing angle. */
    static void saloon(Draw d, float p, float swing) {
        PoseStack ps = d.pose();
        float ang = 88f * Ease.inOutCubic(p);

        ps.pushPose();
        // swing adds to both leaves with mirrored signs, so the wobble is symmetric.
        DoorModel.hinge(ps, 0.0f, -(ang + swing));
        d.panel(0, 0.625f, 1.0f, 2.1875f, 0.46f, 0.54f);
        ps.popPose();
        ps.pushPose();
        DoorModel.hinge(ps, 2.0f, ang + swing);
        d.panel(1.0f, 0.625f, 2.0f, 2.1875f, 0.46f, 0.54f);
        ps.popPose();
    }
}
