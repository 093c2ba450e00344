package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * A glowing orb: a cross of two crystals as the core, wrapped in a larger shell that the
 * renderers draw separately (translucent) with {@link #renderShell}. Centred on the origin so
 * callers can spin and scale it in place.
 */
public class BoltModel extends EntityModel<Entity> {
    public static final ModelLayerLocation MODEL_LAYER =
            new ModelLayerLocation(new ResourceLocation("goety_astrology", "bolt"), "main");

    private final ModelPart core;
    private final ModelPart shell;

    /** The names looked up here must match those given in createBodyLayer. */
    public BoltModel(ModelPart root) {
        this.core = root.m_171324_("core");
        this.shell = root.m_171324_("shell");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Core: a 4-unit cube with a thinner 6-unit cross through it, both centred on the pivot.
        root.m_171599_("core", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-2f, -2f, -2f, 4f, 4f, 4f, new CubeDeformation(0.0f))
                .m_171514_(16, 0).m_171488_(-1f, -3f, -1f, 2f, 6f, 2f, new CubeDeformation(0.0f)),
                PartPose.f_171404_);
        // Shell: a 6-unit cube around the core, sampled lower on the same 32x32 sheet.
        root.m_171599_("shell", CubeListBuilder.m_171558_()
                .m_171514_(0, 12).m_171488_(-3f, -3f, -3f, 6f, 6f, 6f, new CubeDeformation(0.0f)),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    /** The pose comes from the renderer's pose stack; the parts themselves never move. */
    @Override
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                        float headPitch) {
    }

    /** Draws the core only. */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green,
                        float blue, float alpha) {
        this.core.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }

    /** Draws the shell only, tinted by the given colour and alpha. */
    public void renderShell(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red,
                            float green, float blue, float alpha) {
        this.shell.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }
}
