// Stand-in for Minecraft's LootTable (not the real game): a table read from data/<ns>/loot_tables/<path>.json, rolled pool by pool (item entries, set_count, block_state_property).
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ClasspathResources;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class LootTable {
    private final JsonArray pools;

    private LootTable(JsonArray pools) {
        this.pools = pools;
    }

    /** The table with this id; an id with no file gives the empty table, as in the game. */
    public static LootTable get(ResourceLocation id) {
        List<JsonElement> files = ClasspathResources.readAllJson("data/" + id.m_135827_() + "/loot_tables/" + id.getPath() + ".json");
        return new LootTable(files.isEmpty() ? new JsonArray() : files.get(0).getAsJsonObject().getAsJsonArray("pools"));
    }

    /** Rolls every pool whose conditions hold: each roll takes one of its entries. {@code state} is the broken block's, null for a container. */
    public List<ItemStack> roll(RandomSource random, BlockState state) {
        List<ItemStack> out = new ArrayList<>();
        for (JsonElement p : pools) {
            JsonObject pool = p.getAsJsonObject();
            if (!holds(pool, state)) continue;
            JsonArray entries = pool.getAsJsonArray("entries");
            for (int n = number(pool.get("rolls"), random); n > 0; n--) {
                JsonObject entry = entries.get(random.m_188503_(entries.size())).getAsJsonObject();
                known(entry, "type", "minecraft:item");
                ItemStack stack = new ItemStack(Registry.of(Registries.ITEM).get(new ResourceLocation(entry.get("name").getAsString())));
                for (JsonElement f : array(entry, "functions")) {
                    known(f.getAsJsonObject(), "function", "minecraft:set_count");
                    stack.m_41764_(number(f.getAsJsonObject().get("count"), random));
                }
                if (!stack.m_41619_()) out.add(stack);
            }
        }
        return out;
    }

    /** Whether every block_state_property condition of the pool holds for the state. */
    private static boolean holds(JsonObject pool, BlockState state) {
        for (JsonElement c : array(pool, "conditions")) {
            JsonObject condition = c.getAsJsonObject();
            known(condition, "condition", "minecraft:block_state_property");
            if (state == null || !new ResourceLocation(condition.get("block").getAsString())
                    .equals(Registry.of(Registries.BLOCK).m_7981_(state.m_60734_()))) return false;
            for (Map.Entry<String, JsonElement> wanted : condition.getAsJsonObject("properties").entrySet()) {
                Property<?> property = state.m_60734_().m_49965_().m_61092_().stream()
                        .filter(pr -> pr.m_61708_().equals(wanted.getKey())).findFirst().orElse(null);
                if (property == null || !valueName(state, property).equals(wanted.getValue().getAsString())) return false;
            }
        }
        return true;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.m_6940_(state.m_61143_(property));
    }

    /** A constant number, or a minecraft:uniform range (both ends included). */
    private static int number(JsonElement provider, RandomSource random) {
        if (provider.isJsonPrimitive()) return provider.getAsInt();
        JsonObject range = provider.getAsJsonObject();
        known(range, "type", "minecraft:uniform");
        int min = range.get("min").getAsInt(), max = range.get("max").getAsInt();
        return min + random.m_188503_(max - min + 1);
    }

    /** Fails on a type this stand-in does not read. */
    private static void known(JsonObject o, String key, String type) {
        if (!o.get(key).getAsString().equals(type)) throw new IllegalStateException("Unsupported loot " + key + " " + o.get(key));
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }
}
