// Stand-in for Minecraft's SoundManager (not the real game): starts sounds (after Forge's PlaySoundEvent), ticks and stops them; nothing is heard.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    /** Every sound that actually started, in order. */
    public final List<SoundInstance> started = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        SoundInstance result = event.getSound();
        if (result == null) return;
        if (result.volume() <= 0.0F && !result.m_7784_()) return;
        if (result instanceof TickableSoundInstance t && t.m_7801_()) return;
        playing.add(result);
        started.add(result);
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    public List<SoundInstance> playing() {
        return List.copyOf(playing);
    }

    /** One client tick: tickable sounds update, stopped ones end. */
    public void tick() {
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof TickableSoundInstance t) {
                if (!t.m_7801_()) t.m_7788_();
                if (t.m_7801_()) playing.remove(sound);
            }
        }
    }

    public void stopAll() {
        playing.clear();
    }
}
