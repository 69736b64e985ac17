// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.loot.LootTable: only what this mod and the stand-in host use.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** A block's loot: data/&lt;ns&gt;/loot_table/blocks/&lt;name&gt;.json, item entries with block state conditions. */
public final class LootTable {
    private LootTable() {
    }

    /** No file, no drop. */
    public static List<ItemStack> drops(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        String path = "data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json";
        List<ItemStack> out = new ArrayList<>();
        // Reads the JSON from the classpath on each call, not from loaded data packs as vanilla
        // does.
        try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return out;
            JsonObject table = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement p : table.getAsJsonArray("pools")) {
                JsonObject pool = p.getAsJsonObject();
                if (!passes(pool, state)) continue;
                // Rolls must be a plain number. An object form such as a uniform range, which
                // vanilla accepts, makes getAsInt throw.
                int rolls = pool.has("rolls") ? pool.get("rolls").getAsInt() : 1;
                for (int i = 0; i < rolls; i++) {
                    for (JsonElement e : pool.getAsJsonArray("entries")) {
                        JsonObject entry = e.getAsJsonObject();
                        // Takes the first passing item entry per roll and ignores item functions.
                        // Vanilla chooses among passing entries by weight at random and applies
                        // those functions.
                        if (entry.get("type").getAsString().equals("minecraft:item") && passes(entry, state)) {
                            out.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()))));
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    private static boolean passes(JsonObject holder, BlockState state) {
        JsonArray conditions = holder.getAsJsonArray("conditions");
        if (conditions == null) return true;
        for (JsonElement c : conditions) {
            JsonObject cond = c.getAsJsonObject();
            if (!cond.get("condition").getAsString().equals("minecraft:block_state_property")) {
                throw new IllegalStateException("Unsupported loot condition " + cond);
            }
            for (Map.Entry<String, JsonElement> want : cond.getAsJsonObject("properties").entrySet()) {
                if (!want.getValue().getAsString().equals(valueOf(state, want.getKey()))) return false;
            }
        }
        return true;
    }

    private static String valueOf(BlockState state, String name) {
        for (Property<?> p : state.properties()) {
            if (p.getName().equals(name)) return state.getValueName((Property) p);
        }
        return null;
    }
}
