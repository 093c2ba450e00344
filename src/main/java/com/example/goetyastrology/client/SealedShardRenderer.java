/*
 * Renders an item by fetching a separate baked model through its model location and drawing it
 * with the item renderer at one fixed packed light, so the item's look does not depend on the
 * light passed in. The model is fetched again on every draw, and its vertices go to a single fixed
 * Sheets render type.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Item renderer for the sealed shard: draws its baked geo model at full brightness.
 */
public class SealedShardRenderer extends BlockEntityWithoutLevelRenderer {

    public static final ModelResourceLocation GEO_MODEL =
            new ModelResourceLocation("goety_astrology", "sealed_shard_geo", "inventory");

    /** Full-bright packed light; the shard always glows. */
    private static final int GLOW_LIGHT = 15728880;

    public SealedShardRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack,
                             MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Minecraft mc = Minecraft.m_91087_();
        ItemRenderer itemRenderer = mc.m_91291_();
        // The model is looked up on every call rather than cached, so a model reload is picked up
        // without extra handling.
        BakedModel model = mc.m_91304_().m_119422_(GEO_MODEL);

        VertexConsumer glowBuffer = buffer.m_6299_(Sheets.m_110792_());
        // The packedLight argument is not used; GLOW_LIGHT replaces it, while the overlay passes
        // through unchanged.
        itemRenderer.m_115189_(model, stack, GLOW_LIGHT, packedOverlay, poseStack, glowBuffer);
    }
}
