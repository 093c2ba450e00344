// Stand-in for Minecraft's DimensionType (not the real game): the flags and heights of a dimension.
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

public record DimensionType(OptionalLong fixedTime, boolean f_223549_, boolean f_63856_, int minY, int height, int f_63865_) {
    public static final DimensionType OVERWORLD = new DimensionType(OptionalLong.empty(), true, false, -64, 384, 384);
    public static final DimensionType NETHER = new DimensionType(OptionalLong.of(18000L), false, true, 0, 256, 128);
    public static final DimensionType END = new DimensionType(OptionalLong.of(6000L), false, false, 0, 256, 256);

    /** Fraction of the day (0..1, 0 = noon) for a day time, per the sun's slightly skewed path. */
    public float m_63904_(long dayTime) {
        double d = frac(fixedTime.orElse(dayTime) / 24000.0D - 0.25D);
        double e = 0.5D - Math.cos(d * Math.PI) / 2.0D;
        return (float) (d * 2.0D + e) / 3.0F;
    }

    public int m_63936_(long dayTime) {
        return (int) (dayTime / 24000L % 8L + 8L) % 8;
    }

    private static double frac(double v) { return v - Math.floor(v); }
}
