// Stand-in for Minecraft's SoundSource (not the real game): the volume category of a sound.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, WEATHER, BLOCKS, HOSTILE, PLAYERS, AMBIENT, NEUTRAL
}
