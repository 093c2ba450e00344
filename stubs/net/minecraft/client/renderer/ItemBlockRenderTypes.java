// Stand-in for Forge/Minecraft's ItemBlockRenderTypes (not the real game): the chunk layer set per block, and item/block sheet choice.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> LAYERS = new HashMap<>();

    private ItemBlockRenderTypes() {
    }

    public static void setRenderLayer(Block block, RenderType type) {
        LAYERS.put(block, type);
    }

    /** The chunk layer a block draws in; solid unless set. */
    public static RenderType layerOf(Block block) {
        return LAYERS.getOrDefault(block, null);
    }

    /** The entity-sheet render type a single block state is drawn with. */
    public static RenderType sheetFor(BlockState state) {
        RenderType layer = LAYERS.get(state.m_60734_());
        return layer == null ? Sheets.solidBlockSheet() : Sheets.m_110790_();
    }

    public static RenderType m_109279_(ItemStack stack, boolean cull) {
        return cull ? Sheets.m_110792_() : Sheets.translucentItemSheet();
    }
}
