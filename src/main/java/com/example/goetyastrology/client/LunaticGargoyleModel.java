/*
 * Builds and animates the gargoyle's model: a body with a head (which carries a jaw), two wings,
 * two arms and a tail, textured from a 64x64 sheet. createBodyLayer defines the part tree, and the
 * constructor looks parts up by the same names, so the two must agree. Each frame m_6973_ first
 * clears every part, then applies breathing and head tracking, then lets the entity's
 * getGargoylePose value pick a case that overwrites some of those fields.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.LunaticGargoyle;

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

/**
 * Gargoyle model animated from the pose synced by the entity: idle breathing and head tracking, with a set of
 * wing, arm and jaw poses layered on top.
 */
public class LunaticGargoyleModel<T extends LunaticGargoyle> extends HierarchicalModel<T> {
    /**
     * LunaticGargoyleRenderer builds its model from this location, so it has to stay paired with
     * createBodyLayer.
     */
    public static final ModelLayerLocation MODEL_LAYER =
            new ModelLayerLocation(new ResourceLocation("goety_astrology", "lunatic_gargoyle"), "main");

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart jaw;
    private final ModelPart rightWing;
    private final ModelPart leftWing;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart tail;

    /**
     * Each name here must match one given in createBodyLayer at the same nesting: jaw is looked up
     * under head, and the other five limbs under body.
     */
    public LunaticGargoyleModel(ModelPart root) {
        this.root = root;
        this.body = root.m_171324_("body");
        this.head = this.body.m_171324_("head");
        this.jaw = this.head.m_171324_("jaw");
        this.rightWing = this.body.m_171324_("right_wing");
        this.leftWing = this.body.m_171324_("left_wing");
        this.rightArm = this.body.m_171324_("right_arm");
        this.leftArm = this.body.m_171324_("left_arm");
        this.tail = this.body.m_171324_("tail");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The 14 in this pose is the same baseline m_6973_ breathes around and case 0 restores, so
        // change them together.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-5f, -10f, -4f, 10f, 11f, 8f, new CubeDeformation(0.0f))
                .m_171514_(0, 30).m_171488_(-6f, 1f, -4f, 12f, 5f, 8f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(0f, 14f, 0f));

        // The head pivot at -10 sits on the top face of the body's main cube, which spans y -10 to
        // 1; the two 2x3x2 cubes span x -4.5 to -2.5 and 2.5 to 4.5 and rise from the head's top
        // at -6 up to -9.
        PartDefinition head = body.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(36, 0).m_171488_(-4f, -6f, -5f, 8f, 6f, 7f, new CubeDeformation(0.0f))
                .m_171514_(36, 14).m_171488_(-4.5f, -9f, -1.5f, 2f, 3f, 2f, new CubeDeformation(0.0f))
                .m_171514_(44, 14).m_171488_(2.5f, -9f, -1.5f, 2f, 3f, 2f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(0f, -10f, -1f));
        head.m_171599_("jaw", CubeListBuilder.m_171558_()
                .m_171514_(36, 20).m_171488_(-3f, 0f, -5f, 6f, 2f, 5f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(0f, -1f, 0f));

        // The right wing's cube runs from -14 to 0 and the left's from 0 to 14, so each reaches
        // outward from its pivot at x -4 or 4. That mirroring is why every wing value in m_6973_
        // comes in pairs of opposite sign.
        body.m_171599_("right_wing", CubeListBuilder.m_171558_()
                .m_171514_(0, 44).m_171488_(-14f, -1f, 0f, 14f, 16f, 1f, new CubeDeformation(0.0f)),
                PartPose.m_171423_(-4f, -9f, 3f, 0f, -0.5f, 0f));
        body.m_171599_("left_wing", CubeListBuilder.m_171558_()
                .m_171514_(28, 44).m_171488_(0f, -1f, 0f, 14f, 16f, 1f, new CubeDeformation(0.0f)),
                PartPose.m_171423_(4f, -9f, 3f, 0f, 0.5f, 0f));

        body.m_171599_("right_arm", CubeListBuilder.m_171558_()
                .m_171514_(58, 20).m_171488_(-2f, 0f, -2f, 3f, 11f, 3f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(-5f, -8f, -1f));
        body.m_171599_("left_arm", CubeListBuilder.m_171558_()
                .m_171514_(58, 34).m_171488_(-1f, 0f, -2f, 3f, 11f, 3f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(5f, -8f, -1f));

        // The tail starts tilted by 0.35, the same value the default case breathes around.
        body.m_171599_("tail", CubeListBuilder.m_171558_()
                .m_171514_(0, 20).m_171488_(-1.5f, -1.5f, 0f, 3f, 3f, 9f, new CubeDeformation(0.0f)),
                PartPose.m_171423_(0f, 4f, 4f, 0.35f, 0f, 0f));

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float age, float netHeadYaw,
                          float headPitch) {
        // The cases below set only some fields (case 0 never sets the tail, for example), so
        // whatever an earlier frame or pose wrote must be cleared here before anything is written.
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
        // idle breathing & subtle head tracking
        float breathe = Mth.m_14031_(age * 0.06f);
        this.body.f_104201_ = 14f + breathe * 0.6f;
        // Look angles arrive in degrees and are turned into radians at 60% strength: headPitch 30
        // gives 30 × π/180 × 0.6 ≈ 0.314.
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180F) * 0.6f;
        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F) * 0.6f;

        // Values 0 and 2 to 6 have their own case; 1, and any value outside 0 to 6, falls to
        // default.
        int pose = entity.getGargoylePose();
        // flap runs faster than breathe (0.35 against 0.06 per tick of age), and each case scales
        // it by its own amplitude.
        float flap = Mth.m_14031_(age * 0.35f);
        switch (pose) {
            // resting: wings folded, head bowed
            case 0 -> {
                // Resetting to 14 cancels the breathing set above, so the resting gargoyle holds
                // still; the head value likewise replaces head tracking.
                this.body.f_104201_ = 14f;
                this.rightWing.f_104204_ = -0.15f;
                this.leftWing.f_104204_ = 0.15f;
                this.rightWing.f_104205_ = 0.25f;
                this.leftWing.f_104205_ = -0.25f;
                this.head.f_104203_ = 0.45f;
                this.rightArm.f_104203_ = 0.15f;
                this.leftArm.f_104203_ = 0.15f;
            }
            case 2 -> {
                // wings spread wide and flapping, body leaning back
                this.body.f_104203_ = -0.25f;
                // With flap at 1 the right wing gets -1.05 and the left 1.05; at -1 they get -1.95
                // and 1.95, always equal and opposite.
                this.rightWing.f_104204_ = -1.5f + flap * 0.45f;
                this.leftWing.f_104204_ = 1.5f - flap * 0.45f;
                this.rightArm.f_104203_ = 0.5f;
                this.leftArm.f_104203_ = 0.5f;
            }
            case 3 -> {
                // arms raised, wings spread, head thrown back
                this.rightArm.f_104203_ = -2.5f;
                this.leftArm.f_104203_ = -2.5f;
                this.rightWing.f_104204_ = -1.35f + flap * 0.12f;
                this.leftWing.f_104204_ = 1.35f - flap * 0.12f;
                this.head.f_104203_ = -0.5f;
                this.jaw.f_104203_ = 0.5f;
            }
            case 4 -> {
                // head lift, jaw drop, wings flare
                this.jaw.f_104203_ = 0.9f;
                // Subtracting keeps the tracked head pitch and only tilts it further back, unlike
                // case 3, which replaces it.
                this.head.f_104203_ -= 0.35f;
                this.rightArm.f_104203_ = -0.6f;
                this.leftArm.f_104203_ = -0.6f;
                this.rightWing.f_104204_ = -1.1f + flap * 0.25f;
                this.leftWing.f_104204_ = 1.1f - flap * 0.25f;
            }
            case 5 -> {
                // alternating arm swings with the jaw open
                float swing = Mth.m_14031_(age * 0.55f);
                // The two arms use opposite signs of swing, so one rises as the other falls: at
                // swing 1 the right gets -0.5 and the left -2.3.
                this.rightArm.f_104203_ = -1.4f + swing * 0.9f;
                this.leftArm.f_104203_ = -1.4f - swing * 0.9f;
                this.rightWing.f_104204_ = -0.5f;
                this.leftWing.f_104204_ = 0.5f;
                this.jaw.f_104203_ = 0.35f;
                this.body.f_104203_ = 0.2f;
            }
            case 6 -> {
                // leaning forward with both arms overhead
                this.body.f_104203_ = 0.55f;
                this.rightWing.f_104204_ = -0.2f;
                this.leftWing.f_104204_ = 0.2f;
                this.rightWing.f_104205_ = 0.8f;
                this.leftWing.f_104205_ = -0.8f;
                this.rightArm.f_104203_ = -1.9f;
                this.leftArm.f_104203_ = -1.9f;
                this.jaw.f_104203_ = 0.6f;
            }
            default -> {
                // gentle wing flap with arms and tail following the breathing
                this.rightWing.f_104204_ = -1.0f + flap * 0.3f;
                this.leftWing.f_104204_ = 1.0f - flap * 0.3f;
                this.rightArm.f_104203_ = 0.25f + breathe * 0.1f;
                this.leftArm.f_104203_ = 0.25f - breathe * 0.1f;
                this.tail.f_104203_ = 0.35f + breathe * 0.12f;
            }
        }
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }
}
