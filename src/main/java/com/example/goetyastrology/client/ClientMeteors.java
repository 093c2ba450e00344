package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.MeteorShower;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Paints shooting stars across the sky.
 *
 * <p>A streak is a row of camera-facing quads along the meteor's path, white-hot at the head and
 * ember-coloured behind it, shrinking and fading towards the tail.
 *
 * <p>Streaks show while stars would, at night or during an eclipse, and are dimmed by rain.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientMeteors {

    /**
     * Threshold for the whole sky's visibility and for each streak's strength. At or below it
     * nothing is drawn.
     */
    private static final float MIN_VISIBILITY = 0.03F;

    /** Samples along a trail; the head is the brightest and the warmest. */
    private static final int SEGMENTS = 20;

    /** How far behind the head the trail runs, as a fraction of the meteor's path. */
    private static final float TRAIL = 0.42F;

    /** Half-size of the head quad, and the fraction of it left at the tail. */
    private static final float HEAD_SIZE = 2.8F;
    private static final float TAIL_SIZE = 0.10F;

    /** Brightness multiplier for a streak. */
    private static final float BRIGHTNESS = 1.8F;

    /**
     * Colours are packed as 0xRRGGBB; quad splits them into bytes and divides each by 255.
     */
    private static final int CORE_COLOUR = 0xFFFBEC; // white-gold
    private static final int TRAIL_COLOUR = 0xFF9A3C; // warm ember

    /** How many segments nearest the head take the white-hot core colour. */
    private static final int CORE_SEGMENTS = 3;

    /**
     * Set at the start of every drawStreaks call. vertex reads it to decide whether to write
     * texture coordinates, so it must agree with the vertex format chosen in that same call.
     */
    private static boolean shaded;

    private ClientMeteors() {}

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
            return;
        }

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null || !level.m_6042_().f_223549_()) {
            return;
        }

        float partial = event.getPartialTick();
        float visibility = visibility(level, partial);
        if (visibility <= MIN_VISIBILITY) {
            return;
        }

        List<MeteorShower.Meteor> falling = MeteorShower.active(level, partial);
        if (falling.isEmpty()) {
            return;
        }

        draw(event.getPoseStack(), falling, visibility);
    }

    private static void draw(PoseStack poseStack, List<MeteorShower.Meteor> falling, float visibility) {
        // Copy the pose so it stays valid if drawing is deferred to the late sky pass.
        Matrix4f pose = new Matrix4f(poseStack.m_85850_().m_252922_());

        // A deferred draw keeps the copied pose and the falling list until the late pass runs it.
        if (LateSkyPass.deferring()) {
            LateSkyPass.submit(() -> drawStreaks(pose, falling, visibility));
        } else {
            drawStreaks(pose, falling, visibility);
        }
    }

    /** How visible a shooting star is this moment: by night or in an eclipse, dimmed by rain. */
    private static float visibility(ClientLevel level, float partial) {
        // Doubling and clamping makes a value of 0.5 or more fully visible, and 0.25 gives 0.5.
        // The result is then scaled by the clear fraction, so night 1 with rain 0.5 gives 0.5.
        float night = Mth.m_14036_(level.m_104811_(partial) * 2.0F, 0.0F, 1.0F);
        float eclipse = ClientEclipse.darkness(partial);
        return Math.max(night, eclipse) * (1.0F - level.m_46722_(partial));
    }

    /** Draws every meteor streaking across the sky. */
    private static void drawStreaks(Matrix4f pose, List<MeteorShower.Meteor> falling, float visibility) {
        shaded = ModShaders.star() != null;
        RenderSystem.enableBlend();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();

        if (shaded) {
            // With the star shader, blending is additive (source alpha, one), so overlapping quads
            // brighten. Otherwise standard alpha blending is used.
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            RenderSystem.setShader(ModShaders::star);
        } else {
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShader(GameRenderer::m_172811_);
        }

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        // Only the shaded format carries texture coordinates, matching the shaded check in vertex.
        buffer.m_166779_(VertexFormat.Mode.QUADS, shaded
                ? DefaultVertexFormat.f_85818_
                : DefaultVertexFormat.f_85815_);
        for (MeteorShower.Meteor meteor : falling) {
            drawMeteor(buffer, pose, meteor, visibility);
        }
        BufferBuilder.RenderedBuffer drawn = buffer.m_231168_();
        if (drawn != null) {
            BufferUploader.m_231202_(drawn);
        }

        // State is restored for later sky drawing: cull on, depth writes on, default blend, blend
        // off.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** One meteor's streak: a warm head and a darkening ember running behind it. */
    private static void drawMeteor(BufferBuilder buffer, Matrix4f pose, MeteorShower.Meteor meteor, float visibility) {
        // Fade in quickly at the start of the flight and out towards its end.
        float entry = Math.min(1.0F, meteor.progress() * 14.0F);
        // Entry reaches full at progress of about 0.071. Exit falls below full after 0.833, so at
        // 0.95 it is 0.3.
        float exit = Math.min(1.0F, (1.0F - meteor.progress()) * 6.0F);

        // Strength may exceed 1 because BRIGHTNESS is 1.8, and each quad's alpha is clamped to 1.
        float strength = visibility * (entry * exit) * BRIGHTNESS;
        if (strength <= MIN_VISIBILITY) {
            return;
        }

        for (int i = 0; i < SEGMENTS; i++) {
            // Head end first.
            float along = 1.0F - (float) i / (SEGMENTS - 1);
            // The tail sample sits TRAIL (0.42) of the path behind the head. With the head at 0.3,
            // samples before the start of the path come out at or below zero and are skipped, so
            // early trails are short.
            float progress = meteor.progress() - TRAIL * (1.0F - along);
            if (progress <= 0.0F) {
                continue;
            }

            Vec3 position = along(meteor, progress);

            // Full size at the head, tapering to a thread along the trail.
            float reach = Mth.m_14179_(along * along, TAIL_SIZE, 1.0F) * meteor.scale();

            // Brightest at the head, fading towards the tail.
            float brightness = Mth.m_14179_(along, 0.06F, 1.0F);

            // The first CORE_SEGMENTS (3) samples are the ones nearest the head.
            int colour = i < CORE_SEGMENTS ? CORE_COLOUR : TRAIL_COLOUR;
            quad(buffer, pose, position, HEAD_SIZE * reach, colour, Math.min(1.0F, strength * brightness));
        }
    }

    /** Where along its path a meteor is, given how far it has fallen, as a point of the sky. */
    private static Vec3 along(MeteorShower.Meteor meteor, float progress) {
        Vec3 from = meteor.from();
        Vec3 to = meteor.to();
        // The point is interpolated in a straight line, then normalized and pushed out to 96, so
        // every streak lies on one sphere, inside the stars at 105.
        return from.m_82549_(to.m_82546_(from).m_82490_(progress)).m_82541_().m_82490_(96.0);
    }

    /** A small square of sky, turned to face the camera. */
    private static void quad(BufferBuilder buffer, Matrix4f pose, Vec3 centre, float radius, int rgb, float alpha) {
        Vec3 direction = centre.m_82541_();
        // Near vertical, a cross product with the y axis would come out near zero, so the x axis
        // is used as the reference instead.
        Vec3 reference = Math.abs(direction.f_82480_) > 0.99 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
        // Right and up are both perpendicular to the line of sight, which keeps the quad facing
        // the camera at the origin.
        Vec3 right = direction.m_82537_(reference).m_82541_();
        Vec3 up = right.m_82537_(direction).m_82541_();

        float r = ((rgb >> 16) & 0xFF) / 255.0F;
        float g = ((rgb >> 8) & 0xFF) / 255.0F;
        float b = (rgb & 0xFF) / 255.0F;

        Vec3 dr = right.m_82490_(radius);
        Vec3 du = up.m_82490_(radius);

        vertex(buffer, pose, centre.m_82546_(dr).m_82546_(du), r, g, b, alpha, 0.0F, 0.0F);
        vertex(buffer, pose, centre.m_82546_(dr).m_82549_(du), r, g, b, alpha, 0.0F, 1.0F);
        vertex(buffer, pose, centre.m_82549_(dr).m_82549_(du), r, g, b, alpha, 1.0F, 1.0F);
        vertex(buffer, pose, centre.m_82549_(dr).m_82546_(du), r, g, b, alpha, 1.0F, 0.0F);
    }

    private static void vertex(BufferBuilder buffer, Matrix4f pose, Vec3 at, float r, float g, float b, float a, float u, float v) {
        // The pose is applied here, per vertex, rather than through the shader.
        buffer.m_252986_(pose, (float) at.f_82479_, (float) at.f_82480_, (float) at.f_82481_).m_85950_(r, g, b, a);
        if (shaded) {
            buffer.m_7421_(u, v);
        }
        buffer.m_5752_();
    }
}
