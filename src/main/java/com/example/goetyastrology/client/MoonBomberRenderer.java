/*
 * Draws MoonBomber as a humanoid using MoonBomberModel, built from a vanilla model layer, with one
 * fixed texture.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.MoonBomber;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class MoonBomberRenderer extends HumanoidMobRenderer<MoonBomber, MoonBomberModel> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/moon_bomber.png");

    public MoonBomberRenderer(EntityRendererProvider.Context ctx) {
        // 0.5f is the shadow radius; the model is built from ModelLayers.f_171162_.
        super(ctx, new MoonBomberModel(ctx.m_174023_(ModelLayers.f_171162_)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(MoonBomber entity) {
        return TEXTURE;
    }
}
