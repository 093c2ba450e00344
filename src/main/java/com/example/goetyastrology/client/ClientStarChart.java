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
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Draws the charted celestial bodies as billboard sprites in the sky, after the vanilla sky pass.
 *
 * <p>Each body sits at its {@link StarChart#skyPos} position, so the sprite lies where the telescope
 * and the Astral Compass point. Bodies that need the lens only show once {@link ClientTelescope} has
 * revealed them. Depth writes are off, so the sprites never hide anything drawn later.</p>
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientStarChart {

    /** Stars dimmer than this are skipped outright. */
    private static final float MIN_VISIBILITY = 0.03F;
    /**
     * The halo quad is 3.2 times the body's size and drawn at 28% of the body's alpha, so it reads
     * as a faint glow around the core.
     */
    private static final float HALO_SCALE = 3.2F;
    private static final float HALO_ALPHA = 0.28F;
    /** Motes scatter across this multiple of the body's size - a cluster, not a point. */
    private static final float CLUSTER_SPREAD = 9.0F;
    /** The shaded core is compact against its broad glow halo. */
    private static final float SHADED_CORE_SCALE = 2.4F;
    /** Game-time wrap for the twinkle, in ticks. */
    private static final long TIME_WRAP = 240_000L;

    /** Whether the star shader is loaded; decides the vertex format and the core size. */
    private static boolean shaded;

    /**
     * Only static event handlers; never instantiated.
     */
    private ClientStarChart() {}

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
            return;
        }
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null || !level.m_6042_().f_223549_()) {
            return;
        }
        float partialTick = event.getPartialTick();
        // One visibility value is computed per frame and reused for every body, so all bodies fade
        // together with night, eclipse and rain.
        float visibility = visibility(level, partialTick);
        if (visibility <= MIN_VISIBILITY) {
            return;
        }
        // Copied so that a deferred draw still uses this stage's matrix after the pose stack has
        // moved on.
        Matrix4f pose = new Matrix4f(event.getPoseStack().m_85850_().m_252922_());
        // Hand the draw to the late sky pass while it is collecting draws.
        if (LateSkyPass.deferring()) {
            LateSkyPass.submit(() -> draw(pose, level, partialTick, visibility));
        } else {
            draw(pose, level, partialTick, visibility);
        }
    }

    /**
     * How visible the charted bodies are right now: the brighter of night and eclipse darkness,
     * dimmed by rain.
     */
    static float visibility(ClientLevel level, float partialTick) {
        // ~0 by midday, full through the night.
        float night = Mth.m_14036_(level.m_104811_(partialTick) * 2.0F, 0.0F, 1.0F);
        float eclipse = ClientEclipse.darkness(partialTick);
        // The eclipse term lets the bodies show by day. Rain scales the result: full night with
        // rain at 0.5 gives 0.5.
        return Math.max(night, eclipse) * (1.0F - level.m_46722_(partialTick));
    }

    private static void draw(Matrix4f pose, ClientLevel level, float partialTick, float visibility) {
        // Set at the start of every draw so the vertex format chosen below and the texture
        // coordinates written in vertex() always agree.
        shaded = ModShaders.star() != null;
        RenderSystem.enableBlend();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        if (shaded) {
            // Additive blending for the shader's glow.
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            RenderSystem.setShader(ModShaders::star);
        } else {
            // Plain alpha blending for the untextured quads.
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShader(GameRenderer::m_172811_);
        }
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        // The format must match what vertex() writes. Only the shaded format carries a texture
        // coordinate.
        builder.m_166779_(VertexFormat.Mode.QUADS, shaded ? DefaultVertexFormat.f_85818_
                : DefaultVertexFormat.f_85815_);
        try {
            // The partial tick is included so the twinkle advances smoothly between ticks; the game
            // time is wrapped so the float keeps that fraction.
            float time = Math.floorMod(level.m_46467_(), TIME_WRAP) + partialTick;
            for (CelestialBody body : CelestialBody.values()) {
                // The black hole is drawn by its own shader when that is available.
                if (!body.charted() || (body == CelestialBody.BLACK_HOLE && ModShaders.blackHole() != null)) {
                    continue;
                }
                // Lens-only bodies stay hidden until the telescope reveals them.
                float reveal = ClientTelescope.revealAlpha(body, partialTick);
                if (reveal <= 0.0F) {
                    continue;
                }
                // The same position the telescope and the Compass point at.
                Vec3 centre = StarChart.skyPos(level, body, partialTick);
                if (centre == null) {
                    continue;
                }
                // Fade out towards the horizon.
                float rise = Mth.m_14036_((float) centre.m_82541_().f_82480_ * 6.0F, 0.0F, 1.0F);
                // Each factor lies in 0..1, so any one of them can push a body under the threshold
                // on its own.
                float alpha = visibility * rise * reveal * twinkle(body, time);
                if (alpha <= MIN_VISIBILITY) {
                    continue;
                }
                drawBody(builder, pose, body, centre, alpha);
            }
            BufferUploader.m_231202_(builder.m_231175_());
        } finally {
            // If anything above threw mid-build, release the builder.
            SkyBuffer.abandon(builder);
            // Restored in finally so cull, depth writes and blending are back to their defaults
            // for later passes even if building threw.
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    /**
     * A slow, per-star brightness breath. Keyed on the body's id so each star breathes at its own
     * phase - they shimmer independently rather than swelling and fading in step.
     */
    private static float twinkle(CelestialBody body, float time) {
        // floorMod keeps the result non-negative for negative hash codes. It gives a phase from 0
        // to 6.27, for example 1234 -> 606 -> 6.06.
        float phase = Math.floorMod(body.id().hashCode(), 628) / 100.0F;
        return 0.86F + 0.14F * Mth.m_14031_(time * 0.035F + phase);
    }

    private static void drawBody(BufferBuilder builder, Matrix4f pose, CelestialBody body, Vec3 centre,
            float alpha) {
        Vec3 direction = centre.m_82541_();
        // Two axes that span the sky perpendicular to the body - the shared billboard frame.
        Vec3 reference = Math.abs(direction.f_82480_) > 0.99D ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(0.0D, 1.0D, 0.0D);
        Vec3 right = direction.m_82537_(reference).m_82541_();
        // Right and up are unit vectors perpendicular to the view direction, so sizes and offsets
        // are in the same units as the sky position.
        Vec3 up = right.m_82537_(direction).m_82541_();
        if (body == CelestialBody.ASTEROID_BELT) {
            // The belt is a band of rocks rather than a cluster of motes.
            drawBelt(builder, pose, centre, right, up, alpha);
            return;
        }
        int motes = body.motes();
        float size = body.size();
        for (int i = 0; i < motes; i++) {
            Vec3 seat = centre;
            if (motes > 1) {
                // A star cluster: motes spread around the centre on rings, sized by the body.
                float angle = i * 6.2831855F / motes + i * 0.7F;
                // Three ring radii repeat in turn: 0.45, 0.73 and 1.01 times size * 9. With size
                // 0.02 these are about 0.081, 0.131 and 0.182.
                float radius = size * CLUSTER_SPREAD * (0.45F + (i % 3) * 0.28F);
                seat = centre.m_82549_(right.m_82490_(Mth.m_14089_(angle) * radius))
                        .m_82549_(up.m_82490_(Mth.m_14031_(angle) * radius));
            }
            // The halo is emitted before the core, so under plain alpha blending the core lies on
            // top of it.
            quad(builder, pose, seat, right, up, size * HALO_SCALE, body.haloColour(), alpha * HALO_ALPHA);
            // Shaded, the core quad is larger; unshaded it is drawn at the body's size.
            quad(builder, pose, seat, right, up, shaded ? size * SHADED_CORE_SCALE : size, body.coreColour(), alpha);
        }
    }

    /**
     * The asteroid belt: a band of rocks of varying size and tint, laid along the right axis through
     * the centre.
     */
    private static void drawBelt(BufferBuilder builder, Matrix4f pose, Vec3 centre, Vec3 right, Vec3 up, float alpha) {
        int rocks = 22;
        float length = 0.42F;   // half-length of the band, either side of the centre
        float baseSize = 0.055F;
        for (int i = 0; i < rocks; i++) {
            // t runs from -1 for the first rock to 1 for the last, placing the rocks symmetrically
            // around the centre.
            float t = (float) i / (rocks - 1) * 2.0F - 1.0F;
            // Every offset, size and tint depends only on i, so the belt looks identical every
            // frame.
            float along = t * length * (1.0F + 0.25F * Mth.m_14031_(i * 2.3F));
            float off = 0.05F * Mth.m_14031_(i * 1.7F + 1.0F);   // across the band: it has a width
            float size = baseSize * (0.65F + 0.7F * (0.5F + 0.5F * Mth.m_14031_(i * 5.1F)));
            Vec3 seat = centre.m_82549_(right.m_82490_(along)).m_82549_(up.m_82490_(off));
            float bright = 0.7F + 0.3F * (0.5F + 0.5F * Mth.m_14031_(i * 3.7F + 2.0F));
            int tint = blend(0xC9B39A, 0xEFE4D0, bright);
            quad(builder, pose, seat, right, up, size, tint, alpha);
        }
    }

    /** Linear blend between two packed RGB colours. */
    private static int blend(int from, int to, float amount) {
        // amount 0 gives from and amount 1 gives to. For example, red 201 -> 239 at 0.5 gives 220
        // after truncation.
        int r = (int) (((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * amount);
        int g = (int) (((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * amount);
        int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * amount);
        // No alpha byte is produced. quad() reads only the low 24 bits.
        return (r << 16) | (g << 8) | b;
    }

    /**
     * half is half the side length, so each quad spans 2 * half along both axes.
     */
    private static void quad(BufferBuilder builder, Matrix4f pose, Vec3 centre, Vec3 right, Vec3 up, float half,
            int rgb, float alpha) {
        float r = ((rgb >> 16) & 0xFF) / 255.0F;
        float g = ((rgb >> 8) & 0xFF) / 255.0F;
        float b = (rgb & 0xFF) / 255.0F;
        Vec3 dx = right.m_82490_(half);
        Vec3 dy = up.m_82490_(half);
        // The corners go round the quad in order, with UVs 0,0 / 0,1 / 1,1 / 1,0. Culling is off,
        // so the winding doesn't decide visibility.
        vertex(builder, pose, centre.m_82546_(dx).m_82546_(dy), r, g, b, alpha, 0.0F, 0.0F);
        vertex(builder, pose, centre.m_82546_(dx).m_82549_(dy), r, g, b, alpha, 0.0F, 1.0F);
        vertex(builder, pose, centre.m_82549_(dx).m_82549_(dy), r, g, b, alpha, 1.0F, 1.0F);
        vertex(builder, pose, centre.m_82549_(dx).m_82546_(dy), r, g, b, alpha, 1.0F, 0.0F);
    }

    private static void vertex(BufferBuilder builder, Matrix4f pose, Vec3 at, float r, float g, float b,
            float alpha, float u, float v) {
        builder.m_252986_(pose, (float) at.f_82479_, (float) at.f_82480_, (float) at.f_82481_).m_85950_(r, g, b, alpha);
        // The texture coordinate is part of the shaded format alone.
        if (shaded) {
            builder.m_7421_(u, v);
        }
        builder.m_5752_();
    }
}
