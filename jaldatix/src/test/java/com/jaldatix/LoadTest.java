/*
 * Builds the game and checks what the mod registered under its namespace: fifteen blocks, fifteen
 * items, two block entity types, one menu and one creative tab. It also checks that both block
 * entity types have renderers and the bench menu has a screen. A second test runs the tab command
 * and compares the tab's title, its icon, and its fifteen numbered entries, with the bench first
 * and the fourteen doors after it.
 */
package com.jaldatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.jaldatix.door.DoorType;

import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

/** Loading: the host builds the mod, which registers its content, renderers, screen and tab. */
class LoadTest {
    /**
     * Counts values whose registry key has the mod's namespace. The raw cast lets getKey take any
     * value read from that same registry.
     */
    private static long ours(Iterable<?> values, net.minecraft.core.Registry<?> registry) {
        long n = 0;
        for (Object v : values) {
            if (((net.minecraft.core.Registry<Object>) registry).getKey(v).getNamespace().equals(JaldaTix.MODID)) n++;
        }
        return n;
    }

    @Test
    void theModLoadsAndRegistersEverything() {
        // The registries are read only after a Game has been built, which loads the mod.
        new Game();
        assertEquals(15, ours(BuiltInRegistries.BLOCK.values(), BuiltInRegistries.BLOCK));
        assertEquals(15, ours(BuiltInRegistries.ITEM.values(), BuiltInRegistries.ITEM));
        assertEquals(2, ours(BuiltInRegistries.BLOCK_ENTITY_TYPE.values(), BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(1, ours(BuiltInRegistries.MENU.values(), BuiltInRegistries.MENU));
        assertEquals(1, ours(BuiltInRegistries.CREATIVE_MODE_TAB.values(), BuiltInRegistries.CREATIVE_MODE_TAB));
        // The vault door block's description id is block.<modid>.door_vault.
        assertEquals("block.jaldatix.door_vault", Registration.DOOR_BLOCKS.get(DoorType.VAULT).get().getDescriptionId());
        assertNotNull(ModLoader.renderers().provider(Registration.DOOR_BE.get()));
        assertNotNull(ModLoader.renderers().provider(Registration.BENCH_BE.get()));
        assertNotNull(ModLoader.screens().constructor(Registration.BENCH_MENU.get()));
    }

    @Test
    void theTabListsTheBenchThenTheDoorsInOrder() {
        List<String> out = new Game().run("tab");
        assertEquals(List.of("> tab", "tab jaldatix:jaldatix: JaldaTix", "icon: Vault Door", "1. Grand Bench",
                "2. Sliding Door", "3. Prison Door", "4. Portcullis", "5. Drawbridge", "6. Garage Door", "7. Vault Door",
                "8. Shoji Door", "9. Sci-Fi Door", "10. Saloon Door", "11. Glass Door", "12. Manor Door",
                "13. Estate Gate", "14. Palace Gate", "15. Scanner Door"), out);
    }
}
