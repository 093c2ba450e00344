package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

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
 * Renders the Starlight Staff from three baked parts: a static base, a core
 * spinning about the vertical axis, and a glow layer drawn at full brightness
 * that spins with the core.
 */
public class StarlightStaffRenderer extends BlockEntityWithoutLevelRenderer {

    public static final ModelResourceLocation BASE_MODEL = new ModelResourceLocation(
            "goety_astrology", "starlight_staff_base", "inventory");
    public static final ModelResourceLocation CORE_MODEL = new ModelResourceLocation(
            "goety_astrology", "starlight_staff_core", "inventory");
    public static final ModelResourceLocation GLOW_MODEL = new ModelResourceLocation(
            "goety_astrology", "starlight_staff_glow", "inventory");

    /** Core spin speed, degrees per tick. */
    private static final float SPIN_SPEED = 3.0F;

    /** Full-bright packed light. */
    private static final int GLOW_LIGHT = 15728880;

    public StarlightStaffRenderer() {
        // Both constructor arguments come from the client instance, so this can only be built once
        // the client exists.
        super(Minecraft.m_91087_().m_167982_(),
                Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                          MultiBufferSource buffer, int light, int overlay) {
        Minecraft mc = Minecraft.m_91087_();
        ItemRenderer itemRenderer = mc.m_91291_();
        // The three models are looked up on every call rather than cached, so reloaded models take
        // effect at once.
        BakedModel base = mc.m_91304_().m_119422_(BASE_MODEL);
        BakedModel core = mc.m_91304_().m_119422_(CORE_MODEL);
        BakedModel glow = mc.m_91304_().m_119422_(GLOW_MODEL);

        VertexConsumer baseBuffer = buffer.m_6299_(Sheets.m_110792_());
        // The base is drawn before the push, so it is never rotated.
        itemRenderer.m_115189_(base, stack, light, overlay, poseStack, baseBuffer);

        // Spin the core and glow about the head centre.
        poseStack.m_85836_();
        // 0.53125 is 8.5/16. Translating, rotating, then translating back spins the parts about
        // (0.53125, 0.53125) in x and z, not about the model origin.
        poseStack.m_85837_(0.53125, 0.0, 0.53125);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(spinDegrees(mc)));
        poseStack.m_85837_(-0.53125, 0.0, -0.53125);
        VertexConsumer coreBuffer = buffer.m_6299_(Sheets.m_110792_());
        itemRenderer.m_115189_(core, stack, light, overlay, poseStack, coreBuffer);

        VertexConsumer glowBuffer = buffer.m_6299_(Sheets.m_110792_());
        // The glow uses the core's rotated pose, so it spins with the core. GLOW_LIGHT replaces
        // the incoming light, so it stays bright in the dark.
        itemRenderer.m_115189_(glow, stack, GLOW_LIGHT, overlay, poseStack, glowBuffer);

        poseStack.m_85849_();
    }

    /** Spin angle from the level's game time, or wall-clock ticks when no level is loaded. */
    private static float spinDegrees(Minecraft mc) {
        float partial = mc.m_91296_();
        // nanoTime / 50,000,000 gives 20 counts per second, the same rate as game ticks, so the
        // spin speed matches with or without a level.
        long time = mc.f_91073_ != null ? mc.f_91073_.m_46467_() : System.nanoTime() / 50_000_000L;
        // Wrapped to whole turns first so the float keeps the fraction. For example, time 1000
        // with partial 0.5 gives (280 + 0.5) × 3 = 841.5, and 841.5 % 360 = 121.5 degrees.
        return ((time % 360L + partial) * SPIN_SPEED) % 360.0F;
    }
}
