package com.example.goetyastrology.astrology;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The meteor shower — a sky event driven by a <em>seed</em>, not a schedule.
 *
 * <p>A pure function of the day: hash the day, and every player sees the same stars fall.
 *
 * <p>The night is treated as a sequence of {@value #SLOTS} slots, and a shower is that sequence with
 * gaps: every night rolls whether each slot carries a fall. A streak travels on the sky sphere from a
 * random entry altitude and bearing to a lower exit point.
 *
 * <p>Roughly one night in four shows anything at all. {@link #tonight} tells whether tonight is one,
 * and {@link #nightsUntilNext} counts the nights to the next.
 */
public final class MeteorShower {

    /** One night in this many carries a fall at all. */
    private static final int NIGHT_ODDS = 4;
    /** The shower is a sequence of this many slots laid across the night, each independently gated. */
    private static final int SLOTS = 120;
    /** Chance a slot actually carries a streak. */
    private static final double SLOT_FILL = 0.55;
    /** The slice of the night a streak is alive for, as a fraction of the night. */
    private static final double LIFETIME = 0.006;
    /** How many days ahead {@link #nightsUntilNext} searches for the next shower. */
    private static final int FORECAST_DAYS = 16;

    private MeteorShower() {}

    /** A streak falling between two fixed points on the sky sphere; {@code progress} runs 0→1 over its life. */
    public record Meteor(Vec3 from, Vec3 to, float progress, float scale, int slot) {
        /** Where the streak's head is right now. */
        public Vec3 head() {
            return from.m_82549_(to.m_82546_(from).m_82490_(progress)).m_82541_();
        }
    }

    /** Do tonight's stars fall? A pure function of the day. */
    public static boolean isMeteorNight(long day) {
        // Salt 0 is the night's own roll, and slots hash with slot + 1, so slot 0 never reuses it.
        // Any residue other than 0 is a dark night.
        return Math.floorMod(hash(day, 0), NIGHT_ODDS) == 0;
    }

    /** Is tonight a shower night. */
    public static boolean tonight(Level level) {
        return isMeteorNight(StarChart.day(level));
    }

    /** Nights until the next shower, counting from this one. 0 = tonight, -1 = none within the forecast. */
    public static int nightsUntilNext(long day) {
        // The bound is inclusive: today plus 16 more days, 17 rolls in all.
        for (int ahead = 0; ahead <= FORECAST_DAYS; ahead++) {
            if (isMeteorNight(day + ahead)) return ahead;
        }
        return -1;
    }

    /**
     * The streaks falling right now. A streak is alive during the slice of the night it was dealt.
     * Empty on every night without a shower.
     */
    public static List<Meteor> active(Level level, float partialTick) {
        List<Meteor> falling = new ArrayList<>();
        long day = StarChart.day(level);
        // The empty list is returned on any night without a shower, or while the sky can't be
        // read.
        if (!isMeteorNight(day) || !StarChart.skyIsReadable(level)) return falling;

        double progress = StarChart.nightProgress(level, partialTick);
        // A negative progress is taken as outside the night.
        if (progress < 0) return falling;

        // The previous slot too: a streak starting late in its slot can still be alive in the next one.
        int slot = (int) (progress * SLOTS);
        for (int i = slot - 1; i <= slot; i++) {
            // At the very start of the night there is no slot -1 to check.
            if (i < 0) continue;
            Meteor meteor = meteor(day, i, progress);
            if (meteor != null) falling.add(meteor);
        }
        return falling;
    }

    /** The streak dealt at {@code slot}, drawn from its own seed — or null if it isn't alive now or isn't dealt at all. */
    @Nullable
    private static Meteor meteor(long day, int slot, double progress) {
        long seed = hash(day, slot + 1);
        if (unit(seed, 1) >= SLOT_FILL) return null;              // this slot goes dark tonight

        // The offset is at most 0.28 of a slot. A slot is 1/120 ≈ 0.0083 of the night and LIFETIME
        // is 0.72 of one, so start + LIFETIME stays below (slot + 1) / 120.
        double start = (slot + unit(seed, 2) * 0.28) / SLOTS;     // it falls somewhere in its slot
        // along is the streak's own 0→1 progress; 0.003 past its start gives 0.5.
        double along = (progress - start) / LIFETIME;
        if (along <= 0 || along >= 1) return null;

        // Each unit index is a separate draw from this slot's seed. Reusing or renumbering an
        // index changes every night's sky.
        double bearing = unit(seed, 3) * 360;                     // around the sky
        // Entry altitude is 34–84°, sweep is 28–72° of bearing either way, and drop is 22–56°.
        double entry = 34 + unit(seed, 4) * 50;                   // it appears high...
        double sweep = (28 + unit(seed, 5) * 44) * (unit(seed, 6) < 0.5 ? -1 : 1);
        double drop = 22 + unit(seed, 7) * 34;                    // ...and falls away, always toward the horizon
        // The floor keeps the exit at least 2° above the horizon: entry 40 with drop 50 gives 2,
        // not -10.
        double exit = Math.max(2, entry - drop);

        // The scale spans 0.8–1.7.
        return new Meteor(onSphere(bearing, entry), onSphere(bearing + sweep, exit),
                (float) along, (float) (0.8 + unit(seed, 8) * 0.9), slot);
    }

    /** A direction on the sky sphere: compass bearing, altitude above the horizon, in degrees. */
    private static Vec3 onSphere(double azimuthDegrees, double altitudeDegrees) {
        double azimuth = Math.toRadians(azimuthDegrees);
        double altitude = Math.toRadians(altitudeDegrees);
        double cos = Math.cos(altitude);
        // Bearing 0 points to -z and 90 to +x; altitude 90 gives (0, 1, 0). The result always has
        // unit length.
        return new Vec3(cos * Math.sin(azimuth), Math.sin(altitude), -cos * Math.cos(azimuth));
    }

    // SplitMix-style mixing: every outcome is a pure function of (day, slot).
    private static long hash(long day, int slot) {
        // Long multiplication wraps on overflow, and the wrap is part of the mix, so every
        // player's JVM gets the same result.
        long x = day * 6364136223846793005L + slot * -7046029254386353131L + 1442695040888963407L;
        x = (x ^ (x >>> 29)) * -4658895280553007687L;
        x = (x ^ (x >>> 32)) * -7723592293110705685L;
        return x ^ (x >>> 31);
    }

    private static double unit(long seed, int index) {
        long x = seed + index * -7046029254386353131L;
        x = (x ^ (x >>> 30)) * -4658895280553007687L;
        x = (x ^ (x >>> 27)) * -7723592293110705685L;
        x ^= (x >>> 31);
        // The top 53 bits over 2^53 give a double in [0, 1), never 1. So unit * 360 stays below
        // 360, and < SLOT_FILL holds 55% of the time.
        return (x >>> 11) / (double) (1L << 53);
    }
}
