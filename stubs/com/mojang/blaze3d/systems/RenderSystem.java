// Stand-in for Mojang's RenderSystem (not the real game): GL state kept in fields, draws counted in a list; nothing reaches a screen.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * State calls here only set static fields, with no render-thread assertion and no OpenGL call,
 * unlike the real class.
 */
public final class RenderSystem {
    /** One recorded draw call and the state it ran under. */
    public record Draw(String shader, VertexFormat format, VertexFormat.Mode mode, int vertices, float[] colour,
                       boolean blend, boolean additive, boolean depthTest, boolean depthMask, boolean cull) {
    }

    public static final List<Draw> DRAWS = new ArrayList<>();
    public static long drawCount;

    private static Supplier<ShaderInstance> shader = () -> null;
    private static final float[] shaderColor = {1, 1, 1, 1};
    private static final int[] shaderTextures = new int[12];
    public static boolean blend, depthTest = true, depthMask = true, cull = true;
    public static GlStateManager.SourceFactor blendSrc = GlStateManager.SourceFactor.ONE;
    public static GlStateManager.DestFactor blendDst = GlStateManager.DestFactor.ZERO;
    private static Matrix4f projection = new Matrix4f();
    private static VertexSorting vertexSorting = VertexSorting.DISTANCE_TO_ORIGIN;
    private static final PoseStack modelViewStack = new PoseStack();
    private static Matrix4f modelView = new Matrix4f();
    private static float fogStart, fogEnd = 1.0F;

    private RenderSystem() {
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void defaultBlendFunc() {
        blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
    }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        blendSrc = src;
        blendDst = dst;
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void depthMask(boolean mask) {
        depthMask = mask;
    }

    public static void enableCull() {
        cull = true;
    }

    public static void disableCull() {
        cull = false;
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier;
    }

    public static ShaderInstance getShader() {
        return shader.get();
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static void setShaderTexture(int slot, int textureId) {
        shaderTextures[slot] = textureId;
    }

    /** Binds a texture by location: the client's texture manager reads it the first time. */
    public static void setShaderTexture(int slot, ResourceLocation texture) {
        shaderTextures[slot] = Minecraft.m_91087_().textureManager().load(texture);
    }

    public static int getShaderTexture(int slot) {
        return shaderTextures[slot];
    }

    public static Matrix4f getProjectionMatrix() {
        return projection;
    }

    public static VertexSorting getVertexSorting() {
        return vertexSorting;
    }

    public static void setProjectionMatrix(Matrix4f matrix, VertexSorting sorting) {
        projection = new Matrix4f(matrix);
        vertexSorting = sorting;
    }

    public static PoseStack getModelViewStack() {
        return modelViewStack;
    }

    public static Matrix4f getModelViewMatrix() {
        return modelView;
    }

    public static void applyModelViewMatrix() {
        modelView = new Matrix4f(modelViewStack.m_85850_().m_252922_());
    }

    public static void setShaderFogStart(float start) {
        fogStart = start;
    }

    public static void setShaderFogEnd(float end) {
        fogEnd = end;
    }

    public static float getShaderFogStart() {
        return fogStart;
    }

    public static float getShaderFogEnd() {
        return fogEnd;
    }

    /** Counts one draw of a finished buffer with the given shader (a missing shader draws nothing, as GL would). */
    public static void draw(ShaderInstance with, BufferBuilder.RenderedBuffer buffer) {
        // Nothing reaches OpenGL in this stub. A draw is only counted and logged, and it is logged
        // as additive when the blend destination factor is ONE.
        if (with == null || buffer.isEmpty()) return;
        with.applyColour(shaderColor);
        drawCount++;
        // The log keeps at most the 4096 newest draws, dropping the oldest first.
        if (DRAWS.size() >= 4096) DRAWS.remove(0);
        DRAWS.add(new Draw(with.name(), buffer.format(), buffer.mode(), buffer.vertices().size(),
                shaderColor.clone(), blend, blendDst == GlStateManager.DestFactor.ONE, depthTest, depthMask, cull));
    }
}
