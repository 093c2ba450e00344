package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.LunaticGargoyle;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Renders the gargoyle's glowing eyes through the eyes render type, fading in over its first ticks
 * and pulsing gently afterwards.
 */
public class LunaticGargoyleEyesLayer<T extends LunaticGargoyle, M extends LunaticGargoyleModel<T>> extends RenderLayer<T, M> {
	private static final ResourceLocation EYES = new ResourceLocation("goety_astrology", "textures/entity/lunatic_gargoyle_eyes.png");

	/** Ticks over which the glow kindles from dark to full. */
	private static final float KINDLE_TICKS = 30.0f;

	public LunaticGargoyleEyesLayer(RenderLayerParent<T, M> parent) {
		super(parent);
	}

	@Override
	public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity,
					   float limbSwing, float limbSwingAmount, float partialTick, float age, float netHeadYaw, float headPitch) {
		if (entity.m_20145_()) {
			return;
		}
		// Fade in with the entity's tick count, then pulse.
		float kindle = Mth.m_14036_((entity.f_19797_ + partialTick) / KINDLE_TICKS, 0.0f, 1.0f);
		// Ranges from 0.64 to 1.0, with one cycle about every 35 ticks (2π / 0.18).
		float pulse = 0.82f + 0.18f * Mth.m_14031_(age * 0.18f);
		// Zero at spawn and up to full after 30 ticks. An entity first seen after that glows fully
		// at once, since this follows its tick count.
		float glow = kindle * pulse;
		VertexConsumer vc = buffers.m_6299_(RenderType.m_110488_(EYES));
		// Every channel scales with the glow, as the eyes type adds its colour and ignores alpha,
		// so the reddish eyes kindle from dark.
		this.m_117386_().m_7695_(pose, vc, 15728640, OverlayTexture.f_118083_, glow, glow * 0.35f, glow * 0.38f, glow);
	}
}
