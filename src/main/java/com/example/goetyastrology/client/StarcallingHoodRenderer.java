package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/**
 * Renders the worn Starcalling Hood as a curio: a hood over the wearer's head with a peak falling
 * back from the crown. Only the head part of the humanoid mesh is drawn, following the head.
 */
public class StarcallingHoodRenderer implements ICurioRenderer {

    public static final ModelLayerLocation MODEL_LAYER =
            new ModelLayerLocation(new ResourceLocation("goety_astrology", "starcalling_hood"), "main");

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/starcalling_hood.png");

    private final HumanoidModel<LivingEntity> model;

    public StarcallingHoodRenderer() {
        // Baked once from MODEL_LAYER, which createLayer must be registered under first.
        this.model = new HumanoidModel<>(Minecraft.m_91087_().m_167973_().m_171103_(MODEL_LAYER));
    }

    public static LayerDefinition createLayer() {
        // The humanoid mesh grown by 0.6, so the hood sits outside a helmet-free head and its hat layer.
        MeshDefinition mesh = HumanoidModel.m_170681_(new CubeDeformation(0.6f), 0.0f);
        // The peak: a smaller box leaning back from the top of the hood.
        mesh.m_171576_().m_171597_("head").m_171599_("peak", CubeListBuilder.m_171558_()
                .m_171514_(32, 0).m_171488_(-2.5f, -3f, 0f, 5f, 3f, 5f, new CubeDeformation(0.2f)),
                PartPose.m_171423_(0f, -8f, 1f, -0.45f, 0f, 0f));
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack,
                                                                          SlotContext slotContext,
                                                                          PoseStack poseStack,
                                                                          RenderLayerParent<T, M> renderLayerParent,
                                                                          MultiBufferSource renderTypeBuffer,
                                                                          int light,
                                                                          float limbSwing,
                                                                          float limbSwingAmount,
                                                                          float partialTicks,
                                                                          float ageInTicks,
                                                                          float netHeadYaw,
                                                                          float headPitch) {
        LivingEntity entity = slotContext.entity();
        if (renderLayerParent.m_7200_() instanceof HumanoidModel<?> humanoid) {
            // Follow the wearer's head exactly as posed this frame.
            ((HumanoidModel<LivingEntity>) humanoid).m_102872_(this.model);
        } else {
            // Other wearers: pose the head from the look angles alone.
            this.model.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        }
        this.model.f_102808_.m_104301_(poseStack, renderTypeBuffer.m_6299_(RenderType.m_110458_(TEXTURE)),
                light, OverlayTexture.f_118083_);
    }
}
