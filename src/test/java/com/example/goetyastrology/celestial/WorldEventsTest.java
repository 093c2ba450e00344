/*
 * Plays the eclipse and the Lunatic Moon in booted games: when each rolls, its announcements and
 * status text, when it lapses, what the client world sees, and how it changes the mobs that spawn;
 * it also checks that the awake celestial cast sends Celestial Confusers under the night sky. The
 * commands "celestial quiet" and "celestial awaken" decide whether the events may roll at all.
 * tickDays walks the clock across days past one chosen time, wideWorld lays the floor the spawners
 * need, and each test stops its game at its end.
 */
package com.example.goetyastrology.celestial;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.TestWorlds;
import com.example.goetyastrology.astrology.CelestialConfuser;
import com.example.goetyastrology.eclipse.Eclipse;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraftforge.fml.loading.StandInGame;

/** The world events (eclipse, lunatic moon) and the celestial cast's night spawns, played in a started game. */
class WorldEventsTest {

    private static boolean clientSeesEclipse(StandInGame game) {
        return Eclipse.isActive(game.client().f_91073_);
    }

    private static List<String> texts(StandInGame game) {
        return game.newMessages().stream().map(m -> m.text().getString()).toList();
    }

    /** Sets the clock to the tick before {@code tod} of each day in turn until {@code done} holds; returns the days tried. */
    private static int tickDays(StandInGame game, int tod, int days, java.util.function.BooleanSupplier done) {
        int day = 0;
        for (; day < days && !done.getAsBoolean(); day++) {
            // Stops one tick short of tod and lets a single game tick cross it, so the game's own
            // tick reaches that time.
            game.overworld().m_8615_(day * 24000L + tod - 1);
            game.tick(1);
        }
        return day;
    }

    /** A wide floor (the spawners look 24 to 64 blocks out) at the given time of day. */
    private static StandInGame wideWorld(Path dir, long dayTime) {
        StandInGame game = TestWorlds.boot(dir);
        TestWorlds.floor(game.overworld(), BlockPos.ZERO, 64);
        game.overworld().m_8615_(dayTime);
        return game;
    }

    private static <T extends Entity> List<T> all(ServerLevel level, Class<T> kind) {
        return level.allEntities().stream().filter(kind::isInstance).map(kind::cast).toList();
    }

    @Test
    void eclipseRollsAtDawnOnlyWhileTheCastIsAwakeAndLastsUntilDusk(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        game.run("goety_astrology celestial quiet");
        assertEquals(60, tickDays(game, 24000, 60, () -> Eclipse.isActive(level)), "no eclipse while the cast is quiet");

        game.run("goety_astrology celestial awaken");
        texts(game);
        assertTrue(tickDays(game, 24000, 500, () -> Eclipse.isActive(level)) < 500, "an eclipse rose at some dawn");
        // The eclipse began exactly at a dawn, a whole multiple of 24000 ticks.
        assertEquals(0, level.m_46468_() % 24000);
        assertTrue(texts(game).contains("The sun goes dark: an eclipse has begun."));
        // 600 seconds is 12000 ticks at 20 per second, the span from dawn to dusk.
        assertEquals("An eclipse is running: 600 seconds left", game.run("goety_astrology eclipse status").get(0).text());
        assertTrue(clientSeesEclipse(game));

        // One started late in the day lapses at dusk, and the client is told.
        game.run("goety_astrology eclipse stop");
        // Moving 11900 ticks past dawn leaves 100 ticks before dusk, so the eclipse holds for 99
        // ticks and ends on the 100th.
        level.m_8615_(level.m_46468_() + 11_900);
        game.run("goety_astrology eclipse start");
        game.tick(99);
        assertTrue(Eclipse.isActive(level));
        game.tick(1);
        assertFalse(Eclipse.isActive(level));
        assertTrue(texts(game).contains("The eclipse is over."));
        assertFalse(clientSeesEclipse(game));
        game.stop();
    }

    @Test
    void undeadDoNotBurnUnderTheEclipse(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        // At 6000 the sun is up, so only the eclipse keeps the zombie from burning.
        level.m_8615_(6000);
        game.run("goety_astrology eclipse start");
        Mob zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6027_(3.5, 64, 3.5);
        level.m_7967_(zombie);
        game.tick(60);
        assertEquals(zombie.m_21233_(), zombie.m_21223_(), "spared while the eclipse runs");
        game.run("goety_astrology eclipse stop");
        game.tick(60);
        assertTrue(zombie.m_21223_() < zombie.m_21233_(), "burns in plain daylight");
        game.stop();
    }

    @Test
    void eclipseReplacesNaturalZombiesAndSkeletonsWithWildServants(@TempDir Path dir) {
        StandInGame game = wideWorld(dir, 6000);
        ServerLevel level = game.overworld();
        game.run("goety_astrology eclipse start");
        // Stay clear of the boost's ticks (every 100th): whatever appears was spawned by the game itself, in daylight.
        while (level.m_46467_() % 100 != 0) game.tick(1);
        game.tick(98);
        List<Owned> servants = all(level, Owned.class);
        assertFalse(servants.isEmpty(), "some zombies or skeletons rose as servants");
        // Every servant in the level must be hostile and natural.
        assertTrue(servants.stream().allMatch(s -> s.isHostile() && s.isNatural()));
        assertFalse(all(level, net.minecraft.world.entity.monster.Zombie.class).isEmpty(), "the rest spawn as they are");
        game.stop();
    }

    @Test
    void eclipseBoostsSpawnsOfWildServantsNearPlayers(@TempDir Path dir) {
        StandInGame game = wideWorld(dir, 6000);
        ServerLevel level = game.overworld();
        // A biome that spawns nothing of its own: every arrival is the eclipse's.
        level.setBiome(Biomes.THE_END, new BlockPos(-80, 0, -80), new BlockPos(80, 100, 80));
        game.tick(400);
        assertTrue(all(level, Mob.class).isEmpty());
        game.run("goety_astrology eclipse start");
        // Look right after each boost, before a hostile arrival has walked toward the player.
        List<Owned> servants = List.of();
        // Up to 30 boosts of 100 ticks each, stopping at the first that brings servants.
        for (int boost = 0; boost < 30 && servants.isEmpty(); boost++) {
            game.tick(100);
            servants = all(level, Owned.class);
        }
        assertFalse(servants.isEmpty());
        Player player = game.player();
        // Every servant must stand between 20 and 50 blocks from the player.
        assertTrue(servants.stream().allMatch(s -> s.isHostile() && s.m_20270_(player) >= 20 && s.m_20270_(player) <= 50));
        game.stop();
    }

    @Test
    void clientsLearnTheEclipseOnDimensionChangeAndLogin(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        game.overworld().m_8615_(1000);
        game.run("goety_astrology eclipse start");
        assertTrue(clientSeesEclipse(game));
        game.player().m_8999_(game.server().m_129880_(Level.f_46429_), 0.5, 64, 0.5, 0, 0);
        game.tick(1);
        assertFalse(clientSeesEclipse(game), "no eclipse in the nether");
        game.stop();

        // Booting again over the same folder keeps the saved eclipse, and the client learns it on
        // login; stopping it leaves the folder quiet.
        StandInGame again = TestWorlds.boot(dir);
        again.tick(1);
        assertTrue(clientSeesEclipse(again), "told on login");
        again.run("goety_astrology eclipse stop");
        again.stop();
    }

    @Test
    void lunaticMoonRisesAtNightfallTaintsMobsAndLapsesAtDawn(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        game.run("goety_astrology celestial quiet");
        assertEquals(40, tickDays(game, 13000, 40, () -> LunaticMoon.isActive(level)), "no moon while the cast is quiet");
        game.run("goety_astrology celestial awaken");
        texts(game);
        assertTrue(tickDays(game, 13000, 400, () -> LunaticMoon.isActive(level)) < 400);
        // 13000 ticks into the day is nightfall, when the moon rolls.
        assertEquals(13000, level.m_46468_() % 24000);
        assertTrue(texts(game).contains("The Lunatic Moon rises."), "announced");
        assertTrue(LunaticMoon.isActive(game.client().f_91073_));

        Mob zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6027_(5.5, 64, 5.5);
        level.m_7967_(zombie);
        game.tick(40);
        assertTrue(zombie.m_21023_(ModEffects.LUNATICAL.get()));

        // tickDays ended at 13000 and 40 ticks followed, leaving 24000 - 13040 = 10960 ticks,
        // which is 548 seconds at 20 per second.
        assertEquals("A Lunatic Moon is up: 548 seconds left", game.run("goety_astrology lunaticmoon status").get(0).text(), "until dawn");

        // One raised late in the night lapses at dawn, and the client is told.
        game.run("goety_astrology lunaticmoon stop");
        // Rounds down to the start of the current day and adds 23900, leaving 100 ticks before
        // dawn.
        level.m_8615_(level.m_46468_() / 24000 * 24000 + 23_900);
        game.run("goety_astrology lunaticmoon start");
        game.tick(99);
        assertTrue(LunaticMoon.isActive(level));
        game.tick(1);
        assertFalse(LunaticMoon.isActive(level));
        assertFalse(LunaticMoon.isActive(game.client().f_91073_));
        game.stop();
    }

    @Test
    void lunaticMoonBringsServantsInsteadOfZombiesAndSkeletons(@TempDir Path dir) {
        // At midnight, 100 ticks under the Lunatic Moon must bring at least one servant.
        StandInGame game = wideWorld(dir, 18000);
        game.run("goety_astrology lunaticmoon start");
        game.tick(100);
        assertFalse(all(game.overworld(), Owned.class).isEmpty());
        game.stop();
    }

    @Test
    void awakeCastSendsCelestialConfusersUnderTheOpenNightSky(@TempDir Path dir) {
        StandInGame game = wideWorld(dir, 14000);
        ServerLevel level = game.overworld();
        // In a biome that spawns nothing, any Celestial Confuser must come from the cast; 800
        // quiet ticks show none arrive.
        level.setBiome(Biomes.THE_END, new BlockPos(-80, 0, -80), new BlockPos(80, 100, 80));
        game.run("goety_astrology lunaticmoon start");
        game.run("goety_astrology celestial quiet");
        game.tick(800);
        assertTrue(all(level, CelestialConfuser.class).isEmpty(), "none while the cast is quiet");
        game.run("goety_astrology celestial awaken");
        game.tick(1600);
        List<CelestialConfuser> confusers = all(level, CelestialConfuser.class);
        assertFalse(confusers.isEmpty());
        // Each confuser must be hostile, natural and standing at y 67 or higher.
        assertTrue(confusers.stream().allMatch(c -> c.isHostile() && c.isNatural() && c.m_20186_() >= 67));
        game.stop();
    }
}
