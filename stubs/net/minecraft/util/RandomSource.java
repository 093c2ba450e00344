// Stand-in for Minecraft's RandomSource (not the real game): a seeded java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * In this stub RandomSource is a class wrapping java.util.Random. The game's RandomSource is an
 * interface with several implementations.
 */
public class RandomSource {
    private final Random random;

    protected RandomSource(long seed) { this.random = new Random(seed); }

    public static RandomSource m_216327_() { return new RandomSource(new Random().nextLong()); }
    public static RandomSource m_216335_(long seed) { return new RandomSource(seed); }

    public void m_188584_(long seed) { random.setSeed(seed); }
    public boolean m_188499_() { return random.nextBoolean(); }
    public double m_188500_() { return random.nextDouble(); }
    public double m_188583_() { return random.nextGaussian(); }
    public float m_188501_() { return random.nextFloat(); }
    public int m_188503_(int bound) { return random.nextInt(bound); }
    public long m_188505_() { return random.nextLong(); }

    /** Integer in [lo, hi). */
    public int m_216339_(int lo, int hi) { return lo + random.nextInt(hi - lo); }
}
