// Stand-in for Goety's SpellStat (not the real mod): the enchantment levels a cast carries.
package com.Polarice3.Goety.common.magic;

/**
 * Four cast values set once at construction, returned by getters and printed by toString.
 */
public class SpellStat {
    private final int potency;
    private final int duration;
    private final int range;
    private final double radius;

    public SpellStat(int potency, int duration, int range, double radius) {
        this.potency = potency;
        this.duration = duration;
        this.range = range;
        this.radius = radius;
    }

    public int getPotency() {
        return potency;
    }

    public int getDuration() {
        return duration;
    }

    public int getRange() {
        return range;
    }

    public double getRadius() {
        return radius;
    }

    @Override
    public String toString() {
        return "SpellStat[potency=" + potency + ", duration=" + duration + ", range=" + range + ", radius=" + radius + "]";
    }
}
