/*
 * Drives doors through typed commands and reads rendered bounds and sound lines from the printed
 * log. One test checks that each type's drawn open pose covers its open boxes turned to each of
 * the four facings, and that the door returns exactly to its closed render. Another checks that a
 * saloon walked through swings and then settles. A third checks that each type sounds only while
 * moving, with the vault's sounds timed to its progress. The last checks that an open vault's
 * swung leaf can be outlined and used from outside the door's cells. drawn and sounds are the
 * shared parsers.
 */
package com.jaldatix.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldatix.door.DoorBoxes;
import com.jaldatix.door.DoorType;
import com.jaldatix.door.GrandDoorBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

/** On the client: door animation, door sounds and picking open doors, from typed commands. */
class DoorClientTest {
    /** The textured bounds printed for the door at that place, as six numbers. */
    static double[] drawn(List<String> out, String at) {
        // Uses the first textured render line for that position. After "vertices in", brackets,
        // commas and "to" are stripped, leaving min and max corners as six numbers.
        for (String s : out) {
            if (s.contains(" at " + at + ": entity_")) {
                String[] n = s.replaceAll(".* vertices in ", "").replaceAll("[(),]|to ", "").trim().split("\\s+");
                double[] b = new double[6];
                for (int i = 0; i < 6; i++) b[i] = Double.parseDouble(n[i]);
                return b;
            }
        }
        // Fails the test, rather than returning null, when the door was not rendered.
        throw new AssertionError("no render of " + at + " in " + out);
    }

    /** Names and volumes of the sounds printed, in order. */
    static List<String> sounds(List<String> out) {
        List<String> s = new ArrayList<>();
        // Keeps only the name and volume from each sound line.
        for (String l : out) if (l.contains(" sound ")) s.add(l.replaceAll(".*sound (\\S+) volume (\\S+).*", "$1 $2"));
        return s;
    }

    @Test
    void doorsMoveToTheirOpenPoseTurnedToTheFacingAndBack() {
        Game g = new Game();
        g.run("mode creative\nlook 180 0\nplace jaldatix:door_vault 0 64 0\ntick");
        double[] closed = drawn(g.run("render"), "0 64 0");
        g.run("use 0 64 0\ntick 30");
        double[] mid = drawn(g.run("render"), "0 64 0");
        g.run("tick 30");
        double[] open = drawn(g.run("render"), "0 64 0");
        // Vault placed looking south (yaw 180), fully open: the leaf spans x -0.402 to 0.148 and z
        // 0.435 to 2.499, three blocks tall.
        assertArrayEquals(new double[] {-0.402, 64, 0.435, 0.148, 67, 2.499}, open);
        // Halfway, the leaf's far z lies between closed and open, and its max x has not yet shrunk
        // to the open value.
        assertTrue(mid[5] > closed[5] && mid[5] < open[5] && mid[3] > open[3]);
        // Five more ticks change nothing: the pose holds once fully open.
        assertArrayEquals(open, drawn(g.run("tick 5\nrender"), "0 64 0"));
        g.run("use 0 64 0\ntick 60");
        assertArrayEquals(closed, drawn(g.run("render"), "0 64 0"));

        // all 14 in turns of the four facings: the drawn open pose covers the door's open boxes turned alike
        g = new Game();
        // Door i is placed at x = 6i looking along look[i % 4], and quarter gives the matching
        // quarter turns for DoorBoxes.openWorld. For example, ordinal 5 gets yaw 90 and quarter 3.
        String[] look = {"180", "90", "0", "270"};
        int[] quarter = {0, 3, 2, 1};
        StringBuilder place = new StringBuilder("mode creative\n"), use = new StringBuilder();
        for (DoorType t : DoorType.values()) {
            int i = t.ordinal();
            place.append("look ").append(look[i % 4]).append(" 0\nplace jaldatix:").append(t.blockName()).append(' ').append(i * 6).append(" 64 0\n");
            use.append("use ").append(i * 6).append(" 64 0\n");
        }
        List<String> before = g.run(place + "tick\nrender");
        List<String> after = g.run(use + "tick 61\nrender");
        for (DoorType t : DoorType.values()) {
            int i = t.ordinal();
            double[] b = drawn(after, i * 6 + " 64 0");
            double[] want = ClientRulesTest.span(DoorBoxes.openWorld(t, quarter[i % 4]));
            for (int k = 0; k < 3; k++) {
                // Moves the block-local boxes to the door's world place: x 6i, y 64, z 0.
                double o = k == 0 ? i * 6 : k == 1 ? 64 : 0;
                assertTrue(b[k] <= want[k] + o + 0.04 && b[k + 3] >= want[k + 3] + o - 0.04, t + " axis " + k);
            }
        }
        List<String> back = g.run(use + "tick 61\nrender");
        // After closing again every render line matches the first frame, so each closed pose comes
        // back exactly.
        assertEquals(before.stream().filter(s -> s.contains("render")).toList(), back.stream().filter(s -> s.contains("render")).toList());
        assertEquals(14, back.stream().filter(s -> s.contains("render jaldatix")).count());
        assertFalse(String.join("\n", before).contains("missing"));
    }

    @Test
    void aSaloonWalkedThroughDrawsItsSwingDyingAway() {
        Game g = new Game();
        g.run("mode creative\nlook 180 0\nplace jaldatix:door_saloon 0 64 0\ntick");
        double[] rest = drawn(g.run("render"), "0 64 0");
        // Walking three blocks north from z 2 passes through the door. Two ticks later, its top or
        // far z has moved by more than 0.3 in all.
        g.run("tp 0.5 64 2\nwalk 0 0 -3\ntick 2");
        double[] swung = drawn(g.run("render"), "0 64 0");
        assertTrue(Math.abs(swung[5] - rest[5]) + Math.abs(swung[2] - rest[2]) > 0.3);
        // After 70 ticks the swing has died away and the far z is back at rest.
        g.run("tick 70");
        assertEquals(rest[5], drawn(g.run("render"), "0 64 0")[5]);
    }

    @Test
    void aMovingDoorPlaysItsTypesSounds() {
        Game g = new Game();
        g.run("mode creative\nlook 180 0\nplace jaldatix:door_vault 0 64 0\ntick\nuse 0 64 0");
        List<List<String>> ticks = new ArrayList<>();
        for (int t = 0; t < 62; t++) ticks.add(sounds(g.run("tick")));
        // The first tick of opening plays the lever click at 0.70 and the piston contract at 0.50.
        assertEquals(List.of("minecraft:block.lever.click 0.70", "minecraft:block.piston.contract 0.50"), ticks.get(0));
        for (int t = 1; t < 62; t++) {
            // Index t holds tick t + 1, so p = (t + 1) / 60. For example, index 13 gives 14/60 ≈
            // 0.233, inside the lever-click window 0.019 to 0.401.
            float p = (t + 1) / 60f;
            for (String s : ticks.get(t)) {
                boolean ok = switch (s.replaceAll(" .*", "")) {
                    case "minecraft:block.lever.click" -> p > 0.019f && p < 0.401f;
                    case "minecraft:block.piston.extend" -> p > 0.449f && p < 0.971f;
                    // These two sound only at index 25, where p = 26/60 ≈ 0.433.
                    case "minecraft:block.iron_door.open", "jaldatix:gate.creak_mid" -> t == 25;
                    case "minecraft:block.iron_trapdoor.close" -> t >= 59;
                    default -> false;
                };
                assertTrue(ok, s + " at tick " + (t + 1));
            }
        }
        List<String> all = ticks.stream().flatMap(List::stream).toList();
        // Across all 62 ticks, the iron door open and the trapdoor close each play exactly once.
        assertEquals(1, all.stream().filter(s -> s.contains("iron_door.open")).count());
        assertEquals(1, all.stream().filter(s -> s.contains("trapdoor")).count());
        assertEquals(List.of(), sounds(g.run("tick 20")));
        List<String> close = sounds(g.run("use 0 64 0\ntick 61"));
        // Closing starts with the same two sounds plus a creak at 0.60 and ends with the iron door
        // closing at full volume. That close sound plays twice in all.
        assertEquals(List.of("minecraft:block.lever.click 0.70", "minecraft:block.piston.contract 0.50", "jaldatix:gate.creak_mid 0.60"), close.subList(0, 3));
        assertEquals(List.of("minecraft:block.iron_door.close 1.00", "minecraft:block.piston.contract 0.50"), close.subList(close.size() - 2, close.size()));
        assertEquals(2, close.stream().filter(s -> s.startsWith("minecraft:block.iron_door.close")).count());

        // every type sounds while it moves, with no sound unknown, and is silent at rest
        g = new Game();
        for (DoorType t : DoorType.values()) {
            // Each type is placed on the same spot, opened and closed with 61 ticks each, then
            // broken, so the next type starts on an empty block.
            List<String> out = g.run("mode creative\nlook 180 0\nplace jaldatix:" + t.blockName() + " 0 64 0\ntick\nuse 0 64 0\ntick 61\nuse 0 64 0\ntick 61");
            assertFalse(sounds(out).isEmpty(), t.id());
            assertFalse(String.join("\n", out).contains("unknown"), t.id());
            // Five idle ticks and the break must both be silent.
            assertEquals(List.of(), sounds(g.run("tick 5\nbreak 0 64 0")), t.id());
        }
    }

    @Test
    void anOpenDoorsSwungLeafIsOutlinedAndUsed() {
        Game g = new Game();
        g.run("mode creative\nlook 180 0\nplace jaldatix:door_vault 0 64 0\nplace minecraft:stone -1 64 0\ntick\nuse 0 64 0\ntick 61\nlook 180 -30");
        // Looking 30° up, the ray passes over the open door and hits nothing, and the door stays
        // open.
        assertTrue(g.run("rightclick").contains("the use key hit nothing")); // just over the door
        assertEquals(true, g.server.getBlockState(new BlockPos(0, 64, 0)).getValue(GrandDoorBlock.OPEN));
        // aimed past the leaf at (-0.1, 65, 1.8), outside the door's cells, at the stone behind it
        List<String> frame = g.run("look 160.56 19.2\nrender");
        // Only the swung leaf is outlined with lines, and the stone behind it loses its outline.
        assertTrue(frame.contains("[client] render jaldatix:door_vault at 0 64 0: lines: 24 vertices in (-0.302, 64.000, 0.490) to (0.093, 67.000, 2.499)"), frame.toString());
        assertTrue(frame.contains("[client] block outline at -1 64 0 hidden"));
        List<String> use = g.run("rightclick");
        assertTrue(use.contains("used Vault Door at 0 65 0: CONSUME") && use.contains("the use key was handled by a listener"), use.toString());
        // (1, 66, 0) holds another block of the same door, now closed, so the use closed the whole
        // door.
        assertEquals(false, g.server.getBlockState(new BlockPos(1, 66, 0)).getValue(GrandDoorBlock.OPEN));
    }
}
