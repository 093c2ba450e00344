/*
 * Draws LunaticGargoyle with LunaticGargoyleModel, a fixed texture and a LunaticGargoyleEyesLayer
 * on top. While the entity reports isWaking, it also shakes the whole model sideways each frame.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.LunaticGargoyle;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Renders the LunaticGargoyle with its eyes layer, and makes it tremble while it is waking.
 */
public class LunaticGargoyleRenderer extends MobRenderer<LunaticGargoyle, LunaticGargoyleModel<LunaticGargoyle>> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/lunatic_gargoyle.png");
    /**
     * Scale of the waking shake, applied to both the X and Z offsets.
     */
    private static final float TREMBLE = 0.045f;

    public LunaticGargoyleRenderer(EntityRendererProvider.Context ctx) {
        // 0.7f is the shadow radius passed to MobRenderer.
        super(ctx, new LunaticGargoyleModel<>(ctx.m_174023_(LunaticGargoyleModel.MODEL_LAYER)), 0.7f);
        this.m_115326_(new LunaticGargoyleEyesLayer<>(this));
    }

    @Override
    protected void m_7546_(LunaticGargoyle entity, PoseStack pose, float partialTicks) {
        // The parent's transforms go first and the shake is then added on top of them.
        super.m_7546_(entity, pose, partialTicks);
        if (entity.isWaking()) {
            // Adding partialTicks to the tick count lets the shake move smoothly between ticks.
            float t = entity.f_19797_ + partialTicks;
            // The X and Z rates differ (2.7 and 3.3), so the two offsets drift out of step instead
            // of moving along one line; Y is left alone.
            pose.m_252880_(Mth.m_14031_(t * 2.7f) * TREMBLE, 0.0f, Mth.m_14031_(t * 3.3f) * TREMBLE);
        }
    }

    @Override
    public ResourceLocation m_5478_(LunaticGargoyle entity) {
        return TEXTURE;
    }
}
