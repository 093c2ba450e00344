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
 * A lumpy rock with a heat shell around it. The rock is drawn by {@link #m_7695_} and the shell
 * by {@link #renderShell}, so the renderer can scale and fade the shell on its own. Centred on the
 * origin so the renderer's tumble turns it in place.
 */
public class CometModel extends EntityModel<Entity> {
    public static final ModelLayerLocation MODEL_LAYER =
            new ModelLayerLocation(new ResourceLocation("goety_astrology", "comet"), "main");

    private final ModelPart rock;
    private final ModelPart shell;

    /** The names looked up here must match those given in createBodyLayer. */
    public CometModel(ModelPart root) {
        this.rock = root.m_171324_("rock");
        this.shell = root.m_171324_("shell");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // An 8-unit block with two smaller lumps set off-centre so the tumble reads as a rock.
        PartDefinition rock = root.m_171599_("rock", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-4f, -4f, -4f, 8f, 8f, 8f, new CubeDeformation(0.0f)),
                PartPose.f_171404_);
        rock.m_171599_("lump_a", CubeListBuilder.m_171558_()
                .m_171514_(32, 0).m_171488_(-2f, -2f, -2f, 4f, 4f, 4f, new CubeDeformation(0.0f)),
                PartPose.m_171423_(3f, -2.5f, 1f, 0.4f, 0.3f, 0f));
        rock.m_171599_("lump_b", CubeListBuilder.m_171558_()
                .m_171514_(32, 8).m_171488_(-1.5f, -1.5f, -1.5f, 3f, 3f, 3f, new CubeDeformation(0.0f)),
                PartPose.m_171423_(-2.5f, 3f, -2f, 0f, 0.6f, 0.5f));
        // The shell is a 10-unit cube enclosing the rock; the renderer enlarges it further.
        root.m_171599_("shell", CubeListBuilder.m_171558_()
                .m_171514_(0, 16).m_171488_(-5f, -5f, -5f, 10f, 10f, 10f, new CubeDeformation(0.0f)),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /** The comet has no moving parts; its spin comes from the renderer's pose stack. */
    @Override
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                        float headPitch) {
    }

    /** Draws the rock only. */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green,
                        float blue, float alpha) {
        this.rock.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }

    /** Draws the shell only, tinted by the given colour and alpha. */
    public void renderShell(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red,
                            float green, float blue, float alpha) {
        this.shell.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }
}
