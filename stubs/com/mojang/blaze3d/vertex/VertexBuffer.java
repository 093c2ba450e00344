// Stand-in for Mojang's VertexBuffer (not the real game): keeps an uploaded buffer and counts draws of it.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

public class VertexBuffer implements AutoCloseable {
    private static VertexBuffer bound;
    private final Usage usage;
    private BufferBuilder.RenderedBuffer uploaded;
    private boolean closed;
    public int draws;

    public VertexBuffer(Usage usage) {
        this.usage = usage;
    }

    /**
     * Only sets the static bound field; the game's bind also binds its GL vertex array.
     */
    public void m_85921_() {
        bound = this;
    }

    public static void m_85931_() {
        bound = null;
    }

    public static VertexBuffer bound() {
        return bound;
    }

    public void m_231221_(BufferBuilder.RenderedBuffer buffer) {
        if (bound != this) throw new IllegalStateException("Vertex buffer is not bound");
        uploaded = buffer;
        buffer.m_231200_();
    }

    public int vertexCount() {
        return uploaded == null ? 0 : uploaded.vertices().size();
    }

    public Usage usage() {
        return usage;
    }

    public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
        if (closed || uploaded == null) return;
        if (bound != this) throw new IllegalStateException("Vertex buffer is not bound");
        draws++;
        RenderSystem.draw(shader, uploaded);
    }

    @Override
    public void close() {
        // The game's close also deletes its GL buffers.
        closed = true;
        uploaded = null;
    }

    public enum Usage {
        STATIC, DYNAMIC
    }
}
