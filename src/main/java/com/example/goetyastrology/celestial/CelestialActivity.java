package com.example.goetyastrology.celestial;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

/**
 * Gates whether the celestial cast answers the night sky. The state is server-side and
 * persists per dimension; changing it is announced to the dimension's players.
 */
public final class CelestialActivity {
    private CelestialActivity() {
    }

    public static boolean isAwake(Level level) {
        // Client levels always read as quiet. Only a ServerLevel has stored state to consult.
        return level instanceof ServerLevel serverLevel && CelestialActivityData.get(serverLevel).isAwake();
    }

    /**
     * @return {@code true} if the celestial cast was roused (it was quiet before)
     */
    public static boolean awaken(ServerLevel level) {
        // setAwake reports whether the flag changed, so a repeated call returns false and
        // announces nothing twice.
        if (!CelestialActivityData.get(level).setAwake(true)) {
            return false;
        }
        announce(level, "info.goety_astrology.celestial.awaken");
        return true;
    }

    /**
     * @return {@code true} if the celestial cast was quieted (it was awake before)
     */
    public static boolean quiet(ServerLevel level) {
        if (!CelestialActivityData.get(level).setAwake(false)) {
            return false;
        }
        announce(level, "info.goety_astrology.celestial.quiet");
        return true;
    }

    private static void announce(ServerLevel level, String key) {
        // Each player in this dimension gets the message and a sound at their own position.
        // Players in other dimensions get neither.
        for (ServerPlayer player : level.m_6907_()) {
            player.m_5661_(Component.m_237115_(key), false);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11860_, SoundSource.AMBIENT, 0.35F, 1.8F);
        }
    }
}
