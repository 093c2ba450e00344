package com.example.goetyastrology.client;

import com.example.goetyastrology.celestial.LunaticMoon;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ShaderInstance;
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
 * The Lunatic Moon's client side: a redness value that fades with the event,
 * reddened fog, and a red shell over the sky drawn with the blood sky shader.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientLunaticMoon {

    /** Ticks the redness takes to come over the sky, in each direction. */
    private static final int FADE_TICKS = 160;

    /** Alpha of the red sky shell at full redness. */
    private static final float MAX_STRENGTH = 0.88F;

    /** Colour of the sky shell. */
    private static final float TINT_RED = 1.0F;
    private static final float TINT_GREEN = 0.20F;
    private static final float TINT_BLUE = 0.17F;

    /** Half the edge length of the sky shell box, in blocks. */
    private static final float SHELL_RADIUS = 32.0F;

    /** What each fog colour channel is multiplied by at full redness. */
    private static final float FOG_GREEN = 0.34F;
    private static final float FOG_BLUE = 0.3F;
    private static final float FOG_RED = 0.8F;

    /** 0 normally, 1 at full redness. Ramps toward the event's state each tick. */
    private static float redness;
    /** The previous tick's value, so the fade is lerped rather than steps. */
    private static float rednessPrev;

    private ClientLunaticMoon() {
    }

    /** Stores the Lunatic Moon state reported to the client. */
    public static void onStateChanged(boolean active) {
        LunaticMoon.setClientActive(active);
    }

    /** The redness at this {@code partialTick}. */
    public static float redness(float partialTick) {
        return Mth.m_14179_(partialTick, rednessPrev, redness);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            // Do not carry an event into the world list.
            redness = 0.0F;
            rednessPrev = 0.0F;
            return;
        }

        // Saved before the update, so the lerp in redness() spans one tick's step.
        rednessPrev = redness;
        if (!LunaticMoon.supports(level)) {
            // No colouring where the event does not apply.
            redness = 0.0F;
            // The previous value is zeroed too, so the colour drops at once rather than lerping
            // out.
            rednessPrev = 0.0F;
            return;
        }

        // 1 / 160 = 0.00625 per tick: a full fade takes 160 ticks, eight seconds at 20 ticks per
        // second.
        float step = 1.0F / FADE_TICKS;
        // Clamped so a fade never overshoots 0 or 1.
        redness = Mth.m_14036_(redness + (LunaticMoon.isActive(level) ? step : -step), 0.0F, 1.0F);
    }

    /** Tints the fog colour red with the moon. */
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        // Partial tick 0 gives the previous tick's value, one tick behind the sky.
        float current = redness(0.0F);
        if (current <= 0.0F) return;

        // Each channel goes from factor 1 to its FOG constant. At full redness that is red * 0.8,
        // green * 0.34, blue * 0.3; at half, red * 0.9, green * 0.67, blue * 0.65.
        event.setRed(event.getRed() * Mth.m_14179_(current, 1.0F, FOG_RED));
        event.setGreen(event.getGreen() * Mth.m_14179_(current, 1.0F, FOG_GREEN));
        event.setBlue(event.getBlue() * Mth.m_14179_(current, 1.0F, FOG_BLUE));
    }

    /** After the sky is drawn, covers it with the red shell if the blood sky shader loaded. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // LOWEST priority, so in the direct path this red shell is drawn after, and over, the
        // eclipse's black one.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;

        ShaderInstance shader = ModShaders.bloodSky();
        // There is no fallback shader: without the blood sky shader nothing is drawn.
        if (shader == null) return;

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null || !LunaticMoon.supports(level)) return;
        float current = redness(event.getPartialTick());
        if (current <= 0.0F) return;

        // Copied because the draw may be deferred past this event, when the pose stack has moved
        // on.
        Matrix4f pose = new Matrix4f(event.getPoseStack().m_85850_().m_252922_());
        // Alpha peaks at 0.88; for example, redness 0.5 gives 0.44.
        float strength = current * MAX_STRENGTH;
        // The shell goes to the late sky pass when that pass is collecting draws.
        if (LateSkyPass.deferring()) LateSkyPass.submit(() -> draw(pose, strength, shader));
        else draw(pose, strength, shader);
    }

    private static void draw(Matrix4f pose, float strength, ShaderInstance shader) {
        RenderSystem.enableBlend();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShader(() -> shader);

        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        try {
            float r = SHELL_RADIUS;
            // Same 64-block cube around the camera as the eclipse shell, with culling off.
            quad(builder, pose, strength, -r, -r, -r, -r, -r,  r,  r, -r,  r,  r, -r, -r); // down
            quad(builder, pose, strength, -r,  r, -r,  r,  r, -r,  r,  r,  r, -r,  r,  r); // up
            quad(builder, pose, strength, -r, -r, -r,  r, -r, -r,  r,  r, -r, -r,  r, -r); // north
            quad(builder, pose, strength, -r, -r,  r, -r,  r,  r,  r,  r,  r,  r, -r,  r); // south
            quad(builder, pose, strength, -r, -r, -r, -r,  r, -r, -r,  r,  r, -r, -r,  r); // west
            quad(builder, pose, strength,  r, -r, -r,  r, -r,  r,  r,  r,  r,  r,  r, -r); // east

            BufferUploader.m_231202_(builder.m_231175_());
        } finally {
            SkyBuffer.abandon(builder);
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    private static void quad(BufferBuilder builder, Matrix4f pose, float strength, float x1, float y1, float z1,
                             float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4) {
        vertex(builder, pose, strength, x1, y1, z1);
        vertex(builder, pose, strength, x2, y2, z2);
        vertex(builder, pose, strength, x3, y3, z3);
        vertex(builder, pose, strength, x4, y4, z4);
    }

    /**
     * The colour is fixed; only alpha changes with the fade.
     */
    private static void vertex(BufferBuilder builder, Matrix4f pose, float strength, float x, float y, float z) {
        // `POSITION_COLOR` carries no normal, so there is nothing more to give.
        builder.m_252986_(pose, x, y, z).m_85950_(TINT_RED, TINT_GREEN, TINT_BLUE, strength).m_5752_();
    }
}
