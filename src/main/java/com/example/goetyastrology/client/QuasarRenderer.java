package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.QuasarEntity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Renders each quasar as one camera-facing quad shaded by the quasar shader. The entity renderer
 * itself draws nothing; the quads are drawn from the level stage event.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class QuasarRenderer extends EntityRenderer<QuasarEntity> {

    /** Half-size of the quad in core radii, also the extent of its texture coordinates. */
    private static final float QUAD_SPAN = 19.5f;

    /** Core radius as a fraction of the entity's radius. */
    private static final float RADIUS_TO_CORE = 0.22f;

    /** Smallest determinant the disc-axis map may have before it is sheared away from singular. */
    private static final double MIN_DETERMINANT = 0.08;

    public QuasarRenderer(EntityRendererProvider.Context context) {
        super(context);
        // No shadow.
        this.f_114477_ = 0.0f;
    }

    @Override
    public ResourceLocation m_5478_(QuasarEntity entity) {
        return TextureAtlas.f_118259_;
    }

    @Override
    public void m_7392_(QuasarEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Only the base behaviour runs here; the quad is drawn from the stage event so it can be
        // deferred.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Draws every quasar at AFTER_WEATHER, or hands the draw to {@link LateSkyPass} while it is
     * deferring.
     */
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Every other stage returns, so quasars are drawn once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        ShaderInstance shader = ModShaders.quasar();
        // No shader yet means nothing can be drawn this frame.
        if (level == null || shader == null) return;

        Camera camera = event.getCamera();
        Vec3 camPos = camera.m_90583_();
        float partialTicks = event.getPartialTick();

        // Read once per frame, so every quasar in the frame takes the same path.
        boolean defer = LateSkyPass.deferring();

        for (Entity entity : level.m_104735_()) {
            if (!(entity instanceof QuasarEntity quasar)) continue;
            // Lerped centre, relative to the camera.
            Matrix4f poseMatrix = new Matrix4f().translation(
                    (float) (Mth.m_14139_(partialTicks, quasar.f_19854_, quasar.m_20185_()) - camPos.f_82479_),
                    (float) (Mth.m_14139_(partialTicks, quasar.f_19855_, quasar.m_20186_()) - camPos.f_82480_),
                    (float) (Mth.m_14139_(partialTicks, quasar.f_19856_, quasar.m_20189_()) - camPos.f_82481_)
            );
            if (defer) {
                // Each entity gets its own matrix, so the deferred draw keeps its own translation.
                LateSkyPass.submit(() -> renderShaded(quasar, partialTicks, poseMatrix, shader, camera));
            } else {
                renderShaded(quasar, partialTicks, poseMatrix, shader, camera);
            }
        }
    }

    private static void renderShaded(QuasarEntity entity, float partialTicks, Matrix4f poseMatrix, ShaderInstance shader, Camera camera) {
        float radius = entity.radius();
        // A zero or negative radius would give a degenerate quad, so it draws nothing.
        if (radius <= 0f) return;
        // Example: radius 10 gives core 2.2 and halfSpan 2.2 × 19.5 = 42.9 blocks.
        float coreRadius = radius * RADIUS_TO_CORE;

        Vec3 right, up;
        {
            // Camera basis; right is the negated left vector.
            Vector3f r = camera.m_252775_();
            right = new Vec3(-r.x(), -r.y(), -r.z());
            Vector3f u = camera.m_253028_();
            up = new Vec3(u.x(), u.y(), u.z());
        }
        Vec3 forward;
        {
            Vector3f f = camera.m_253058_();
            forward = new Vec3(f.x(), f.y(), f.z());
        }
        Vec3 f0 = entity.discAxisA(), f1 = entity.discAxisB();
        Vec3 spinDir = entity.spinAxis();

        // Disc axes expressed in the camera's right/up plane; the shader gets the inverse of this 2x2.
        double a00 = f0.m_82526_(right);
        double a01 = f1.m_82526_(right);
        double a10 = f0.m_82526_(up);
        double a11 = f1.m_82526_(up);
        double det = a00 * a11 - a01 * a10;
        double spanA = a00 * a00 + a10 * a10;
        // Adding lift × (-a10, a00) to the second column raises det by exactly lift × spanA, so
        // det lands on target. Example: det 0.02, spanA 0.5 gives lift 0.12. spanA must be
        // non-zero to divide by it. A det of exactly 0 goes positive.
        if (spanA > 1e-12 && Math.abs(det) < MIN_DETERMINANT) {
            // Nearly edge-on: shear the second column so the determinant reaches the minimum, keeping its sign.
            double target = det < 0.0 ? -MIN_DETERMINANT : MIN_DETERMINANT;
            double lift = (target - det) / spanA;
            a01 -= a10 * lift;
            a11 += a00 * lift;
            det = target;
        }
        // This is reached when the first column has collapsed. The floor is always positive and
        // only prevents division by zero.
        if (Math.abs(det) < 1e-6) {
            det = 1e-6;
        }
        // The inverse of [[a00, a01], [a10, a11]] is [[a11, -a01], [-a10, a00]] / det.
        float m00 = (float) (a11 / det);
        float m01 = (float) (-a01 / det);
        float m10 = (float) (-a10 / det);
        float m11 = (float) (a00 / det);

        // Spin axis projected onto the view plane and normalised; straight up when it points along the view.
        double ax = spinDir.m_82526_(right);
        double ay = spinDir.m_82526_(up);
        double spinLen = Math.sqrt(ax * ax + ay * ay);
        // When the spin axis is nearly along the view, it falls back to straight up, (0, 1).
        float sdx = spinLen > 1e-4 ? (float) (ax / spinLen) : 0f;
        float sdy = spinLen > 1e-4 ? (float) (ay / spinLen) : 1f;
        // How far the spin axis points along the view direction.
        float d = (float) Mth.m_14008_(spinDir.m_82526_(forward), -1.0, 1.0);

        // Animation phase in seconds of entity age.
        float timeSeconds = (entity.f_19797_ + partialTicks) / 20.0f;

        RenderSystem.enableBlend();
        // Additive blending without depth writes.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        // Without depth writes, the quad's transparent corners do not hide other quasars or later
        // translucent geometry.
        RenderSystem.depthMask(false);
        // Culling is off so the quad shows whichever way its winding faces the camera.
        RenderSystem.disableCull();
        // Glow reaches the shader as the colour alpha. It is reset to 1 below so later draws are
        // unaffected.
        RenderSystem.setShaderColor(1, 1, 1, entity.glow());

        RenderSystem.setShader(() -> shader);
        shader.m_173356_("DiscAxes").m_5805_(m00, m01, m10, m11);
        shader.m_173356_("AxisDir").m_7971_(sdx, sdy);
        shader.m_173356_("Fore").m_5985_(d);
        shader.m_173356_("Phase").m_5985_(timeSeconds);
        shader.m_173356_("Spin").m_5985_(entity.spin());

        float halfSpan = coreRadius * QUAD_SPAN;
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        corner(builder, poseMatrix, right, up, halfSpan, -1, -1);
        corner(builder, poseMatrix, right, up, halfSpan, 1, -1);
        corner(builder, poseMatrix, right, up, halfSpan, 1, 1);
        corner(builder, poseMatrix, right, up, halfSpan, -1, 1);
        BufferUploader.m_231202_(builder.m_231175_());

        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    private static void corner(BufferBuilder builder, Matrix4f pose, Vec3 right, Vec3 up, float half, float su, float sv) {
        // Texture coordinates run over ±QUAD_SPAN, so one unit in the shader equals one core
        // radius.
        Vec3 p = right.m_82490_(su * half).m_82549_(up.m_82490_(sv * half));
        builder.m_252986_(pose, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                .m_85950_(1f, 1f, 1f, 1f).m_7421_(su * QUAD_SPAN, sv * QUAD_SPAN).m_5752_();
    }

}
