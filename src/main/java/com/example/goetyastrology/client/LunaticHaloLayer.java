package com.example.goetyastrology.client;

import com.Polarice3.Goety.utils.CuriosFinder;
import com.example.goetyastrology.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Client render layer that draws the spinning Lunatic Halo on players wearing it. Applies slow rotation, subtle
 * bobbing, and full-bright light (15728880).
 */
public class LunaticHaloLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation HALO_TEXTURE =
            new ResourceLocation("goety_astrology", "textures/item/lunatic_halo.png");
    private static final float SPIN_SPEED = 1.2f;
    private static final float SCALE = 0.8f;

    public LunaticHaloLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw,
                       float headPitch) {
        // only render if the player has a halo equipped as a Curio
        if (!CuriosFinder.hasCurio(player, ModItems.LUNATIC_HALO.get())) return;

        // This push pairs with the pop at the end. The only early return comes before it, so the
        // stack stays balanced.
        poseStack.m_85836_();
        // Order matters: each step works in the frame left by the one before. The 0.4 / 0.6 offset
        // is measured after the 90° turn about X.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90f));
        poseStack.m_85837_(0.0, 0.4, 0.6);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(45f));
        // Bobs ±0.03 with a period of about 78.5 (2π / 0.08).
        // ageInTicks already includes the partial tick.
        float bob = Mth.m_14031_(ageInTicks * 0.08f) * 0.03f;
        poseStack.m_85837_(0.0, bob, 0.0);
        // The halo turns 1.2° per unit of time, so one full turn takes 300.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(ageInTicks * SPIN_SPEED));

        // Scaling comes after the moves, so only the quad shrinks. The unit square ends up 0.8
        // wide.
        poseStack.m_85841_(SCALE, SCALE, SCALE);

        // draw a simple textured quad with full brightness
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110458_(HALO_TEXTURE));
        PoseStack.Pose pose = poseStack.m_85850_();
        renderQuad(vc, pose);
        poseStack.m_85849_();
    }

    private static void renderQuad(VertexConsumer vc, PoseStack.Pose pose) {
        // unit square in the XZ plane, facing up
        addVertex(vc, pose, -0.5f, 0f, -0.5f, 0f, 0f);
        addVertex(vc, pose, 0.5f, 0f, -0.5f, 1f, 0f);
        addVertex(vc, pose, 0.5f, 0f, 0.5f, 1f, 1f);
        addVertex(vc, pose, -0.5f, 0f, 0.5f, 0f, 1f);
    }

    private static void addVertex(VertexConsumer vc, PoseStack.Pose pose, float x, float y, float z, float u, float v) {
        // Packed light 15728880 ignores the light level around the player, so the halo looks
        // equally bright anywhere. The normal points up +Y, matching the quad.
        vc.m_252986_(pose.m_252922_(), x, y, z).m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                .m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                .m_252939_(pose.m_252943_(), 0f, 1f, 0f).m_5752_();
    }
}
