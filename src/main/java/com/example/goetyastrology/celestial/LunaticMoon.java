package com.example.goetyastrology.celestial;

import com.example.goetyastrology.ModNetwork;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * The lunatic moon.
 *
 * <p>While it is up, zombies and skeletons spawning naturally may be turned into wild Goety
 * servants — Moon Bombers and Celestial Confusers — and mobs near players are tainted with
 * lunacy. The moon rolls for itself with low odds once a night at nightfall; a full moon raises
 * that chance. It lapses at dawn or when stopped.
 *
 * <p>It is server-driven for spawns and roaming possession; a client-side flag mirrors the
 * server's state.
 */
public final class LunaticMoon {
    private static final int DAY_LENGTH = 24000;
    /** Time of day (ticks of the 24000-cycle) at which a natural roll can occur. */
    private static final int NIGHTFALL = 13000;
    /** Chance on a qualifying night (not a full moon). */
    private static final float NATURAL_CHANCE = 0.05F;
    /** Chance on a full-moon qualifying night. */
    private static final float FULL_MOON_CHANCE = 0.25F;
    /**
     * One static flag shared by every client level. It holds whatever state the server last sent.
     */
    private static boolean clientActive;

    private LunaticMoon() {
    }

    /** Server: the dimension's stored state. Client: the mirrored flag. */
    public static boolean isActive(Level level) {
        // Client levels read only the mirrored flag, never saved data.
        if (level.f_46443_) {
            return clientActive;
        }
        return level instanceof ServerLevel serverLevel && LunaticMoonData.get(serverLevel).isActive();
    }

    /** Client: mirrors the server's state. */
    public static void setClientActive(boolean active) {
        clientActive = active;
    }

    /** Whether this dimension can carry a lunatic moon — any sky-lit dimension without a ceiling. */
    public static boolean supports(Level level) {
        return level.m_6042_().f_223549_() && !level.m_6042_().f_63856_();
    }

    /** @return {@code true} if the moon just rose (it was not already up) */
    public static boolean start(ServerLevel level) {
        LunaticMoonData data = LunaticMoonData.get(level);
        // Dimensions without open sky never start, even when requested directly.
        if (data.isActive() || !supports(level)) {
            return false;
        }
        data.start(ticksUntilDawn(level));
        ModNetwork.sendLunaticMoonState(level, true);
        return true;
    }

    /** @return {@code true} if the moon was lifted (it was up before) */
    public static boolean stop(ServerLevel level) {
        LunaticMoonData data = LunaticMoonData.get(level);
        if (!data.isActive()) {
            return false;
        }
        data.stop();
        ModNetwork.sendLunaticMoonState(level, false);
        return true;
    }

    /** Ticks until the next dawn once night has fallen; a full night's length before nightfall. */
    public static int ticksUntilDawn(ServerLevel level) {
        long tod = level.m_46468_() % DAY_LENGTH;
        // For example, tod 13000 gives 11000 ticks, and tod 20000 gives 4000. Any daytime tod,
        // such as 6000, also gives 11000, a full night's length counted from now.
        return tod >= NIGHTFALL ? (int) (DAY_LENGTH - tod) : DAY_LENGTH - NIGHTFALL;
    }

    /** Whether {@code level}'s clock is at the moment the moon may try to rise. */
    public static boolean isNightfall(ServerLevel level) {
        // Exact equality holds on one tick per day only. If that tick is skipped or the clock is
        // set past it, that night gets no roll.
        return level.m_46468_() % DAY_LENGTH == NIGHTFALL;
    }

    /** The current day count, used to ensure at most one natural roll per night. */
    public static long currentDay(ServerLevel level) {
        // Day N covers ticks N*24000 through N*24000+23999.
        return level.m_46468_() / DAY_LENGTH;
    }

    /**
     * Rolls for a natural lunatic moon this night (consuming tonight's single roll).
     * Far more likely on a full moon.
     */
    public static boolean rollNatural(ServerLevel level) {
        LunaticMoonData data = LunaticMoonData.get(level);
        long day = currentDay(level);
        if (!data.canRoll(day)) {
            return false;
        }
        // Marked before rolling, so a failed roll still uses up the night.
        data.markRolled(day);
        // A value of 0 selects FULL_MOON_CHANCE (25%). Any other value selects NATURAL_CHANCE
        // (5%).
        float chance = level.m_46941_() == 0 ? FULL_MOON_CHANCE : NATURAL_CHANCE;
        return level.f_46441_.m_188501_() < chance;
    }
}
