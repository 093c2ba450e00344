// Stand-in for Curios' slot data (not the real mod): slot types, which entities get them, and which items fit, read from data packs on the classpath.
package top.theillusivec4.curios.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class SlotData {
    /** Curios' usual slot types, one slot each, given to players. */
    private static final String[] USUAL = {"head", "necklace", "back", "body", "bracelet", "hands", "ring", "belt", "charm", "curio"};
    private static Map<String, Integer> sizes;
    private static Map<String, Set<String>> entitySlots;
    private static Map<String, JsonObject> itemTags;

    private SlotData() {
    }

    private static synchronized void load() {
        if (sizes != null) return;
        sizes = new LinkedHashMap<>();
        entitySlots = new LinkedHashMap<>();
        for (String slot : USUAL) sizes.put(slot, 1);
        entitySlots.put("minecraft:player", new HashSet<>(sizes.keySet()));
        DataFiles.list("curios/slots").forEach((name, json) -> {
            String id = name.substring(name.indexOf(':') + 1);
            sizes.put(id, json.has("size") ? json.get("size").getAsInt() : sizes.getOrDefault(id, 1));
        });
        DataFiles.list("curios/entities").forEach((name, json) -> {
            if (!json.has("entities") || !json.has("slots")) return;
            for (JsonElement entity : json.getAsJsonArray("entities")) {
                Set<String> slots = entitySlots.computeIfAbsent(new ResourceLocation(entity.getAsString()).toString(), k -> new HashSet<>());
                if (json.has("replace") && json.get("replace").getAsBoolean()) slots.clear();
                for (JsonElement slot : json.getAsJsonArray("slots")) {
                    slots.add(slot.getAsString());
                    sizes.putIfAbsent(slot.getAsString(), 1);
                }
            }
        });
        itemTags = DataFiles.list("tags/items");
    }

    /** Slot types and their base sizes for an entity type (empty when it wears nothing). */
    public static Map<String, Integer> slotsFor(EntityType<?> type) {
        load();
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        Map<String, Integer> slots = new LinkedHashMap<>();
        Set<String> ids = key == null ? null : entitySlots.get(key.toString());
        if (ids != null) sizes.forEach((id, size) -> {
            if (ids.contains(id)) slots.put(id, size);
        });
        return slots;
    }

    /** Whether the item may go in the slot type: it is listed in the item tag curios:<slot>. */
    public static boolean fits(String slot, Item item) {
        load();
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        return key != null && inTag("curios:" + slot, key.toString(), new HashSet<>());
    }

    private static boolean inTag(String tag, String itemId, Set<String> seen) {
        JsonObject json = itemTags.get(tag);
        if (json == null || !seen.add(tag) || !json.has("values")) return false;
        for (JsonElement value : json.getAsJsonArray("values")) {
            String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
            if (entry.startsWith("#") ? inTag(new ResourceLocation(entry.substring(1)).toString(), itemId, seen) : new ResourceLocation(entry).toString().equals(itemId)) {
                return true;
            }
        }
        return false;
    }
}
