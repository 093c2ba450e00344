package com.example.goetyastrology.eclipse;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * World-level state for a Solar Eclipse: whether one is active and how long
 * remains, plus the last day a roll was made for it.
 */
public class EclipseData extends SavedData {

    private static final String ID = "goety_astrology_eclipse";
    private static final String KEY_ACTIVE = "Active";
    private static final String KEY_TICKS = "TicksLeft";
    private static final String KEY_ROLLED_DAY = "LastRolledDay";

    private boolean active;
    private int ticksLeft;
    // Initialised so the first roll can never collide with a genuine day 0.
    private long lastRolledDay = Long.MIN_VALUE;

    public static EclipseData get(ServerLevel level) {
        return level.m_8895_().m_164861_(EclipseData::load, EclipseData::new, ID);
    }

    public static EclipseData load(CompoundTag tag) {
        EclipseData data = new EclipseData();
        data.active = tag.m_128471_(KEY_ACTIVE);
        data.ticksLeft = tag.m_128451_(KEY_TICKS);
        // A save without the day key loads as never rolled, so any day may roll.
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
        // Clamped so start(0) or a negative count still lasts one tick: ticksLeft becomes 1 and
        // the next countDown returns true.
        this.ticksLeft = Math.max(1, ticks);
        this.m_77762_();
    }

    public void stop() {
        this.active = false;
        this.ticksLeft = 0;
        this.m_77762_();
    }

    /** Advances the eclipse by one tick; returns true once no ticks remain. */
    public boolean countDown() {
        // An inactive eclipse never counts down or reports an end.
        if (!this.active) return false;
        this.ticksLeft--;
        this.m_77762_();
        // Using "<= 0" also ends a loaded active state whose count was already 0 or below.
        return this.ticksLeft <= 0;
    }

    /** True unless the given in-world day has already been marked as rolled. */
    public boolean canRoll(long day) {
        // Only equality is tested, so any other day, earlier ones included, may roll again.
        return this.lastRolledDay != day;
    }

    public void markRolled(long day) {
        this.lastRolledDay = day;
        this.m_77762_();
    }
}
