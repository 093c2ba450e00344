// Stand-in for Mojang's BufferUploader (not the real game): hands a finished buffer to RenderSystem, which counts the draw.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

public final class BufferUploader {
    private BufferUploader() {
    }

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        RenderSystem.draw(RenderSystem.getShader(), buffer);
        buffer.m_231200_();
    }
}
