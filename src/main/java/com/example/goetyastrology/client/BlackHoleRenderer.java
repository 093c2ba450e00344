package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.BlackHoleEntity;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Draws a black hole with the {@link ModShaders#blackHole()} shader, which is
 * given the disc basis in screen space and, for lensing, a copy of the scene
 * drawn so far ({@link #captureFrame}). The quad fades by how much of the hole
 * can be seen from the camera ({@link #visibleFraction}).
 *
 * <p>When the shader is missing or the shaded pass has stopped running, the
 * entity render draws a flat model instead ({@link #renderFlat}).
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class BlackHoleRenderer extends EntityRenderer<BlackHoleEntity> {
    /** The flat-quad half-extent, as a multiple of the visual radius. */
    private static final float QUAD_SPAN = 4.7f;

    /** Render ticks without use after which the scene copy is released. */
    private static final int IDLE_FRAMES_BEFORE_RELEASE = 600;

    /**
     * After this many render ticks without a shaded pass, the flat model is
     * drawn instead.
     */
    private static final int MISSED_FRAMES_BEFORE_FALLBACK = 3;

    /**
     * The smallest screen-space disc basis determinant accepted. A disc seen
     * edge-on collapses the basis; it is lifted to this value so its inverse
     * stays finite.
     */
    private static final double MIN_DETERMINANT = 0.08;

    /** The fallback model's scale, as a multiple of the entity's visual radius. */
    private static final float RADIUS_TO_SCALE = 3.2f;

    /** How strongly the flat-model shroud darkens the scene behind it. */
    private static final float SHROUD_ALPHA = 0.55f;

    /** Grid dimension for the visibility test ({@link #visibleFraction}). */
    private static final int VISIBILITY_RAYS = 3;

    /** Spacing of the visibility grid, as a multiple of the visual radius. */
    private static final double VISIBILITY_SPREAD = 0.7;

    /**
     * Distance of the camera-facing quad ahead of the camera, in blocks, while
     * the camera is inside the hole.
     */
    private static final double INSIDE_QUAD_DISTANCE = 0.35;

    /** Half-size of the inside quad, in blocks. */
    private static final double INSIDE_QUAD_HALF = 3.0;

    /** Copy of the scene drawn so far this frame, read by the shader for lensing. */
    @Nullable
    private static RenderTarget frameCopy;

    /**
     * Whether {@link #frameCopy} already holds this frame's scene. Cleared at
     * the start of each render tick, so every hole in a frame shares one copy.
     */
    private static boolean captured;

    /** Render ticks since {@link #frameCopy} was last used. */
    private static int idleFrames;

    /** Render ticks since the shaded stage last ran. */
    private static int framesSinceShadedPass;

    private final BoltModel model;
    private final ResourceLocation texture;

    public BlackHoleRenderer(EntityRendererProvider.Context context,
                             ResourceLocation texture) {
        super(context);
        this.model = new BoltModel(context.m_174023_(BoltModel.MODEL_LAYER));
        this.texture = texture;
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(BlackHoleEntity entity, float entityYaw,
                        float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        // The flat model is only drawn when the shaded pass is unavailable.
        float radius = entity.radius();
        // The super call below runs whether or not the flat model was drawn; a radius of 0 or less
        // draws neither model nor shaded quad.
        if (radius > 0f
                && (ModShaders.blackHole() == null || !shadedPassAlive())) {
            this.renderFlat(radius, poseStack, buffer);
        }
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    /** Whether the shaded stage has run recently enough to rely on it. */
    private static boolean shadedPassAlive() {
        // With a limit of 3, the flat model takes over from the fourth render tick in a row in
        // which the stage has not reset this count.
        return framesSinceShadedPass <= MISSED_FRAMES_BEFORE_FALLBACK;
    }

    /**
     * Draws every hole with the shader at the {@code AFTER_WEATHER} stage, or
     * hands the draw to {@link LateSkyPass} while it is deferring.
     */
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        // Reached this frame, so the shaded pass counts as alive.
        framesSinceShadedPass = 0;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        ShaderInstance shader = ModShaders.blackHole();
        if (level == null || shader == null) return;

        Camera camera = event.getCamera();
        Vec3 camPos = camera.m_90583_();
        float partialTick = event.getPartialTick();

        boolean defer = LateSkyPass.deferring();
        for (Entity e : level.m_104735_()) {
            if (!(e instanceof BlackHoleEntity bh)) continue;
            float radius = bh.radius();
            if (radius <= 0f) continue;
            // Camera-relative translation from the interpolated entity position, built now so a
            // deferred draw uses this frame's position.
            Matrix4f pose = new Matrix4f().translation(
                    (float) (Mth.m_14139_(partialTick, bh.f_19854_, bh.m_20185_()) - camPos.f_82479_),
                    (float) (Mth.m_14139_(partialTick, bh.f_19855_, bh.m_20186_()) - camPos.f_82480_),
                    (float) (Mth.m_14139_(partialTick, bh.f_19856_, bh.m_20189_()) - camPos.f_82481_));
            if (defer) {
                // The lambda keeps this frame's pose, partial tick, shader and camera; it runs
                // whenever LateSkyPass runs its submissions.
                LateSkyPass.submit(() -> renderShaded(
                        bh, radius, partialTick, pose, shader, camera));
            } else {
                renderShaded(
                        bh, radius, partialTick, pose, shader, camera);
            }
        }
    }

    /** The shaded pass for one hole. */
    private static void renderShaded(BlackHoleEntity entity, float radius, float partialTick,
                                     Matrix4f pose, ShaderInstance shader, Camera camera) {
        // Camera basis in world space; the camera's left vector is negated to get right.
        Vector3f viewRight = camera.m_252775_();
        Vec3 right = new Vec3(-viewRight.x(), -viewRight.y(), -viewRight.z());
        Vector3f viewUp = camera.m_253028_();
        Vec3 up = new Vec3(viewUp.x(), viewUp.y(), viewUp.z());
        Vector3f look = camera.m_253058_();
        Vec3 forward = new Vec3(look.x(), look.y(), look.z());

        Vec3 discAxisA = entity.discAxisA();
        Vec3 discAxisB = entity.discAxisB();
        // The disc axes projected onto the screen axes; nudged away from
        // singular when the disc is seen edge-on, then inverted.
        double a00 = discAxisA.m_82526_(right), a01 = discAxisB.m_82526_(right);
        double a10 = discAxisA.m_82526_(up),    a11 = discAxisB.m_82526_(up);
        double det = a00 * a11 - a01 * a10;
        double crossing = a00 * a00 + a10 * a10;
        // Skipped when axis A projects to almost nothing, since the lift would divide by about
        // zero; the 1e-6 floor below then applies instead. A det of exactly 0 is lifted to the
        // positive side.
        if (crossing > 1.0e-12 && Math.abs(det) < MIN_DETERMINANT) {
            double target = det < 0.0 ? -MIN_DETERMINANT : MIN_DETERMINANT;
            // Adding lift times (-a10, a00) to axis B's column raises the determinant by exactly
            // lift * crossing, so det lands on target. Example: a00 = 1, a10 = 0, a01 = 0, a11 =
            // 0.02 gives det 0.02, lift 0.06, a11 = 0.08 and det = 0.08.
            double lift = (target - det) / crossing;
            a01 -= a10 * lift;
            a11 += a00 * lift;
            det = target;
        }
        // This floor always yields positive 1e-6, even for a slightly negative det.
        if (Math.abs(det) < 1.0e-6) det = 1.0e-6;
        // Inverse of the 2x2 matrix whose columns are the projected disc axes: (gx, gy) is its
        // first row, (gu, gv) its second.
        double gx = a11 / det, gy = -a01 / det;
        double gu = -a10 / det, gv = a00 / det;

        // Flip the second row when disc axis B points away along the view.
        double approach = discAxisB.m_82526_(forward);
        // Negates the second row when axis B's dot product with forward is negative.
        if (approach < 0) { gu = -gu; gv = -gv; }

        // Screen direction of the disc's far side.
        double farSign = approach < 0 ? -1.0 : 1.0;
        // The projected axis B after any lift, signed by farSign; the 0.0001 floor keeps the
        // division below finite when that projection vanishes.
        double nx = farSign * a01, ny = farSign * a11;
        double nlen = Math.max(Math.sqrt(nx * nx + ny * ny), 0.0001);

        // Absolute value, so both faces of the disc give the same squash.
        float squash = (float) Math.abs(entity.discNormal().m_82526_(forward));

        // In seconds.
        float time = (entity.f_19797_ + partialTick) / 20f;

        Vec3 eye = camera.m_90583_();
        Vec3 centre = new Vec3(
                Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_()),
                Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_()),
                Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_()));
        // 0 outside the radius, rising to 1 at the centre.
        float enterStrength = (float) Mth.m_14008_(1.0 - eye.m_82554_(centre) / radius, 0.0, 1.0);
        // Inside the hole the ray test is skipped and the quad is drawn at full alpha.
        float visible = enterStrength > 0f ? 1f : visibleFraction(entity, centre, eye, right, up, radius);
        // Returning here leaves the frame copy and all render state untouched.
        if (visible <= 0f) return;

        RenderTarget sceneCopy = captureFrame();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // With depth test and writes off, the quad draws over everything already in the target.
        // Afterwards the state is set to fixed values, not to what it was before.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();

        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(() -> shader);
        shader.m_173356_("DiscAxes").m_5805_((float) gx, (float) gy, (float) gu, (float) gv);
        shader.m_173356_("FarDir").m_7971_((float) (nx / nlen), (float) (ny / nlen));
        shader.m_173356_("Squash").m_5985_(squash);
        shader.m_173356_("Phase").m_5985_(time);
        shader.m_173356_("Spin").m_5985_(entity.spin());
        // 0 tells the shader there is no scene copy; slot 0 then keeps whatever texture was
        // already bound.
        shader.m_173356_("Lensing").m_5985_(sceneCopy == null ? 0f : 1f);
        shader.m_173356_("Inside").m_5985_(enterStrength);

        // Saved so texture slot 0 is handed back unchanged after the draw.
        int previousTexture = RenderSystem.getShaderTexture(0);
        if (sceneCopy != null) RenderSystem.setShaderTexture(0, sceneCopy.m_83975_());

        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        if (enterStrength > 0f) {
            // Inside the hole: a camera-facing quad just ahead of the camera.
            Matrix4f identity = new Matrix4f();
            Vec3 ahead = forward.m_82490_(INSIDE_QUAD_DISTANCE);
            // Inside corners carry alpha 1 and UV (0, 0).
            insideCorner(builder, identity, ahead, right, up, -1, -1);
            insideCorner(builder, identity, ahead, right, up, 1, -1);
            insideCorner(builder, identity, ahead, right, up, 1, 1);
            insideCorner(builder, identity, ahead, right, up, -1, 1);
        } else {
            // UVs run to ±QUAD_SPAN at the corners, so they measure distance from the centre in
            // radii. Radius 2 gives a half-size of 9.4 blocks with corner UV ±4.7.
            float half = radius * QUAD_SPAN;
            // Corners go round the square in order; culling is off, so the winding does not
            // matter.
            corner(builder, pose, right, up, half, -1, -1, visible);
            corner(builder, pose, right, up, half, 1, -1, visible);
            corner(builder, pose, right, up, half, 1, 1, visible);
            corner(builder, pose, right, up, half, -1, 1, visible);
        }
        BufferUploader.m_231202_(builder.m_231175_());

        RenderSystem.setShaderTexture(0, previousTexture);
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    /**
     * Fraction in [0,1] of a grid of rays from the camera to points around the
     * hole's centre that get through. A ray counts if it hits nothing, hits
     * within the radius of the centre, or crosses at most one solid block
     * ({@link #crossedLayers}).
     */
    private static float visibleFraction(BlackHoleEntity entity, Vec3 centre, Vec3 eye,
                                         Vec3 right, Vec3 up, float radius) {
        double spread = VISIBILITY_SPREAD * radius;
        // With 3 rays per side, mid is 1 and targets sit at -1, 0 and +1 times 0.7 radius along
        // right and up; radius 2 puts them 1.4 blocks apart.
        double mid = (VISIBILITY_RAYS - 1) / 2.0;
        double reach2 = (double) radius * radius;
        int passing = 0;
        for (int i = 0; i < VISIBILITY_RAYS; i++) {
            for (int j = 0; j < VISIBILITY_RAYS; j++) {
                Vec3 target = centre
                        .m_82549_(right.m_82490_((i - mid) * spread))
                        .m_82549_(up.m_82490_((j - mid) * spread));
                var hit = entity.m_9236_().m_45547_(new ClipContext(
                        eye, target, ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE, entity));
                // crossedLayers only runs when the ray hit something farther than the radius from
                // the centre; reach2 is the squared radius.
                if (hit.m_6662_() == HitResult.Type.MISS
                        || hit.m_82450_().m_82557_(centre) <= reach2
                        || crossedLayers(entity.m_9236_(), eye, target) <= 1) {
                    passing++;
                }
            }
        }
        // Example: 6 of 9 rays passing gives an alpha of about 0.667.
        return passing / (float) (VISIBILITY_RAYS * VISIBILITY_RAYS);
    }

    /**
     * Counts the distinct blocks with a collision shape that a segment passes
     * through, sampled at half-block steps, stopping once more than one is found.
     */
    private static int crossedLayers(Level level, Vec3 from, Vec3 to) {
        Vec3 step = to.m_82546_(from);
        double length = step.m_82553_();
        // A zero-length segment counts as crossing nothing, so its ray passes.
        if (length < 1.0e-4) return 0;
        // The step is now half a block long along the segment.
        step = step.m_82490_(0.5 / length);
        BlockPos lastCounted = null;
        int layers = 0;
        for (int i = 0, n = Mth.m_14165_(length * 2); i <= n; i++) {
            Vec3 sample = from.m_82549_(step.m_82490_(i));
            BlockPos at = BlockPos.m_274446_(sample);
            // Only consecutive samples in the same block are merged; lastCounted also moves onto
            // skipped blocks, so a block left and re-entered counts again.
            if (at.equals(lastCounted)) continue;
            lastCounted = at;
            if (level.m_8055_(at).m_60812_(level, at).m_83281_()) continue;
            // Returns 2 as soon as a second block is found, so the result only tells "at most one"
            // from "more".
            if (++layers > 1) return layers;
        }
        return layers;
    }

    /**
     * Copies the currently bound framebuffer into {@link #frameCopy}, once per
     * frame; null when the main target has no size.
     */
    @Nullable
    private static RenderTarget captureFrame() {
        // Counted as use even when the method returns null below, so an existing copy is not
        // released while holes keep drawing.
        idleFrames = 0;
        int previousFbo = GlStateManager.getBoundFramebuffer();
        RenderTarget main = Minecraft.m_91087_().m_91385_();
        int width = main.f_83915_, height = main.f_83916_;
        if (width <= 0 || height <= 0) return null;

        boolean replaced = false;
        if (frameCopy == null) {
            frameCopy = new TextureTarget(width, height, false, Minecraft.f_91002_);
            replaced = true;
        } else if (frameCopy.f_83915_ != width || frameCopy.f_83916_ != height) {
            frameCopy.m_83941_(width, height, Minecraft.f_91002_);
            replaced = true;
        }
        // A new or resized copy holds nothing yet.
        if (replaced) {
            frameCopy.m_83936_(GL11.GL_LINEAR);
            captured = false;
        }
        // Holes drawn later in the same frame reuse this copy, so their lensing shows the scene
        // without the holes drawn before them.
        if (captured) return frameCopy;

        // Blit from whatever was bound, then bind it again.
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, previousFbo);
        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, frameCopy.f_83920_);
        // The blit spans the main target's size, but the source is whatever framebuffer was bound,
        // not necessarily the main one.
        GlStateManager._glBlitFrameBuffer(0, 0, width, height, 0, 0, width, height,
                GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
        // Both read and draw bindings go back to the framebuffer that was bound on entry.
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, previousFbo);
        captured = true;
        return frameCopy;
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        // Cleared before any stage runs, so the first hole of each frame takes a fresh copy.
        captured = false;
        // Reset by the stage event if it runs this frame.
        framesSinceShadedPass++;
        // The idle counter only advances while a copy exists; on the 601st render tick without a
        // capture the copy is released, and the next capture makes a new one.
        if (frameCopy == null || ++idleFrames <= IDLE_FRAMES_BEFORE_RELEASE) return;
        frameCopy.m_83930_();
        frameCopy = null;
        idleFrames = 0;
    }

    private static void corner(BufferBuilder b, Matrix4f pose, Vec3 right, Vec3 up, float half,
                               float sx, float sy, float alpha) {
        Vec3 p = right.m_82490_(sx * half).m_82549_(up.m_82490_(sy * half));
        b.m_252986_(pose, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                .m_85950_(1, 1, 1, alpha)
                .m_7421_(sx * QUAD_SPAN, sy * QUAD_SPAN).m_5752_();
    }

    /** A vertex of the camera-facing quad used while the camera is inside the hole. */
    private static void insideCorner(BufferBuilder b, Matrix4f pose, Vec3 origin,
                                     Vec3 right, Vec3 up, float sx, float sy) {
        Vec3 p = origin.m_82549_(right.m_82490_(sx * INSIDE_QUAD_HALF)).m_82549_(up.m_82490_(sy * INSIDE_QUAD_HALF));
        b.m_252986_(pose, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                .m_85950_(1, 1, 1, 1)
                .m_7421_(0, 0).m_5752_();
    }

    /** Fallback: the model scaled to the radius, with a dark translucent shell. */
    private void renderFlat(float radius, PoseStack poseStack, MultiBufferSource buffer) {
        float scale = radius * RADIUS_TO_SCALE;
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);

        VertexConsumer core = buffer.m_6299_(RenderType.m_110446_(this.texture));
        this.model.m_7695_(poseStack, core, 15728880, OverlayTexture.f_118083_,
                0f, 0f, 0f, 1f);

        // Shroud: the model's shell, tinted very dark and half-transparent.
        VertexConsumer shroud = buffer.m_6299_(RenderType.m_110473_(this.texture));
        this.model.renderShell(poseStack, shroud, 15728880, OverlayTexture.f_118083_,
                0.02f, 0.01f, 0.04f, SHROUD_ALPHA);
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(BlackHoleEntity entity) {
        return this.texture;
    }
}
