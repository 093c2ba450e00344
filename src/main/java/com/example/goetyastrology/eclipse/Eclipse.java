package com.example.goetyastrology.eclipse;

import com.example.goetyastrology.ModNetwork;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * The Solar Eclipse.
 *
 * <p>It may begin at dawn, with low odds rolled once a day, and lasts until dusk or until
 * stopped. The server keeps the state in {@link EclipseData}; a client-side flag mirrors it.
 */
public final class Eclipse {
    private static final int DAY_LENGTH = 24000;
    /** Time of day at which the natural roll is taken. */
    private static final int DAWN = 0;
    /** Time of day at which a running eclipse lapses. */
    private static final int DUSK = 12000;
    /** Chance of an eclipse on a qualifying dawn: the lunatic moon's odds on an ordinary night. */
    private static final float NATURAL_CHANCE = 0.05F;
    /** One static flag shared by every client level: whatever state the server last sent. */
    private static boolean clientActive;

    private Eclipse() {
    }

    /** Server: the dimension's stored state. Client: the mirrored flag. */
    public static boolean isActive(Level level) {
        if (level.f_46443_) {
            return clientActive;
        }
        return level instanceof ServerLevel serverLevel && EclipseData.get(serverLevel).isActive();
    }

    /** Client: mirrors the server's state. */
    public static void setClientActive(boolean active) {
        clientActive = active;
    }

    /** Whether this dimension has a sun to darken: sky-lit and without a ceiling. */
    public static boolean supports(Level level) {
        return level.m_6042_().f_223549_() && !level.m_6042_().f_63856_();
    }

    /** @return {@code true} if the eclipse began (it was not already running) */
    public static boolean start(ServerLevel level) {
        EclipseData data = EclipseData.get(level);
        if (data.isActive() || !supports(level)) {
            return false;
        }
        data.start(ticksUntilDusk(level));
        ModNetwork.sendEclipseState(level, true);
        return true;
    }

    /** @return {@code true} if a running eclipse was ended */
    public static boolean stop(ServerLevel level) {
        EclipseData data = EclipseData.get(level);
        if (!data.isActive()) {
            return false;
        }
        data.stop();
        ModNetwork.sendEclipseState(level, false);
        return true;
    }

    /** Ticks from now until dusk; from dusk on, a whole daytime's length. */
    public static int ticksUntilDusk(ServerLevel level) {
        long tod = level.m_46468_() % DAY_LENGTH;
        // tod 0 gives 12000 and tod 6000 gives 6000; tod 12000 or later gives 12000.
        return tod < DUSK ? (int) (DUSK - tod) : DUSK - DAWN;
    }

    /** Whether {@code level}'s clock stands exactly at dawn, the one tick a day the eclipse may roll. */
    public static boolean isDawn(ServerLevel level) {
        return level.m_46468_() % DAY_LENGTH == DAWN;
    }

    /** Rolls for a natural eclipse today, using up the day's single roll. */
    public static boolean rollNatural(ServerLevel level) {
        EclipseData data = EclipseData.get(level);
        long day = level.m_46468_() / DAY_LENGTH;
        if (!data.canRoll(day)) {
            return false;
        }
        // Marked before rolling, so a failed roll still uses up the day.
        data.markRolled(day);
        return level.f_46441_.m_188501_() < NATURAL_CHANCE;
    }
}
