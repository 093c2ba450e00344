package com.example.goetyastrology.client;

import com.example.goetyastrology.ModBlocks;
import com.example.goetyastrology.astrology.AsteroidEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Draws an asteroid as a scaled-down star-dyed stone block
 * ({@link ModBlocks#STAR_DYED_STONE}), tumbled by the entity's own age + partial
 * tick so the motion stays smooth between ticks.
 */
public class AsteroidRenderer extends EntityRenderer<AsteroidEntity> {

    /** The block is drawn well under full size. */
    private static final float SCALE = 0.65f;

    private final BlockRenderDispatcher blocks;

    public AsteroidRenderer(final EntityRendererProvider.Context ctx) {
        super(ctx);
        this.blocks = ctx.m_234597_();
    }

    @Override
    public void m_7392_(final AsteroidEntity entity, final float entityYaw, final float partialTick,
                       final PoseStack poseStack, final MultiBufferSource buffer, final int packedLight) {
        final BlockState state = ModBlocks.STAR_DYED_STONE.get().m_49966_();
        // For any other render shape nothing of the block is drawn, and only the super call below
        // runs.
        if (state.m_60799_() == RenderShape.MODEL) {
            // m_19879_() * 11 offsets the phase, so values one apart tumble 11 ticks out of step:
            // 66 degrees on the first axis and 38.5 on the second.
            final float age = entity.f_19797_ + partialTick + entity.m_19879_() * 11.0F;

            poseStack.m_85836_();
            // Scaling first puts the later -0.5 offset in scaled units, so the shrunken block
            // stays centred on the origin.
            poseStack.m_85841_(SCALE, SCALE, SCALE);
            // Tumble in two axes so the rock turns as it flies rather than sliding.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(age * 6.0F));
            // At 6 and 3.5 degrees per tick the axes repeat every 60 and about 103 ticks, so the
            // combined tumble only repeats every 720 ticks.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(age * 3.5F));
            // Centre the block on the entity's origin so the rotations pivot sensibly.
            poseStack.m_85837_(-0.5D, -0.5D, -0.5D);
            this.blocks.m_110912_(state, poseStack, buffer, packedLight, OverlayTexture.f_118083_);
            poseStack.m_85849_();
        }
        // This runs whether or not the block was drawn.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(final AsteroidEntity entity) {
        // The block quads sample the block atlas.
        return TextureAtlas.f_118259_;
    }
}
