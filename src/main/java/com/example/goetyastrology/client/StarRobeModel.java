package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/**
 * The Star Robe worn over a humanoid: a robe over body, arms and legs, a skirt hanging from the
 * waist, and a cape that {@link StarRobeRenderer} poses and draws on its own through
 * {@link #renderCape}. The head is left bare (the hood is a curio of its own).
 */
public class StarRobeModel<T extends LivingEntity> extends HumanoidModel<T> {
    private final ModelPart skirt;
    private final ModelPart cape;

    /** The names looked up here must match those given in createBodyLayer. */
    public StarRobeModel(ModelPart root) {
        super(root);
        this.skirt = this.f_102810_.m_171324_("skirt");
        this.cape = root.m_171324_("cape");
    }

    public static LayerDefinition createBodyLayer() {
        // The humanoid mesh grown by 0.3 so the robe sits just outside the wearer's skin.
        CubeDeformation robe = new CubeDeformation(0.3f);
        MeshDefinition mesh = HumanoidModel.m_170681_(robe, 0.0f);
        PartDefinition root = mesh.m_171576_();
        // The skirt hangs from the waist (12 units below the body pivot) over the thighs.
        root.m_171597_("body").m_171599_("skirt", CubeListBuilder.m_171558_()
                .m_171514_(0, 32).m_171488_(-4f, 0f, -2f, 8f, 8f, 4f, new CubeDeformation(0.45f)),
                PartPose.m_171419_(0f, 12f, 0f));
        // The cape is a 10x16x1 sheet pivoted at its top edge, like the vanilla cloak; the
        // renderer moves it behind the back and swings it.
        root.m_171599_("cape", CubeListBuilder.m_171558_()
                .m_171514_(24, 32).m_171481_(-5f, 0f, -1f, 10f, 16f, 1f),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                        float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // The skirt flares forward with the leading leg, at half its swing.
        this.skirt.f_104203_ = Math.min(this.f_102813_.f_104203_, this.f_102814_.f_104203_) * 0.5f;
    }

    /** Draws the robe (body with skirt, arms and legs), without head and cape. */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green,
                        float blue, float alpha) {
        for (ModelPart part : new ModelPart[] {this.f_102810_, this.f_102811_, this.f_102812_, this.f_102813_,
                this.f_102814_}) {
            part.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        }
    }

    /** Draws the cape at the current pose of the stack. */
    public void renderCape(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        this.cape.m_104301_(poseStack, consumer, light, overlay);
    }
}
