// Stand-in for Minecraft's ShaderInstance (not the real game): loads a core shader JSON's uniform list and records values set.
package net.minecraft.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance implements AutoCloseable {
    private final String name;
    private final VertexFormat format;
    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();

    public ShaderInstance(ResourceProvider resources, ResourceLocation id, VertexFormat format) throws IOException {
        this(id.toString(), format);
        ResourceLocation file = new ResourceLocation(id.m_135827_(), "shaders/core/" + id.getPath() + ".json");
        JsonObject json;
        try (Reader reader = new InputStreamReader(resources.open(file), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Invalid shader " + file + ": " + e.getMessage(), e);
        }
        JsonArray list = json.has("uniforms") ? json.getAsJsonArray("uniforms") : new JsonArray();
        for (JsonElement element : list) {
            JsonObject u = element.getAsJsonObject();
            JsonArray values = u.has("values") ? u.getAsJsonArray("values") : new JsonArray();
            float[] defaults = new float[values.size()];
            for (int i = 0; i < defaults.length; i++) defaults[i] = values.get(i).getAsFloat();
            String type = u.has("type") ? u.get("type").getAsString() : "float";
            uniforms.put(u.get("name").getAsString(), new Uniform(u.get("name").getAsString(), type, defaults));
        }
    }

    /** A built-in shader of the stand-in with the given uniforms and no file behind it. */
    public ShaderInstance(String name, VertexFormat format, String... uniformNames) {
        this.name = name;
        this.format = format;
        for (String u : uniformNames) uniforms.put(u, new Uniform(u, "float", new float[4]));
    }

    public String name() {
        return name;
    }

    public VertexFormat format() {
        return format;
    }

    public Map<String, Uniform> uniforms() {
        return uniforms;
    }

    /** Null when the shader JSON declares no such uniform, as in the game. */
    public Uniform m_173356_(String uniform) {
        return uniforms.get(uniform);
    }

    /** Called on a draw: the shader colour reaches the ColorModulator uniform when the shader has one. */
    public void applyColour(float[] colour) {
        Uniform u = uniforms.get("ColorModulator");
        if (u != null) u.m_5805_(colour[0], colour[1], colour[2], colour[3]);
    }

    @Override
    public void close() {
    }
}
