/*
 * Drives a Game with typed command scripts and checks the placed door on both the server and the
 * client. The tests cover the placing of all six cells, toggling by use and by redstone, breaking
 * with its drop, walking into closed and open doors, the push out of a swung leaf, and the
 * Saloon's swing. Most tests start from VAULT and then verify every cell through door.
 */
package com.jaldatix.door;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldatix.Registration;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** The door in the world: a Vault Door (or a Saloon Door) placed at (0, 64, 0) facing south, from typed commands. */
class DoorWorldTest {
    /**
     * The player is in survival with a single door item and faces yaw 180, which door expects to
     * yield a south-facing door. Tests append further commands, and one swaps the only word
     * "survival" for another mode with String.replace.
     */
    static final String VAULT = "mode survival\ngive jaldatix:door_vault\nlook 180 0\nplace jaldatix:door_vault 0 64 0\n";

    /** Every cell of the Vault Door at 0 64 0, on both sides: facing south, its part, and OPEN as given. */
    static void door(Game g, boolean open) {
        // Checking both levels proves that the server state reached the client.
        for (Level level : List.of(g.server, g.client)) {
            for (int x = 0; x < 2; x++) {
                for (int y = 0; y < 3; y++) {
                    BlockState s = level.getBlockState(new BlockPos(x, 64 + y, 0));
                    // Comparing whole lists puts all five values in one failure message. Each cell
                    // at (x, 64 + y, 0) must carry PART_X = x and PART_Y = y.
                    assertEquals(List.of(Registration.DOOR_BLOCKS.get(DoorType.VAULT).get(), Direction.SOUTH, open, x, y),
                            List.of(s.getBlock(), s.getValue(GrandDoorBlock.FACING), s.getValue(GrandDoorBlock.OPEN),
                                    s.getValue(GrandDoorBlock.PART_X), s.getValue(GrandDoorBlock.PART_Y)));
                }
            }
        }
    }

    @Test
    void placesSixCellsFacingThePlayer() {
        Game g = new Game();
        List<String> out = g.run(VAULT + "inv");
        door(g, false);
        // The echoed command is the last line, so inv printed nothing: placing in survival used up
        // the one door item.
        assertEquals("> inv", out.get(out.size() - 1));
        // The door at 4 64 0 needs x 4..5, where stone already stands. The door at 8 318 0 needs y
        // 318..320, past the world's top at 319. The door at 8 64 0 is placed beside a redstone
        // block.
        out = g.run("give jaldatix:door_vault 3\ngive minecraft:stone\ngive minecraft:redstone_block\n"
                + "place minecraft:stone 5 64 0\nplace jaldatix:door_vault 4 64 0\nplace jaldatix:door_vault 8 318 0\n"
                + "place minecraft:redstone_block 7 64 0\nplace jaldatix:door_vault 8 64 0");
        assertEquals(2, out.stream().filter("nothing placed"::equals).count());
        assertTrue(g.server.getBlockState(new BlockPos(4, 64, 0)).isAir() && g.server.getBlockState(new BlockPos(8, 318, 0)).isAir());
        // A door placed next to power starts open and powered, down to its top-right cell (part 1,
        // 2) at 9 66 0.
        assertEquals("jaldatix:door_vault[facing=south,open=true,powered=true,part_x=1,part_y=2]",
                g.server.getBlockState(new BlockPos(9, 66, 0)).toString());
    }

    @Test
    void useTogglesAllSixCells() {
        Game g = new Game();
        g.run(VAULT);
        // A click on any cell toggles the whole door, and the event is reported at the origin cell
        // 0 64 0.
        assertTrue(g.run("use 1 65 0").contains("[server] game event minecraft:block_open at 0 64 0"));
        door(g, true);
        assertTrue(g.run("use 0 66 0").contains("[server] game event minecraft:block_close at 0 64 0"));
        door(g, false);
    }

    @Test
    void aRedstoneBlockOpensAndItsBreakingCloses() {
        Game g = new Game();
        g.run(VAULT + "give minecraft:redstone_block");
        // The block at x 2 touches only the right-hand column of cells, yet it opens the whole
        // door.
        assertTrue(g.run("place minecraft:redstone_block 2 64 0").contains("[server] game event minecraft:block_open at 0 64 0"));
        door(g, true);
        assertTrue(g.run("break 2 64 0").contains("[server] game event minecraft:block_close at 0 64 0"));
        door(g, false);
    }

    @Test
    void breakingAnyCellBreaksTheDoorWithOneDropInSurvival() {
        // The test covers both modes and both the origin cell and an inner cell, four runs in all.
        // Only survival drops an item, and it always drops at the origin cell's centre.
        for (String mode : List.of("survival", "creative")) {
            for (String at : List.of("0 64 0", "1 65 0")) {
                Game g = new Game();
                List<String> out = g.run(VAULT.replace("survival", mode) + "break " + at);
                List<String> drops = out.stream().filter(l -> l.contains("dropped")).toList();
                assertEquals(mode.equals("survival") ? List.of("[server] dropped 1 Vault Door at (0.50, 64.50, 0.50)")
                        : List.of(), drops, mode + " " + at);
                // Nothing remains on either side, not even a client block entity.
                assertTrue(g.server.blocks().isEmpty() && g.client.blocks().isEmpty() && g.client.blockEntities().isEmpty());
            }
        }
    }

    @Test
    void walkStopsAtAClosedDoorAndPassesAnOpenOne() {
        Game g = new Game();
        // 0.894 is half a player's width, 0.3, beyond the closed door's face at z 0.594. An open
        // door lets the full three-block walk end at z 0.5.
        assertTrue(g.run(VAULT + "tp 1.0 64 3.5\nwalk 0 0 -3").contains("walked to (1.000, 64.000, 0.894)"));
        assertTrue(g.run("use 0 64 0\ntp 1.0 64 3.5\nwalk 0 0 -3").contains("walked to (1.000, 64.000, 0.500)"));
    }

    @Test
    void aTickPushesBothPlayersOutOfTheSwungLeaf() {
        Game g = new Game();
        // Both the server player and the client player, seen in the loop below, must land at x
        // 0.341, which is 0.3 past a leaf face at x 0.041. Their z is untouched, so the push goes
        // along x alone.
        g.run(VAULT + "use 0 64 0\ntp 0.3 64 1.5\ntick");
        for (var p : List.of(g.serverPlayer, g.player)) {
            assertEquals(0.341, p.getX(), 1e-3);
            assertEquals(1.5, p.getZ(), 1e-9);
        }
    }

    @Test
    void walkingThroughASaloonSwingsItAwayOnceIn12Ticks() {
        Game g = new Game();
        List<String> out = g.run("mode creative\nlook 180 0\nplace jaldatix:door_saloon 0 64 0\ntp 1.0 64 3.5\nwalk 0 0 -3");
        // Walking through the Saloon logs a client block event with data 1 1 at its origin, and
        // the server plays a trapdoor-close sound.
        assertTrue(out.contains("[client] block event 1 1 at 0 64 0"));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[server] sound minecraft:block.wooden_trapdoor.close")));
        assertEquals("walked to (1.000, 64.000, 0.500)", out.get(out.size() - 1));
        GrandDoorBlockEntity be = (GrandDoorBlockEntity) g.client.getBlockEntity(new BlockPos(0, 64, 0));
        assertNotEquals(0f, be.saloonAngle(1f));
        // The walker came from the south, the door's front: the leaves swing to the back (z below 0.46).
        Matcher m = Pattern.compile("in \\(.*, (.*)\\) to \\(.*, (.*)\\)$").matcher(g.run("tick 2\nrender 0").get(3));
        assertTrue(m.find());
        assertTrue(Double.parseDouble(m.group(1)) < 0.3 && Double.parseDouble(m.group(2)) < 0.55, m.group());
        // The swing's second block event, with data 1 2, must stay away through tick 2 and tick 9
        // and arrive on the next single tick.
        assertFalse(g.run("tick 9").toString().contains("block event"));
        assertTrue(g.run("tick").contains("[client] block event 1 2 at 0 64 0"));
    }
}
