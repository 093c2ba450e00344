/*
 * Boots a game over a temporary folder, moves its clock between noon and midnight on chosen days,
 * and checks what StarChart reports: how far the night has run, where each body stands, which body
 * a look direction is aimed at, and whether weather, daylight or a skyless dimension hide the sky.
 * Each test boots its own game and stops it at its end.
 */
package com.example.goetyastrology.astrology;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.example.goetyastrology.TestWorlds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.StandInGame;

/** Where the chart puts the bodies, read off the started game's clock and weather. */
class StarChartTest {
    @TempDir Path dir;

    /**
     * Times within a 24000-tick day, so DAY + MIDNIGHT is midnight of day 1 and 2 * DAY + MIDNIGHT
     * is midnight of day 2.
     */
    private static final long MIDNIGHT = 18_000L, NOON = 6_000L, DAY = 24_000L;

    @Test
    void aStarStandsOnlyAtNightAndOnItsRisenDays() {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        level.m_8615_(MIDNIGHT);
        // Midnight is halfway through the night, so progress is 0.5; at noon the same call returns
        // -1 rather than a fraction.
        assertEquals(0.5, StarChart.nightProgress(level, 0f), 1e-9);
        assertNotNull(StarChart.direction(level, CelestialBody.SIRIUS, 0f));
        // A y component of 1 means the moon stands straight overhead at midnight.
        assertEquals(1.0, StarChart.direction(level, CelestialBody.MOON, 0f).f_82480_, 1e-3, "the moon at the zenith");
        assertNull(StarChart.direction(level, CelestialBody.SUN, 0f));
        assertNull(StarChart.direction(level, CelestialBody.METEOR, 0f));
        level.m_8615_(NOON);
        assertEquals(-1.0, StarChart.nightProgress(level, 0f));
        assertNull(StarChart.direction(level, CelestialBody.SIRIUS, 0f));
        assertNull(StarChart.direction(level, CelestialBody.POLARIS, 0f));
        assertNotNull(StarChart.direction(level, CelestialBody.SUN, 0f));
        // Venus rises on days 1, 5, 9 ...
        level.m_8615_(DAY + MIDNIGHT);
        assertEquals(1, StarChart.day(level));
        assertNotNull(StarChart.direction(level, CelestialBody.VENUS, 0f));
        // Day 2 is not one of Venus's days 1, 5, 9, so it gives no direction even at midnight.
        level.m_8615_(2 * DAY + MIDNIGHT);
        assertNull(StarChart.direction(level, CelestialBody.VENUS, 0f));
        assertEquals(StarChart.SKY_DISTANCE, StarChart.skyPos(level, CelestialBody.SIRIUS, 0f).m_82553_(), 1e-6);
        game.stop();
    }

    @Test
    void aimedAtFindsTheBodyLookedAtAndLensBodiesOnlyWithAssist() {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        Vec3 sirius = StarChart.direction(level, CelestialBody.SIRIUS, 0f);
        assertSame(CelestialBody.SIRIUS, StarChart.aimedAt(level, sirius, false, 0f));
        CelestialBody faint = null;
        for (CelestialBody b : CelestialBody.values()) {
            if (b.needsLens() && StarChart.direction(level, b, 0f) != null) { faint = b; break; }
        }
        assertNotNull(faint);
        Vec3 at = StarChart.direction(level, faint, 0f);
        assertSame(faint, StarChart.aimedAt(level, at, true, 0f));
        // Without the lens flag the same direction may resolve to another body or to nothing, but
        // never to the faint one.
        assertNotSame(faint, StarChart.aimedAt(level, at, false, 0f));
        assertNull(StarChart.aimedAt(level, new Vec3(0, -1, 0), true, 0f), "nothing below the horizon");
        game.stop();
    }

    @Test
    void rainAndDaylightHideTheSky() {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        assertTrue(StarChart.skyIsReadable(level));
        level.m_8615_(NOON);
        // At noon the sky is clear yet not readable, so clearness and readability are checked
        // separately.
        assertTrue(StarChart.skyIsClear(level));
        assertFalse(StarChart.skyIsReadable(level));
        level.m_8615_(MIDNIGHT);
        level.setWeather(true, false);
        game.tick(25);
        assertFalse(StarChart.skyIsClear(level));
        assertFalse(StarChart.skyIsReadable(level));
        assertFalse(StarChart.skyIsClear(game.server().m_129880_(Level.f_46429_)), "the nether has no sky");
        game.stop();
    }
}
