// Stand-in for Goety's RitualRecipe (not the real mod): a dark-altar ritual read from data/<ns>/recipes/*.json of type "goety:ritual".
package com.Polarice3.Goety.common.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.common.DataFiles;

public class RitualRecipe {
    public static final String TYPE = "goety:ritual";
    private static Map<String, JsonObject> files;

    private final ResourceLocation id;
    private final String ritualType;
    private final Item activationItem;
    private final List<Item> ingredients;
    private final ItemStack output;
    private final int duration;
    private final int soulCost;
    @Nullable
    private final String research;

    public RitualRecipe(ResourceLocation id, String ritualType, Item activationItem, List<Item> ingredients,
                        ItemStack output, int duration, int soulCost, @Nullable String research) {
        this.id = id;
        this.ritualType = ritualType;
        this.activationItem = activationItem;
        this.ingredients = List.copyOf(ingredients);
        this.output = output;
        this.duration = duration;
        this.soulCost = soulCost;
        this.research = research;
    }

    public ResourceLocation m_6423_() {
        return id;
    }

    public String getRitualType() {
        return ritualType;
    }

    public Item getActivationItem() {
        return activationItem;
    }

    public List<Item> getIngredients() {
        return ingredients;
    }

    public ItemStack getResultItem() {
        return output.m_41777_();
    }

    public int getDuration() {
        return duration;
    }

    public int getSoulCost() {
        return soulCost;
    }

    @Nullable
    public String getResearch() {
        return research;
    }

    /** All ritual recipes on the classpath (files read once, items resolved on each call). Recipes naming unknown items are left out. */
    public static List<RitualRecipe> all() {
        // In this stub the recipe JSON files on the classpath are read once and every recipe is
        // rebuilt on each call. In Goety, ritual recipes are a recipe type loaded by the game's
        // recipe manager, so data packs and reloads reach them.
        synchronized (RitualRecipe.class) {
            if (files == null) {
                files = new LinkedHashMap<>();
                DataFiles.list("recipes").forEach((name, json) -> {
                    if (TYPE.equals(str(json, "type", ""))) files.put(name, json);
                });
            }
        }
        List<RitualRecipe> list = new ArrayList<>();
        files.forEach((name, json) -> {
            RitualRecipe recipe = parse(new ResourceLocation(name), json);
            if (recipe != null) list.add(recipe);
        });
        return list;
    }

    @Nullable
    public static RitualRecipe byId(ResourceLocation id) {
        for (RitualRecipe recipe : all()) if (recipe.id.equals(id)) return recipe;
        return null;
    }

    @Nullable
    static RitualRecipe parse(ResourceLocation id, JsonObject json) {
        Item activation = item(first(json, "activation_item", "activationItem"));
        JsonElement result = first(json, "result", "output");
        Item out = item(result);
        if (activation == null || out == null) return null;
        List<Item> ingredients = new ArrayList<>();
        JsonElement list = json.get("ingredients");
        if (list != null) for (JsonElement e : list.getAsJsonArray()) {
            Item ingredient = item(e);
            if (ingredient == null) return null;
            ingredients.add(ingredient);
        }
        int count = result.isJsonObject() && result.getAsJsonObject().has("count") ? result.getAsJsonObject().get("count").getAsInt() : 1;
        ItemStack output = new ItemStack(out, count);
        String research = str(json, "research", null);
        return new RitualRecipe(id, str(json, "ritual_type", str(json, "ritualType", "")), activation, ingredients, output,
                json.has("duration") ? json.get("duration").getAsInt() : 60,
                json.has("soulCost") ? json.get("soulCost").getAsInt() : json.has("soul_cost") ? json.get("soul_cost").getAsInt() : 0,
                research);
    }

    @Nullable
    private static JsonElement first(JsonObject json, String a, String b) {
        return json.has(a) ? json.get(a) : json.get(b);
    }

    private static String str(JsonObject json, String key, String fallback) {
        return json.has(key) ? json.get(key).getAsString() : fallback;
    }

    /** An item from "modid:name" or {"item": "modid:name"}; null when absent or unregistered. */
    @Nullable
    private static Item item(@Nullable JsonElement e) {
        if (e == null) return null;
        String name = e.isJsonObject() ? (e.getAsJsonObject().has("item") ? e.getAsJsonObject().get("item").getAsString() : null) : e.getAsString();
        if (name == null) return null;
        ResourceLocation key = new ResourceLocation(name);
        return ForgeRegistries.ITEMS.getValue(key);
    }
}
