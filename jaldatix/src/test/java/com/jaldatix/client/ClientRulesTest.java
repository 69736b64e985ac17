/*
 * Checks door drawing and picking. DoorModel is rendered through a Draw into a recording buffer,
 * and the recorded bounds are compared with DoorBoxes. Draw.beam's box is measured directly. Typed
 * commands then test what the use key reaches among a door's leaves and a nearer block. The drawn
 * bounds must cover the closed boxes at progress 0 and the open boxes at 1, within 0.04, whichever
 * way the door last moved.
 */
package com.jaldatix.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldatix.door.DoorBoxes;
import com.jaldatix.door.DoorType;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import org.junit.jupiter.api.Test;

/** The rules door drawing and picking rest on: DoorModel and Draw geometry, ClientPick's choice of slab, part and hit. */
class ClientRulesTest {
    /**
     * Merges boxes given as {minX, minY, minZ, maxX, maxY, maxZ} into one. Starting from ±1e9
     * means an empty list gives an inverted box.
     */
    static double[] span(List<double[]> boxes) {
        double[] m = {1e9, 1e9, 1e9, -1e9, -1e9, -1e9};
        for (double[] b : boxes) {
            for (int k = 0; k < 3; k++) {
                m[k] = Math.min(m[k], b[k]);
                m[k + 3] = Math.max(m[k + 3], b[k + 3]);
            }
        }
        return m;
    }

    private static MultiBufferSource.Recorder draw(DoorType type, float p, boolean open, float swing) {
        // The buffer is cast to a Recorder so its vertex bounds and count can be read after
        // drawing.
        MultiBufferSource.Recorder r = (MultiBufferSource.Recorder) new MultiBufferSource.BufferSource().getBuffer(RenderType.lines());
        // p runs from closed (0) to open (1); swing is an angle in degrees, as the saloon check's
        // toRadians(40) uses it.
        DoorModel.render(type, new Draw(new PoseStack(), r, GrandDoorRenderer.sprite(type), 64, 0), p, open, swing);
        return r;
    }

    private static double[] bounds(MultiBufferSource.Recorder r) {
        return new double[] {r.minX, r.minY, r.minZ, r.maxX, r.maxY, r.maxZ};
    }

    @Test
    void eachStyleIsDrawnOverItsClosedAndOpenBoxesWhicheverWayItMoved() {
        new Game();
        for (DoorType t : DoorType.values()) {
            for (int end = 0; end < 2; end++) {
                // The same progress drawn with open true and false must give equal bounds, so the
                // pose depends on progress alone.
                double[] a = bounds(draw(t, end, true, 0)), b = bounds(draw(t, end, false, 0));
                assertArrayEquals(a, b, 1e-5, t + " p " + end);
                double[] want = span(end == 0 ? DoorBoxes.closed(t) : DoorBoxes.open(t));
                for (int k = 0; k < 3; k++) {
                    assertTrue(a[k] <= want[k] + 0.04 && a[k + 3] >= want[k + 3] - 0.04, t + " p " + end + " axis " + k);
                }
            }
        }
        assertFalse(Game.takeLog().toString().contains("missing texture"));
        // a saloon swing turns both leaves alike, mirrored about the middle
        double[] s = bounds(draw(DoorType.SALOON, 0, false, 40));
        // The sum is 2 only when min x and max x lie equally far either side of x = 1.
        assertEquals(2, s[0] + s[3], 1e-5);
        // 0.6 + 0.5 × sin 40° ≈ 0.92, so the leaves reach further in z than that once swung.
        assertTrue(s[5] > 0.6 + 0.5 * Math.sin(Math.toRadians(40)));
    }

    @Test
    void drawBeamRunsFromOneEndToTheOther() {
        new Game();
        MultiBufferSource.Recorder r = (MultiBufferSource.Recorder) new MultiBufferSource.BufferSource().getBuffer(RenderType.lines());
        Draw d = new Draw(new PoseStack(), r, GrandDoorRenderer.sprite(DoorType.VAULT), 64, 0);
        // A vertical beam of width 0.1 from (1, 2, 3) to (1, 3, 3) spans 0.05 either side in x and
        // z, and exactly its length in y.
        d.beam(1, 2, 3, 1, 3, 3, 0.1f, Draw.METAL);
        assertArrayEquals(new double[] {0.95, 2, 2.95, 1.05, 3, 3.05}, bounds(r), 1e-5);
        d.beam(0, 0, 0, 0, 0, 0.01f, 0.1f, Draw.METAL);
        d.beam(0, 0, 0, -2, 0, 0, 0.1f, Draw.METAL);
        // Three beams give 48 vertices in all. The one towards -x lowers min x to -2, while its
        // half-width 0.05 sets min y and z.
        assertEquals(48, r.vertices);
        assertArrayEquals(new double[] {-2, -0.05, -0.05}, new double[] {r.minX, r.minY, r.minZ}, 1e-5);
    }

    @Test
    void theUseKeyTakesTheNearestSlabAndPartAndWinsTiesWithTheGame() {
        Game g = new Game();
        // manor facing south, both leaves swung out: the ray from the east crosses the right leaf first
        g.run("mode creative\nlook 180 0\nplace jaldatix:door_manor 0 64 0\nuse 0 64 0\ntick 45\ntp 3.5 64 1.2\nlook 90 0");
        // After 45 ticks the leaves are out, and the use lands on the upper cell at 1 65 0.
        assertTrue(g.run("rightclick").contains("used Manor Door at 1 65 0: CONSUME"));
        // a vault leaf seen where it stays inside its own cell: the game hits the same face
        g.run("look 180 0\nplace jaldatix:door_vault 0 64 -5\ntick\nuse 0 64 -5\ntick 30\ntp 3 64 -4.3\nlook 90 0");
        List<String> use = g.run("rightclick");
        assertTrue(use.contains("used Vault Door at 0 65 -5: CONSUME") && !use.contains("the use key was handled by a listener"), "still opening: " + use);
        // fully open, the door takes the tie
        List<String> frame = g.run("tick 61\nuse 0 64 -5\ntick 61\nrender");
        assertTrue(frame.contains("[client] block outline at 0 65 -5 hidden"), frame.toString());
        use = g.run("rightclick");
        assertTrue(use.contains("used Vault Door at 0 65 -5: CONSUME") && use.contains("the use key was handled by a listener"), use.toString());
        // a block nearer than the leaf keeps the use
        frame = g.run("tick 61\nuse 0 64 -5\ntick 61\nplace minecraft:stone 2 65 -5\ntp 4 64 -4.3\nrender");
        // Stone at (2, 65, -5) lies between the player at x 4 and the leaf, so no door lines are
        // drawn. The game then uses the stone, which passes.
        assertTrue(frame.stream().noneMatch(l -> l.contains("lines")), frame.toString());
        assertEquals(List.of("> rightclick", "used Stone at 2 65 -5: PASS"), g.run("rightclick"));
    }
}
