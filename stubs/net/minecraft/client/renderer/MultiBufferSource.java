// Stand-in for Minecraft's MultiBufferSource (not the real game): hands out one counting buffer per RenderType.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Batches vertices per render type until endBatch binds the type's texture and draws (counts) them. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();
        /** Vertices drawn so far, per render type. */
        public final Map<RenderType, Long> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            BufferBuilder builder = builders.computeIfAbsent(type, t -> new BufferBuilder());
            if (!builder.m_85732_()) builder.m_166779_(VertexFormat.Mode.QUADS, type.format());
            return builder;
        }

        public void endBatch(RenderType type) {
            BufferBuilder builder = builders.get(type);
            if (builder == null || !builder.m_85732_()) return;
            BufferBuilder.RenderedBuffer buffer = builder.m_231175_();
            drawn.merge(type, (long) buffer.vertices().size(), Long::sum);
            if (type.texture() != null) RenderSystem.setShaderTexture(0, type.texture());
            RenderSystem.draw(type.shader(), buffer);
        }

        public void endBatch() {
            for (RenderType type : builders.keySet()) endBatch(type);
        }
    }
}
