// Stand-in for Minecraft's ModelManager (not the real game): bakes registered JSON models (elements and faces) from the classpath.
package net.minecraft.client.resources.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ModelManager {
    /** The model shown when none was baked for a location: a full cube. */
    public static final BakedModel MISSING = (state, side, random) -> side != null ? List.of() : cube(0, 0, 0, 1, 1, 1);
    private final Set<ModelResourceLocation> additional = new HashSet<>();
    private final Map<ResourceLocation, BakedModel> baked = new HashMap<>();

    /** Models asked for at load time (ModelEvent.RegisterAdditional). */
    public void registerAdditional(ModelResourceLocation location) {
        additional.add(location);
    }

    public boolean isRegistered(ModelResourceLocation location) {
        return additional.contains(location);
    }

    public BakedModel m_119422_(ModelResourceLocation location) {
        // Only locations registered as additional resolve here, whereas Minecraft also bakes every
        // block-state and inventory model, so such lookups would not fall back to the missing
        // model.
        if (!additional.contains(location)) return MISSING;
        String folder = "inventory".equals(location.variant()) ? "item/" : "block/";
        return model(new ResourceLocation(location.id().m_135827_(), folder + location.id().getPath()));
    }

    /** The model of models/<path>.json, following parents for elements; the missing model when there is no file. */
    public BakedModel model(ResourceLocation id) {
        return baked.computeIfAbsent(id, k -> {
            List<BakedQuad> quads = elements(k, 0);
            // Every quad is served only for the null side, so nothing is ever culled, whereas
            // Minecraft files a face that has a cullface under that direction.
            return quads == null ? MISSING : (state, side, random) -> side != null ? List.of() : quads;
        });
    }

    private static List<BakedQuad> elements(ResourceLocation id, int depth) {
        JsonObject json;
        try (InputStream in = ResourceProvider.CLASSPATH.open(new ResourceLocation(id.m_135827_(), "models/" + id.getPath() + ".json"))) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
        if (!json.has("elements")) {
            if (json.has("parent") && depth < 8) {
                String parent = json.get("parent").getAsString();
                // Minecraft builds item/generated and item/handheld models from the layer
                // textures' pixels, whereas this stub returns a box one sixteenth thick, centred
                // on z, whatever the textures are.
                if (parent.endsWith("item/generated") || parent.endsWith("item/handheld")) return cube(0, 0, 0.46875F, 1, 1, 0.53125F);
                List<BakedQuad> inherited = elements(new ResourceLocation(parent.contains(":") ? parent.split(":")[0] : "minecraft",
                        parent.contains(":") ? parent.split(":")[1] : parent), depth + 1);
                return inherited == null ? List.of() : inherited;
            }
            return List.of();
        }
        List<BakedQuad> quads = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("elements")) {
            JsonObject element = e.getAsJsonObject();
            float[] from = vec(element.getAsJsonArray("from")), to = vec(element.getAsJsonArray("to"));
            JsonObject faces = element.getAsJsonObject("faces");
            for (BakedQuad quad : cube(from[0], from[1], from[2], to[0], to[1], to[2])) {
                // Only whether a face is present is read; this stub ignores face uv, texture,
                // rotation and tint, and element rotation, all of which Minecraft applies when
                // baking.
                if (faces != null && faces.has(quad.direction().m_7912_())) quads.add(quad);
            }
        }
        return quads;
    }

    private static float[] vec(JsonArray a) {
        return new float[]{a.get(0).getAsFloat() / 16F, a.get(1).getAsFloat() / 16F, a.get(2).getAsFloat() / 16F};
    }

    /** Six faces of the box between two corners (block units), uv spanning each face. */
    public static List<BakedQuad> cube(float x0, float y0, float z0, float x1, float y1, float z1) {
        float[] uv = {0, 0, 0, 1, 1, 1, 1, 0};
        return List.of(
                new BakedQuad(new float[]{x0, y0, z1, x0, y0, z0, x1, y0, z0, x1, y0, z1}, uv, Direction.DOWN, -1),
                new BakedQuad(new float[]{x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0}, uv, Direction.UP, -1),
                new BakedQuad(new float[]{x1, y1, z0, x1, y0, z0, x0, y0, z0, x0, y1, z0}, uv, Direction.NORTH, -1),
                new BakedQuad(new float[]{x0, y1, z1, x0, y0, z1, x1, y0, z1, x1, y1, z1}, uv, Direction.SOUTH, -1),
                new BakedQuad(new float[]{x0, y1, z0, x0, y0, z0, x0, y0, z1, x0, y1, z1}, uv, Direction.WEST, -1),
                new BakedQuad(new float[]{x1, y1, z1, x1, y0, z1, x1, y0, z0, x1, y1, z0}, uv, Direction.EAST, -1));
    }
}
