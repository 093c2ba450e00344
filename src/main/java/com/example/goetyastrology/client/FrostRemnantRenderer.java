/*
 * Renders the frost remnant with its antlered humanoid model and a single texture, scaled up
 * uniformly before drawing. A shadow size of 0.5 is passed to the base renderer, and an inherited
 * field is then set to 0.6.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.FrostRemnant;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class FrostRemnantRenderer extends HumanoidMobRenderer<FrostRemnant, FrostRemnantModel> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/frost_remnant.png");

	public FrostRemnantRenderer(EntityRendererProvider.Context context) {
		super(context, new FrostRemnantModel(context.m_174023_(FrostRemnantModel.MODEL_LAYER)), 0.5f);
		this.f_114477_ = 0.6f;
	}

	@Override
	protected void m_7546_(FrostRemnant entity, PoseStack poseStack, float partialTickTime) {
		// Scales every axis by 1.42, so the model draws about 42 percent larger than a standard
		// humanoid.
		poseStack.m_85841_(1.42f, 1.42f, 1.42f);
	}

	@Override
	public ResourceLocation m_5478_(FrostRemnant entity) {
		return TEXTURE;
	}
}
