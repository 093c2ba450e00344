package com.example.goetyastrology.celestial;

import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.astrology.CelestialConfuser;
import com.example.goetyastrology.eclipse.Eclipse;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

/**
 * While the celestial cast is awake, haunts the open night sky with wild Celestial Confusers:
 * periodically rolls for one to take up a hovering vigil not far from a player under the open
 * sky. Gated by {@link CelestialActivity}.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class CelestialNightSpawns {
    /** Ticks between spawn rolls. */
    private static final int CHECK_INTERVAL = 200;
    /** Chance a given player attracts an arrival on a spawn tick. */
    private static final float SPAWN_CHANCE = 0.12F;
    /** Chance a given player attracts an arrival on a spawn tick during a {@linkplain LunaticMoon lunatic moon}. */
    private static final float LUNATIC_SPAWN_CHANCE = 0.55F;
    /** Min/max horizontal distance (blocks) from the player to host a spawn. */
    private static final int MIN_DISTANCE = 28;
    private static final int MAX_DISTANCE = 56;
    /** Hover height above the surface, in blocks. */
    private static final int MIN_HOVER = 3;
    private static final int MAX_HOVER = 8;
    /** Skip if this many Confusers already linger near the player. */
    private static final int NEARBY_CAP = 2;
    /** Looser cap during a lunatic moon. */
    private static final int LUNATIC_NEARBY_CAP = 6;
    private static final double CAP_RADIUS = 64.0D;
    private static final int PLACEMENT_ATTEMPTS = 12;
    private static final int MAX_HEIGHT_GAP = 24;

    private CelestialNightSpawns() {
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.side != LogicalSide.SERVER || event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.level instanceof ServerLevel level)) {
            return;
        }
        // Rolls only on ticks where the clock is a multiple of CHECK_INTERVAL, every 200 ticks.
        // The saved-data lookup in isAwake comes after these cheaper gates.
        if (level.m_46467_() % CHECK_INTERVAL != 0 || !spawningAllowed(level) || !isOpenNight(level)) {
            return;
        }
        if (!CelestialActivity.isAwake(level)) {
            return;
        }
        // Each player rolls on their own, so several players can draw several arrivals on the same
        // tick.
        for (ServerPlayer player : level.m_6907_()) {
            trySpawnNear(level, player);
        }
    }

    private static boolean spawningAllowed(ServerLevel level) {
        return level.m_46791_() != Difficulty.PEACEFUL && level.m_46469_().m_46207_(GameRules.f_46134_);
    }

    /** A sky-lit dimension without a ceiling, at night, with no eclipse under way. */
    private static boolean isOpenNight(ServerLevel level) {
        return level.m_6042_().f_223549_()
                && !level.m_6042_().f_63856_()
                && level.m_46462_()
                && !Eclipse.isActive(level);
    }

    private static void trySpawnNear(ServerLevel level, ServerPlayer player) {
        boolean lunatic = LunaticMoon.isActive(level);
        // Spectators never attract arrivals. At 0.12 per 200-tick roll, a player averages about
        // one arrival per 1,667 ticks. At 0.55 on a lunatic moon it is about one per 364 ticks.
        if (player.m_5833_()
                || level.f_46441_.m_188501_() >= (lunatic ? LUNATIC_SPAWN_CHANCE : SPAWN_CHANCE)) {
            return;
        }
        if (!level.m_45527_(player.m_20183_())) {
            return;
        }
        // Every Confuser within 64 blocks counts, whatever its flags, so servants already nearby
        // also hold back arrivals.
        var nearby = level.m_45976_(CelestialConfuser.class,
                player.m_20191_().m_82400_(CAP_RADIUS));
        if (nearby.size() >= (lunatic ? LUNATIC_NEARBY_CAP : NEARBY_CAP)) {
            return;
        }
        RandomSource random = level.f_46441_;
        // Up to 12 random points are tried. If all fail, this player gets nothing until a later
        // roll.
        for (int attempt = 0; attempt < PLACEMENT_ATTEMPTS; attempt++) {
            double angle = random.m_188500_() * Math.PI * 2.0D;
            // Distance is uniform in [28, 56) blocks. That stays inside CAP_RADIUS (64), so each
            // arrival counts toward this player's cap on later rolls.
            double distance = MIN_DISTANCE + random.m_188500_() * (MAX_DISTANCE - MIN_DISTANCE);
            int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * distance);
            int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * distance);
            // Only loaded columns whose open surface lies near the player's height are used.
            if (!level.m_46805_(new BlockPos(x, player.m_146904_(), z))) {
                continue;
            }
            BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
            // Surfaces more than MAX_HEIGHT_GAP (24) blocks above or below the player's height are
            // skipped.
            if (!level.m_45527_(surface) || Math.abs(surface.m_123342_() - player.m_146904_()) > MAX_HEIGHT_GAP) {
                continue;
            }
            CelestialConfuser confuser = ModEntityTypes.CELESTIAL_CONFUSER.get().m_20615_(level);
            // A null entity ends every remaining attempt, since each one would create the same
            // type.
            if (confuser == null) {
                return;
            }
            // The bound is 8 - 3 + 1 = 6, giving 0..5, so hover is 3 to 8 blocks inclusive.
            int hover = MIN_HOVER + random.m_188503_(MAX_HOVER - MIN_HOVER + 1);
            confuser.m_7678_(x + 0.5D, surface.m_123342_() + hover, z + 0.5D, random.m_188501_() * 360.0F, 0.0F);
            if (level.m_45786_(confuser)) {
                // A hostile, naturally spawned Confuser.
                confuser.setHostile(true);
                confuser.setNatural(true);
                confuser.m_6518_(level, level.m_6436_(surface), MobSpawnType.NATURAL, null, null);
                level.m_7967_(confuser);
                // At most one Confuser per player per roll.
                return;
            }
            // The rejected entity was never added. It is discarded, and the next attempt creates a
            // fresh one.
            confuser.m_146870_();
        }
    }
}
