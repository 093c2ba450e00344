/*
 * Drives the goety_astrology command tree as a player and from the console, checking each reply
 * and its effect: giving Lich's Seven Curses, refusal without permission, eclipse, Lunatic Moon
 * and celestial-cast state that reaches the client and survives a restart, sky reports and jumps,
 * the sighting log, and the Taisui direction. The run helper prefixes the root, fails on any reply
 * that still holds a raw translation key, and returns the lines with failures marked "[failure]".
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.example.goetyastrology.astrology.AstralTelescopeBlockEntity;
import com.example.goetyastrology.astrology.AstrologySightings;
import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.celestial.LunaticMoon;
import com.example.goetyastrology.eclipse.Eclipse;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.StandInGame;

class ModCommandsTest {
    /**
     * The trailing space lets subcommands be appended directly.
     */
    private static final String CMD = "goety_astrology ";

    /** Runs a command as the player; every line it reports must read in English (no untranslated key). */
    private static List<String> run(StandInGame game, String command) {
        List<StandInGame.Line> lines = game.run(CMD + command);
        // Text containing "goety_astrology." means a translation key was shown untranslated.
        lines.forEach(l -> assertFalse(l.text().contains("goety_astrology."), l.text()));
        // Line.toString prefixes failures with "[failure] ", which the asserts compare against.
        return lines.stream().map(StandInGame.Line::toString).toList();
    }

    private static ServerLevel nether(StandInGame game) {
        return game.server().m_129880_(Level.f_46429_);
    }

    @Test
    void hardlichGivesTheItemDropsItWhenFullAndNeedsAPlayer(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        var inv = game.player().m_150109_();
        // Tester is the name of the player the default boot creates.
        assertEquals(List.of("Gave Lich's Seven Curses to Tester"), run(game, "hardlich"));
        assertTrue(inv.m_36063_(new ItemStack(ModItems.LICH_SEVEN_CURSES.get())));

        // Filling every main-inventory slot forces the next give to drop the item instead.
        for (int i = 0; i < inv.f_35974_.size(); i++) inv.f_35974_.set(i, new ItemStack(ModItems.LICH_SEVEN_CURSES.get()));
        assertEquals(List.of("Gave Lich's Seven Curses to Tester"), run(game, "hardlich"));
        // Exactly one item entity is expected within three blocks of the player.
        List<ItemEntity> dropped = game.overworld().m_45976_(ItemEntity.class, game.player().m_20191_().m_82400_(3));
        assertEquals(1, dropped.size());
        assertSame(ModItems.LICH_SEVEN_CURSES.get(), dropped.get(0).m_32055_().m_41720_());

        // From the console there is no player, so the command fails.
        assertEquals("[failure] Only a player can use this command.", game.runAsConsole(CMD + "hardlich").get(0).toString());
        game.stop();
    }

    @Test
    void withoutPermissionTheTreeIsRefused(@TempDir Path dir) {
        // Boots with a player named Guest at permission level 0.
        StandInGame game = TestWorlds.boot(dir, "Guest", 0);
        for (String c : List.of("celestial status", "eclipse start", "hardlich")) {
            List<StandInGame.Line> out = game.run(CMD + c);
            assertEquals(1, out.size());
            // Each branch answers as if the command did not exist, not with a permission message.
            assertTrue(out.get(0).failure() && out.get(0).text().startsWith("Unknown or incomplete command"), out.toString());
        }
        // Neither the eclipse nor the give took effect.
        assertFalse(Eclipse.isActive(game.overworld()));
        assertTrue(game.player().m_150109_().m_7983_());
        game.stop();
    }

    @Test
    void eclipseLunaticMoonAndCelestialStateTellsClientsAndSurvivesRestart(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        // Replies are ignored; these only bring the state to a known start.
        run(game, "eclipse stop");
        run(game, "lunaticmoon stop");
        run(game, "celestial quiet");
        assertEquals(List.of("No eclipse is running"), run(game, "eclipse status"));
        assertEquals(List.of("An eclipse has started"), run(game, "eclipse start"));
        // A second start fails while one is running; the moon and the cast behave the same way.
        assertEquals(List.of("[failure] Could not start an eclipse"), run(game, "eclipse start"));
        assertEquals(List.of("A Lunatic Moon has risen"), run(game, "lunaticmoon start"));
        assertEquals(List.of("[failure] Could not raise a Lunatic Moon"), run(game, "lunaticmoon start"));
        assertEquals(List.of("The celestial cast is awake"), run(game, "celestial awaken"));
        assertEquals(List.of("[failure] The celestial cast is already awake"), run(game, "celestial awaken"));
        assertTrue(Eclipse.isActive(game.client().f_91073_), "client told of the eclipse");
        assertTrue(LunaticMoon.isActive(game.client().f_91073_), "client told of the lunatic moon");
        game.tick(40);
        // Forty ticks are two seconds: 600 − 2 = 598 for the eclipse, 300 − 2 = 298 for the moon.
        assertEquals(List.of("An eclipse is running: 598 seconds left"), run(game, "eclipse status"));
        assertEquals(List.of("A Lunatic Moon is up: 298 seconds left"), run(game, "lunaticmoon status"));
        game.stop();

        // Rebooting in the same directory must give back the remaining times exactly as they stood
        // before the stop.
        game = TestWorlds.boot(dir);
        assertEquals(List.of("An eclipse is running: 598 seconds left"), run(game, "eclipse status"));
        assertEquals(List.of("A Lunatic Moon is up: 298 seconds left"), run(game, "lunaticmoon status"));
        assertEquals(List.of("The celestial cast is awake"), run(game, "celestial status"));
        assertEquals(List.of("The eclipse has stopped"), run(game, "eclipse stop"));
        assertEquals(List.of("[failure] No eclipse is running"), run(game, "eclipse stop"));
        assertEquals(List.of("The Lunatic Moon has set"), run(game, "lunaticmoon stop"));
        assertEquals(List.of("The celestial cast is quiet"), run(game, "celestial quiet"));
        assertEquals(List.of("[failure] The celestial cast is not awake"), run(game, "celestial quiet"));
        assertFalse(Eclipse.isActive(game.client().f_91073_));
        assertFalse(LunaticMoon.isActive(game.client().f_91073_));

        // Moving the player into the level the nether helper returns; both start commands fail
        // there.
        game.player().m_8999_(nether(game), 0.5, 70, 0.5, 0, 0);
        assertEquals(List.of("[failure] Could not start an eclipse"), run(game, "eclipse start"));
        assertEquals(List.of("[failure] Could not raise a Lunatic Moon"), run(game, "lunaticmoon start"));
        game.stop();
    }

    @Test
    void skyReportsDayReadabilityAndEachBody(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        List<String> out = run(game, "sky");
        // One header line plus one line per celestial body.
        assertEquals(1 + CelestialBody.values().length, out.size());
        assertEquals("Sky on day 0: the stars can be read", out.get(0));
        // Index 4 is the fourth body line, Sirius, with bearing and altitude in whole degrees.
        assertTrue(out.get(4).matches("  - Sirius \\[naked eye] bearing \\d+°, altitude \\d+°"), out.get(4));
        assertTrue(out.contains("  - Mercury [telescope] not risen today"), out.toString());
        assertTrue(out.contains("  - Meteor [naked eye] (uncharted) below the horizon"), out.toString());
        // Day 1 at 6000, against day 0 at 18000 before: the header turns to unreadable.
        game.overworld().m_8615_(24_000L + 6_000L);
        assertEquals("Sky on day 1: the stars cannot be read", run(game, "sky").get(0));
        game.stop();
    }

    @Test
    void skyJumpSuggestsBodiesMovesEveryClockOrReportsNoWindow(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        // Completions for "s", in the order the command offers them.
        assertEquals(List.of("sirius", "saturn", "sun"), game.commands().getDispatcher()
                .getCompletionSuggestions(CMD + "sky jump s", CommandSourceStack.ofPlayer(game.player(), 4)).join().getList());
        assertEquals(List.of("[failure] Unknown body: nope"), run(game, "sky jump nope"));
        // The unknown body leaves the default time of 18000 untouched.
        assertEquals(18_000L, game.overworld().m_46468_());

        // Neptune's window is found at day 8, time 14400, which is 206400 ticks.
        assertEquals(List.of("Jumped to Neptune in the sky: day 8, time 14400"), run(game, "sky jump neptune"));
        assertEquals(8 * 24_000L + 14_400L, game.overworld().m_46468_());
        // The other level's clock moves along with it.
        assertEquals(8 * 24_000L + 14_400L, nether(game).m_46468_());

        // The search spans 60 days; on failure the clock is put back.
        assertEquals(List.of("[failure] Meteor is not in the sky in the next 60 days"), run(game, "sky jump meteor"));
        assertEquals(8 * 24_000L + 14_400L, game.overworld().m_46468_(), "a failed search puts the clock back");
        game.stop();
    }

    @Test
    void skyLogFillsAndClearsSightingsAndTheNearestTelescope(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        // A telescope three blocks out on the test floor, which the log commands update along with
        // the player's sightings.
        BlockPos at = new BlockPos(3, TestWorlds.FLOOR_Y + 1, 0);
        game.overworld().m_46597_(at, ModBlocks.ASTRAL_TELESCOPE.get().m_49966_());
        AstralTelescopeBlockEntity scope = (AstralTelescopeBlockEntity) game.overworld().m_7702_(at);
        int all = CelestialBody.values().length;
        // Cleared first so that fill counts every body as new.
        run(game, "sky log clear");
        assertEquals(List.of("Recorded " + all + " new bodies"), run(game, "sky log fill"));
        assertEquals(all, AstrologySightings.all(game.player()).size());
        assertEquals(all, scope.observed().size());
        // A second fill adds nothing already logged.
        assertEquals(List.of("Recorded 0 new bodies"), run(game, "sky log fill"));
        assertEquals(List.of("Sightings cleared"), run(game, "sky log clear"));
        assertTrue(AstrologySightings.all(game.player()).isEmpty());
        assertTrue(scope.observed().isEmpty());
        game.stop();
    }

    @Test
    void taisuiDirectionTurnsDailyTellsExposureAndCanBeForced(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        game.player().m_146922_(0F); // facing south
        // On day 0 the Taisui is north; facing south counts as guarded.
        assertEquals(List.of("The Taisui is in the North", "You do not face the Taisui: guarded"), run(game, "taisui direction"));
        game.overworld().m_8615_(2 * 24_000L + 18_000L);
        // On day 2 it is south and the player faces it, which counts as exposed.
        assertEquals(List.of("The Taisui is in the South", "You face the Taisui: exposed"), run(game, "taisui direction"));
        // Forcing sets the direction at once.
        assertEquals(List.of("The Taisui is now in the West"), run(game, "taisui direction west"));
        assertEquals(List.of("The Taisui is in the West", "You do not face the Taisui: guarded"), run(game, "taisui direction"));
        game.overworld().m_8615_(3 * 24_000L + 18_000L);
        // Day 3 gives West by the daily turn as well, so this does not show whether the forced
        // value persists.
        assertEquals("The Taisui is in the West", run(game, "taisui direction").get(0), "day 3 turns to west anyway");
        game.overworld().m_8615_(4 * 24_000L + 18_000L);
        // Day 4 returns to North.
        assertEquals("The Taisui is in the North", run(game, "taisui direction").get(0));
        game.stop();
    }
}
