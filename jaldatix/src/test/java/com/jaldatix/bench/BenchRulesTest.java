/*
 * Opens the bench with BenchTest.OPEN and then checks its rules directly against BenchMenu and
 * GrandBenchBlockEntity, not only through typed commands. It covers several areas. Costs are
 * counted and taken across the main inventory and the off-hand. Only known button ids start a
 * craft, and only one craft runs at a time. The block entity saves and loads its CraftTicks,
 * CraftType and Crafter. The screen's hit areas for the door cells and the craft button are
 * tested. Helpers read the server-side menu and fill single inventory slots.
 */
package com.jaldatix.bench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldatix.door.DoorType;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The rules the Grand Bench rests on: costs, button ids, the busy rule, saving, the screen's hit tests. */
class BenchRulesTest {
    /**
     * An empty anonymous provider, passed to the save and load calls below.
     */
    static final HolderLookup.Provider REG = new HolderLookup.Provider() { };

    static Game open() {
        Game g = new Game();
        g.run(BenchTest.OPEN);
        return g;
    }

    static BenchMenu menu(Game g) {
        // Cast on the precondition that open() left the bench menu open for the server player.
        return (BenchMenu) g.serverPlayer.containerMenu;
    }

    static void put(Inventory inv, int slot, net.minecraft.world.item.Item item, int n) {
        // A negative slot means the off-hand, which has a single slot.
        if (slot < 0) inv.offhand.set(0, new ItemStack(item, n));
        else inv.items.set(slot, new ItemStack(item, n));
    }

    @Test
    void costsAreCountedOverInventoryAndOffHandAndTakenMainInventoryFirst() {
        Game g = open();
        Inventory inv = g.serverPlayer.getInventory();
        put(inv, 3, Items.OAK_PLANKS, 10);
        put(inv, 7, Items.BIRCH_PLANKS, 5);
        put(inv, -1, Items.SPRUCE_PLANKS, 10);
        put(inv, 1, Items.IRON_INGOT, 5);
        // The Sliding Door's first cost is planks, counted here across oak, birch and spruce: 10 +
        // 5 + 10 = 25.
        Cost planks = DoorType.SLIDING.costs().get(0);
        assertEquals(25, BenchMenu.count(inv, planks));
        assertEquals(5, BenchMenu.count(inv, DoorType.SLIDING.costs().get(1)));
        assertFalse(BenchMenu.canAfford(inv, DoorType.SLIDING));  // one ingot short
        // A refused craft sends the Missing message to the client and takes nothing, so the five
        // ingots stay.
        assertFalse(menu(g).clickMenuButton(g.serverPlayer, 0));
        assertTrue(Game.takeLog().contains("[client] message: Missing"));
        assertEquals(5, inv.items.get(1).getCount());
        put(inv, 2, Items.IRON_INGOT, 4);
        put(inv, 4, Items.IRON_INGOT, 4);
        assertTrue(BenchMenu.canAfford(inv, DoorType.SLIDING));
        // Now 5 + 4 + 4 = 13 ingots, enough. Planks are taken main inventory first in slot order:
        // slot 3's 10, then slot 7's 5, then 3 of the off-hand's 10, for 18 in all. Ingots take
        // slot 1's 5 and then 1 from slot 2.
        assertTrue(menu(g).clickMenuButton(g.serverPlayer, 0));
        assertTrue(inv.items.get(3).isEmpty() && inv.items.get(7).isEmpty());
        assertEquals(7, inv.offhand.get(0).getCount());            // 3 planks from the off-hand
        assertTrue(inv.items.get(1).isEmpty());
        assertEquals(3, inv.items.get(2).getCount());               // 1 more ingot, in slot order
        assertEquals(4, inv.items.get(4).getCount());               // untouched once the need is met
        // A started craft sets the server bench's timer to 60 ticks.
        assertEquals(60, BenchTest.bench(g, true).craftTicks);
    }

    @Test
    void onlyKnownButtonIdsOnTheServerStartACraftAndOneAtATime() {
        Game g = open();
        Inventory inv = g.serverPlayer.getInventory();
        put(inv, 0, Items.OAK_PLANKS, 64);
        put(inv, 1, Items.IRON_INGOT, 64);
        put(inv, 2, Items.CHAIN, 6);
        BenchMenu clientMenu = (BenchMenu) g.player.containerMenu;
        // Ids below zero or at or past the number of door types are rejected, as is a click made
        // on the client's own menu. None of them takes items or logs anything.
        assertFalse(menu(g).clickMenuButton(g.serverPlayer, -1));
        assertFalse(menu(g).clickMenuButton(g.serverPlayer, DoorType.values().length));
        assertFalse(clientMenu.clickMenuButton(g.player, 0));
        assertEquals(64, inv.items.get(0).getCount());
        assertEquals(0, BenchTest.bench(g, true).craftTicks);
        assertEquals(List.of(), Game.takeLog());
        // Button id 3 picks the door type with ordinal 3, and it takes 30 of the 64 planks.
        assertTrue(menu(g).clickMenuButton(g.serverPlayer, 3));     // the drawbridge
        assertEquals(34, inv.items.get(0).getCount());
        assertFalse(menu(g).clickMenuButton(g.serverPlayer, 0));   // busy, though affordable
        // The log first holds the block event sent when the craft began, whose last number matches
        // type 3, and then the busy message.
        assertEquals(List.of("[client] block event 1 3 at 3 64 3", "[client] message: The bench is busy"), Game.takeLog());
        assertEquals(34, inv.items.get(0).getCount());
        assertEquals(3, BenchTest.bench(g, true).craftType);
        // Sixty ticks finish the craft, after which the same button is accepted again.
        g.tick(60);
        assertTrue(menu(g).clickMenuButton(g.serverPlayer, 0));    // free again after the delivery
    }

    @Test
    void theBenchSavesAndLoadsItsCraft() {
        Game g = open();
        // (154, 37) is column 3, row 1 of the five-wide cell grid, which is index 8. Seven ticks
        // after the button, 60 - 7 = 53 ticks remain to be saved.
        g.run("give minecraft:oak_planks 12\ngive minecraft:stick 8\ngive minecraft:iron_ingot 2\nclick 154 37\nclick 210 140\ntick 7");
        CompoundTag tag = BenchTest.bench(g, true).saveWithoutMetadata(REG);
        assertEquals(53, tag.getInt("CraftTicks"));
        assertEquals(8, tag.getInt("CraftType"));
        assertEquals(g.serverPlayer.getUUID(), tag.getUUID("Crafter"));
        GrandBenchBlockEntity loaded = new GrandBenchBlockEntity(new BlockPos(3, 64, 3), g.server.getBlockState(new BlockPos(3, 64, 3)));
        loaded.loadWithComponents(tag, REG);
        assertEquals(53, loaded.craftTicks);
        assertEquals(8, loaded.craftType);
        assertEquals(g.serverPlayer.getUUID(), loaded.saveWithoutMetadata(REG).getUUID("Crafter"));
        loaded.loadWithComponents(new CompoundTag(), REG);         // an old or empty tag: no craft
        assertEquals(0, loaded.craftTicks);
        assertEquals(-1, loaded.craftType);
        assertFalse(loaded.saveWithoutMetadata(REG).hasUUID("Crafter"));
        // A random UUID matches no player in the game, so delivery cannot find the crafter.
        UUID none = UUID.randomUUID();
        CompoundTag stranger = new CompoundTag();
        stranger.putInt("CraftTicks", 1);
        stranger.putInt("CraftType", 0);
        stranger.putUUID("Crafter", none);
        BenchTest.bench(g, true).loadWithComponents(stranger, REG);
        List<String> out = g.run("tick\ninv");                      // an unknown crafter: dropped at the anvil
        assertTrue(out.contains("[server] dropped 1 Sliding Door at (3.19, 65.40, 3.50)"), out::toString);
    }

    @Test
    void theScreenHitsCellsAndTheButtonOnlyInsideThem() {
        Game g = open();
        // panel at (85, 1): cells from (100, 19), 18 apart, 14 of the 15 used; the button at (203..331, 131..151)
        for (String miss : List.of("99 19", "100 18", "190 19", "100 73", "172 55", "202 140", "331 140", "250 130", "250 151")) {
            // Each miss lies one pixel outside a cell edge or a button edge, or on the unused
            // fifteenth cell (column 4, row 2) at (172, 55). The button's right and bottom edges
            // are exclusive.
            assertTrue(g.run("click " + miss).contains("[client] click at (" + miss.replace(" ", ", ") + "): nothing there"), miss);
        }
        // (189, 54) is the last pixel of column 4, row 1, which is index 9. (100, 19) is index 0,
        // and (171, 72) is the last pixel of index 13.
        assertTrue(g.run("click 189 54\nrender").contains("[screen] text \"Glass Door\" at (273, 6) #FFFFFFFF"));
        assertTrue(g.run("click 100 19\nrender").contains("[screen] text \"Sliding Door\" at (261, 6) #FFFFFFFF"));
        assertTrue(g.run("click 171 72\nrender").contains("[screen] text \"Scanner Door\" at (261, 6) #FFFFFFFF"));
        for (String hit : List.of("203 131", "330 150")) {
            // Both corners of the button reach it. With nothing affordable, it answers with the
            // refusal sound.
            assertTrue(g.run("click " + hit).contains("[client] ui sound minecraft:entity.villager.no volume 0.25 pitch 1.00"), hit);
        }
    }
}
