package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.StarChart;
import com.mojang.blaze3d.platform.GlStateManager;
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
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Draws the black hole in the sky after the sky stage.
 *
 * <p>Two camera-facing quads: an additive jet quad using the quasar shader, then the
 * shadow quad using the black hole shader. The disc's orientation is passed to both
 * shaders as uniforms.</p>
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientSkyBlackHole {

    /** Visibility and alpha at or below this skip drawing. */
    private static final float MIN_VISIBILITY = 0.03F;

    /** Shadow radius over the body's size. */
    private static final float SHADOW_OF_SIZE = 0.50F;

    /** Half-size of the shadow quad, in shadow radii. */
    private static final float HOLE_SPAN = 4.7F;

    /** Tilt of the disc from the view plane towards the line of sight, in degrees. */
    private static final float TILT = 74.0F;

    /** Half-size of the jet quad, in jet radii. */
    private static final float JET_SPAN = 19.5F;

    /** Jet radius over the shadow radius. */
    private static final float CORE_OF_SHADOW = 0.30F;

    /** Jet alpha over the hole's alpha. */
    private static final float JET_ALPHA = 0.5F;

    /** Value passed to the shaders' Spin uniform. */
    private static final float SPIN = 1.0F;

    /** Game-time wrap for the shader phase, in ticks. */
    private static final long PHASE_WRAP = 240_000L;

    private ClientSkyBlackHole() {}

    /**
     * Low priority runs this after normal-priority AFTER_SKY handlers, so it draws over their
     * output.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
        // Only the hole shader is required; a missing jet shader just skips the jets.
        if (ModShaders.blackHole() == null) return;

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || !level.m_6042_().f_223549_()) return;

        float partialTick = event.getPartialTick();
        // Cheap checks come first, each returning before any sky position is computed.
        float reveal = ClientTelescope.revealAlpha(CelestialBody.BLACK_HOLE, partialTick);
        if (reveal <= 0.0F) return;
        float visibility = ClientStarChart.visibility(level, partialTick);
        if (visibility <= MIN_VISIBILITY) return;

        Vec3 pos = StarChart.skyPos(level, CelestialBody.BLACK_HOLE, partialTick);
        // Null means the body has no sky position this frame.
        if (pos == null) return;

        // Fade out as the body sinks towards the horizon.
        float rise = Mth.m_14036_((float) pos.m_82541_().f_82480_ * 6.0F, 0.0F, 1.0F);
        // Rise is 1 once the direction's y reaches 1/6 and 0 at or below the horizon; y = 0.1
        // gives 0.6.
        float alpha = visibility * rise * reveal;
        if (alpha <= MIN_VISIBILITY) return;

        // Shader phase in seconds of game time.
        float phase = (Math.floorMod(level.m_46467_(), PHASE_WRAP) + partialTick) / 20.0F;
        // Copied because a deferred draw runs after the event's pose stack has moved on.
        Matrix4f pose = new Matrix4f(event.getPoseStack().m_85850_().m_252922_());
        // Everything the deferred draw needs is captured here as a final value.
        if (LateSkyPass.deferring()) {
            LateSkyPass.submit(() -> draw(pose, pos, alpha, phase));
        } else {
            draw(pose, pos, alpha, phase);
        }
    }

    private static void draw(Matrix4f pose, Vec3 pos, float alpha, float phase) {
        Vec3 dir = pos.m_82541_();
        // The reference must not be near dir, or the cross product shrinks to zero when looking
        // straight up or down.
        Vec3 ref = Math.abs(dir.f_82480_) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 right = dir.m_82537_(ref).m_82541_();
        // right, up and dir form an orthonormal frame; up is rebuilt so it is exactly
        // perpendicular to dir.
        Vec3 up = right.m_82537_(dir).m_82541_();

        // Disc plane: the screen's right axis and the up axis tilted towards the line of
        // sight; the spin axis is their normal.
        double tilt = Math.toRadians(TILT);
        Vec3 nx = right;
        // At 74 degrees ny is about 0.28 up plus 0.96 along the line of sight; nx and ny stay unit
        // and perpendicular, so nz is unit too.
        Vec3 ny = up.m_82490_(Math.cos(tilt)).m_82549_(dir.m_82490_(Math.sin(tilt)));
        Vec3 nz = nx.m_82537_(ny);

        Projection proj = project(nx, ny, nz, right, up, dir);
        float shadowR = CelestialBody.BLACK_HOLE.size() * SHADOW_OF_SIZE;

        RenderSystem.enableBlend();
        // The sky quads do not write depth, so later geometry is not depth-tested against them;
        // restored below.
        RenderSystem.depthMask(false);
        // Culling is off so the quad shows whichever way its winding faces.
        RenderSystem.disableCull();
        // Clears any leftover shader tint, which would scale the vertex colour.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        ShaderInstance jetShader = ModShaders.quasar();
        if (jetShader != null) {
            drawJets(pose, pos, right, up, proj, shadowR, alpha * JET_ALPHA, phase, jetShader);
        }
        ShaderInstance holeShader = ModShaders.blackHole();
        if (holeShader != null) {
            drawShadow(pose, pos, right, up, proj, shadowR, alpha, phase, holeShader);
        }
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        // The jets leave an additive blend set; this restores the default before blending is
        // switched off.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** The disc's frame projected into the draw plane. */
    private record Projection(
            float m00, float m01, float m10, float m11,
            float squash, float farX, float farY, float axisX, float axisY, float fore) {}

    /**
     * Projects the disc axes onto the screen plane (right, up) and returns the inverse
     * mapping together with the screen directions of the far side and the spin axis.
     */
    private static Projection project(
            Vec3 nx, Vec3 ny, Vec3 nz, Vec3 right, Vec3 up, Vec3 dir) {

        // Disc axes in screen coordinates.
        double a00 = nx.m_82526_(right);
        double a01 = ny.m_82526_(right);
        double a10 = nx.m_82526_(up);
        double a11 = ny.m_82526_(up);
        // In this frame a00 = 1, a01 = a10 = 0 and a11 = cos 74° ≈ 0.28, so det ≈ 0.28; the floor
        // only matters for a disc seen edge on.
        double det = a00 * a11 - a01 * a10;
        if (Math.abs(det) < 1.0E-6)
            det = 1.0E-6;

        // Inverse: maps screen offsets back into disc coordinates.
        float m00 = (float) (a11 / det);
        float m01 = (float) (-a01 / det);
        float m10 = (float) (-a10 / det);
        float m11 = (float) (a00 / det);

        // Keep the second disc axis pointing away from the camera.
        double depth = ny.m_82526_(dir);
        // depth is sin 74° ≈ 0.96 here, so the flip only happens if TILT puts ny behind the view
        // plane.
        if (depth < 0.0) {
            m10 = -m10;
            m11 = -m11;
        }

        // Screen direction of the disc's far side.
        double farSign = depth < 0.0 ? -1.0 : 1.0;
        double farX = farSign * a01;
        double farY = farSign * a11;
        // The floors keep the normalising division finite when a direction has no screen extent.
        double farNorm = Math.max(Math.sqrt(farX * farX + farY * farY), 1.0E-4);

        // Screen direction of the spin axis.
        double ax = nz.m_82526_(right);
        double ay = nz.m_82526_(up);
        // In this frame nz = sin(TILT)·up − cos(TILT)·dir, so the axis points straight up on
        // screen and fore ≈ −0.28.
        double axisNorm = Math.max(Math.sqrt(ax * ax + ay * ay), 1.0E-4);
        // How far the spin axis points along the line of sight.
        float fore = (float) Mth.m_14008_(nz.m_82526_(dir), -1.0, 1.0);
        // squash is the size of fore, 0.28 here.
        return new Projection(m00, m01, m10, m11, Math.abs(fore),
                (float) (farX / farNorm), (float) (farY / farNorm),
                (float) (ax / axisNorm), (float) (ay / axisNorm), fore);
    }

    /** Additive jet quad drawn with the quasar shader. */
    private static void drawJets(Matrix4f pose, Vec3 pos, Vec3 right, Vec3 up,
                                 Projection proj, float shadowR, float alpha, float phase,
                                 ShaderInstance shader) {
        // Additive blending, so the jets can only brighten the sky.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE);
        RenderSystem.setShader(() -> shader);
        shader.m_173356_("DiscAxes").m_5805_(proj.m00(), proj.m01(), proj.m10(), proj.m11());
        shader.m_173356_("AxisDir").m_7971_(proj.axisX(), proj.axisY());
        shader.m_173356_("Fore").m_5985_(proj.fore());
        shader.m_173356_("Phase").m_5985_(phase);
        shader.m_173356_("Spin").m_5985_(SPIN);
        // The jet quad's half-size is shadowR × 0.3 × 19.5 ≈ 5.85 shadow radii, wider than the
        // shadow quad's 4.7.
        quad(pose, pos, right, up, shadowR * CORE_OF_SHADOW, JET_SPAN, alpha);
    }

    private static void drawShadow(Matrix4f pose, Vec3 pos, Vec3 right, Vec3 up,
                                   Projection proj, float shadowR, float alpha, float phase,
                                   ShaderInstance shader) {
        // The shadow needs normal alpha blending to darken the sky, and the jets set an additive
        // blend before this.
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(() -> shader);
        shader.m_173356_("DiscAxes").m_5805_(proj.m00(), proj.m01(), proj.m10(), proj.m11());
        shader.m_173356_("FarDir").m_7971_(proj.farX(), proj.farY());
        shader.m_173356_("Squash").m_5985_(proj.squash());
        shader.m_173356_("Phase").m_5985_(phase);
        shader.m_173356_("Spin").m_5985_(SPIN);
        // Plain sky view: no lensing, not seen from inside.
        shader.m_173356_("Inside").m_5985_(0.0F);
        shader.m_173356_("Lensing").m_5985_(0.0F);
        // Drawn after the jets so the shadow covers their middle.
        quad(pose, pos, right, up, shadowR, HOLE_SPAN, alpha);
    }

    private static void quad(Matrix4f pose, Vec3 pos, Vec3 right, Vec3 up,
                             float radius, float span, float alpha) {
        // Texture coordinates run from -span to span, so one shader unit is one radius, jet or
        // shadow.
        float s = radius * span;
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        // The vertex calls in corner supply position, colour and texture coordinates, and must
        // match this format.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        try {
            // The corners go around the quad in order, as QUADS mode needs.
            corner(buffer, pose, pos, right, up, s, span, -1.0F, -1.0F, alpha);
            corner(buffer, pose, pos, right, up, s, span, 1.0F, -1.0F, alpha);
            corner(buffer, pose, pos, right, up, s, span, 1.0F, 1.0F, alpha);
            corner(buffer, pose, pos, right, up, s, span, -1.0F, 1.0F, alpha);
            BufferUploader.m_231202_(buffer.m_231175_());
        } finally {
            // Runs on both paths, including when the upload throws.
            SkyBuffer.abandon(buffer);
        }
    }

    private static void corner(BufferBuilder buffer, Matrix4f pose, Vec3 pos, Vec3 right, Vec3 up,
                               float s, float span, float x, float y, float alpha) {
        // Each corner is the centre plus x·s along right and y·s along up, so the quad always
        // faces the camera.
        Vec3 p = pos.m_82549_(right.m_82490_(x * s)).m_82549_(up.m_82490_(y * s));
        buffer.m_252986_(pose, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                .m_85950_(1.0F, 1.0F, 1.0F, alpha)
                .m_7421_(x * span, y * span)
                .m_5752_();
    }
}
