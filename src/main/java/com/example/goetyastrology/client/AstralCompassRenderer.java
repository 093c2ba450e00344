package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.AstralCompassItem;
import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.StarChart;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Special item renderer for the Astral Compass. It draws the dial, then the
 * needle, each from its own baked model.
 *
 * <p>The needle is driven with second-order rotational dynamics: it accelerates toward
 * the target's bearing relative to the player's facing, carries speed, and settles.
 * Without a bearing it drifts at a steady rate.
 */
public class AstralCompassRenderer extends BlockEntityWithoutLevelRenderer {

    public static final ModelResourceLocation DIAL_MODEL = new ModelResourceLocation(
            "goety_astrology", "astral_compass_dial", "inventory");
    public static final ModelResourceLocation NEEDLE_MODEL = new ModelResourceLocation(
            "goety_astrology", "astral_compass_needle", "inventory");

    /** A hair forward of the dial face so the needle never z-fights it. */
    private static final float NEEDLE_LIFT = 0.003F;

    /** Spring pull toward the bearing. */
    private static final float STIFFNESS = 62.0F;
    /** Fraction of speed kept per 1/20 s. */
    private static final float DAMPING = 0.80F;
    /** Spin in degrees per second when there is no bearing. */
    private static final float DRIFT = 38.0F;
    /** Longest time step in seconds, so the needle cannot jump after a stall. */
    private static final float MAX_STEP = 0.10F;

    /** One needle per target; {@link #LOOSE} serves stacks without a target. */
    private static final Map<CelestialBody, Needle> NEEDLES = new EnumMap<>(CelestialBody.class);
    /**
     * One shared needle serves every stack without a target.
     */
    private static final Needle LOOSE = new Needle();

    public AstralCompassRenderer() {
        super(Minecraft.m_91087_().m_167982_(),
                Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(final ItemStack stack, final ItemDisplayContext ctx, final PoseStack pose,
                             final MultiBufferSource buffers, final int light, final int overlay) {
        final Minecraft mc = Minecraft.m_91087_();
        final ItemRenderer itemRenderer = mc.m_91291_();
        // Dial and needle share one render type.
        final RenderType faces = ItemBlockRenderTypes.m_109279_(stack, true);

        final BakedModel dial = mc.m_91304_().m_119422_(DIAL_MODEL);
        itemRenderer.m_115189_(dial, stack, light, overlay, pose,
                ItemRenderer.m_115222_(buffers, faces, true, stack.m_41790_()));

        final BakedModel needle = mc.m_91304_().m_119422_(NEEDLE_MODEL);
        pose.m_85836_();
        // Pivot about the dial's centre, nudged forward of the face.
        pose.m_252880_(0.5F, 0.5F, 0.5F + NEEDLE_LIFT);
        pose.m_252781_(Axis.f_252403_.m_252977_(-angle(stack)));
        pose.m_252880_(-0.5F, -0.5F, -0.5F);
        itemRenderer.m_115189_(needle, stack, light, overlay, pose,
                ItemRenderer.m_115222_(buffers, faces, true, stack.m_41790_()));
        pose.m_85849_();
    }

    /** The needle's roll in degrees, steered toward the live bearing of the stored target. */
    private static float angle(final ItemStack stack) {
        final CelestialBody target = AstralCompassItem.target(stack);
        // Every stack with the same target shares one Needle, and each draw advances it. A second
        // draw in the same frame therefore sees a near-zero step. A null target gets LOOSE and a
        // null bearing, so LOOSE only ever drifts.
        return (target == null ? LOOSE : NEEDLES.computeIfAbsent(target, unused -> new Needle()))
                .advance(relativeBearing(target));
    }

    @Nullable
    private static Float relativeBearing(@Nullable final CelestialBody target) {
        final Minecraft mc = Minecraft.m_91087_();
        final LocalPlayer player = mc.f_91074_;
        final ClientLevel level = mc.f_91073_;
        // Missing target, player or level gives no bearing, and the needle drifts.
        if (target == null || player == null || level == null) {
            return null;
        }
        final Vec3 toward = StarChart.direction(level, target, mc.m_91296_());
        // A target with no direction also leaves the needle drifting.
        if (toward == null) {
            return null;
        }
        // atan2(x, -z) is the compass bearing (0 = north, 90 = east); the player's yaw
        // makes it relative to where the player faces.
        return (float) Mth.m_14175_(Math.toDegrees(Math.atan2(toward.f_82479_, -toward.f_82481_)) - player.m_146908_() - 180.0D);
    }

    private static final class Needle {
        private float angle;
        private float speed;
        private long lastNanos;

        float advance(@Nullable final Float target) {
            final long now = System.nanoTime();
            // The first call has no earlier time, so it moves nothing. Any longer gap, such as
            // after a pause, counts as only 0.1 s.
            final float deltaT = this.lastNanos == 0L ? 0.0F
                    : Math.min((now - this.lastNanos) / 1.0E9F, MAX_STEP);
            this.lastNanos = now;
            if (target == null) {
                // Speed is cleared so that when a bearing returns the needle starts from rest and
                // is not flung by old momentum.
                this.speed = 0.0F;
                // At 38 degrees per second, a 0.05 s step turns the needle 1.9 degrees.
                this.angle = Mth.m_14177_(this.angle + DRIFT * deltaT);
                return this.angle;
            }
            final float error = Mth.m_14177_(target - this.angle);
            // For example, a 90 degree error over a 0.05 s step adds 279 degrees per second of
            // speed.
            this.speed += error * STIFFNESS * deltaT;
            // Damping scales with elapsed time, so decay does not depend on frame rate. At 60 fps
            // the step is about 0.0167 s and keeps 0.8^0.33, about 0.93, of the speed. At the 0.1
            // s cap it keeps 0.64.
            this.speed *= (float) Math.pow(DAMPING, deltaT * 20.0F);
            this.angle = Mth.m_14177_(this.angle + this.speed * deltaT);
            return this.angle;
        }
    }
}
