// Stand-in for Minecraft's MusicManager (not the real game): the background track currently playing, which can be stopped.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class MusicManager {
    private final SoundManager sounds;
    private SoundInstance current;

    public MusicManager(SoundManager sounds) {
        this.sounds = sounds;
    }

    public void startPlaying(SoundInstance music) {
        m_120186_();
        current = music;
        sounds.m_120367_(music);
    }

    public SoundInstance current() {
        return current != null && sounds.isActive(current) ? current : null;
    }

    public void m_120186_() {
        if (current != null) {
            sounds.m_120399_(current);
            current = null;
        }
    }
}
