/*
 * Plays the Grand Bench through typed Game commands and checks the printed log. The tests cover
 * placement and the screen, selection, costs and refusals, and the 60-tick craft with its sounds
 * and particles. They also cover delivery to a near or far crafter, refunds when the bench is
 * broken, survival across a reload, and the renderer's hammer and hologram. OPEN and CRAFT are
 * command scripts that BenchRulesTest also uses. The helpers count log lines, fetch either side's
 * block entity at the fixed bench position, and parse vertex counts and heights out of render
 * lines.
 */
package com.jaldatix.bench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import org.junit.jupiter.api.Test;

/** The Grand Bench from the typed commands. */
class BenchTest {
    /**
     * The player looks east (yaw 270), so placement turns the bench to face west; the final use
     * opens the screen.
     */
    static final String OPEN = "give jaldatix:grand_bench\nlook 270 0\nplace jaldatix:grand_bench 3 64 3\nuse 3 64 3";
    /** Selects the Sliding Door, gets its costs (planks of two kinds, one ingot spare) and clicks the button. */
    static final String CRAFT = "click 100 19\ngive minecraft:oak_planks 10\ngive minecraft:spruce_planks 8\n"
            + "give minecraft:iron_ingot 7\nclick 210 140";

    static long count(List<String> out, String part) {
        return out.stream().filter(l -> l.contains(part)).count();
    }

    static boolean has(List<String> out, String part) {
        return count(out, part) > 0;
    }

    /**
     * The bench always sits at (3, 64, 3), where OPEN places it; server picks the server level or
     * the client level.
     */
    static GrandBenchBlockEntity bench(Game g, boolean server) {
        return (GrandBenchBlockEntity) (server ? g.server : g.client).getBlockEntity(new BlockPos(3, 64, 3));
    }

    /** Vertices the bench renderer gave one render type in a printed frame, 0 when none. */
    static int vertices(List<String> frame, String type) {
        // One frame can print several bench render lines for a type, so their vertex counts are
        // summed.
        return frame.stream().filter(l -> l.startsWith("[client] render jaldatix:grand_bench") && l.contains(type + "("))
                .mapToInt(l -> Integer.parseInt(l.replaceAll(".*\\): (\\d+) vertices.*", "$1"))).sum();
    }

    /** The top of the hologram in a printed frame. */
    static double top(List<String> frame) {
        // The regex takes the y of each line's upper corner, the one after "to". The highest wins,
        // and 0 is returned when none match.
        return frame.stream().filter(l -> l.contains("entity_translucent(")).mapToDouble(l -> Double.parseDouble(
                l.replaceAll(".* to \\([-\\d.]+, ([-\\d.]+),.*", "$1"))).max().orElse(0);
    }

    @Test
    void placedFacingThePlayerOpensAndClosesWhenWalkingAway() {
        Game g = new Game();
        List<String> out = g.run(OPEN);
        // Facing west confirms the bench was turned opposite the player's eastward look.
        assertTrue(out.contains("placed jaldatix:grand_bench[facing=west] at 3 64 3"), out::toString);
        assertTrue(out.contains("[client] opened the screen Grand Bench"), out::toString);
        // A short walk keeps the screen open; walking further closes it within a tick and clears
        // the screen.
        assertFalse(has(g.run("walk -2 0 0\ntick"), "closed the screen"));
        assertTrue(g.run("walk -6 0 0\ntick").contains("[client] closed the screen"));
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void theScreenShowsTheDoorsAndRemembersTheSelection() {
        Game g = new Game();
        g.run(OPEN + "\nclick 100 19");
        List<String> out = g.run("render");
        assertTrue(out.contains("[screen] item Scanner Door at (155, 56)"), out::toString);
        assertEquals(14, count(out, "#88101010"));                          // all dark: nothing is affordable
        assertTrue(out.contains("[screen] text \"Sliding Door\" at (261, 6) #FFFFFFFF"), out::toString);
        assertTrue(out.contains("[screen] text \"Any Plan\" at (115, 79) #FFE8DCC8"));
        assertTrue(out.contains("[screen] text \"0\" at (186, 79) #FFFF6A5A"));
        assertTrue(out.contains("[screen] text \"aside along its\" at (95, 132) #FFC9B28A"));
        assertTrue(out.contains("[screen] text \"Missing\" at (254, 137) #FFFFFFFF"));
        assertTrue(has(out, "[screen] geometry entity_cutout_no_cull"));    // the preview
        assertEquals(List.of("> hover 118 65",
                "[screen] tooltip Estate Gate | The latch lifts, then both leaves swing open. at (118, 65)"), g.run("hover 118 65"));
        // Hovering a cost row shows need against have: the Sliding Door needs 6 ingots.
        assertTrue(g.run("hover 100 96").contains("[screen] tooltip Iron Ingot | Need 6, have 0 at (100, 96)"));
        g.run("give minecraft:iron_ingot 5");
        // Five ingots is one short, so the click is refused. The refusal sound plays, the Missing
        // label moves from x 254 to 256, and the ingots stay.
        out = g.run("click 210 140\nrender\ninv");
        assertTrue(out.contains("[client] ui sound minecraft:entity.villager.no volume 0.25 pitch 1.00"), out::toString);
        assertTrue(out.contains("[screen] text \"Missing\" at (256, 137) #FFFFFFFF")); // shaken
        assertTrue(out.contains("slot 0: 5 Iron Ingot"));
        // (119, 20) is column 1, row 0, the Prison Door. It is selected with a click sound and is
        // still selected after closing and reopening.
        assertTrue(g.run("click 119 20").contains("[client] ui sound minecraft:ui.button.click volume 0.25 pitch 1.20"));
        out = g.run("close\nuse 3 64 3\nrender");
        assertTrue(out.contains("[screen] text \"Prison Door\" at (267, 6) #FFFFFFFF"), out::toString);
        assertTrue(out.contains("[screen] text \"Tripwire\" at (115, 111) #FFE8DCC8"));
    }

    @Test
    void theButtonTakesTheCostsAndTheDoorArrivesSixtyTicksLater() {
        Game g = new Game();
        List<String> out = g.run(OPEN + "\n" + CRAFT + "\nrender");
        // An accepted craft plays the button sound at pitch 0.80, lower than the 1.20 of a
        // selection.
        assertTrue(out.contains("[client] ui sound minecraft:ui.button.click volume 0.25 pitch 0.80"), out::toString);
        assertTrue(has(out, "[screen] text \"Crafting\""));
        assertEquals(List.of("> inv", "slot 2: 1 Iron Ingot"), g.run("inv"));
        // Sends button 0 from the client mid-craft; the server refuses it as busy.
        Minecraft.getInstance().gameMode.handleInventoryButtonClick(g.player.containerMenu.containerId, 0);
        assertTrue(Game.takeLog().contains("[client] message: The bench is busy"));
        // Over 59 ticks the anvil sounds four times and lava particles appear four times, leaving
        // the client's timer at 1.
        out = g.run("tick 59");
        assertEquals(4, count(out, "[server] sound minecraft:block.anvil.use"));
        assertEquals(4, count(out, "[client] particle minecraft:lava"));
        assertEquals(1, bench(g, false).craftTicks);
        // The last tick brings a fifth anvil sound, the level-up sound, and a block event. It also
        // puts the door in slot 0 and draws the flare over the preview area.
        out = g.run("tick\ninv\nrender");
        assertEquals(1, count(out, "[server] sound minecraft:block.anvil.use"));
        assertTrue(has(out, "[server] sound minecraft:entity.player.levelup"));
        assertTrue(out.contains("[client] block event 2 0 at 3 64 3"));
        assertTrue(out.contains("slot 0: 1 Sliding Door"), out::toString);
        assertTrue(has(out, "[screen] fill (203, 19) to (331, 119) #") && has(out, "BFF4FF"));  // the flare
        assertEquals(0, bench(g, false).craftTicks);
        // With the costs spent, a second craft is refused as missing.
        g.serverPlayer.containerMenu.clickMenuButton(g.serverPlayer, 0);
        assertTrue(Game.takeLog().contains("[client] message: Missing"));
    }

    @Test
    void aFarCrafterGetsTheDoorDroppedAtTheAnvil() {
        Game g = new Game();
        // Teleported away before the last tick, the crafter gets nothing. The door drops as the
        // one item entity above the bench.
        g.run(OPEN + "\n" + CRAFT + "\ntick 59\ntp 14 64 3.5");
        List<String> out = g.run("tick\ninv");
        assertTrue(out.contains("[server] dropped 1 Sliding Door at (3.19, 65.40, 3.50)"), out::toString);
        assertFalse(has(out, ": 1 Sliding Door"));
        assertEquals(1, g.server.entities().stream().filter(e -> e instanceof ItemEntity).count());
    }

    @Test
    void breakingTheBenchMidCraftDropsTheCosts() {
        Game g = new Game();
        // Breaking the bench at tick 20 drops the taken costs as stacks at its centre: 18 oak
        // planks although 8 of the given planks were spruce, and 6 ingots. No door follows.
        List<String> out = g.run(OPEN + "\n" + CRAFT + "\ntick 20\nbreak 3 64 3\ntick 60");
        assertTrue(out.contains("[server] dropped 18 Oak Planks at (3.50, 64.50, 3.50)"), out::toString);
        assertTrue(out.contains("[server] dropped 6 Iron Ingot at (3.50, 64.50, 3.50)"));
        assertFalse(has(out, "Sliding Door"));
    }

    @Test
    void aCraftSurvivesReloadAndStillDelivers() {
        Game g = new Game();
        g.run(OPEN + "\n" + CRAFT + "\ntick 30");
        // 30 ticks before the reload and 29 after leave one tick to go. Two anvil sounds in this
        // span and the level-up only on the 60th tick show the timer kept its count.
        List<String> out = g.run("reload\ntick 29");
        assertEquals(2, count(out, "block.anvil.use"));
        assertFalse(has(out, "levelup"));
        out = g.run("tick\ninv");
        assertTrue(has(out, "levelup") && out.contains("slot 0: 1 Sliding Door"), out::toString);
    }

    @Test
    void theBenchRendererHammersBuildsTheHologramThenOpensAndFadesIt() {
        Game g = new Game();
        List<String> idle = g.run(OPEN + "\nrender");
        assertEquals(48, vertices(idle, "entity_cutout_no_cull"));       // the hammer alone
        assertEquals(0, vertices(idle, "entity_translucent"));
        List<String> early = g.run(CRAFT + "\ntick 5\nrender");
        List<String> late = g.run("tick 40\nrender");
        assertEquals(48 + 6 * 24, vertices(early, "entity_cutout_no_cull")); // hammer and six sparks
        assertEquals(48, vertices(early, "entity_translucent"));             // the rising panel and its edge
        assertTrue(top(late) > top(early) + 0.2, late::toString);           // building up
        List<String> done = g.run("tick 15\nrender");
        assertTrue(vertices(done, "entity_translucent") > 48, done::toString);                               // the finished door model
        // Twenty more ticks still draw the hologram; five after that, it is gone.
        assertTrue(vertices(g.run("tick 20\nrender"), "entity_translucent") > 0);
        assertEquals(0, vertices(g.run("tick 5\nrender"), "entity_translucent")); // faded out
    }
}
