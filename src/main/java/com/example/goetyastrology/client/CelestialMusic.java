package com.example.goetyastrology.client;

import com.example.goetyastrology.ModSounds;
import com.example.goetyastrology.celestial.LunaticMoon;
import com.example.goetyastrology.eclipse.Eclipse;

import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Plays an event's own theme in place of the background music while the event
 * runs, and holds other music back while that theme is playing. The theme's
 * volume follows the event's sky fade.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class CelestialMusic {

    /** Track volume at full event strength, relative to the music slider. */
    private static final float FULL_VOLUME = 0.85F;

    /** The theme that owns the music, or `null` while the music is still vanilla. */
    private static Theme current;
    /**
     * Set and cleared together with `current`; non-null means a theme track owns the music.
     */
    private static EventTrack playing;

    /** An event's music, and the state that decides it is still sounding. */
    private enum Theme {
        ECLIPSE(ModSounds.MUSIC_ECLIPSE, Eclipse::isActive, ClientEclipse::darkness),
        LUNATIC_MOON(ModSounds.MUSIC_LUNATIC_MOON, LunaticMoon::isActive, ClientLunaticMoon::redness);

        private final Supplier<SoundEvent> sound;
        private final Predicate<ClientLevel> running;
        /** The event's sky fade at a partial tick, between 0 and 1. */
        private final Function<Float, Float> fade;

        Theme(Supplier<SoundEvent> sound, Predicate<ClientLevel> running, Function<Float, Float> fade) {
            this.sound = sound;
            this.running = running;
            this.fade = fade;
        }
    }

    private CelestialMusic() {
    }

    /**
     * Starts the theme of the first running event once no theme track is
     * playing, and drops the track when the world is left.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so this runs once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;

        if (level == null) {
            // Stopped and cleared here so a theme never carries over into the next world joined.
            if (playing != null) {
                minecraft.m_91106_().m_120399_(playing);
                playing = null;
                current = null;
            }
            return;
        }

        // Forget a track that has stopped.
        if (playing != null && playing.m_7801_()) {
            // Clearing both here lets the loop below start a new theme in the same tick.
            playing = null;
            current = null;
        }
        // A track still playing keeps the music until it stops.
        if (playing != null) return;

        // Declaration order is priority: when both events run, the eclipse theme is the one
        // started.
        for (Theme theme : Theme.values()) {
            if (theme.running.test(level)) {
                current = theme;
                playing = new EventTrack(theme);
                // The track is set as `playing` before the vanilla music stops, so only the theme
                // passes the music block.
                minecraft.m_91106_().m_120367_(playing);
                // Stop the vanilla music so the theme plays alone.
                minecraft.m_91397_().m_120186_();
                return;
            }
        }
    }

    /** Blocks any other music while a theme track is playing. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlaySound(PlaySoundEvent event) {
        SoundInstance sound = event.getSound();
        if (sound == null) return;
        // The theme track is itself MUSIC, so it must pass before the source check below or it
        // would block itself.
        if (sound == playing) return;
        // A track that has stopped blocks nothing, even before the next tick clears it.
        if (playing == null || playing.m_7801_()) return;

        if (sound.m_8070_() == SoundSource.MUSIC) {
            event.setSound(null);
        }
    }

    /**
     * A looping, non-attenuated music track whose volume follows its theme's
     * fade, and which stops once the fade is gone and the event is over.
     */
    private static final class EventTrack extends AbstractTickableSoundInstance {

        private final Theme theme;

        private EventTrack(Theme theme) {
            super(theme.sound.get(), SoundSource.MUSIC, SoundInstance.m_235150_());
            this.theme = theme;
            // Loops without delay and is heard the same wherever the listener is; starts silent.
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119580_ = SoundInstance.Attenuation.NONE;
            this.f_119582_ = true;
            this.f_119573_ = 0.0F;
        }

        @Override
        public boolean m_7784_() {
            return true;
        }

        @Override
        public void m_7788_() {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            if (level == null) {
                m_119609_();
                return;
            }
            // Follow the theme's sky fade.
            float fade = theme.fade.apply(1.0F);
            // Stops only when the fade is gone and the event is not running. At the event's start
            // the fade is still 0 but the event runs, so the track survives and fades in; after
            // the event ends it keeps sounding while the fade runs down.
            if (fade <= 0.0F && !theme.running.test(level)) {
                m_119609_();
                return;
            }
            // For example, an eclipse halfway through its fade gives 0.85 * 0.5 = 0.425.
            this.f_119573_ = FULL_VOLUME * fade;
        }
    }
}
