package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The item activation: the stack rises from below the screen centre, swells while spinning, then
 * shrinks away, drawn over the HUD for {@link #DURATION} ticks. Started by the server through
 * ModNetwork's item activation packet.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientItemActivation {

    /** Length of the effect, in ticks. */
    private static final int DURATION = 40;
    /** Peak size of the item, in GUI pixels per block of model. */
    private static final float PEAK_SCALE = 140.0F;
    /** Smallest size, at the very start and end. */
    private static final float MIN_SCALE = 30.0F;
    /** How far below the centre the item starts, as a fraction of the screen height. */
    private static final float RISE = 0.3F;
    /** Total turn over the effect, in degrees. */
    private static final float SPIN = 720.0F;

    /** -1 means nothing is showing; the tick handler only advances a non-negative age. */
    private static int age = -1;
    private static ItemStack stack = ItemStack.f_41583_;

    private ClientItemActivation() {}

    /** Starts the effect for a copy of the stack; a new call restarts it. */
    public static void show(ItemStack shown) {
        if (shown.m_41619_()) return;
        stack = shown.m_41777_();
        age = 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Once age passes 40 it returns to -1 and the stack is let go.
        if (event.phase == TickEvent.Phase.END && age >= 0 && ++age > DURATION) {
            age = -1;
            stack = ItemStack.f_41583_;
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Drawn once per frame, right after the hotbar.
        if (age < 0 || event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        float life = Mth.m_14036_((age + event.getPartialTick()) / DURATION, 0.0F, 1.0F);
        if (life >= 1.0F) return;
        Minecraft mc = Minecraft.m_91087_();
        int width = event.getWindow().m_85445_();
        int height = event.getWindow().m_85446_();

        // Rises with an ease-out (fast, then settling); swells to its peak at mid-life and shrinks
        // back; spins faster and faster. Life 0.5 gives an offset of 0.0375 of the height and the
        // peak scale.
        float rise = (1.0F - life) * (1.0F - life) * (1.0F - life);
        float scale = MIN_SCALE + (PEAK_SCALE - MIN_SCALE) * Mth.m_14031_(life * (float) Math.PI);
        GuiGraphics g = event.getGuiGraphics();
        // Flush what the HUD drew so far, so the item lands on top of it.
        g.m_280262_();
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        pose.m_252880_(width / 2.0F, height / 2.0F + height * RISE * rise, 150.0F);
        // GUI y grows downward, so y is flipped to keep the item upright.
        pose.m_85841_(scale, -scale, scale);
        pose.m_252781_(Axis.f_252436_.m_252977_(SPIN * life * life));
        mc.m_91291_().m_269128_(stack, ItemDisplayContext.FIXED, 15728880, OverlayTexture.f_118083_, pose,
                mc.m_91269_().m_110104_(), mc.f_91073_, 0);
        pose.m_85849_();
        g.m_280262_();
    }
}
