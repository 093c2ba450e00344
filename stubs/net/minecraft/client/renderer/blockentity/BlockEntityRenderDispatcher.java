// Stand-in for Minecraft's BlockEntityRenderDispatcher (not the real game): renderers per block-entity type, drawing those in view range.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    public <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRenderer<T> renderer) {
        renderers.put(type, renderer);
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityRenderer<T> rendererFor(T blockEntity) {
        return (BlockEntityRenderer<T>) renderers.get(blockEntity.m_58903_());
    }

    /** Draws a block entity when a renderer exists and the camera is within its view distance; true when drawn. */
    public <T extends BlockEntity> boolean render(T blockEntity, double distance, float partialTick, PoseStack poseStack,
                                                  MultiBufferSource buffers, int light) {
        BlockEntityRenderer<T> renderer = rendererFor(blockEntity);
        if (renderer == null || distance > renderer.m_142163_()) return false;
        renderer.m_6922_(blockEntity, partialTick, poseStack, buffers, light, OverlayTexture.f_118083_);
        return true;
    }
}
