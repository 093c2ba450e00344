/*
 * Draws the lens's processing item floating above the block, turning and bobbing over time. Both
 * motions come from the level's game time plus the partial tick. When no level is attached, that
 * time is 0, so the item holds one pose. An empty stack draws nothing. Every transform sits
 * between one push and its matching pop.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.FocusLensBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Renders the item being processed inside the focusing lens, turning slowly and bobbing in place.
 */
@OnlyIn(Dist.CLIENT)
public class FocusLensRenderer implements BlockEntityRenderer<FocusLensBlockEntity> {
	private final ItemRenderer itemRenderer;
	/** The suspended item hangs this far above its base height. */
	private static final double HOVER = 0.16;

	public FocusLensRenderer(BlockEntityRendererProvider.Context context) {
		this.itemRenderer = Minecraft.m_91087_().m_91291_();
	}

	@Override
	public void m_6922_(FocusLensBlockEntity be, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
		ItemStack item = be.getProcessingItem();
		// This return comes before the push, so no pose is left on the stack.
		if (item.m_41619_()) {
			return;
		}
		long time = be.m_58904_() != null ? be.m_58904_().m_46467_() : 0;
		// The item turns 4 degrees per tick, so a full turn takes 90 ticks.
		float spin = (time + partialTick) * 4.0f;
		// The bob swings 0.03 either way, with one cycle about every 63 ticks (2π / 0.1).
		float bob = (float) Math.sin((time + partialTick) * 0.1f) * 0.03f;

		poseStack.m_85836_();
		// Centred on the block in x and z; the resting height is 0.4375 + 0.16 = 0.5975, moving
		// between 0.5675 and 0.6275.
		poseStack.m_85837_(0.5, 0.4375 + HOVER + bob, 0.5);
		// The scale comes before the rotation, so the item turns about its own centre at the
		// raised point.
		poseStack.m_85841_(0.3f, 0.3f, 0.3f);
		poseStack.m_252781_(Axis.f_252436_.m_252977_(spin));
		this.itemRenderer.m_269128_(item, ItemDisplayContext.FIXED, packedLight, packedOverlay, poseStack, buffers, be.m_58904_(), 0);
		poseStack.m_85849_();
	}
}
