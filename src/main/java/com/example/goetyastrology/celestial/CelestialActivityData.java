package com.example.goetyastrology.celestial;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-dimension flag recording whether the celestial cast is awake. It starts out quiet
 * until something wakes it.
 */
public class CelestialActivityData extends SavedData {
    private static final String ID = "goety_astrology_celestial_activity";
    private static final String KEY_AWAKE = "Awake";

    private boolean awake;

    public static CelestialActivityData get(ServerLevel level) {
        // A dimension with no entry under ID gets a fresh instance, which starts quiet. Otherwise
        // the entry is read through load.
        return level.m_8895_().m_164861_(CelestialActivityData::load, CelestialActivityData::new, ID);
    }

    public static CelestialActivityData load(CompoundTag tag) {
        CelestialActivityData data = new CelestialActivityData();
        data.awake = tag.m_128471_(KEY_AWAKE);
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_(KEY_AWAKE, this.awake);
        return tag;
    }

    public boolean isAwake() {
        return this.awake;
    }

    /**
     * @return {@code true} if the flag actually changed (so callers can act/announce exactly once)
     */
    public boolean setAwake(boolean awake) {
        // An unchanged value is a no-op. Nothing else is touched, and the false result keeps
        // callers from announcing a change that did not happen.
        if (this.awake == awake) {
            return false;
        }
        this.awake = awake;
        this.m_77762_();
        return true;
    }
}
