// Stand-in for Minecraft's Sheets (not the real game): the block-atlas render types for items and block entities.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.client.renderer.texture.TextureAtlas;

public final class Sheets {
    private Sheets() {
    }

    /**
     * Its own named type here; the game reuses an entity render type on the block atlas.
     */
    public static RenderType m_110790_() {
        return RenderType.of("cutout_block_sheet", TextureAtlas.f_118259_, DefaultVertexFormat.NEW_ENTITY, false);
    }

    public static RenderType m_110792_() {
        return RenderType.of("translucent_cull_block_sheet", TextureAtlas.f_118259_, DefaultVertexFormat.NEW_ENTITY, true);
    }

    public static RenderType translucentItemSheet() {
        return RenderType.of("translucent_item_sheet", TextureAtlas.f_118259_, DefaultVertexFormat.NEW_ENTITY, true);
    }

    public static RenderType solidBlockSheet() {
        return RenderType.of("solid_block_sheet", TextureAtlas.f_118259_, DefaultVertexFormat.NEW_ENTITY, false);
    }
}
