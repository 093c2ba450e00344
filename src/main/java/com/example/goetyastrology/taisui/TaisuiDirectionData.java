package com.example.goetyastrology.taisui;

import com.example.goetyastrology.astrology.StarChart;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Where the Taisui stands in a dimension. It walks the four horizontal directions clockwise,
 * one quarter turn each world day (north, east, south, west), counted from the level's day. A
 * forced direction holds for the rest of the day it was forced on.
 */
public class TaisuiDirectionData extends SavedData {
    private static final String ID = "goety_astrology_taisui_direction";
    private static final String KEY_DAY = "Day";
    private static final String KEY_DIRECTION = "Direction";
    private static final Direction[] TURN = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    /** The day {@link #index} was worked out or forced for ({@link Long#MIN_VALUE} = never). */
    private long day = Long.MIN_VALUE;
    /** Index into {@link #TURN}. */
    private int index;

    public static TaisuiDirectionData get(ServerLevel level) {
        return level.m_8895_().m_164861_(TaisuiDirectionData::load, TaisuiDirectionData::new, ID);
    }

    public static TaisuiDirectionData load(CompoundTag tag) {
        TaisuiDirectionData data = new TaisuiDirectionData();
        data.day = tag.m_128441_(KEY_DAY) ? tag.m_128454_(KEY_DAY) : Long.MIN_VALUE;
        data.index = Math.floorMod(tag.m_128451_(KEY_DIRECTION), TURN.length);
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128356_(KEY_DAY, this.day);
        tag.m_128405_(KEY_DIRECTION, this.index);
        return tag;
    }

    /** Today's direction; on a new day it moves to the day's own place in the turn. */
    public Direction current(ServerLevel level) {
        long today = StarChart.day(level);
        if (this.day != today) {
            this.day = today;
            this.index = (int) Math.floorMod(today, (long) TURN.length);
            this.m_77762_();
        }
        return TURN[this.index];
    }

    /** Puts the Taisui in {@code direction} (a horizontal one) until the day ends. */
    public void force(ServerLevel level, Direction direction) {
        for (int i = 0; i < TURN.length; i++) {
            if (TURN[i] == direction) {
                this.day = StarChart.day(level);
                this.index = i;
                this.m_77762_();
                return;
            }
        }
        throw new IllegalArgumentException("The Taisui stands only in a horizontal direction: " + direction);
    }
}
