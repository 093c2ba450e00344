package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/**
 * Draws a bolt as a spinning {@link BoltModel} orb at full brightness, tinted by its colour, inside
 * a glowing shell that pulses slightly. Shared by the solar and madness bolts, which differ only in
 * colour, size and spin speed.
 */
public class BoltRenderer<T extends Entity> extends EntityRenderer<T> {
    /** Alpha of the glowing shell. */
    private static final float SHELL_ALPHA = 0.5f;

    private final BoltModel model;
    private final ResourceLocation texture;
    private final float red;
    private final float green;
    private final float blue;
    private final float scale;
    /** Degrees of spin per tick. */
    private final float spin;

    /**
     * @param colour 0xRRGGBB tint of the core and shell
     * @param scale  model scale; the model is about 0.4 blocks across at 1
     * @param spin   degrees turned per tick
     */
    public BoltRenderer(EntityRendererProvider.Context context, ResourceLocation texture, int colour, float scale,
                        float spin) {
        super(context);
        this.model = new BoltModel(context.m_174023_(BoltModel.MODEL_LAYER));
        this.texture = texture;
        this.red = (colour >> 16 & 255) / 255f;
        this.green = (colour >> 8 & 255) / 255f;
        this.blue = (colour & 255) / 255f;
        this.scale = scale;
        this.spin = spin;
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
                        int packedLight) {
        float age = entity.f_19797_ + partialTick;
        poseStack.m_85836_();
        // Centre of the hitbox, so the orb spins about the middle of the bolt rather than its feet.
        poseStack.m_85837_(0.0, entity.m_20206_() * 0.5, 0.0);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(age * this.spin));
        // The second axis turns at 0.6 of that rate so the orb tumbles.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(age * this.spin * 0.6f));
        poseStack.m_85841_(this.scale, this.scale, this.scale);

        this.model.m_7695_(poseStack, buffer.m_6299_(RenderType.m_234338_(this.texture)), 15728880,
                OverlayTexture.f_118083_, this.red, this.green, this.blue, 1f);

        // The shell breathes between 1.1 and 1.3 times the core's scale, once every ~31 ticks.
        float pulse = 1.2f + Mth.m_14031_(age * 0.2f) * 0.1f;
        poseStack.m_85841_(pulse, pulse, pulse);
        this.model.renderShell(poseStack, buffer.m_6299_(RenderType.m_110488_(this.texture)), 15728880,
                OverlayTexture.f_118083_, this.red, this.green, this.blue, SHELL_ALPHA);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return this.texture;
    }
}
