// Stand-in for Goety's ModServerBossInfo (not the real mod): a boss bar named after and following one mob.
package com.Polarice3.Goety.common.network;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.Mob;

public class ModServerBossInfo extends ServerBossEvent {
    private final Mob mob;

    public ModServerBossInfo(Mob mob, BossBarColor color, boolean darkenScreen, boolean playMusic) {
        super(mob.m_5446_(), color, BossBarOverlay.PROGRESS);
        this.mob = mob;
    }

    /** Refreshes the bar from the mob: its health fraction, and hidden once the mob is gone. */
    public void update() {
        this.m_142711_(mob.m_21223_() / mob.m_21233_());
        if (!mob.m_6084_()) this.m_8321_(false);
    }
}
