package com.example.goetyastrology.astrology;

import com.example.goetyastrology.eclipse.Eclipse;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The sky, read off the world's own clock: which body stands where, right now.
 *
 * <p>The Sun and Moon follow vanilla's celestial angle. The named stars rise and
 * set along seeded arcs during the night, and only on days when they are risen.
 *
 * <p>Pure functions of the world, so client and server agree without packets.</p>
 */
public final class StarChart {

    private StarChart() {
    }

    /** How far away the sky is drawn. */
    public static final double SKY_DISTANCE = 96.0;

    /**
     * Minimum dot product between the look direction and a body for it to count
     * as aimed at (about three degrees).
     */
    private static final double AIM_DOT = 0.9985;

    /** The stretch of vanilla's day during which the stars are out. */
    private static final double NIGHT_START = 12_800.0;
    private static final double NIGHT_END = 23_200.0;

    /** Bodies at or below this height are under the horizon. */
    private static final double HORIZON = 0.01;

    /** Fixed direction of the pole star. */
    private static final Vec3 POLE = new Vec3(0.0, 0.5, -1.0).m_82541_();

    /** The number of whole in-game days elapsed. */
    public static long day(Level level) {
        // A full day is 24,000 ticks. nightProgress reads the same clock, so the day count and the
        // night stay in step.
        return level.m_46468_() / 24_000L;
    }

    /**
     * Unit vector toward {@code body}, or {@code null} when it is below the horizon
     * or, for the stars, not risen on this day or outside the night.
     */
    @Nullable
    public static Vec3 direction(Level level, CelestialBody body, float partialTick) {
        // Meteors have no fixed place in the sky.
        if (body.course() == CelestialBody.Course.METEOR) {
            return null;
        }
        // The Sun and Moon skip the risen-day check and the night window. They are placed whenever
        // they are above the horizon.
        if (body.course() == CelestialBody.Course.SUN || body.course() == CelestialBody.Course.MOON) {
            return vanillaDirection(level, body, partialTick);
        }
        long day = day(level);
        if (!body.isRisen(day)) {
            return null;
        }
        double night = nightProgress(level, partialTick);
        if (night < 0.0) {
            return null;
        }
        // The pole star still needs a risen day and the night, but it never moves within the
        // night.
        if (body.course() == CelestialBody.Course.POLE) {
            return POLE;
        }
        return orbit(body, day, night);
    }

    /**
     * Sun and Moon straight off the world's celestial angle; the Moon stands
     * opposite the Sun.
     */
    @Nullable
    private static Vec3 vanillaDirection(Level level, CelestialBody body, float partialTick) {
        double celestialAngle = level.m_46490_(partialTick);
        double x = -Math.sin(celestialAngle);
        double y = Math.cos(celestialAngle);
        if (body.course() == CelestialBody.Course.MOON) {
            x = -x;
            y = -y;
        }
        if (y <= HORIZON) {
            return null;
        }
        return new Vec3(x, y, 0.0).m_82541_();
    }

    /**
     * Where the night sky stands: 0 at first star, 1 at first light. Outside the
     * night it returns {@code -1}, except during an eclipse, when the daytime is
     * measured as a night of its own.
     */
    public static double nightProgress(Level level, float partialTick) {
        // floorMod keeps the time within 0–23,999 even when the clock is negative. The partial
        // tick is added after that.
        double time = Math.floorMod(level.m_46468_(), 24000L) + partialTick;
        if (time >= NIGHT_START && time <= NIGHT_END) {
            // The night is 10,400 ticks long: time 18,000 gives (18,000 − 12,800) / 10,400 = 0.5.
            return (time - NIGHT_START) / (NIGHT_END - NIGHT_START);
        }
        if (!Eclipse.isActive(level)) {
            return -1.0;
        }
        // During an eclipse the daytime runs from the end of one night to the
        // start of the next.
        double progress = (time < NIGHT_START)
                ? (time + 24000.0 - NIGHT_END) / (24000.0 - NIGHT_END + NIGHT_START)
                : (time - NIGHT_END) / (24000.0 - NIGHT_END + NIGHT_START);
        // The daytime stretch is 24,000 − 23,200 + 12,800 = 13,600 ticks. Time 0 gives 800 /
        // 13,600 ≈ 0.06, and time 12,000 gives 12,800 / 13,600 ≈ 0.94.
        return progress;
    }

    /**
     * A polynomial hash of the id that wraps on overflow, so renaming a body changes its whole
     * course.
     */
    private static long seed(CelestialBody body) {
        long h = 1125899906842597L;
        for (int i = 0; i < body.id().length(); i++) {
            h = h * 31 + body.id().charAt(i);
        }
        return h;
    }

    /**
     * Different salts give unrelated values in [0, 1) from one seed. The top 53 bits exactly fill
     * a double's mantissa.
     */
    private static double unit(long seed, int salt) {
        long z = seed + salt * 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        z ^= z >>> 31;
        return (z >>> 11) / (double) (1L << 53);
    }

    /**
     * A star's place at a given point of the night. Rise, set, peak height and
     * bearing are seeded per body; the bearing also drifts from one day to the
     * next. Returns {@code null} outside its rise-to-set window or below the
     * horizon.
     */
    @Nullable
    private static Vec3 orbit(CelestialBody body, long day, double night) {
        long seed = seed(body);
        // Rise falls in [0.02, 0.24) of the night and set in [0.76, 0.98). So set − rise is always
        // above 0.5, and the division below never divides by zero.
        double rise = 0.02 + unit(seed, 1) * 0.22;
        double set = 0.76 + unit(seed, 2) * 0.22;
        double local = (night - rise) / (set - rise);
        if (local <= 0.0 || local >= 1.0) {
            return null;
        }
        // The peak height of 26–78 degrees is reached at local 0.5. With a peak of 50 at local
        // 0.25, the altitude is 50 × sin(π/4) ≈ 35 degrees.
        double peak = 26.0 + unit(seed, 3) * 52.0;
        double start = unit(seed, 4) * 360.0;
        // The sweep is 90–240 degrees in either direction. Wander shifts the bearing by up to ±2
        // degrees per day.
        double sweep = (90.0 + unit(seed, 5) * 150.0) * (unit(seed, 6) < 0.5 ? -1.0 : 1.0);
        double wander = (unit(seed, 7) - 0.5) * 4.0;

        double altitude = Math.toRadians(peak * Math.sin(Math.PI * local));
        double azimuth = Math.toRadians(start + sweep * local + wander * day);
        double up = Math.sin(altitude);
        // Near rise and set the altitude is close to zero, so the star also stays hidden just
        // inside its window.
        if (up <= HORIZON) {
            return null;
        }
        double cosAltitude = Math.cos(altitude);
        // Azimuth 0 points toward negative Z and turns toward positive X as it grows.
        return new Vec3(cosAltitude * Math.sin(azimuth), up, -cosAltitude * Math.cos(azimuth)).m_82541_();
    }

    /** {@link #direction} scaled out to where the sky is drawn and measured. */
    @Nullable
    public static Vec3 skyPos(Level level, CelestialBody body, float partialTick) {
        Vec3 dir = direction(level, body, partialTick);
        return dir == null ? null : dir.m_82490_(SKY_DISTANCE);
    }

    /**
     * The body, if any, closest to the look direction within {@link #AIM_DOT}.
     * Bodies that need a lens count only when {@code useAssist} is set.
     */
    @Nullable
    public static CelestialBody aimedAt(Level level, Vec3 eyeLook, boolean useAssist, float partialTick) {
        CelestialBody best = null;
        double bestDot = AIM_DOT;
        for (CelestialBody body : CelestialBody.values()) {
            if (body.needsLens() && !useAssist) {
                continue;
            }
            Vec3 dir = direction(level, body, partialTick);
            if (dir == null) {
                continue;
            }
            double dot = dir.m_82526_(eyeLook);
            // The comparison is strict: a body exactly at the threshold is missed, and on a tie
            // the earlier constant wins.
            if (dot > bestDot) {
                bestDot = dot;
                best = body;
            }
        }
        return best;
    }

    /** Whether there is a sky to read a star from at all. Rain hides it. */
    public static boolean skyIsClear(Level level) {
        return level.m_6042_().f_223549_() && !level.m_46471_();
    }

    /**
     * Whether the sky is clear <em>and</em> it is night (or an eclipse).
     */
    public static boolean skyIsReadable(Level level) {
        return skyIsClear(level) && nightProgress(level, 0.0F) >= 0.0;
    }
}
