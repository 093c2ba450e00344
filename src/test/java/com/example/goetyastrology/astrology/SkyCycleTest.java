package com.example.goetyastrology.astrology;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The rising days of the bodies and the meteor shower's schedule: pure functions of the day. */
class SkyCycleTest {

    @Test
    void bodiesRiseOnTheirCycleDays() {
        // Venus: period 4, phase 3 -> days 1, 5, 9.
        assertTrue(CelestialBody.VENUS.isRisen(1));
        assertTrue(CelestialBody.VENUS.isRisen(5));
        assertFalse(CelestialBody.VENUS.isRisen(2));
        // The black hole: period 17, phase 9 -> first on day 8, then every 17 days.
        assertTrue(CelestialBody.BLACK_HOLE.isRisen(8));
        assertTrue(CelestialBody.BLACK_HOLE.isRisen(25));
        assertFalse(CelestialBody.BLACK_HOLE.isRisen(9));
        // Negative days stay in step: Mars (period 5, phase 1) on day -6.
        assertTrue(CelestialBody.MARS.isRisen(-6));
        // A period of 1 is always risen.
        assertTrue(CelestialBody.SIRIUS.isRisen(-3));
    }

    @Test
    void lensTiersAndCharting() {
        assertFalse(CelestialBody.SIRIUS.needsLens());
        assertTrue(CelestialBody.DENEB.needsLens());
        assertTrue(CelestialBody.NEPTUNE.needsLens());
        assertTrue(CelestialBody.POLARIS.charted());
        assertFalse(CelestialBody.MOON.charted());
    }

    @Test
    void meteorForecastAgreesWithTheNightlyRoll() {
        int showers = 0;
        for (long day = 0; day < 400; day++) {
            int ahead = MeteorShower.nightsUntilNext(day);
            if (MeteorShower.isMeteorNight(day)) {
                showers++;
                assertEquals(0, ahead);
            } else if (ahead > 0) {
                assertTrue(MeteorShower.isMeteorNight(day + ahead));
                for (int d = 1; d < ahead; d++) {
                    assertFalse(MeteorShower.isMeteorNight(day + d));
                }
            } else {
                assertEquals(-1, ahead);
            }
        }
        // Roughly one night in four.
        assertTrue(showers > 60 && showers < 140, "showers: " + showers);
    }
}
