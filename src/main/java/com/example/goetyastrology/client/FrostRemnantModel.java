/*
 * Defines the frost remnant's model as the standard humanoid mesh, with no cube deformation, plus
 * a pair of branching antlers. createBodyLayer builds the head part and calls antler once per
 * side, with mirrored sign. It returns a 64 by 64 texture layer, registered under MODEL_LAYER,
 * which the renderer bakes by that key.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.FrostRemnant;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

public class FrostRemnantModel extends HumanoidModel<FrostRemnant> {
	public static final ModelLayerLocation MODEL_LAYER =
			new ModelLayerLocation(new ResourceLocation("goety_astrology", "frost_remnant"), "main");

	public FrostRemnantModel(ModelPart root) {
		super(root);
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0f);
		PartDefinition head = mesh.m_171576_().m_171597_("head");
		// The side strings keep the child names distinct, e.g. antler_left and tine_left_low
		// versus antler_right and tine_right_low; reusing one name on a part would clash.
		antler(head, "left", 1.0f);
		antler(head, "right", -1.0f);
		return LayerDefinition.m_171565_(mesh, 64, 64);
	}

	/**
	 * One antler: a beam fixed above the skull, with three tines branching off it. Everything is
	 * parented to {@code head}, so it turns with the head.
	 * <p>
	 * {@code side_x} is 1 or -1 and mirrors the offsets and roll angles for the left or right antler.
	 */
	private static void antler(PartDefinition head, String side, float side_x) {
		PartDefinition beam = head.m_171599_("antler_" + side, CubeListBuilder.m_171558_()
						.m_171514_(0, 0)
						.m_171481_(-0.5f, -10.0f, -0.5f, 1.0f, 10.0f, 1.0f),
				PartPose.m_171423_(2.5f * side_x, -7.0f, 0.0f, -0.35f, 0.0f, 0.45f * side_x));

		// The tines are children of the beam, so their offsets lie along the beam's own upward
		// axis and follow its tilt. Every cube here uses texture offset 0, 0, so all of them share
		// one patch of the texture.
		beam.m_171599_("tine_" + side + "_low", CubeListBuilder.m_171558_()
						.m_171514_(0, 0)
						.m_171481_(-0.5f, -5.0f, -0.5f, 1.0f, 5.0f, 1.0f),
				PartPose.m_171423_(0.0f, -4.0f, 0.0f, -0.5f, 0.0f, 0.8f * side_x));

		beam.m_171599_("tine_" + side + "_mid", CubeListBuilder.m_171558_()
						.m_171514_(0, 0)
						.m_171481_(-0.5f, -4.0f, -0.5f, 1.0f, 4.0f, 1.0f),
				PartPose.m_171423_(0.0f, -7.0f, 0.0f, 0.4f, 0.0f, 1.0f * side_x));

		beam.m_171599_("tine_" + side + "_top", CubeListBuilder.m_171558_()
						.m_171514_(0, 0)
						.m_171481_(-0.5f, -6.0f, -0.5f, 1.0f, 6.0f, 1.0f),
				PartPose.m_171423_(0.0f, -9.5f, 0.0f, -0.25f, 0.0f, 0.55f * side_x));
	}
}
