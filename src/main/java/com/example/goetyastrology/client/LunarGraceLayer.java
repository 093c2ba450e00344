/*
 * Draws a translucent pure moon model floating above any player who has the lunar grace effect and
 * is not excluded by the two preceding player checks. Each frame, the baked model is looked up and
 * placed over the player's head with a gentle bob. It is then flipped upright, scaled, tilted and
 * spun with ageInTicks, and centred on its pivot. Its quads are written with fixed colour and
 * light and the ALPHA value. The random source is reseeded before each fetch, so the set of quads
 * stays the same from frame to frame.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.ModEffects;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Draws a spinning, translucent Pure Moon above players under {@link com.example.goetyastrology.ModEffects#LUNAR_GRACE}.
 */
public class LunarGraceLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
	/** Baked model of the pure moon drawn by this layer. */
	public static final ModelResourceLocation GEO_MODEL =
			new ModelResourceLocation("goety_astrology", "pure_moon_geo", "inventory");

	/**
	 * The alpha of 0.55 lets the player show through the moon.
	 */
	private static final float ALPHA = 0.55f;
	private static final float SCALE = 2.6f;
	/**
	 * Degrees of spin per tick; at ageInTicks 100 the moon has turned 120 degrees.
	 */
	private static final float SPIN = 1.2f;
	private static final float TILT = 14.0f;
	/**
	 * Height offset in the player model's space, before the flip; the bob is subtracted from it.
	 */
	private static final float LAYER_Y = -1.2f;
	private static final float BOB_HEIGHT = 0.06f;
	private static final float BOB_SPEED = 0.05f;

	private static final float[] FULL_BRIGHTNESS = {1.0f, 1.0f, 1.0f, 1.0f};
	private static final int[] FULL_LIGHT = {15728880, 15728880, 15728880, 15728880};

	private final RandomSource random = RandomSource.m_216327_();

	public LunarGraceLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
		super(parent);
	}

	@Override
	public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
					   float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
		if (player.m_20145_() || player.m_5833_() || !player.m_21023_(ModEffects.LUNAR_GRACE.get())) {
			return;
		}

		BakedModel model = Minecraft.m_91087_().m_91304_().m_119422_(GEO_MODEL);
		// ageInTicks already includes the partial tick. Moves 0.06 either way, with one cycle about
		// every 126 ticks (2π / 0.05).
		float bob = Mth.m_14031_(ageInTicks * BOB_SPEED) * BOB_HEIGHT;

		poseStack.m_85836_();
		// Worked example: at ageInTicks 100, bob = sin(5) × 0.06 ≈ −0.0575, so the offset is about
		// −1.1425.
		poseStack.m_252880_(0.0f, LAYER_Y - bob, 0.0f);
		// Undo the flipped entity-model space so the moon renders upright.
		poseStack.m_85841_(-1.0f, -1.0f, 1.0f);
		poseStack.m_85841_(SCALE, SCALE, SCALE);
		poseStack.m_252781_(Axis.f_252403_.m_252977_(TILT));
		poseStack.m_252781_(Axis.f_252436_.m_252977_(ageInTicks * SPIN));
		// Baked models span a one-unit cube from 0 to 1, so shifting by half puts the model's
		// centre on the pivot that was scaled, tilted and spun above.
		poseStack.m_252880_(-0.5f, -0.5f, -0.5f);

		VertexConsumer vc = buffer.m_6299_(Sheets.m_110792_());
		PoseStack.Pose pose = poseStack.m_85850_();

		// A fixed seed on each call means any quad choice that depends on the random source always
		// comes out the same, so the moon does not flicker between frames.
		random.m_188584_(42L);
		List<BakedQuad> quads = model.m_213637_(null, null, random);
		for (BakedQuad quad : quads) {
			// Colour and light are passed in for every vertex, so the moon is drawn with the
			// FULL_LIGHT values whatever the player's own packedLight is.
			vc.putBulkData(pose, quad, FULL_BRIGHTNESS, 1.0f, 1.0f, 1.0f, ALPHA, FULL_LIGHT, OverlayTexture.f_118083_, true);
		}

		poseStack.m_85849_();
	}
}
