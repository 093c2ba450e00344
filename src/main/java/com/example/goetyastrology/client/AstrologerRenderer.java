/*
 * Draws the Astrologer with the illager renderer base, using an AstrologerModel baked from its own
 * model layer and one fixed texture for every instance.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Astrologer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IllagerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class AstrologerRenderer extends IllagerRenderer<Astrologer> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/astrologer.png");

    public AstrologerRenderer(final EntityRendererProvider.Context ctx) {
        // The last argument is the shadow radius, here 0.5 blocks.
        super(ctx, new AstrologerModel(ctx.m_174023_(AstrologerModel.MODEL_LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(final Astrologer entity) {
        return TEXTURE;
    }
}
