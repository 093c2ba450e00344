/*
 * Renders the comet projectile as a model spinning on two axes, with its tick count driving the
 * angle. The rock is drawn once, then the same pose is scaled up and the model's shell is drawn
 * over it with reduced alpha. Both passes use the light value written in place of the packed light
 * passed in, and the shared texture. All the spin and scale is popped before the base renderer
 * runs.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.CometProjectile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class CometRenderer extends EntityRenderer<CometProjectile> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/comet.png");
	/** Degrees of spin per tick. */
	private static final float SPIN_SPEED = 14.0f;
	private static final float SHELL_SCALE = 1.15f;
	private static final float SHELL_ALPHA = 0.45f;

	private final CometModel model;

	public CometRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.model = new CometModel(context.m_174023_(CometModel.MODEL_LAYER));
		this.f_114477_ = 0.0f;
	}

	@Override
	public void m_7392_(CometProjectile comet, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		// Adding the partial tick keeps the spin smooth between ticks, e.g. at tick 10 with
		// partial 0.5 the angle is 147 degrees.
		float angle = (comet.f_19797_ + partialTick) * SPIN_SPEED;

		poseStack.m_85836_();
		poseStack.m_252781_(Axis.f_252436_.m_252977_(angle));
		// The second rotation turns at 0.6 times the rate of the first, so the two axes never line
		// up into a plain single-axis spin.
		poseStack.m_252781_(Axis.f_252529_.m_252977_(angle * 0.6f));

		// Full-brightness inner rock.
		VertexConsumer solid = buffer.m_6299_(RenderType.m_234338_(TEXTURE));
		model.m_7695_(poseStack, solid, 15728880, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);

		// Slightly larger shell, transparent, so the rock reads as wreathed in heat.
		poseStack.m_85841_(SHELL_SCALE, SHELL_SCALE, SHELL_SCALE);
		model.renderShell(poseStack, solid, 15728880, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, SHELL_ALPHA);

		poseStack.m_85849_();
		// The base renderer is called after the pop, so anything it draws is free of the comet's
		// spin and scale.
		super.m_7392_(comet, entityYaw, partialTick, poseStack, buffer, packedLight);
	}

	@Override
	public ResourceLocation m_5478_(CometProjectile entity) {
		return TEXTURE;
	}
}
