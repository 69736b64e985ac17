/*
 * Checks the rules the grand doors rest on: DoorBoxes clipping, rotation and per-cell boxes,
 * DoorShapes in each facing, the push that moves a player out of a door, redstone acting only on
 * power edges, and a lost cell taking only its own door. The box checks use bare arrays {minX,
 * minY, minZ, maxX, maxY, maxZ}, the same order AABB's constructor takes. The world checks drive a
 * fresh Game with typed command scripts and read its log and block maps, so no state carries
 * between tests.
 */
package com.jaldatix.door;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The rules the door jobs rest on: boxes, shapes, the push axis, redstone edges and the shape-update chain. */
class DoorRulesTest {
    /**
     * Gives the largest value at index i over all boxes; for example, i = 5 gives the furthest max
     * Z. An empty list gives NaN, so a numeric assertEquals fails rather than passing on a
     * default.
     */
    static double max(List<double[]> boxes, int i) {
        return boxes.stream().mapToDouble(b -> b[i]).max().orElse(Double.NaN);
    }

    @Test
    void doorBoxesClipRotateAndCellWindows() {
        // The window is cell (1, 1, 0) of the door. Cutting the first box to x 1..2 and y 1..2 and
        // shifting it back by (1, 1, 0) gives {0, 0, 0.4, 1, 1, 0.6}. The second box keeps only a
        // 0.00005-wide sliver, which clip must drop, so one box remains.
        List<double[]> c = DoorBoxes.clip(List.of(new double[] {0, 0, 0.4, 2, 3, 0.6}, new double[] {1.99995, 0, 0, 3, 1, 1}),
                new double[] {1, 1, 0, 2, 2, 1}, 1, 1, 0);
        assertEquals(1, c.size());
        assertArrayEquals(new double[] {0, 0, 0.4, 1, 1, 0.6}, c.get(0), 1e-12);
        // One quarter turn and minus three quarter turns must agree, so the turn count has to wrap
        // modulo four. The quarter turn carries x 0.5..1, z 0..0.5 to x 0.5..1, z 0.5..1, with y
        // untouched.
        for (int q : new int[] {1, -3}) {
            assertArrayEquals(new double[] {0.5, 2, 0.5, 1, 3, 1}, DoorBoxes.rotate(List.of(new double[] {0.5, 2, 0, 1, 3, 0.5}), q).get(0), 1e-12);
        }
        // The closed top-right cell, part (1, 2), is one slab that fills the cell in x and y and
        // lies between the Z0 and Z1 planes.
        List<double[]> closed = DoorBoxes.cell(DoorType.VAULT, 0, false, 1, 2, true);
        assertArrayEquals(new double[] {0, 0, DoorBoxes.Z0, 1, 1, DoorBoxes.Z1}, closed.get(0), 1e-12);
        // Open collision reaches a block past the cell, to the swung leaf; the selection stays in the cell.
        assertEquals(2.0, max(DoorBoxes.cell(DoorType.VAULT, 0, true, 0, 0, true), 5), 1e-12);
        assertEquals(1.0, max(DoorBoxes.cell(DoorType.VAULT, 0, true, 0, 0, false), 5), 1e-12);
        // A closed Saloon cell has no collision yet keeps a selection box, so it can still be
        // aimed at while bodies move into it.
        assertTrue(DoorBoxes.cell(DoorType.SALOON, 0, false, 0, 1, true).isEmpty());
        assertFalse(DoorBoxes.cell(DoorType.SALOON, 0, false, 0, 1, false).isEmpty());
    }

    @Test
    void doorShapesLieWhereTheDoorStandsInEveryFacing() {
        for (Direction f : List.of(Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST)) {
            double[] slab = DoorBoxes.rotate(DoorBoxes.closed(DoorType.VAULT), f.get2DDataValue()).get(0);
            List<double[]> leaf = DoorBoxes.openWorld(DoorType.VAULT, f.get2DDataValue());
            AABB all = null;
            for (int x = 0; x < 2; x++) {
                for (int y = 0; y < 3; y++) {
                    BlockPos p = GrandDoorBlock.partPos(new BlockPos(0, 0, 0), f, x, y);
                    for (AABB b : DoorShapes.collision(DoorType.VAULT, f, false, x, y).toAabbs()) {
                        b = b.move(p.getX(), p.getY(), p.getZ());
                        // all starts as null and then grows into the running bounding box of every
                        // moved box. Only its extremes are compared, so gaps between cells would
                        // go unnoticed.
                        all = all == null ? b : new AABB(Math.min(all.minX, b.minX), Math.min(all.minY, b.minY),
                                Math.min(all.minZ, b.minZ), Math.max(all.maxX, b.maxX), Math.max(all.maxY, b.maxY), Math.max(all.maxZ, b.maxZ));
                    }
                    // Every open collision box lies inside the leaf that the push and the outline use.
                    for (AABB b : DoorShapes.collision(DoorType.VAULT, f, true, x, y).toAabbs()) {
                        AABB w = b.move(p.getX(), p.getY(), p.getZ());
                        // The 1e-9 slack absorbs rounding from the move, and only x and z are
                        // checked against the leaf.
                        assertTrue(leaf.stream().anyMatch(l -> l[0] - 1e-9 <= w.minX && w.maxX <= l[3] + 1e-9
                                && l[2] - 1e-9 <= w.minZ && w.maxZ <= l[5] + 1e-9), f + " " + w);
                    }
                }
            }
            // Comparing the AABB strings checks all six bounds at once, and the facing is named in
            // any failure.
            assertEquals(new AABB(slab[0], slab[1], slab[2], slab[3], slab[4], slab[5]).toString(), all.toString(), f.toString());
        }
        assertTrue(DoorShapes.collision(DoorType.SALOON, Direction.EAST, false, 1, 1).isEmpty());
        assertFalse(DoorShapes.selection(DoorType.SALOON, Direction.EAST, false, 1, 1).isEmpty());
    }

    @Test
    void thePushTakesTheShorterAxisOfEachBox() {
        Game g = new Game();
        g.run("mode creative\nlook 180 0\nplace jaldatix:door_sliding 0 64 0\nplace jaldatix:door_saloon 0 70 0\nuse 0 64 0\nuse 0 70 0");
        // The slid panel is x 2..4, z 0.406..0.594.
        double[][] cases = {{3, 64, 0.6, 3, 0.894}, {3, 64, 0.4, 3, 0.106}, {4.2, 64, 0.5, 4.3, 0.5}, {3, 66.97, 0.5, 3, 0.5},
            {0, 70, 1, 0, 1}};
        for (double[] c : cases) {
            g.tp(c[0], c[1], c[2]);
            g.tick(1);
            assertEquals(c[3], g.serverPlayer.getX(), 1e-3);
            assertEquals(c[4], g.serverPlayer.getZ(), 1e-3);
        }
        // None of these pushes may set off a block event, the kind the Saloon logs when it swings.
        assertFalse(Game.takeLog().toString().contains("block event"));
        // Used again, the sliding door no longer covers x 3, so the player keeps z 0.5 exactly.
        g.run("use 0 64 0\ntp 3 64 0.5\ntick");
        assertEquals(0.5, g.serverPlayer.getZ(), 1e-9);
    }

    @Test
    void redstoneActsOnlyOnEdgesOfPower() {
        Game g = new Game();
        g.run(DoorWorldTest.VAULT + "give minecraft:redstone_block 3\nplace minecraft:redstone_block 2 64 0\nuse 0 64 0");
        // The door was closed by hand while powered. The second block holds the power up while the
        // first is broken, and the final loss of power finds the door already shut, so no step may
        // log a game event.
        List<String> out = g.run("place minecraft:redstone_block 0 67 0\nbreak 2 64 0\nbreak 0 67 0");
        assertFalse(out.toString().contains("game event"), out.toString());
        DoorWorldTest.door(g, false);
        out = g.run("use 0 64 0\nplace minecraft:redstone_block 2 65 0");
        // The only event is the open from use: power rising on an already open door does nothing.
        assertEquals(1, out.stream().filter(l -> l.contains("game event")).count());
        // Entry 0 is the echoed command, and entry 1 is the close that the falling edge causes.
        assertEquals("[server] game event minecraft:block_close at 0 64 0", g.run("break 2 65 0").get(1));
        DoorWorldTest.door(g, false);
    }

    @Test
    void aMissingCellTakesItsWholeDoorOnly() {
        Game g = new Game();
        g.run("mode creative\nlook 180 0\nplace jaldatix:door_vault 0 64 0\nplace jaldatix:door_vault 2 64 0\n"
                + "place jaldatix:door_vault 0 67 0\nplace minecraft:stone 0 64 1\nbreak 0 64 1");
        // Eighteen is three doors of six cells: two side by side and one stacked on top.
        assertEquals(18, g.server.blocks().size());
        g.server.setBlock(new BlockPos(1, 65, 0), Blocks.AIR.defaultBlockState(), 3);
        // Removing one cell of the first door drops that door once, at its origin cell's centre.
        assertEquals(List.of("[server] dropped 1 Vault Door at (0.50, 64.50, 0.50)"), Game.takeLog());
        // Twelve cells remain, so the two neighbouring doors survive, and the client agrees.
        assertEquals(12, g.server.blocks().size());
        assertTrue(g.server.getBlockState(new BlockPos(0, 64, 0)).isAir());
        assertEquals(12, g.client.blocks().size());
    }
}
