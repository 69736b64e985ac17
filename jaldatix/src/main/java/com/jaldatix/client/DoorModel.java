package com.jaldatix.client;

import com.jaldatix.door.DoorType;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

/**
 * Builds each door style out of {@link Draw} primitives and animates it
 * from a single normalized progress value in [0, 1].
 *
 * <p>Door-local space spans x in [0, 2] and y in [0, 3] above the threshold;
 * panels sit between {@link #Z0} and {@link #Z1}, around the centerline {@link #ZC}.</p>
 */
public final class DoorModel {
    /**
     * Panels are 3/16 thick, spanning 0.40625 to 0.59375 and centered on ZC, so hinge and tilt
     * pivots at ZC sit mid-slab.
     */
    public static final float Z0 = 0.5f - 3f / 32, Z1 = 0.5f + 3f / 32;
    public static final float ZC = 0.5f;

    private DoorModel() {}

    /** Render one door style at progress {@code p} ∈ [0,1]. */
    public static void render(DoorType type, Draw d, float p, boolean open, float swing) {
        // Only SALOON takes swing, and only PRISON, PORTCULLIS, DRAWBRIDGE and SCANNER read open,
        // so those styles can move differently opening and closing at the same p.
        switch (type) {
            case SLIDING -> DoorsA.sliding(d, p);
            case PRISON -> DoorsA.prison(d, p, open);
            case PORTCULLIS -> DoorsA.portcullis(d, p, open);
            case DRAWBRIDGE -> DoorsA.drawbridge(d, p, open);
            case GARAGE -> DoorsB.garage(d, p);
            case VAULT -> DoorsB.vault(d, p);
            case SHOJI -> DoorsB.shoji(d, p);
            case SCIFI -> DoorsB.scifi(d, p);
            case SALOON -> DoorsB.saloon(d, p, swing);
            case GLASS -> DoorsC.glass(d, p);
            case MANOR -> DoorsC.manor(d, p);
            case ESTATE -> DoorsC.estate(d, p);
            case PALACE -> DoorsC.palace(d, p);
            case SCANNER -> DoorsC.scanner(d, p, open);
        }
    }

    /** Hinge rotation about a vertical axis at (hx, *, ZC), applied in the caller's pose. */
    public static void hinge(PoseStack ps, float hx, float degrees) {
        // Translate, rotate, translate back keeps the pivot at (hx, ZC). Each call multiplies into
        // the current pose, so a later hinge pivots in the already rotated frame.
        ps.translate(hx, 0, ZC);
        ps.mulPose(Axis.YP.rotationDegrees(degrees));
        ps.translate(-hx, 0, -ZC);
    }

    /** Tilt about a horizontal axis at (*, py, pz), applied in the caller's pose. */
    public static void tilt(PoseStack ps, float py, float pz, float degrees) {
        ps.translate(0, py, pz);
        ps.mulPose(Axis.XP.rotationDegrees(degrees));
        ps.translate(0, -py, -pz);
    }
}
