package com.jaldatix.client;

import com.jaldatix.bench.BenchLayout;
import com.jaldatix.door.DoorType;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LightTexture;

/** Draws a live slice of a door cycling open/pause/close/pause. */
public final class DoorPreview {
    /** Ticks held at each end of the cycle. */
    private static final float HOLD = 26;

    private DoorPreview() {}

    private record View(float yaw, float pitch, float scale, int baseY, boolean pocket) {}

    /** Per-style camera and clip mode. */
    private static View view(DoorType t) {
        return switch (t) {
            case SLIDING, PORTCULLIS, GARAGE, SCIFI, PALACE -> new View(0, 0, 30, 114, true);
            case DRAWBRIDGE -> new View(-20, 24, 22, 84, false);
            case SHOJI -> new View(-25, 12, 28, 112, false);
            case GLASS -> new View(-20, 8, 28, 112, false);
            default -> new View(-28, 10, 28, 112, false);
        };
    }

    public static void render(GuiGraphics g, DoorType type, int left, int top, float time, float reveal) {
        View v = view(type);
        float dur = type.durationTicks();
        // One cycle lasts 2 * (dur + HOLD) ticks. For dur = 20: closed 0–26, opening 26–46, held
        // open 46–72, closing 72–92.
        float c = time % (2 * (dur + HOLD));

        float p;
        boolean open;
        // While a reveal runs, the door stays shut.
        if (reveal >= 0) {
            p = 0;
            open = false;
        } else if (c < HOLD) {
            p = 0;
            open = false;
        } else if (c < HOLD + dur) {
            p = (c - HOLD) / dur;
            open = true;
        } else if (c < 2 * HOLD + dur) {
            p = 1;
            open = true;
        } else {
            p = 1 - (c - 2 * HOLD - dur) / dur;
            open = false;
        }

        float swing = 0;
        // A damped wobble over ticks 4–74 of each cycle, with a 55-degree amplitude that decays;
        // exp(-0.085 * 70) ≈ 0.003, so it has died out by the cutoff.
        if (type == DoorType.SALOON && reveal < 0 && c >= 4 && c < 74) {
            float a = c - 4;
            swing = 55 * (float) (Math.sin(a * 0.55f) * Math.exp(-a * 0.085f));
        }

        int cx = left + 182, baseY = top + v.baseY();

        // Pocket styles get a narrow clip around the door opening.
        int clipX0, clipY0, clipX1, clipY1;
        if (v.pocket()) {
            clipX0 = left + BenchLayout.DOORWAY_X0;
            clipY0 = top + BenchLayout.DOORWAY_Y0;
            clipX1 = left + BenchLayout.DOORWAY_X1;
            clipY1 = top + BenchLayout.DOORWAY_Y1;
        } else {
            // Other styles get a wider window for parts that swing outward.
            clipX0 = left + BenchLayout.PREVIEW_X0;
            clipY0 = top + BenchLayout.PREVIEW_Y0;
            clipX1 = left + BenchLayout.PREVIEW_X1;
            clipY1 = top + BenchLayout.PREVIEW_Y1;
        }

        // During a reveal, clip the door to a height that grows with the reveal.
        // (`reveal < 0` means free preview.)
        int scanY = -1;
        if (reveal >= 0) {
            // The door is 3 units tall at scale pixels per unit, so reveal 0 to 1 sweeps from the
            // threshold to the top. For example, scale 30 and reveal 0.5 give baseY - 46.
            scanY = Math.round(baseY - reveal * 3 * v.scale() - 1);
            // max only ever narrows the clip.
            clipY0 = Math.max(clipY0, scanY);
        }
        // Nothing is visible yet, so skip drawing rather than open an empty scissor.
        if (clipY0 >= clipY1) return;

        g.enableScissor(clipX0, clipY0, clipX1, clipY1);
        PoseStack ps = g.pose();
        ps.pushPose();
        ps.translate(cx, baseY, 150);
        // The negative y scale makes door-local up point up on screen, where GUI y grows downward.
        ps.scale(v.scale(), -v.scale(), v.scale());
        ps.mulPose(Axis.XP.rotationDegrees(v.pitch()));
        ps.mulPose(Axis.YP.rotationDegrees(v.yaw()));
        // Pull the pivot to the coordinate-space center so rotations orbit the door.
        ps.translate(-1, 0, -0.5f);
        VertexConsumer vc = g.bufferSource().getBuffer(GrandDoorRenderer.layer(type));
        // Full-bright packed light, so the preview is lit the same regardless of
        // surroundings.
        Draw d = new Draw(ps, vc, GrandDoorRenderer.sprite(type), 64, LightTexture.FULL_BRIGHT);
        DoorModel.render(type, d, p, open, swing);
        ps.popPose();
        // Flush the door geometry while the scissor is still active.
        g.flush();
        g.disableScissor();

        // Only a reveal sets scanY, and a line above the screen top is skipped. At depth 300 it
        // sits over the door: a 72 px bright line with a fainter 2 px band below.
        if (scanY >= 0) {
            ps.pushPose();
            ps.translate(0, 0, 300);
            g.fill(cx - 36, scanY, cx + 36, scanY + 1, 0xEE7FEAFF);
            g.fill(cx - 36, scanY + 1, cx + 36, scanY + 3, 0x557FEAFF);
            ps.popPose();
        }
    }
}
