// Stand-in for Minecraft's RenderType (not the real game): a named draw layer (texture, vertex format, shader) that buffers are batched by.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public final class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();
    private final String name;
    private final ResourceLocation texture;
    private final VertexFormat format;
    private final boolean translucent;
    private final ShaderInstance shader;

    private RenderType(String name, ResourceLocation texture, VertexFormat format, boolean translucent) {
        this.name = name;
        this.texture = texture;
        this.format = format;
        this.translucent = translucent;
        // Every type gets its own shader with just three uniforms; the game uses shared core
        // shaders loaded from JSON.
        this.shader = new ShaderInstance("rendertype_" + name, format, "ModelViewMat", "ProjMat", "ColorModulator");
    }

    /** One shared instance per name and texture, as the game caches its render types. */
    public static RenderType of(String name, ResourceLocation texture, VertexFormat format, boolean translucent) {
        return TYPES.computeIfAbsent(name + "|" + texture, k -> new RenderType(name, texture, format, translucent));
    }

    public String name() {
        return name;
    }

    public ResourceLocation texture() {
        return texture;
    }

    public VertexFormat format() {
        return format;
    }

    public boolean translucent() {
        return translucent;
    }

    public ShaderInstance shader() {
        return shader;
    }

    @Override
    public String toString() {
        return name + (texture == null ? "" : "[" + texture + "]");
    }

    /**
     * No texture is bound here, while the game's cutout layer uses the block atlas.
     */
    public static RenderType m_110463_() {
        return of("cutout", null, DefaultVertexFormat.BLOCK, false);
    }

    public static RenderType m_110446_(ResourceLocation texture) {
        return of("entity_solid", texture, DefaultVertexFormat.NEW_ENTITY, false);
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return of("entity_cutout_no_cull", texture, DefaultVertexFormat.NEW_ENTITY, false);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return of("entity_translucent", texture, DefaultVertexFormat.NEW_ENTITY, true);
    }

    public static RenderType m_234338_(ResourceLocation texture) {
        return of("entity_translucent_emissive", texture, DefaultVertexFormat.NEW_ENTITY, true);
    }

    public static RenderType m_110488_(ResourceLocation texture) {
        return of("eyes", texture, DefaultVertexFormat.NEW_ENTITY, true);
    }

    /**
     * This binds no texture either, unlike the game's portal layer.
     */
    public static RenderType m_173239_() {
        return of("end_portal", null, DefaultVertexFormat.POSITION, false);
    }
}
