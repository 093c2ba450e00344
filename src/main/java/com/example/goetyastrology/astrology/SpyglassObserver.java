package com.example.goetyastrology.astrology;

import com.example.goetyastrology.OpenSky;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * While a player uses a spyglass under a clear, open sky, resting the gaze on a
 * celestial body long enough records it in the {@link AstrologySightings}
 * catalogue.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class SpyglassObserver {

    /** Ticks the gaze must rest on a body before it is recorded. */
    private static final int SETTLE_FOR_RECORD = 40;

    /**
     * Gaps of up to {@value} ticks between sightings of the same body do not
     * start the watch over.
     */
    private static final int FORGET_AFTER = 4;

    /** Where each watch has got to: the body, how long it has been held, and last sight of it. */
    private static final Map<UUID, Stare> STARES = new HashMap<>();

    private SpyglassObserver() {
    }

    /**
     * Progress of one player's watch. settled() resets it whenever the body changes or the gap
     * since the last sight grows too long.
     */
    private static final class Stare {
        private String bodyId;
        private int ticks;
        private long seenAt;
        private boolean told; // so each watch is reported only once
    }

    @SubscribeEvent
    public static void onUseTick(LivingEntityUseItemEvent.Tick event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (!event.getItem().m_150930_(Items.f_151059_)) {
            return;
        }
        // Needs a clear sky and nothing overhead.
        if (!StarChart.skyIsClear(level) || !OpenSky.above(level, player.m_20183_())) {
            return;
        }

        Vec3 look = player.m_20252_(1.0F);
        // Bodies that need a lens never count through a plain spyglass. The sky is read at the
        // whole tick.
        CelestialBody nearest = StarChart.aimedAt(level, look, false, 0.0F);
        if (nearest == null) {
            // Looking at no body drops the watch entirely, so the next sighting starts again from
            // one tick.
            STARES.remove(player.m_20148_());
            return;
        }

        Stare stare = STARES.computeIfAbsent(player.m_20148_(), id -> new Stare());
        // Once told, further ticks on the same body stay silent until the watch restarts on
        // another body or after a gap.
        if (!settled(level, stare, nearest) || stare.told) {
            return;
        }
        stare.told = true;

        // A true result sends the new-sighting message with the catalogue count. Otherwise the
        // repeat message goes out, and the lore is shown either way.
        if (AstrologySightings.record(player, nearest)) {
            player.m_5661_(Component.m_237110_("info.goety_astrology.telescope.observed",
                    Component.m_237115_(nearest.nameKey()).m_130940_(ChatFormatting.AQUA),
                    AstrologySightings.all(player).size(),
                    CelestialBody.values().length), false);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_144243_, player.m_5720_(), 0.8F, 1.7F);
        } else {
            player.m_5661_(Component.m_237110_("info.goety_astrology.telescope.again",
                    Component.m_237115_(nearest.nameKey()).m_130940_(ChatFormatting.AQUA)), false);
        }
        // Lore goes to the action bar.
        player.m_5661_(Component.m_237115_(nearest.loreKey()).m_130940_(ChatFormatting.DARK_AQUA), true);
    }

    /**
     * Advances a watch on {@code body} and says whether it has been held long
     * enough. A different body, or a gap longer than {@link #FORGET_AFTER} ticks,
     * starts the watch over.
     */
    private static boolean settled(ServerLevel level, Stare stare, CelestialBody body) {
        long now = level.m_46467_();
        // Ticks count use-ticks on the body, not elapsed time. A body first seen starts at 1 and
        // is recorded on the 40th tick it is seen. Gaps of up to 4 ticks between sightings are
        // allowed but add nothing.
        if (body.id().equals(stare.bodyId) && now - stare.seenAt <= FORGET_AFTER) {
            stare.seenAt = now;
            return ++stare.ticks >= SETTLE_FOR_RECORD;
        }
        stare.bodyId = body.id();
        stare.ticks = 1;
        stare.seenAt = now;
        stare.told = false;
        return false;
    }

    @SubscribeEvent
    public static void onStopUsing(LivingEntityUseItemEvent.Stop event) {
        // Server side only, as the watches are kept by the server.
        if (event.getEntity() instanceof Player player && !player.m_9236_().f_46443_
                && event.getItem().m_150930_(Items.f_151059_)) {
            // Letting go of the spyglass abandons the watch, and the next use starts from scratch.
            STARES.remove(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        STARES.remove(event.getEntity().m_20148_());
    }
}
