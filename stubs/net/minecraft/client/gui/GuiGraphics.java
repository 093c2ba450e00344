// Stand-in for Minecraft's GuiGraphics (not the real game): HUD drawing into counting buffers; text drawn is kept as plain strings.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

/**
 * Text is recorded as plain strings with positions instead of being drawn as glyphs, shadows are
 * ignored, and widths are a fixed 6 px per code point. Fills go to the buffers, while blits are
 * drawn at once and their textures listed.
 */
public class GuiGraphics {
    /** A piece of text drawn, where, and in which colour. */
    public record Text(String text, int x, int y, int colour) {
    }

    private static final ShaderInstance POSITION_TEX =
            new ShaderInstance("position_tex", DefaultVertexFormat.f_85818_, "ModelViewMat", "ProjMat", "ColorModulator");
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource buffers;
    public final List<Text> texts = new ArrayList<>();
    public final List<ResourceLocation> blits = new ArrayList<>();
    public int fills;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) {
        this.buffers = buffers;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280262_() {
        buffers.endBatch();
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
        // Only zero-width or zero-height fills are skipped. The corners are not swapped into order
        // as the game does, so reversed corners give a reversed quad.
        if (x1 == x2 || y1 == y2) return;
        Matrix4f m = pose.m_85850_().m_252922_();
        float a = (colour >>> 24) / 255F, r = (colour >> 16 & 255) / 255F, g = (colour >> 8 & 255) / 255F, b = (colour & 255) / 255F;
        VertexConsumer vc = buffers.m_6299_(RenderType.of("gui", null, DefaultVertexFormat.f_85815_, true));
        vc.m_252986_(m, x1, y1, 0).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, x1, y2, 0).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, x2, y2, 0).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, x2, y1, 0).m_85950_(r, g, b, a).m_5752_();
        fills++;
    }

    public void m_280398_(ResourceLocation texture, int x, int y, int z, float u, float v, int width, int height,
                          int texWidth, int texHeight) {
        Matrix4f m = pose.m_85850_().m_252922_();
        float u0 = u / texWidth, u1 = (u + width) / texWidth, v0 = v / texHeight, v1 = (v + height) / texHeight;
        BufferBuilder b = new BufferBuilder();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        b.m_252986_(m, x, y, z).m_85950_(1, 1, 1, 1).m_7421_(u0, v0).m_5752_();
        b.m_252986_(m, x, y + height, z).m_85950_(1, 1, 1, 1).m_7421_(u0, v1).m_5752_();
        b.m_252986_(m, x + width, y + height, z).m_85950_(1, 1, 1, 1).m_7421_(u1, v1).m_5752_();
        b.m_252986_(m, x + width, y, z).m_85950_(1, 1, 1, 1).m_7421_(u1, v0).m_5752_();
        RenderSystem.setShaderTexture(0, texture);
        RenderSystem.draw(POSITION_TEX, b.m_231175_());
        blits.add(texture);
    }

    private int text(String text, int x, int y, int colour) {
        texts.add(new Text(text, x, y, colour));
        return x + text.codePointCount(0, text.length()) * Font.CHAR_WIDTH;
    }

    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) {
        return text(text.getString(), x, y, colour);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int colour, boolean shadow) {
        return text(text.text(), x, y, colour);
    }

    public void m_280653_(Font font, Component text, int x, int y, int colour) {
        text(text.getString(), x - font.m_92852_(text) / 2, y, colour);
    }

    public void m_280554_(Font font, Component text, int x, int y, int width, int colour) {
        for (FormattedCharSequence line : font.m_92923_(text, width)) {
            text(line.text(), x, y, colour);
            y += font.f_92710_;
        }
    }
}
