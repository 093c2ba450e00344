package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.SwordWaveEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Draws the sword wave as a thin, forward-bowed band laid across its travel
 * direction, followed by fading, narrowing copies trailing behind it. The band
 * opens to full size over its first few ticks.
 */
public class SwordWaveRenderer extends EntityRenderer<SwordWaveEntity> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/sword_wave.png");

    /** Half-extent in blocks across the band. */
    private static final float HALF_WIDTH = 1.35F;

    /** Half thickness of the band, in blocks. */
    private static final float HALF_HEIGHT = 0.03125F;

    /** Forward bow at the centre of the band, in blocks; the tips stay level. */
    private static final float BOW = 0.65F;

    /** Subdivisions across the band. */
    private static final int COLUMNS = 8;

    /** The leading band plus its trailing copies. */
    private static final int TRAIL = 9;

    /** Blocks between successive copies. */
    private static final float TRAIL_STEP = 0.20F;

    /** Exponent of the trail's alpha falloff. */
    private static final float TRAIL_FALLOFF = 1.6F;

    /** Scale the trailing copies narrow toward. */
    private static final float TRAIL_NARROW = 0.5F;

    /** Ticks the band takes to open to full size. */
    private static final float OPEN_TICKS = 3.0F;

    /** Band opacity once fully drawn. */
    private static final float MAX_ALPHA = 0.96F;

    public SwordWaveRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(SwordWaveEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                         MultiBufferSource buffer, int light) {
        Vec3 forward = heading(entity, partialTick);
        // Side axis perpendicular to travel; cross with X instead of Y when
        // travel is nearly vertical.
        Vec3 side = forward.m_82537_(Math.abs(forward.f_82480_) > 0.999
                ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0));
        // This falls back to the X axis if the cross product is still degenerate, such as a zero
        // heading.
        side = side.m_82556_() < 1.0e-6 ? new Vec3(1.0, 0.0, 0.0) : side.m_82541_();
        // With side unit length and perpendicular to forward, up is also unit length and
        // perpendicular to both.
        Vec3 up = side.m_82537_(forward);

        float age = entity.f_19797_ + partialTick;
        // Opens from 35% to full size over OPEN_TICKS.
        float open = Mth.m_14036_(age / OPEN_TICKS, 0.35F, 1.0F);

        VertexConsumer ink = buffer.m_6299_(RenderType.m_234338_(TEXTURE));
        // All copies are built from the current pose. Their offsets come from the world-space axes
        // above, not from entityYaw.
        Matrix4f pose = poseStack.m_85850_().m_252922_();

        for (int i = 0; i < TRAIL; i++) {
            // fade runs from 1 at i = 0 down to 1/9 at i = 8, and never reaches zero.
            float fade = 1.0F - i / (float) TRAIL;
            // Width runs from full at the lead to 0.5 + 0.5/9 ≈ 0.556 at the last copy.
            float taper = TRAIL_NARROW + (1.0F - TRAIL_NARROW) * fade;
            // The last copy sits 8 * 0.20 = 1.6 blocks behind. Its alpha is 0.96 * (1/9)^1.6 ≈
            // 0.029, which is above the skip threshold, so all nine are drawn.
            band(pose, ink, forward, side, up, -i * TRAIL_STEP, open * taper,
                    MAX_ALPHA * (float) Math.pow(fade, TRAIL_FALLOFF));
        }
    }

    /** Current travel direction: the motion while moving, else the
     *  interpolated look direction. */
    private static Vec3 heading(SwordWaveEntity entity, float partialTick) {
        Vec3 motion = entity.m_20184_();
        // When motion is near zero, the band falls back to the look direction, so it does not
        // vanish or flip.
        if (motion.m_82556_() > 1.0e-6) {
            return motion.m_82541_();
        }
        float yaw = Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
        float pitch = Mth.m_14189_(partialTick, entity.f_19860_, entity.m_146909_());
        return Vec3.m_82498_(pitch, yaw);
    }

    /** One band at {@code back} blocks along the travel line, at the given
     *  {@code scale} of full size. Nearly transparent bands are skipped. */
    private static void band(Matrix4f pose, VertexConsumer buffer, Vec3 forward, Vec3 side, Vec3 up,
                             float back, float scale, float alpha) {
        if (alpha <= 0.004F) return;
        float halfWidth = HALF_WIDTH * scale;
        float halfHeight = HALF_HEIGHT;
        float bow = BOW * scale;
        // Each column spans 2/COLUMNS of u. For example, column 0 covers -1 to -0.75.
        for (int i = 0; i < COLUMNS; i++) {
            float u0 = -1.0F + 2.0F * i / COLUMNS;
            float u1 = -1.0F + 2.0F * (i + 1) / COLUMNS;
            // These four corners make one quad per column. Reordering them changes the winding and
            // which side faces the camera.
            corner(pose, buffer, forward, side, up, u0, +1.0F, back, halfWidth, halfHeight, bow, alpha);
            corner(pose, buffer, forward, side, up, u1, +1.0F, back, halfWidth, halfHeight, bow, alpha);
            corner(pose, buffer, forward, side, up, u1, -1.0F, back, halfWidth, halfHeight, bow, alpha);
            corner(pose, buffer, forward, side, up, u0, -1.0F, back, halfWidth, halfHeight, bow, alpha);
        }
    }

    private static void corner(Matrix4f pose, VertexConsumer buffer, Vec3 forward, Vec3 side, Vec3 up,
                               float across, float high, float back, float halfWidth, float halfHeight,
                               float bow, float alpha) {
        // Bowed forward at the centre, falling off quadratically toward the tips.
        double ahead = back + bow * (1.0F - across * across);
        Vec3 at = side.m_82490_(across * halfWidth)
                .m_82549_(up.m_82490_(high * halfHeight))
                .m_82549_(forward.m_82490_(ahead));
        buffer.m_252986_(pose, (float) at.f_82479_, (float) at.f_82480_, (float) at.f_82481_)
                // Black, with the band's alpha.
                .m_85950_(0.0F, 0.0F, 0.0F, alpha)
                // u runs across the band, v from the top edge to the bottom edge.
                .m_7421_((across + 1.0F) * 0.5F, (1.0F - high) * 0.5F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                // Normal along the travel direction.
                .m_5601_((float) forward.f_82479_, (float) forward.f_82480_, (float) forward.f_82481_)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(SwordWaveEntity entity) {
        return TEXTURE;
    }
}
