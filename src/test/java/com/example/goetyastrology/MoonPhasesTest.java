/*
 * Ties the mod's moon-phase helpers to the world clock and checks that each of the eight phases
 * has English text behind its translation key.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.fml.loading.StandInGame;

class MoonPhasesTest {
    @Test
    void moonflowerChanceFollowsTheMoonAndEveryPhaseHasAName(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        level.m_8615_(18_000L);
        assertEquals(MoonPhases.FULL_MOON, MoonPhases.phase(level));
        assertEquals(0.05f, MoonPhases.moonflowerChance(level), 1e-6);
        // Adding whole 24000-tick days keeps the hour and moves the day, to day 2 here and day 4
        // below. The chance falls from 0.05 at full moon to 0.04, then to 0 at new moon.
        level.m_8615_(2 * 24_000L + 18_000L);
        assertEquals(0.04f, MoonPhases.moonflowerChance(level), 1e-6);
        level.m_8615_(4 * 24_000L + 18_000L);
        assertEquals(MoonPhases.NEW_MOON, MoonPhases.phase(level));
        assertEquals(0f, MoonPhases.moonflowerChance(level));
        assertEquals("info.goety_astrology.moon_phase.4", MoonPhases.phaseTranslationKey(4));
        for (int phase = 0; phase < 8; phase++) {
            String key = MoonPhases.phaseTranslationKey(phase);
            // A translation with no entry comes back as its own key, so text equal to the key
            // means the lang file lacks that phase.
            assertNotEquals(key, Component.m_237115_(key).getString(), "no lang entry for " + key);
        }
        game.stop();
    }
}
