package com.example.goetyastrology.astrology;

import com.example.goetyastrology.OpenSky;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Catches the player <em>seeing</em> a meteor fall across the night sky. Recording is automatic:
 * no interaction, only a short steady look from under open sky at a falling streak.
 *
 * <p>Server-side. The watch is forgotten when the shower or a readable sky is gone.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class MeteorWatch {

    /** How many ticks a player must hold their gaze on a falling streak. */
    private static final int WATCH_FOR = 20;
    /** Look within this angle of the streak's head (cos). */
    private static final double VIEW_DOT = Math.cos(Math.toRadians(35));
    /** Losing the streak for up to this many ticks keeps the watch going. */
    private static final int FORGET_AFTER = 3;

    /**
     * A fresh watch starts with night Long.MIN_VALUE and slot -1, so its first settled call always
     * resets it rather than continuing.
     */
    private static final class Watch {
        private long night = Long.MIN_VALUE;
        private int slot = -1;
        private int ticks;
        private long seenAt;
    }

    /**
     * Keyed by player UUID. Entries go when the shower or readable sky ends, when the sighting is
     * recorded, or on logout.
     */
    private static final Map<UUID, Watch> WATCHES = new HashMap<>();

    private MeteorWatch() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The tick event fires in both phases; only END counts, so each tick adds at most one to
        // the watch.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        if (!MeteorShower.tonight(level) || !StarChart.skyIsReadable(level)) {
            WATCHES.remove(player.m_20148_());
            return;
        }
        // Once the meteor is recorded, nothing more is tracked for this player.
        if (AstrologySightings.has(player, CelestialBody.METEOR)) return;

        // Partial tick 1.0: the server has no frame between ticks.
        List<MeteorShower.Meteor> falling = MeteorShower.active(level, 1.0f);
        if (falling.isEmpty() || !OpenSky.above(level, player.m_20183_())) {
            return;
        }

        Watch watch = WATCHES.get(player.m_20148_());
        // The watch is only created after a streak is in view, so a player who isn't looking
        // leaves no entry.
        MeteorShower.Meteor watched = inView(falling, player.m_20252_(1.0f), watch);
        if (watched == null) return;
        if (watch == null) {
            watch = new Watch();
            WATCHES.put(player.m_20148_(), watch);
        }
        if (!settled(level, watch, StarChart.day(level), watched)) return;

        WATCHES.remove(player.m_20148_());
        AstrologySightings.record(player, CelestialBody.METEOR);
        player.m_5661_(Component.m_237110_("info.goety_astrology.meteor.recorded",
                        Component.m_237115_(CelestialBody.METEOR.nameKey()).m_130940_(ChatFormatting.GOLD),
                        AstrologySightings.all(player).size(), CelestialBody.values().length),
                false);
        player.m_5661_(Component.m_237115_(CelestialBody.METEOR.loreKey())
                .m_130940_(ChatFormatting.DARK_AQUA), true);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_144243_, player.m_5720_(), 0.8f, 1.7f);
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        WATCHES.remove(event.getEntity().m_20148_());
    }

    /**
     * The falling streak the player is looking at. A streak already being watched wins over a closer
     * one, so another streak drifting nearer does not break the watch.
     */
    @Nullable
    private static MeteorShower.Meteor inView(List<MeteorShower.Meteor> falling, Vec3 look, @Nullable Watch watch) {
        MeteorShower.Meteor best = null;
        // cos 35° ≈ 0.819. Starting bestDot there means a new streak must beat the threshold
        // strictly.
        double bestDot = VIEW_DOT;
        for (MeteorShower.Meteor meteor : falling) {
            double dot = meteor.head().m_82526_(look);
            if (dot < VIEW_DOT) continue; // outside the player's view
            // Matching is by slot alone; settled checks the night.
            if (watch != null && watch.slot == meteor.slot()) return meteor; // stay on the watched streak
            if (dot > bestDot) { bestDot = dot; best = meteor; }
        }
        return best;
    }

    private static boolean settled(ServerLevel level, Watch watch, long night, MeteorShower.Meteor meteor) {
        long now = level.m_46467_();
        // This continues only on the same night and slot, with a gap of at most 3 ticks: seen at
        // 100 then 103 carries on, 104 starts over. Gaps aren't counted, so 20 sightings can span
        // more than 20 ticks.
        if (watch.night == night && watch.slot == meteor.slot() && now - watch.seenAt <= FORGET_AFTER) {
            watch.seenAt = now;
            return ++watch.ticks >= WATCH_FOR;
        }
        watch.night = night;
        watch.slot = meteor.slot();
        // The restarting sighting counts as the first tick.
        watch.ticks = 1;
        watch.seenAt = now;
        return false;
    }
}
