package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Renders a short screen-wide cut of three rotated strokes through the screen centre. */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientScreenCut {

    /** Lifetime of each stroke, in ticks. */
    private static final int DURATION = 14;
    /** Fraction of the life spent extending to full length. */
    private static final float EXTEND = 0.22F;
    /** Fraction of the life after which the stroke fades out. */
    private static final float FADE_FROM = 0.55F;
    /** Half-height of the black core, in GUI pixels. */
    private static final int CORE = 2;
    /** White rim drawn just outside the black core. */
    private static final int EDGE = 2;
    /** Maximum distance of each white rim from the black core. */
    private static final float MAX_GAP = 5.0F;
    /** Stroke reach over the screen diagonal. */
    private static final float OVERSHOOT = 1.3F;

    // Three strokes through the screen centre: angle offset from the base angle in degrees,
    // length as a fraction of the reach, and start delay in ticks.
    private static final float[] STROKE_ANGLE = { 0.0F, 34.0F, -27.0F };
    private static final float[] STROKE_LENGTH = { 1.0F, 0.62F, 0.45F };
    private static final int[] STROKE_DELAY = { 0, 2, 4 };

    /**
     * -1 means no cut is showing; the tick handler only advances a non-negative age.
     */
    private static int age = -1;
    private static float baseAngle;

    private ClientScreenCut() {}

    /** Starts the cut, rotated by the given angle in degrees. */
    public static void show(float angleDegrees) {
        // Calling this while a cut is showing restarts it from tick 0 with the new angle.
        baseAngle = angleDegrees;
        age = 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so age rises once per tick; once it passes 14 plus the last
        // stroke's delay it returns to -1 and rendering stops.
        if (event.phase == TickEvent.Phase.END && age >= 0
                && ++age > DURATION + STROKE_DELAY[STROKE_DELAY.length - 1]) age = -1;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Drawn once per frame, right after the hotbar overlay; every other overlay is ignored.
        if (age < 0 || event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        int width = event.getWindow().m_85445_();
        int height = event.getWindow().m_85446_();
        // Scale by the screen diagonal so the longest stroke reaches past every corner at any rotation.
        float reach = Mth.m_14116_(width * width + height * height) * OVERSHOOT;
        GuiGraphics g = event.getGuiGraphics();
        PoseStack pose = g.m_280168_();

        for (int i = 0; i < STROKE_ANGLE.length; i++) {
            // Life runs 0..1 from this stroke's delayed start; age 3, partial tick 0.5 and delay 2
            // give 1.5 / 14 ≈ 0.11.
            float life = (age + event.getPartialTick() - STROKE_DELAY[i]) / DURATION;
            if (life <= 0.0F || life >= 1.0F) continue;
            // Full opacity until 0.55, then linear to zero; life 0.775 gives alpha 0.5.
            float alpha = life < FADE_FROM ? 1.0F : 1.0F - (life - FADE_FROM) / (1.0F - FADE_FROM);
            // Grows to this stroke's full length over the first EXTEND of its life.
            int halfLength = Math.round(reach * STROKE_LENGTH[i] * Math.min(1.0F, life / EXTEND) * 0.5F);
            // The rim gap grows from 0 to 5 pixels; life 0.5 gives round(2.5) = 3.
            int gap = Math.round(MAX_GAP * life);

            // Push and pop must stay paired so this stroke's rotation does not carry into the next
            // stroke or later overlays.
            pose.m_85836_();
            // Local +X runs along the cut.
            pose.m_252880_(width / 2.0F, height / 2.0F, 0.0F);
            pose.m_252781_(Axis.f_252403_.m_252977_(baseAngle + STROKE_ANGLE[i]));
            // Black core with a white rim on each side; the rims drift outward as the stroke ages.
            int edge = colour(0xFFFFFF, alpha);
            g.m_280509_(-halfLength, -CORE - gap - EDGE, halfLength, -CORE - gap, edge);
            g.m_280509_(-halfLength, CORE + gap, halfLength, CORE + gap + EDGE, edge);
            // The rims start at CORE plus a non-negative gap, so they never overlap the core.
            g.m_280509_(-halfLength, -CORE, halfLength, CORE, colour(0x000000, alpha));
            pose.m_85849_();
        }
    }

    private static int colour(int rgb, float alpha) {
        // The cast truncates, so alpha 0.5 gives 127; the clamp keeps the value within one byte.
        int a = Mth.m_14045_((int) (alpha * 255.0F), 0, 255);
        // rgb must have a zero top byte, or its bits mix into the alpha.
        return (a << 24) | rgb;
    }
}
