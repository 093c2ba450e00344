/*
 * Draws the confuser with a body texture plus a second pass of the same model for its glow, both
 * chosen by the entity's aspect and by whether isBound holds, so a bound entity uses servant
 * textures in both passes. The static block fills four aspect-keyed maps once when the class
 * loads, and the texture method and GlowLayer only read them. The constructor registers GlowLayer,
 * which redraws the renderer's model at full brightness with a strength that pulses softly unless
 * the entity is firing.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.CelestialConfuser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class CelestialConfuserRenderer
        extends MobRenderer<CelestialConfuser, CelestialConfuserModel<CelestialConfuser>> {

    /**
     * The static loop fills all four maps for every Aspect value, so a lookup by any aspect yields
     * its texture.
     */
    private static final Map<CelestialConfuser.Aspect, ResourceLocation> HOSTILE = new EnumMap<>(CelestialConfuser.Aspect.class);
    private static final Map<CelestialConfuser.Aspect, ResourceLocation> HOSTILE_GLOWS = new EnumMap<>(CelestialConfuser.Aspect.class);
    private static final Map<CelestialConfuser.Aspect, ResourceLocation> SERVANT = new EnumMap<>(CelestialConfuser.Aspect.class);
    private static final Map<CelestialConfuser.Aspect, ResourceLocation> SERVANT_GLOWS = new EnumMap<>(CelestialConfuser.Aspect.class);

    static {
        for (CelestialConfuser.Aspect aspect : CelestialConfuser.Aspect.values()) {
            // For an aspect named n, this gives n.png, n_glow.png, n_servant.png and
            // n_servant_glow.png under textures/entity/celestial_confuser/.
            String name = aspect.getName();
            HOSTILE.put(aspect, path(name));
            HOSTILE_GLOWS.put(aspect, path(name + "_glow"));
            SERVANT.put(aspect, path(name + "_servant"));
            SERVANT_GLOWS.put(aspect, path(name + "_servant_glow"));
        }
    }

    private static ResourceLocation path(String name) {
        return new ResourceLocation("goety_astrology", "textures/entity/celestial_confuser/" + name + ".png");
    }

    /** Has an owner, so it is drawn with the servant textures. */
    private static boolean isBound(CelestialConfuser entity) {
        // A non-null result here switches both the body and the glow lookups to the servant maps.
        return entity.m_21805_() != null;
    }

    public CelestialConfuserRenderer(EntityRendererProvider.Context context) {
        // The model is built from the baked MODEL_LAYER, and 0.5F is the shadow radius passed to
        // MobRenderer.
        super(context, new CelestialConfuserModel<>(context.m_174023_(CelestialConfuserModel.MODEL_LAYER)), 0.5F);
        // The layer gets this renderer so that it draws with the same model and pose as the body.
        this.m_115326_(new GlowLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(CelestialConfuser entity) {
        // Chooses the map by bound state first, then takes the entity's aspect from it.
        return (isBound(entity) ? SERVANT : HOSTILE).get(entity.getAspect());
    }

    @Override
    protected RenderType m_7225_(CelestialConfuser entity, boolean visible, boolean translucent, boolean glowing) {
        // A visible body always uses the texture from the method above, so the body and glow agree
        // on bound or hostile; an invisible one is left to the usual rules.
        return visible ? RenderType.m_110473_(this.m_5478_(entity))
                : super.m_7225_(entity, visible, translucent, glowing);
    }

    @Override
    protected float m_6441_(CelestialConfuser entity) {
        return 0.0F;
    }

    private static class GlowLayer extends RenderLayer<CelestialConfuser, CelestialConfuserModel<CelestialConfuser>> {
        GlowLayer(CelestialConfuserRenderer renderer) {
            super(renderer);
        }

        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource buffers, int packedLight, CelestialConfuser entity,
                            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                            float netHeadYaw, float headPitch) {
            // Pulses softly while idle, full strength while it fires.
            float pulse = 0.65F + Mth.m_14031_(ageInTicks * 0.2F) * 0.15F;
            // The sine term lies between -1 and 1, so idle alpha swings between 0.5 and 0.8; at
            // ageInTicks 0 it is 0.65.
            float alpha = entity.isFiring() ? 1.0F : pulse;
            // Uses the same bound or hostile choice as the body texture, so the glow always
            // matches the body.
            ResourceLocation glow = (isBound(entity) ? SERVANT_GLOWS : HOSTILE_GLOWS).get(entity.getAspect());
            VertexConsumer consumer = buffers.m_6299_(RenderType.m_110488_(glow));
            // 15728880 is full brightness. The eyes type adds its colour and ignores alpha, so the
            // strength scales the colour.
            this.m_117386_().m_7695_(pose, consumer, 15728880, OverlayTexture.f_118083_,
                    alpha, alpha, alpha, 1.0F);
        }
    }
}
