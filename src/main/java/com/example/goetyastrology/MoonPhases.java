package com.example.goetyastrology;

import net.minecraft.world.level.Level;

/**
 * Centralizes Minecraft's 8-phase moon cycle for the mod's lunar mechanics.
 *
 * <p>{@link Level#m_46941_} returns an int 0..7 where 0 is a full moon and 4 is a
 * new moon.
 */
public final class MoonPhases {
    /** Lower bound of the moonflower chance, reached as brightness approaches zero. */
    public static final float BASE_CHANCE = 0.03f;

    /** Moonflower chance at a full moon ({@code phase == 0}). */
    public static final float FULL_MOON_CHANCE = 0.05f;

    /** Vanilla moon-phase indexes worth naming explicitly. */
    public static final int FULL_MOON = 0;
    /**
     * BRIGHTNESS has 8 entries, so any phase passed to it must lie in 0..7; other values throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int NEW_MOON = 4;

    // Brightness multiplier per moon phase, indexed by Level#m_46941_: 1.0 at
    // full moon, 0.0 at new moon, linear in between.
    private static final float[] BRIGHTNESS = {
            1.00f, 0.75f, 0.50f, 0.25f,
            0.00f, 0.25f, 0.50f, 0.75f,
    };

    private MoonPhases() {
    }

    /** Current moon phase of the level. */
    public static int phase(Level level) {
        return level.m_46941_();
    }

    /** Moonflower chance for the level's current phase. Returns 0 at a new moon
     * and otherwise interpolates linearly by brightness between
     * {@link #BASE_CHANCE} and {@link #FULL_MOON_CHANCE}. */
    public static float moonflowerChance(Level level) {
        int phase = level.m_46941_();
        // Without this return a new moon would get BASE_CHANCE, since its brightness of 0.0 leaves
        // only the base.
        if (phase == NEW_MOON) return 0f;
        // Worked numbers: phase 2 gives 0.03 + 0.02 * 0.5 = 0.04; phase 0 gives 0.05.
        return BASE_CHANCE + (FULL_MOON_CHANCE - BASE_CHANCE) * BRIGHTNESS[phase];
    }

    /**
     * Translation key for a phase-specific label.
     */
    public static String phaseTranslationKey(int phase) {
        // The phase is appended unchecked, so every value passed in needs its own lang entry.
        return "info.goety_astrology.moon_phase." + phase;
    }
}
