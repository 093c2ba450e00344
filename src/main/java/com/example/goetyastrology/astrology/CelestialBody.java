package com.example.goetyastrology.astrology;

import javax.annotation.Nullable;

/**
 * The bodies of the sky, with their colours, size, visibility tier and rising cycle.
 */
public enum CelestialBody {
    // --- the stars ---
    FOMALHAUT("fomalhaut", 0xBFD9FF, 0xE8F2FF, 1.7f, 1, Tier.NAKED_EYE, 1, 0),
    ALDEBARAN("aldebaran", 0xFF7B4A, 0xFFB07A, 1.9f, 1, Tier.NAKED_EYE, 1, 0),
    // The Pleiades are drawn as a cluster of seven motes.
    PLEIADES("pleiades", 0x9FC4FF, 0xCFE2FF, 0.7f, 7, Tier.NAKED_EYE, 1, 0),
    SIRIUS("sirius", 0xDCE9FF, 0xFFFFFF, 2.0f, 1, Tier.NAKED_EYE, 1, 0),
    // --- the pole ---
    POLARIS("polaris", 0xEDF1FF, 0xFFF6D8, 1.3f, 1, Tier.NAKED_EYE, 1, 0, Course.POLE),
    ASTEROID_BELT("asteroid_belt", 0xC9B39A, 0xDAC8B0, 1.0f, 1, Tier.NAKED_EYE, 1, 0),
    DENEB("deneb", 0xFFF0C0, 0xFFF8E0, 1.4f, 1, Tier.TELESCOPE, 1, 0),
    AZHA("azha", 0xFFD070, 0xFFE6B0, 1.2f, 1, Tier.TELESCOPE, 1, 0),
    REGULUS("regulus", 0xE8F0FF, 0xFFFFFF, 1.5f, 1, Tier.TELESCOPE, 1, 0),
    // --- the planets ---
    MERCURY("mercury", 0xC9C3B6, 0xE3DED2, 1.1f, 1, Tier.TELESCOPE, 3, 1),
    /**
     * Period 4 with phase 3 rises on days 1, 5, 9 and so on, since (1 + 3) % 4 == 0.
     */
    VENUS("venus", 0xFFF6DC, 0xFFE9A8, 2.6f, 1, Tier.NAKED_EYE, 4, 3),
    MARS("mars", 0xE2603A, 0xFF9A6A, 1.8f, 1, Tier.NAKED_EYE, 5, 1),
    JUPITER("jupiter", 0xE8C48A, 0xF7E3BE, 2.3f, 1, Tier.TELESCOPE, 5, 2),
    SATURN("saturn", 0xE7D6A8, 0xF4E9C8, 2.1f, 1, Tier.TELESCOPE, 7, 4),
    URANUS("uranus", 0x9FD8D8, 0xC8ECEC, 1.2f, 1, Tier.TELESCOPE, 11, 6),
    NEPTUNE("neptune", 0x5A7BD8, 0x9DB4F0, 1.1f, 1, Tier.DEEP, 13, 5),
    // --- the deep sky ---
    ANDROMEDA("andromeda", 0xB8A6D8, 0xDCCBF0, 0.45f, 14, Tier.DEEP, 9, 4),
    /**
     * Period 17 with phase 9 rises first on day 8, since (8 + 9) % 17 == 0, and then every 17
     * days.
     */
    BLACK_HOLE("black_hole", 0x14081C, 0xFF8A3C, 2.7f, 1, Tier.DEEP, 17, 9),
    // --- the wanderers ---
    SUN("sun", 0xFFF6C8, 0xFFC64A, 28.8f, 1, Tier.NAKED_EYE, 1, 0, Course.SUN),
    MOON("moon", 0xEDEDE0, 0xBFC6D8, 19.2f, 1, Tier.NAKED_EYE, 1, 0, Course.MOON),
    METEOR("meteor", 0xFFFBEC, 0xFF9A3C, 1.0f, 1, Tier.NAKED_EYE, 1, 0, Course.METEOR);

    /**
     * How a body moves across the sky: fixed stars nightly, the pole star pinned,
     * and the sun, moon and meteors on their own paths.
     */
    public enum Course {
        NIGHTLY,
        POLE,
        SUN,
        MOON,
        METEOR
    }

    /**
     * What it takes to see the body.
     */
    public enum Tier {
        /** seen with the naked eye */
        NAKED_EYE,
        /** needs a lens */
        TELESCOPE,
        /** needs a lens; deep sky */
        DEEP
    }

    private final String id;
    private final int coreColour;
    private final int haloColour;
    /** The body's drawn size. */
    private final float size;
    /**
     * How many motes are drawn for the body, such as 7 for the Pleiades and 14 for Andromeda.
     */
    private final int motes;
    private final Tier tier;
    /** Days per cycle: the body is risen when {@code (day + phase) % period == 0}. Static bodies have period 1. */
    private final int period;
    private final int phase;
    private final Course course;

    /**
     * A body given no course travels nightly.
     */
    CelestialBody(String id, int coreColour, int haloColour, float size, int motes, Tier tier, int period, int phase) {
        this(id, coreColour, haloColour, size, motes, tier, period, phase, Course.NIGHTLY);
    }

    CelestialBody(String id, int coreColour, int haloColour, float size, int motes, Tier tier, int period, int phase, Course course) {
        this.id = id;
        this.coreColour = coreColour;
        this.haloColour = haloColour;
        this.size = size;
        this.motes = motes;
        this.tier = tier;
        this.period = period;
        this.phase = phase;
        this.course = course;
    }

    public String id() {
        return id;
    }

    public int coreColour() {
        return coreColour;
    }

    public int haloColour() {
        return haloColour;
    }

    public float size() {
        return size;
    }

    public int motes() {
        return motes;
    }

    public Tier tier() {
        return tier;
    }

    public Course course() {
        return course;
    }

    /** True for the nightly bodies and the pole star, which can be laid out on a chart; the wanderers are not. */
    public boolean charted() {
        return course == Course.NIGHTLY || course == Course.POLE;
    }

    public String nameKey() {
        // SIRIUS gives celestial.goety_astrology.sirius, and its lore key adds .lore.
        return "celestial.goety_astrology." + id;
    }

    public String loreKey() {
        return "celestial.goety_astrology." + id + ".lore";
    }

    /** True when the body stands above the horizon on {@code day}. */
    public boolean isRisen(long day) {
        // A period of 1 or less is always risen, which also keeps a zero period out of the modulo.
        // floorMod keeps negative days in step: day -6 with phase 1 and period 5 gives 0, so the
        // body is risen.
        return period <= 1 || Math.floorMod(day + phase, period) == 0;
    }

    /** True when this body can only be seen through a lens rather than the naked eye. */
    public boolean needsLens() {
        // DEEP bodies need a lens as well as TELESCOPE ones.
        return tier != Tier.NAKED_EYE;
    }

    @Nullable
    public static CelestialBody byId(String id) {
        // This is a linear scan over every body. An unknown or null id returns null.
        for (CelestialBody body : values()) {
            if (body.id.equals(id)) {
                return body;
            }
        }
        return null;
    }
}
