/*
 * Renders a haul entity as a time-driven effect: each frame it turns the entity's age into throat
 * and shatter amounts through static curves on TaisuiHaulEntity, and it draws nothing when both
 * are near zero. A double-sided square mouth, with a smaller recessed square below it, grows with
 * the throat amount. A two-faced crazing sheet picks one of ten breaking-stage textures from the
 * shatter amount and brightens with the punch and strain curves. All geometry sits 4.2 blocks
 * above the entity origin, inside one pose push that is popped before returning.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.taisui.TaisuiHaulEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws the haul's portal mouth with its recessed throat, and a
 * crazing sheet around it that uses the block-breaking stages and
 * advances with the entity's shatter progress.
 */
public class TaisuiHaulRenderer extends EntityRenderer<TaisuiHaulEntity> {

    /**
     * Ten stage textures, indexed by how far the shatter has progressed; crazing() clamps its
     * index to 0..9, so every amount maps to one of these.
     */
    private static final ResourceLocation[] CRAZING =
        new ResourceLocation[10];
    static {
        // Filled once at class load, giving stage paths 0 through 9 under the minecraft namespace.
        for (int i = 0; i < CRAZING.length; i++) {
            CRAZING[i] = new ResourceLocation("minecraft",
                "textures/block/destroy_stage_" + i + ".png");
        }
    }

    // offset of each sheet out of plane, so the two faces don't z-fight
    private static final float CRAZE_GAP = 0.02F;
    // texture repeats across the sheet
    private static final float CRAZE_TILES = 3.0F;
    /**
     * Base half-width of the mouth before scaling; portal() receives MOUTH_SPAN * 2.6 * throat, so
     * at throat 1 the mouth's half-width is 1.872, inside the 2.6 half-width of the crazing sheet.
     */
    private static final float MOUTH_SPAN = 0.72F;
    // throat is a smaller square recessed below the mouth
    private static final float THROAT_INSET = 0.62F;
    /**
     * How far below the mouth the throat square sits; with THROAT_INSET it gives, at throat 1, a
     * square of half-width about 1.16 at y -0.45.
     */
    private static final float THROAT_DEPTH = 0.45F;

    public TaisuiHaulRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public ResourceLocation m_5478_(TaisuiHaulEntity entity) {
        return TextureAtlas.f_118259_;
    }

    @Override
    public void m_7392_(TaisuiHaulEntity entity, float entityYaw,
                       float partialTick, PoseStack pose,
                       MultiBufferSource buffer, int packedLight) {
        // The base class draws first, so its output stays even on frames where the early return
        // below skips the effect.
        super.m_7392_(entity, entityYaw, partialTick, pose, buffer,
            packedLight);

        // Adding the partial tick makes age fractional between ticks, so the curves advance
        // smoothly each frame rather than stepping once per tick.
        float age = entity.f_19797_ + partialTick;
        float shatter = TaisuiHaulEntity.shatter(age);
        float throat = TaisuiHaulEntity.throat(age);
        // Near-zero amounts on both curves mean there is nothing visible to draw, so the method
        // leaves before touching the pose stack.
        if (shatter <= 0.002F && throat <= 0.002F) return;

        pose.m_85836_();
        // the effect sits above the entity's origin
        pose.m_85837_(0.0D, 4.2D, 0.0D);

        // The mouth and the sheet are gated separately by the same threshold, so either can appear
        // without the other.
        if (throat > 0.002F) {
            portal(buffer.m_6299_(RenderType.m_173239_()),
                pose.m_85850_().m_252922_(), MOUTH_SPAN * 2.6F * throat);
        }
        if (shatter > 0.002F) {
            crazing(buffer, pose, packedLight, age, shatter);
        }

        pose.m_85849_();
    }

    /** Filled square mouth with a recessed throat. */
    private static void portal(VertexConsumer builder, Matrix4f matrix,
                               float mouth) {
        // The throat is drawn second, smaller and lower, so it reads as recessed when seen through
        // the mouth.
        flat(builder, matrix, mouth, 0.0F);
        flat(builder, matrix, mouth * THROAT_INSET, -THROAT_DEPTH);
    }

    /**
     * Emits a square of half-width half at height y as two quads with opposite vertex order, one
     * facing up and one facing down, so the square shows from either side; only positions are
     * written for these vertices.
     */
    private static void flat(VertexConsumer builder, Matrix4f matrix,
                             float half, float y) {
        // up-facing
        builder.m_252986_(matrix, -half, y, -half).m_5752_();
        builder.m_252986_(matrix, -half, y, half).m_5752_();
        builder.m_252986_(matrix, half, y, half).m_5752_();
        builder.m_252986_(matrix, half, y, -half).m_5752_();
        // down-facing
        builder.m_252986_(matrix, -half, y, -half).m_5752_();
        builder.m_252986_(matrix, half, y, -half).m_5752_();
        builder.m_252986_(matrix, half, y, half).m_5752_();
        builder.m_252986_(matrix, -half, y, half).m_5752_();
    }

    private static void crazing(MultiBufferSource buffer, PoseStack pose,
                                int packedLight, float age, float shatter) {
        // Stage index from shatter: at 0.45 it is (int) 4.5 = 4; at 1.0 it would be 10, which the
        // clamp turns into 9, so any shatter at or above 0.9 holds the last stage.
        int frame = Mth.m_14045_(
            (int) (shatter * CRAZING.length), 0, CRAZING.length - 1);
        // alpha brightens with the punch and strain pulses
        float alpha = Math.min(1.0F,
                Math.min(1.0F, shatter * 2.4F)
                * (1.0F + 0.6F * TaisuiHaulEntity.punch(age)
                       + 0.25F * TaisuiHaulEntity.strain(age)));

        // Worked alpha: shatter 0.3 gives min(1, 0.72) = 0.72; with punch and strain at 0 it stays
        // 0.72, while punch at 1 raises it to 1.152 and the outer min caps it at 1. One buffer for
        // the chosen stage serves both sheets.
        VertexConsumer sheets = buffer.m_6299_(
            RenderType.m_110473_(CRAZING[frame]));
        // Both sheets share the current position and normal matrices, so they sit at the same 4.2
        // offset as the portal.
        PoseStack.Pose last = pose.m_85850_();
        Matrix4f matrix = last.m_252922_();
        Matrix3f normal = last.m_252943_();
        // one sheet per face, so it reads from above and below
        sheet(sheets, matrix, normal, CRAZE_GAP, alpha, packedLight,
            true);
        // The negative gap places the downward sheet just under the plane.
        sheet(sheets, matrix, normal, -CRAZE_GAP, alpha, packedLight,
            false);
    }

    /**
     * Writes one 5.2-by-5.2 quad at height y, with texture coordinates running from 0 to
     * CRAZE_TILES. Both branches start from the (-half, -half) corner and then go round in
     * opposite directions, and the normal's y is +1 or -1 to match.
     */
    private static void sheet(VertexConsumer builder, Matrix4f matrix,
                              Matrix3f normal, float y, float alpha,
                              int packedLight, boolean upward) {
        float half = 2.6F;
        float ny = upward ? 1.0F : -1.0F;
        corner(builder, matrix, normal, -half, y, -half,
            0.0F, 0.0F, alpha, packedLight, ny);
        if (upward) {
            corner(builder, matrix, normal, -half, y, half,
                0.0F, CRAZE_TILES, alpha, packedLight, ny);
            corner(builder, matrix, normal, half, y, half,
                CRAZE_TILES, CRAZE_TILES, alpha, packedLight, ny);
            corner(builder, matrix, normal, half, y, -half,
                CRAZE_TILES, 0.0F, alpha, packedLight, ny);
        } else {
            // reversed winding for the downward face
            corner(builder, matrix, normal, half, y, -half,
                CRAZE_TILES, 0.0F, alpha, packedLight, ny);
            corner(builder, matrix, normal, half, y, half,
                CRAZE_TILES, CRAZE_TILES, alpha, packedLight, ny);
            corner(builder, matrix, normal, -half, y, half,
                0.0F, CRAZE_TILES, alpha, packedLight, ny);
        }
    }

    /**
     * Writes one full vertex: position through the matrix, a white tint carrying the shared alpha,
     * texture coordinates, the OverlayTexture constant, the packed light passed into the render
     * method, and a straight up or down normal transformed by the normal matrix.
     */
    private static void corner(VertexConsumer builder, Matrix4f matrix,
                               Matrix3f normal, float x, float y, float z,
                               float u, float v, float alpha,
                               int packedLight, float ny) {
        builder.m_252986_(matrix, x, y, z)
            .m_85950_(1.0F, 1.0F, 1.0F, alpha)
            .m_7421_(u, v)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(packedLight)
            .m_252939_(normal, 0.0F, ny, 0.0F)
            .m_5752_();
    }
}
