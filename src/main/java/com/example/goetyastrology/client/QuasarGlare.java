package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.QuasarEntity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Full-screen glare tint drawn over the HUD while a visible quasar is near the player.
 *
 * <p>The tint grows with nearness and the quasar's glow, shrinks with the local light level at the
 * player's eye, and is weighted by how squarely the camera faces the brightest quasar.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class QuasarGlare {

    /** A quasar further away than this adds no glare. */
    private static final double REACH = 100.0;
    /** Tint alpha at full strength while facing the source. */
    private static final float MAX_ALPHA = 0.34f;
    /** Facing factor when the source is beside or behind the camera. */
    private static final float BEHIND = 0.35f;

    /** Per-tick change of strength towards its target. */
    private static final float STEP = 0.12f;
    /** Local brightness at which the glare is fully suppressed. */
    private static final float AMBIENT_CAP = 12f;

    /** Tint colour. */
    private static final float RED = 0.86f;
    private static final float GREEN = 0.91f;
    private static final float BLUE = 1.0f;

    /** Current and last strength, for partial-tick smoothing. */
    private static float strength;
    private static float strengthPrev;

    /** Position of the brightest visible quasar, used to weigh the glare by view direction. */
    private static Vec3 source;

    private QuasarGlare() {
    }

    // ==================== SIMULATE (game tick) ====================

    /** Recomputes the target strength each client tick and slews the current strength towards it. */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so strength moves one step per tick rather than two.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        LocalPlayer player = mc.f_91074_;
        // With no world or player, all state is cleared so a newly loaded world starts from zero
        // glare instead of a stale value.
        if (level == null || player == null) {
            strength = 0f;
            strengthPrev = 0f;
            source = null;
            return;
        }
        // Taken before strength changes, so render-time interpolation spans exactly this tick's
        // step.
        strengthPrev = strength;

        Vec3 eye = player.m_146892_();
        // Strongest single quasar, not the sum.
        float want = 0f;
        Vec3 where = null;
        for (Entity entity : level.m_104735_()) {
            if (!(entity instanceof QuasarEntity quasar) || quasar.radius() <= 0f) continue;
            Vec3 centre = quasar.m_20182_();
            double dsq = centre.m_82557_(eye);
            if (dsq > REACH * REACH) continue;
            // Only quasars with a clear terrain line of sight count.
            if (!visible(level, player, eye, centre)) continue;
            // The weight falls with squared distance, scaled by glow and capped at 1. At 50 blocks
            // with glow 1: 1 - 2500/10000 = 0.75. At 100 blocks it is 0.
            float w = Math.min(1f, (float) (1.0 - dsq / (REACH * REACH)) * quasar.glow());
            if (w > want) {
                want = w;
                where = centre;
            }
        }
        // If no quasar qualifies this tick, the last source is kept so the fade-out still has a
        // direction to weigh by.
        if (where != null) {
            source = where;
        }
        // Bright surroundings at the player's eye dim the glare; this only ever lowers it.
        int ambient = level.m_46803_(BlockPos.m_274446_(eye));
        // Light 6 halves the glare. Light 12 or more, after the clamp, removes it entirely.
        want *= 1f - Math.min(1f, ambient / AMBIENT_CAP);

        // Strength moves at most STEP towards the target and never overshoots it. From 0 to 1
        // takes 9 ticks.
        strength = want > strength ? Math.min(want, strength + STEP) : Math.max(want, strength - STEP);
        // The source is cleared only once fully faded, which also stops the overlay from drawing.
        if (strength <= 0f) {
            source = null;
        }
    }

    /**
     * Whether nothing solid lies between the eye and the quasar: collision shapes only, fluids
     * ignored, with the player as the clip context's entity.
     */
    private static boolean visible(ClientLevel level, LocalPlayer player, Vec3 eye, Vec3 centre) {
        return level.m_45547_(new ClipContext(eye, centre, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player))
                .m_6662_() == HitResult.Type.MISS;
    }

    // ==================== RENDER (overlay stage) ====================

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Post fires for every overlay; draw once per frame, right after the vignette.
        if (event.getOverlay() != VanillaGuiOverlay.VIGNETTE.type()) return;
        if (source == null) return;

        // Blends last and current tick strength by the partial tick.
        float s = Mth.m_14179_(event.getPartialTick(), strengthPrev, strength);
        if (s <= 0f) return;

        Minecraft mc = Minecraft.m_91087_();
        Camera camera = mc.f_91063_.m_109153_();
        // At full strength this is 0.34 when looking straight at the source, and 0.35 × 0.34 ≈
        // 0.119 when it is behind.
        float alpha = s * facing(camera) * MAX_ALPHA;
        if (alpha <= 0f) return;

        int width = event.getWindow().m_85445_();
        int height = event.getWindow().m_85446_();

        GuiGraphics graphics = event.getGuiGraphics();
        // Flush pending GUI draws before drawing directly with the tesselator.
        graphics.m_280262_();
        Matrix4f pose = graphics.m_280168_().m_85850_().m_252922_();

        RenderSystem.enableBlend();
        // Additive blend, so the tint only brightens the screen.
        RenderSystem.blendFunc(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE);
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // The finally block releases the builder and restores blending even if a vertex call
        // throws.
        try {
            // Corners in GUI coordinates, where y grows downwards: bottom-left, bottom-right,
            // top-right, top-left.
            buffer.m_252986_(pose, 0f, height, 0f).m_85950_(RED, GREEN, BLUE, alpha).m_5752_();
            buffer.m_252986_(pose, width, height, 0f).m_85950_(RED, GREEN, BLUE, alpha).m_5752_();
            buffer.m_252986_(pose, width, 0f, 0f).m_85950_(RED, GREEN, BLUE, alpha).m_5752_();
            buffer.m_252986_(pose, 0f, 0f, 0f).m_85950_(RED, GREEN, BLUE, alpha).m_5752_();
            BufferUploader.m_231202_(buffer.m_231175_());
        } finally {
            SkyBuffer.abandon(buffer);
            // The default blend is restored so later overlays are not drawn additively.
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    /**
     * How squarely the camera faces the source: {@link #BEHIND} when it is beside or behind, up to
     * 1 when looking straight at it.
     */
    private static float facing(Camera camera) {
        Vec3 toStar = source.m_82546_(camera.m_90583_());
        double len = toStar.m_82553_();
        // With the camera at the source there is no direction; treat it as head-on and avoid
        // dividing by a near-zero length.
        if (len < 1.0e-4) return 1f;
        // Cosine clamped at zero, so anything behind gets the BEHIND floor.
        Vector3f f = camera.m_253058_();
        double cos = toStar.m_82490_(1.0 / len).m_82526_(new Vec3(f.x(), f.y(), f.z()));
        // Example: cos 0.5 gives 0.35 + 0.65 × 0.5 = 0.675.
        return BEHIND + (1f - BEHIND) * (float) Math.max(0.0, cos);
    }
}
