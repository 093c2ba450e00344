package com.example.goetyastrology.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Paints a starfield onto the sky.
 *
 * <p>The field holds 2600 stars of varied size, brightness and colour, each a small rotated quad
 * facing the centre of the sky, built once into a vertex buffer and drawn with a shader. The
 * field turns with the time of day.
 *
 * <p>Behind the field a faint tinted shell is drawn at night, fading out during an eclipse.
 *
 * <p>The field is held back for the late sky pass whenever that pass is deferring.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientNightSky {

    private static final float MIN_VISIBILITY = 0.02F;

    /** The stars to scatter over the sky. */
    private static final int STAR_COUNT = 2600;

    /**
     * A fixed seed gives the same field every time it is built.
     */
    private static final long STAR_SEED = 1515696349L;

    /** How far away the stars are drawn. */
    private static final float STAR_DISTANCE = 105.0F;

    /** Half-size of a star's quad: the smallest, and the most that may be added to it. */
    private static final float STAR_MIN_SIZE = 0.10F;
    private static final float STAR_SIZE_SPREAD = 0.30F;

    /**
     * The colours a star may take, from blue-white through white to warm orange.
     */
    private static final int[] SPECTRUM = {
            0xBFD3FF, 0xE6EEFF, 0xFFFFFA, 0xFFF2D6, 0xFFD9AE, 0xFFB98C
    };

    /** How far out the night shell is drawn, nearer than the stars. */
    private static final float SHELL_DISTANCE = 40.0F;
    private static final int SHELL_SEGMENTS = 24;

    /**
     * The heights of the shell's rings, as the vertical component of a unit direction, from just
     * below the horizon up to the zenith.
     */
    private static final float[] SHELL_STOPS = {-0.25F, 0.0F, 0.18F, 0.45F, 1.0F};

    /** The colour of each ring. */
    private static final int[] SHELL_TINTS = {0x0A0F1C, 0x0C1220, 0x070C1B, 0x040714, 0x02030C};

    /** The opacity of each ring, none below the horizon and strongest at the zenith. */
    private static final float[] SHELL_ALPHAS = {0.00F, 0.05F, 0.16F, 0.25F, 0.30F};

    /**
     * Each buffer is built on its first draw and then kept. This class never rebuilds or releases
     * it.
     */
    @Nullable
    private static VertexBuffer starField;

    @Nullable
    private static VertexBuffer shell;

    private ClientNightSky() {}

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
            return;
        }

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null || !level.m_6042_().f_223549_()) {
            return;
        }

        float partial = event.getPartialTick();
        float clear = 1.0F - level.m_46722_(partial);

        // Stars show by night or during an eclipse, dimmed by rain.
        float night = Mth.m_14036_(level.m_104811_(partial) * 2.0F, 0.0F, 1.0F) * clear;
        float eclipse = ClientEclipse.darkness(partial);
        // Eclipse light is dimmed by rain just like night, and the stronger of the two wins.
        float stars = Math.max(night, eclipse * clear);
        if (stars <= MIN_VISIBILITY) {
            return;
        }

        // The field turns with the sky; the shell stays in the unrotated frame.
        Matrix4f celestial = celestial(event.getPoseStack(), level, partial);

        RenderSystem.enableBlend();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();

        // The shell uses the unrotated pose. Its opacity is night × (1 − eclipse), so it fades as
        // eclipse darkness rises, even at night.
        drawShell(new Matrix4f(event.getPoseStack().m_85850_().m_252922_()), night * (1.0F - eclipse));

        // The shell sets its alpha through the shader colour, so that colour is reset before
        // anything else draws.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();

        // drawField sets up its own render state, because when deferred it runs after this state
        // has been restored.
        if (LateSkyPass.deferring()) {
            LateSkyPass.submit(() -> drawField(celestial, stars));
        } else {
            drawField(celestial, stars);
        }
    }

    /** The pose turned with the time of day, which the field is drawn in. */
    private static Matrix4f celestial(PoseStack poseStack, ClientLevel level, float partial) {
        // Pushing and popping leaves the event's pose stack as it was. Only the copied matrix
        // carries the turn.
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F));
        // A fraction running 0..1 over the day gives one full turn of the field.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(level.m_46942_(partial) * 360.0F));

        Matrix4f matrix = new Matrix4f(poseStack.m_85850_().m_252922_());
        poseStack.m_85849_();
        return matrix;
    }

    /**
     * The faint tinted shell of the sky behind the stars.
     */
    private static void drawShell(Matrix4f pose, float alpha) {
        ShaderInstance shader = ModShaders.nightShell();
        // The shell is built only once its shader is available.
        if (shader == null || alpha <= MIN_VISIBILITY) {
            return;
        }

        if (shell == null) {
            shell = buildShell();
        }

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);
        draw(shell, pose, shader);
    }

    /** The stars themselves. */
    private static void drawField(Matrix4f celestial, float alpha) {
        ShaderInstance shader = ModShaders.starField();
        if (shader == null) {
            // Without the shader the field is skipped.
            return;
        }

        if (starField == null) {
            starField = buildStarField();
        }

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);
        draw(starField, celestial, shader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    private static void draw(VertexBuffer buffer, Matrix4f pose, ShaderInstance shader) {
        buffer.m_85921_();
        buffer.m_253207_(pose, RenderSystem.getProjectionMatrix(), shader);
        VertexBuffer.m_85931_();
    }

    /** Builds the star field, one quad a star, from a fixed seed. */
    private static VertexBuffer buildStarField() {
        RandomSource random = RandomSource.m_216335_(STAR_SEED);

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);

        for (int i = 0; i < STAR_COUNT; i++) {
            // A uniform direction on the sphere.
            double y = random.m_188500_() * 2.0 - 1.0;
            double ring = Math.sqrt(Math.max(1.0 - y * y, 0.0));
            double bearing = random.m_188500_() * 6.2831855F;
            Vec3 direction = new Vec3(ring * Math.cos(bearing), y, ring * Math.sin(bearing));

            // Most stars are small and faint; few are large or bright.
            float half = STAR_MIN_SIZE + STAR_SIZE_SPREAD * (float) Math.pow(random.m_188500_(), 3.0);
            // Brightness spans 0.26..1.0 and leans towards the faint end.
            float brightness = 0.26F + 0.74F * (float) Math.pow(random.m_188500_(), 1.8);
            // The power of 1.4 leans the colours towards the blue-white end of SPECTRUM.
            int colour = spectrum((float) Math.pow(random.m_188500_(), 1.4));

            // Twinkle (0..1) rides in the vertex alpha, and spin is a roll of 0..2π.
            star(buffer, direction, half, brightness, colour, random.m_188501_(),
                    random.m_188501_() * 6.2831855F);
        }

        return upload(buffer);
    }

    /** One star, a flat quad turned to face the sky's middle. */
    private static void star(BufferBuilder buffer, Vec3 direction, float half, float brightness,
                             int colour, float twinkle, float spin) {
        Vec3 centre = direction.m_82490_(STAR_DISTANCE);
        Vec3 reference = Math.abs(direction.f_82480_) > 0.99 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
        Vec3 right = direction.m_82537_(reference).m_82541_();
        Vec3 up = right.m_82537_(direction).m_82541_();

        // Each quad is rolled by its own angle so the stars do not all line up.
        Vec3 dr = right.m_82490_(Mth.m_14089_(spin)).m_82549_(up.m_82490_(Mth.m_14031_(spin))).m_82490_(half);
        Vec3 du = up.m_82490_(Mth.m_14089_(spin)).m_82546_(right.m_82490_(Mth.m_14031_(spin))).m_82490_(half);

        // Brightness is baked into the colour because alpha already carries twinkle.
        float r = ((colour >> 16) & 0xFF) / 255.0F * brightness;
        float g = ((colour >> 8) & 0xFF) / 255.0F * brightness;
        float b = (colour & 0xFF) / 255.0F * brightness;

        vertex(buffer, centre.m_82546_(dr).m_82546_(du), r, g, b, twinkle, 0.0F, 0.0F);
        vertex(buffer, centre.m_82546_(dr).m_82549_(du), r, g, b, twinkle, 0.0F, 1.0F);
        vertex(buffer, centre.m_82549_(dr).m_82549_(du), r, g, b, twinkle, 1.0F, 1.0F);
        vertex(buffer, centre.m_82549_(dr).m_82546_(du), r, g, b, twinkle, 1.0F, 0.0F);
    }

    private static void vertex(BufferBuilder buffer, Vec3 at, float r, float g, float b, float alpha,
                               float u, float v) {
        buffer.m_5483_(at.f_82479_, at.f_82480_, at.f_82481_).m_85950_(r, g, b, alpha).m_7421_(u, v).m_5752_();
    }

    /** Builds the night shell: a band of quads between each pair of neighbouring rings. */
    private static VertexBuffer buildShell() {
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // Five stops make four bands of 24 quads, 96 in all.
        for (int band = 0; band < SHELL_STOPS.length - 1; band++) {
            for (int segment = 0; segment < SHELL_SEGMENTS; segment++) {
                float a1 = 6.2831855F * segment / SHELL_SEGMENTS;
                float a2 = 6.2831855F * (segment + 1) / SHELL_SEGMENTS;

                shellVertex(buffer, band, a1);
                shellVertex(buffer, band, a2);
                shellVertex(buffer, band + 1, a2);
                shellVertex(buffer, band + 1, a1);
            }
        }

        return upload(buffer);
    }

    private static void shellVertex(BufferBuilder buffer, int ring, float bearing) {
        // The stop is the ring's height. Roundness is its horizontal radius, so each vertex lies
        // on a sphere of SHELL_DISTANCE, and 0.45 gives 0.893. SHELL_STOPS, SHELL_TINTS and
        // SHELL_ALPHAS share this index and must stay the same length.
        float height = SHELL_STOPS[ring];
        float roundness = Mth.m_14116_(Math.max(1.0F - height * height, 0.0F));

        int colour = SHELL_TINTS[ring];
        buffer.m_5483_(
                        roundness * Mth.m_14089_(bearing) * SHELL_DISTANCE,
                        height * SHELL_DISTANCE,
                        roundness * Mth.m_14031_(bearing) * SHELL_DISTANCE)
                .m_85950_(((colour >> 16) & 0xFF) / 255.0F, ((colour >> 8) & 0xFF) / 255.0F,
                        (colour & 0xFF) / 255.0F, SHELL_ALPHAS[ring])
                .m_5752_();
    }

    /** A colour out of the spectrum at {@code along} a way up it. */
    private static int spectrum(float along) {
        // Clamping below 0.9999 keeps low + 1 inside the array. With six colours, along 0.5 gives
        // 2.5, halfway between the third and fourth.
        float scaled = Mth.m_14036_(along, 0.0F, 0.9999F) * (SPECTRUM.length - 1);
        int low = (int) scaled;
        return blend(SPECTRUM[low], SPECTRUM[low + 1], scaled - low);
    }

    private static int blend(int from, int to, float amount) {
        int r = channel((from >> 16) & 0xFF, (to >> 16) & 0xFF, amount);
        int g = channel((from >> 8) & 0xFF, (to >> 8) & 0xFF, amount);
        int b = channel(from & 0xFF, to & 0xFF, amount);
        return r << 16 | g << 8 | b;
    }

    private static int channel(int from, int to, float amount) {
        // Adding 0.5 before truncating rounds to the nearest value.
        return Mth.m_14045_((int) (from + (to - from) * amount + 0.5F), 0, 255);
    }

    private static VertexBuffer upload(BufferBuilder builder) {
        // SkyBuffer.abandon runs on the builder whether the upload succeeds or throws.
        try {
            VertexBuffer buffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
            buffer.m_85921_();
            buffer.m_231221_(builder.m_231175_());
            VertexBuffer.m_85931_();
            return buffer;
        } finally {
            SkyBuffer.abandon(builder);
        }
    }
}
