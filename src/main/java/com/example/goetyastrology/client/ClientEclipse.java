package com.example.goetyastrology.client;

import com.example.goetyastrology.eclipse.Eclipse;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * The client's half of the Eclipse's visuals: a darkness value that fades
 * with the event, darker fog, a raised sky darkness, a black shell over the
 * sky and the corona.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientEclipse {

    /** Ticks the darkening takes to come over the sky, in each direction. */
    private static final int FADE_TICKS = 100;

    /** Alpha of the black sky shell at full eclipse. */
    private static final float MAX_SKY_ALPHA = 1.0F;

    /** What the fog colour is multiplied by at full eclipse. */
    private static final float MIN_FOG_FACTOR = 0.06F;

    /** Half the edge length of the sky shell box, in blocks. */
    private static final float SHELL_RADIUS = 32.0F;

    /** Half the width of the corona quad. */
    private static final float CORONA_SIZE = 62.0F;

    /** 0 in daylight, 1 at full eclipse. Ramps toward the event's state each tick. */
    private static float darkness;
    /** The previous tick's value, so the dimming can be lerped rather than steps. */
    private static float darknessPrev;

    private ClientEclipse() {
    }

    /** Stores the eclipse state reported to the client. */
    public static void onStateChanged(boolean active) {
        Eclipse.setClientActive(active);
    }

    /** Darkness interpolated to this {@code partialTick}. */
    public static float darkness(float partialTick) {
        return Mth.m_14179_(partialTick, darknessPrev, darkness);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            // Do not carry an eclipse into the world list.
            darkness = 0.0F;
            darknessPrev = 0.0F;
            return;
        }

        // Saved before the update, so the lerp in darkness() spans exactly one tick's step.
        darknessPrev = darkness;
        if (!Eclipse.supports(level)) {
            // No dimming where the eclipse does not apply.
            darkness = 0.0F;
            // The previous value is zeroed as well, so the dimming drops at once instead of
            // lerping out over one tick.
            darknessPrev = 0.0F;
            return;
        }

        // 1 / 100 = 0.01 per tick: a full fade takes 100 ticks, five seconds at 20 ticks per
        // second.
        float step = 1.0F / FADE_TICKS;
        // Clamped so a fade never overshoots 0 or 1.
        darkness = Mth.m_14036_(darkness + (Eclipse.isActive(level) ? step : -step), 0.0F, 1.0F);

        /*
         * Push the sky darkness toward 11 with the fade, never below its
         * natural value.
         */
        if (darkness > 0.0F) {
            int natural = level.m_7445_();
            // For example, natural 0 at darkness 0.5 lerps to 5.5 and rounds to 6. The max keeps a
            // natural value that is already above the lerp.
            int eclipsed = Math.round(Mth.m_14179_(darkness, natural, 11.0F));
            level.f_46425_ = Math.max(natural, eclipsed);
        }
    }

    /** Darkens the fog colour with the eclipse. */
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        // Partial tick 0 gives the previous tick's value, so the fog trails the sky by up to one
        // tick.
        float current = darkness(0.0F);
        if (current <= 0.0F) return;

        // Factor 1 with no eclipse and 0.06 at full; at half darkness 1 - 0.5 * 0.94 = 0.53.
        float factor = Mth.m_14179_(current, 1.0F, MIN_FOG_FACTOR);
        event.setRed(event.getRed() * factor);
        event.setGreen(event.getGreen() * factor);
        event.setBlue(event.getBlue() * factor);
    }

    /**
     * After the sky is drawn, covers it with the black shell and, if the corona
     * shader loaded, draws the corona.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        if (!Eclipse.supports(level)) return;
        float current = darkness(event.getPartialTick());
        if (current <= 0.0F) return;

        // The shell is drawn even without the corona shader; only the corona needs it.
        drawSkyShell(event.getPoseStack(), current * MAX_SKY_ALPHA);

        if (ModShaders.eclipseCorona() == null) return;
        // The corona goes to the late sky pass when that pass is collecting draws.
        Matrix4f frame = coronaFrame(event.getPoseStack(), level, event.getPartialTick());
        if (LateSkyPass.deferring()) LateSkyPass.submit(() -> drawCorona(frame, current));
        else drawCorona(frame, current);
    }

    /**
     * The sky's rotation for this partial tick, copied out as its own matrix so
     * it can also be drawn later.
     */
    private static Matrix4f coronaFrame(PoseStack stack, ClientLevel level, float partialTick) {
        // Turn with the sky for the time of day.
        stack.m_85836_();
        stack.m_252781_(Axis.f_252436_.m_252977_(-90.0F));
        stack.m_252781_(Axis.f_252529_.m_252977_(level.m_46942_(partialTick) * 360.0F));
        Matrix4f frame = new Matrix4f(stack.m_85850_().m_252922_());
        // Popping restores the stack so later AFTER_SKY handlers get the unrotated pose.
        stack.m_85849_();
        return frame;
    }

    /** A black box around the camera, faded by {@code alpha}. */
    private static void drawSkyShell(PoseStack stack, float alpha) {
        Matrix4f pose = stack.m_85850_().m_252922_();
        // Fall back to the vanilla position-colour shader if ours did not load.
        boolean shaded = ModShaders.eclipseSky() != null;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        // With no eclipse shader, the shell is drawn with the vanilla position-colour shader.
        RenderSystem.setShader(shaded ? ModShaders::eclipseSky : GameRenderer::m_172811_);

        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        try {
            float r = SHELL_RADIUS;
            // Six faces of a cube with 64-block edges around the camera. Culling is off, so vertex
            // winding does not matter.
            quad(builder, pose, alpha, -r, -r, -r, -r, -r,  r,  r, -r,  r,  r, -r, -r); // down
            quad(builder, pose, alpha, -r,  r, -r,  r,  r, -r,  r,  r,  r, -r,  r,  r); // up
            quad(builder, pose, alpha, -r, -r, -r,  r, -r, -r,  r,  r, -r, -r,  r, -r); // north
            quad(builder, pose, alpha, -r, -r,  r, -r,  r,  r,  r,  r,  r,  r, -r,  r); // south
            quad(builder, pose, alpha, -r, -r, -r, -r,  r, -r, -r,  r,  r, -r, -r,  r); // west
            quad(builder, pose, alpha,  r, -r, -r,  r, -r,  r,  r,  r,  r,  r,  r, -r); // east
            BufferUploader.m_231202_(builder.m_231175_());
        } finally {
            SkyBuffer.abandon(builder);
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
            RenderSystem.disableBlend();
        }
    }

    private static void quad(BufferBuilder builder, Matrix4f pose, float alpha,
                             float x1, float y1, float z1, float x2, float y2, float z2,
                             float x3, float y3, float z3, float x4, float y4, float z4) {
        // `POSITION_COLOR` carries no normal, so there is nothing more to give.
        builder.m_252986_(pose, x1, y1, z1).m_85950_(0.0F, 0.0F, 0.0F, alpha).m_5752_();
        builder.m_252986_(pose, x2, y2, z2).m_85950_(0.0F, 0.0F, 0.0F, alpha).m_5752_();
        builder.m_252986_(pose, x3, y3, z3).m_85950_(0.0F, 0.0F, 0.0F, alpha).m_5752_();
        builder.m_252986_(pose, x4, y4, z4).m_85950_(0.0F, 0.0F, 0.0F, alpha).m_5752_();
    }

    /** Draws the corona additively over the sky. */
    private static void drawCorona(Matrix4f pose, float alpha) {
        RenderSystem.enableBlend();
        // Additive blend: the corona only brightens the sky, and alpha scales how much.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShader(ModShaders::eclipseCorona);

        float half = CORONA_SIZE;
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        try {
            coronaVertex(builder, pose, -half, -half, alpha, 0.0F, 0.0F);
            coronaVertex(builder, pose,  half, -half, alpha, 1.0F, 0.0F);
            coronaVertex(builder, pose,  half,  half, alpha, 1.0F, 1.0F);
            coronaVertex(builder, pose, -half,  half, alpha, 0.0F, 1.0F);

            BufferUploader.m_231202_(builder.m_231175_());
        } finally {
            SkyBuffer.abandon(builder);
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
            // This draw changed the blend function, so it is reset here; the shell used the
            // default and needs no reset.
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    private static void coronaVertex(BufferBuilder builder, Matrix4f pose,
                                     float x, float z, float alpha, float u, float v) {
        // Flat quad 100 blocks up, 124 blocks wide, texture coordinates running 0 to 1 across its
        // corners.
        builder.m_252986_(pose, x, 100.0F, z).m_85950_(1.0F, 1.0F, 1.0F, alpha).m_7421_(u, v).m_5752_();
    }
}
