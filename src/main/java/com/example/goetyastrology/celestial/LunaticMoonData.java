package com.example.goetyastrology.celestial;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-dimension state of the lunatic moon: whether it is up, how many ticks remain until it
 * lapses, and which day the once-a-night natural roll has already used.
 */
public class LunaticMoonData extends SavedData {
    private static final String ID = "goety_astrology_lunatic_moon";
    private static final String KEY_ACTIVE = "Active";
    private static final String KEY_TICKS = "TicksLeft";
    private static final String KEY_ROLLED_DAY = "LastRolledDay";

    private boolean active;
    private int ticksLeft;
    /** The day the natural roll was last taken ({@link Long#MIN_VALUE} = never). */
    private long lastRolledDay = Long.MIN_VALUE;

    public static LunaticMoonData get(ServerLevel level) {
        return level.m_8895_().m_164861_(LunaticMoonData::load, LunaticMoonData::new, ID);
    }

    public static LunaticMoonData load(CompoundTag tag) {
        LunaticMoonData data = new LunaticMoonData();
        data.active = tag.m_128471_(KEY_ACTIVE);
        data.ticksLeft = tag.m_128451_(KEY_TICKS);
        // A missing key restores the never-rolled sentinel rather than 0. A stored 0 would block
        // the roll on day 0.
        data.lastRolledDay = tag.m_128441_(KEY_ROLLED_DAY) ? tag.m_128454_(KEY_ROLLED_DAY) : Long.MIN_VALUE;
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_(KEY_ACTIVE, this.active);
        tag.m_128405_(KEY_TICKS, this.ticksLeft);
        tag.m_128356_(KEY_ROLLED_DAY, this.lastRolledDay);
        return tag;
    }

    public boolean isActive() {
        return this.active;
    }

    public int getTicksLeft() {
        return this.ticksLeft;
    }

    public void start(int ticks) {
        this.active = true;
        // Clamped so a zero or negative length still lasts one countDown call.
        this.ticksLeft = Math.max(1, ticks);
        this.m_77762_();
    }

    public void stop() {
        this.active = false;
        this.ticksLeft = 0;
        this.m_77762_();
    }

    /** Advances the moon by one tick. @return {@code true} when it has run its course and lapses now */
    public boolean countDown() {
        if (!this.active) {
            return false;
        }
        // Called once per level tick by LunaticMoonEvents. A start at tod 20000 lapses 4000 calls
        // later.
        this.ticksLeft -= 1;
        this.m_77762_();
        // Uses <= rather than ==, so a count loaded at zero or below lapses on the next call
        // instead of running negative.
        return this.ticksLeft <= 0;
    }

    /** Whether the moon has not yet been rolled for on {@code day}. */
    public boolean canRoll(long day) {
        // Only the exact day is compared. Any different day number allows a roll, even after the
        // clock is set backwards.
        return this.lastRolledDay != day;
    }

    public void markRolled(long day) {
        this.lastRolledDay = day;
        this.m_77762_();
    }
}
