// Stand-in for Minecraft's BlockRenderDispatcher (not the real game): draws a block state as its full cube into the buffers.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    public int blocksDrawn;

    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        if (state.m_60799_() != RenderShape.MODEL) return;
        VertexConsumer consumer = buffers.m_6299_(ItemBlockRenderTypes.sheetFor(state));
        float[] full = {1, 1, 1, 1};
        int[] lights = {light, light, light, light};
        // Every model block is drawn as a full cube, unlike the game, which draws the state's
        // baked model.
        for (BakedQuad quad : ModelManager.cube(0, 0, 0, 1, 1, 1)) {
            consumer.putBulkData(poseStack.m_85850_(), quad, full, 1, 1, 1, 1, lights, overlay, false);
        }
        blocksDrawn++;
    }
}
