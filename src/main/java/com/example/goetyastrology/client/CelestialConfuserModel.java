/*
 * Builds, poses and draws a floating robed figure for CelestialConfuser entities. createBodyLayer
 * defines the part tree on a 64x64 texture, and the constructor takes a root baked from that tree
 * and looks up its parts by the same names. Each call to m_6973_ sets the bob height and the robe
 * and head angles from age, limb swing and look angles. It then either puts both arms in a fixed
 * raised pose while the entity is firing or hands them to animateArms. m_7695_ draws the whole
 * tree from the root in whatever pose was last set.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.CelestialConfuser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.AnimationUtils;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** Floating ghost model: head with hat, robed arms with bones, and a swaying robe. */
public class CelestialConfuserModel<T extends CelestialConfuser> extends HierarchicalModel<T> {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "celestial_confuser"), "main");
    private final ModelPart root;
    private final ModelPart ghost;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart rightBone;
    private final ModelPart leftArm;
    private final ModelPart leftBone;
    private final ModelPart robe;

    /**
     * Part names must match those given in createBodyLayer, including nesting: the robe sits under
     * body, and each bone under its arm. Renaming a part in one place but not the other breaks
     * this lookup.
     */
    public CelestialConfuserModel(ModelPart root) {
        this.root = root;
        this.ghost = root.m_171324_("ghost");
        this.head = this.ghost.m_171324_("head");
        this.rightArm = this.ghost.m_171324_("right_arm");
        this.rightBone = this.rightArm.m_171324_("right_bone");
        this.leftArm = this.ghost.m_171324_("left_arm");
        this.leftBone = this.leftArm.m_171324_("left_bone");
        this.robe = this.ghost.m_171324_("body").m_171324_("robe");
    }

    /**
     * The ghost part is offset by 24 and the head and body by -24, so both sit at the ghost's
     * origin. The arms hang at x = ±6, y = -22 from it. The hat brim is tilted by -0.6981 radians
     * about its first axis.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        PartDefinition ghost = root.m_171599_("ghost", CubeListBuilder.m_171558_(), PartPose.m_171419_(0f, 24f, 0f));
        PartDefinition head = ghost.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(2, 3).m_171488_(-3f, -7f, -2f, 6f, 7f, 6f, new CubeDeformation(0f)), PartPose.m_171419_(0f, -24f, -1f));
        PartDefinition hat = head.m_171599_("hat", CubeListBuilder.m_171558_()
                .m_171514_(32, 0).m_171488_(-4f, -8f, -3f, 8f, 12f, 8f, new CubeDeformation(0.25f)), PartPose.m_171419_(0f, 1f, 0f));
        hat.m_171599_("hat_brim", CubeListBuilder.m_171558_()
                .m_171514_(0, 51).m_171488_(-5f, -4.7f, -0.6f, 10f, 4f, 9f, new CubeDeformation(-0.75f)),
                PartPose.m_171423_(0f, -5.3f, 2.6f, -0.6981f, 0f, 0f));
        PartDefinition rightArm = ghost.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(-6f, -22f, 0f));
        rightArm.m_171599_("right_robe", CubeListBuilder.m_171558_()
                .m_171514_(0, 33).m_171488_(-2f, -3f, -2f, 4f, 14f, 4f, new CubeDeformation(-0.01f)), PartPose.f_171404_);
        rightArm.m_171599_("right_bone", CubeListBuilder.m_171558_().m_171480_()
                .m_171514_(0, 16).m_171488_(-0.5f, -2f, -0.5f, 1f, 12f, 1f, new CubeDeformation(-0.01f)).m_171555_(false),
                PartPose.f_171404_);
        PartDefinition leftArm = ghost.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(6f, -22f, 0f));
        leftArm.m_171599_("left_robe", CubeListBuilder.m_171558_()
                .m_171514_(16, 33).m_171488_(-2f, -3f, -2f, 4f, 14f, 4f, new CubeDeformation(-0.01f)), PartPose.f_171404_);
        leftArm.m_171599_("left_bone", CubeListBuilder.m_171558_()
                .m_171514_(0, 16).m_171488_(-0.5f, -2f, -0.5f, 1f, 12f, 1f, new CubeDeformation(-0.01f)), PartPose.f_171404_);
        PartDefinition body = ghost.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.m_171419_(0f, -24f, 0f));
        body.m_171599_("ribs", CubeListBuilder.m_171558_()
                .m_171514_(8, 17).m_171488_(-3f, 0f, -4f, 6f, 12f, 4f, new CubeDeformation(0f)), PartPose.f_171404_);
        body.m_171599_("spine", CubeListBuilder.m_171558_()
                .m_171514_(0, 16).m_171488_(-0.5f, -1f, -1.5f, 1f, 12f, 1f, new CubeDeformation(0f)), PartPose.f_171404_);
        body.m_171599_("robe", CubeListBuilder.m_171558_()
                .m_171514_(35, 34).m_171488_(-4f, -1f, -2f, 8f, 20f, 4f, new CubeDeformation(0f)), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Runs over every part below the root before any value is assigned, so each assignment
        // below comes after it in every call.
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
        // The bob input grows with age. For example, ageInTicks 100 gives 0.25, which is 10 after
        // the ×40 at the ghost's height, or 20 when doubled below. The +24 there matches the
        // ghost's layer offset.
        float speedPower = ageInTicks * 0.0025f;
        if (entity.f_267362_.m_267780_()) {
            speedPower *= 2f;
        }
        this.ghost.f_104201_ = Mth.m_14031_(speedPower * 40f) + 24f;
        // Limb swing saturates at 0.3, so at 0.15 this gives 0.5 × π/4.5 ≈ 0.349. The next line
        // adds an age-driven term on top.
        this.robe.f_104203_ = Math.min(limbSwingAmount / 0.3F, 1f) * ((float) Math.PI / 4.5F);
        this.robe.f_104203_ += Mth.m_14089_(ageInTicks * 0.09f) * 0.1f + 0.1f;
        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180f);
        // The base angle leans back as limb swing grows. At 0 it is π/18 ≈ 0.175, and at 1 it is
        // 0.175 − 0.5 = −0.325. From limb swing 2 upward it stays at π/18 − 1.
        float base = ((float) Math.PI / 18f) - Math.min(limbSwingAmount / 2f, 1f);
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180f) + base;
        if (entity.isFiring()) {
            this.rightArm.f_104203_ = -2.2f;
            this.leftArm.f_104203_ = -2.2f;
            this.rightArm.f_104205_ = 0.35f;
            this.leftArm.f_104205_ = -0.35f;
        } else {
            animateArms(this.leftArm, this.rightArm, limbSwingAmount, ageInTicks);
        }
        // Both bones take the same fixed angle in either branch above.
        this.rightBone.f_104203_ = -0.21816616F;
        this.leftBone.f_104203_ = -0.21816616F;
    }

    private static void animateArms(ModelPart leftArm, ModelPart rightArm, float limbSwingAmount, float ageInTicks) {
        // Limb swing is capped at 0.9, where the arms' spread reaches 1; the two arms take
        // opposite signs.
        float strength = Math.min(limbSwingAmount / 0.9f, 1f);
        rightArm.f_104205_ = strength;
        leftArm.f_104205_ = -strength;
        rightArm.f_104204_ = -0.1f;
        leftArm.f_104204_ = 0.1f;
        float lift = -((float) Math.PI / 4.5F);
        rightArm.f_104203_ = lift;
        leftArm.f_104203_ = lift;
        // Called after the base angles are assigned, so it works from those values rather than
        // from earlier ones.
        AnimationUtils.m_102082_(rightArm, leftArm, ageInTicks);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
        this.root.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }

    /**
     * Returns the same root that m_6973_ walks and m_7695_ draws.
     */
    public ModelPart m_142109_() {
        return this.root;
    }
}
