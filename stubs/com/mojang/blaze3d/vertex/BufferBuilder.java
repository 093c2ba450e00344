// Stand-in for Mojang's BufferBuilder (not the real game): collects and counts vertices between begin and end; nothing reaches a GPU.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertices are kept as records in a list rather than packed into a byte buffer as in the real
 * builder, so the overlay and normal values passed in are dropped.
 */
public class BufferBuilder implements VertexConsumer {
    /** One written vertex: x, y, z, r, g, b, a, u, v, light. */
    public record Vertex(float x, float y, float z, float r, float g, float b, float a, float u, float v, int light) {
    }

    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private List<Vertex> vertices = new ArrayList<>();
    private final List<String> written = new ArrayList<>();
    private float x, y, z, r = 1, g = 1, b = 1, a = 1, u, v;
    private int light;
    /** Every vertex this builder ever completed. */
    public long totalVertices;

    public BufferBuilder() {
    }

    /**
     * The capacity is ignored here, while the real builder sizes its byte buffer from it.
     */
    public BufferBuilder(int capacity) {
    }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
        this.mode = mode;
        this.format = format;
        vertices = new ArrayList<>();
        written.clear();
    }

    public boolean m_85732_() {
        return building;
    }

    public VertexFormat format() {
        return format;
    }

    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        RenderedBuffer out = new RenderedBuffer(mode, format, vertices);
        vertices = new ArrayList<>();
        return out;
    }

    public RenderedBuffer m_231168_() {
        if (building && vertices.isEmpty()) {
            m_85730_();
            return null;
        }
        return m_231175_();
    }

    public void m_85730_() {
        building = false;
        vertices = new ArrayList<>();
        written.clear();
    }

    private VertexConsumer put(String element) {
        if (!building) throw new IllegalStateException("Not building!");
        written.add(element);
        return this;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
        return put("Position");
    }

    @Override
    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        r = red;
        g = green;
        b = blue;
        a = alpha;
        return put("Color");
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return put("UV0");
    }

    @Override
    public VertexConsumer m_86008_(int packedOverlay) {
        // The overlay value is not stored in this stub; only the fact that the element was written
        // counts.
        return put("UV1");
    }

    @Override
    public VertexConsumer m_85969_(int packedLight) {
        light = packedLight;
        return put("UV2");
    }

    @Override
    public VertexConsumer m_5601_(float nx, float ny, float nz) {
        // The normal is not stored in this stub; only the fact that the element was written
        // counts.
        return put("Normal");
    }

    @Override
    public void m_5752_() {
        if (!building) throw new IllegalStateException("Not building!");
        for (String element : format.elements) {
            if (!written.contains(element)) {
                written.clear();
                throw new IllegalStateException("Not filled all elements of the vertex: missing " + element + " for " + format);
            }
        }
        written.clear();
        vertices.add(new Vertex(x, y, z, r, g, b, a, u, v, light));
        totalVertices++;
    }

    /** What a finished build hands to the uploader. */
    public static final class RenderedBuffer {
        private final VertexFormat.Mode mode;
        private final VertexFormat format;
        private final List<Vertex> vertices;
        private boolean released;

        RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<Vertex> vertices) {
            this.mode = mode;
            this.format = format;
            this.vertices = List.copyOf(vertices);
        }

        public VertexFormat.Mode mode() {
            return mode;
        }

        public VertexFormat format() {
            return format;
        }

        public List<Vertex> vertices() {
            return vertices;
        }

        public boolean isEmpty() {
            return vertices.isEmpty();
        }

        public void m_231200_() {
            released = true;
        }

        public boolean released() {
            return released;
        }
    }
}
