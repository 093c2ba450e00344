/*
 * Checks sky rendering by clearing RenderSystem.DRAWS, running ticks and summing vertices per
 * shader name, together with the client's fog colour, field of view, HUD and messages. The first
 * test steps through a plain night, an eclipse, a lunatic moon and a meteor shower, stopping each
 * event before the next one. The second test places a telescope and aims the player at the black
 * hole with aimAt. It then holds the view until the hole is revealed on the fortieth tick.
 */
package com.example.goetyastrology.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.example.goetyastrology.ModBlocks;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.TestWorlds;
import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.MeteorShower;
import com.example.goetyastrology.astrology.StarChart;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.StandInGame;

/** The sky and the telescope, judged by the draws each frame sends to the shaders and by the HUD. */
class ClientSkyTest {
    /** Runs n ticks (each with a frame) and sums the vertices drawn per shader. */
    static Map<String, Integer> draws(StandInGame game, int ticks) {
        RenderSystem.DRAWS.clear();
        game.tick(ticks);
        Map<String, Integer> out = new TreeMap<>();
        // Stripping goety_astrology:astral_ turns the mod's astral shaders into short keys such as
        // star or black_hole. Other names stay whole, and vertices from several draws with one
        // shader are added together.
        for (RenderSystem.Draw d : RenderSystem.DRAWS) out.merge(d.shader().replace("goety_astrology:astral_", ""), d.vertices(), Integer::sum);
        return out;
    }

    static void aimAt(ServerPlayer player, Vec3 dir) {
        // Yaw is atan2(-x, z) and pitch is minus asin(y), both in degrees. For example, (0, 0, 1)
        // gives yaw 0 and pitch 0, and (0, 1, 0) gives pitch -90. dir must have |y| ≤ 1, or asin
        // yields NaN.
        player.m_146922_((float) Math.toDegrees(Math.atan2(-dir.f_82479_, dir.f_82481_)));
        player.m_146926_((float) -Math.toDegrees(Math.asin(dir.f_82480_)));
    }

    @Test
    void nightEclipseLunaticMoonAndMeteorsDrawTheirSkies(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        game.run("goety_astrology eclipse stop");
        game.run("goety_astrology lunaticmoon stop");
        game.tick(110);
        Map<String, Integer> night = draws(game, 1);
        assertTrue(night.containsKey("star") && night.containsKey("star_field") && night.containsKey("night_shell"), night.toString());
        assertFalse(night.containsKey("eclipse_sky") || night.containsKey("blood_sky"), night.toString());
        // Only the blue fog component is kept. The eclipse must push it below a tenth of this
        // value; for example, a night blue of 0.5 means under 0.05.
        float nightFog = game.client().fogColour[2];

        game.run("goety_astrology eclipse start");
        // Shader keys are gathered over all 100 ticks, but the fog is read only after the last of
        // them.
        Map<String, Integer> eclipse = draws(game, 100);
        assertTrue(eclipse.containsKey("eclipse_sky") && eclipse.containsKey("eclipse_corona"), eclipse.toString());
        assertTrue(game.client().fogColour[2] < nightFog * 0.1F, "the eclipse darkens the fog");
        game.run("goety_astrology eclipse stop");
        game.tick(101);
        assertFalse(draws(game, 1).containsKey("eclipse_sky"), "the darkness lifts");

        game.run("goety_astrology lunaticmoon start");
        Map<String, Integer> red = draws(game, 1);
        assertTrue(red.containsKey("blood_sky"), red.toString());
        game.run("goety_astrology lunaticmoon stop");
        game.tick(1);

        // At a moment a streak falls on a shower night, one draw more with the star shader, and a call-out.
        long quiet = -1, falling = -1;
        // Scans times in steps of 50 over 17 days of 24000 ticks until it has both a quiet time
        // and a falling time. Times where nightProgress at partial tick 0 is under 0.2 are
        // skipped.
        for (long t = 0; t < 17 * 24000L && (quiet < 0 || falling < 0); t += 50) {
            game.overworld().m_8615_(t);
            if (StarChart.nightProgress(game.overworld(), 0.0F) < 0.2) continue;
            // Only the first qualifying time of each kind is kept; later matches leave it
            // unchanged.
            if (MeteorShower.active(game.overworld(), 0.0F).isEmpty()) quiet = quiet < 0 ? t : quiet;
            else falling = falling < 0 ? t : falling;
        }
        game.overworld().m_8615_(quiet);
        long starDrawsQuiet = starDraws(game);
        game.overworld().m_8615_(falling);
        // Each side is measured over a single tick, and the falling time must give exactly one
        // more star-shader draw than the quiet time.
        assertEquals(starDrawsQuiet + 1, starDraws(game));
        List<Player.Message> heard = game.client().f_91074_.receivedMessages();
        assertTrue(heard.stream().anyMatch(m -> m.actionBar() && m.text().getString().startsWith("A meteor! Look")), heard.toString());
        game.stop();
    }

    /**
     * Counts draws, not vertices, so one extra streak shows up as exactly one.
     */
    private static long starDraws(StandInGame game) {
        RenderSystem.DRAWS.clear();
        game.tick(1);
        return RenderSystem.DRAWS.stream().filter(d -> d.shader().equals("goety_astrology:astral_star")).count();
    }

    @Test
    void telescopeZoomsReadsTheSkyAndRevealsTheBlackHoleAfterFortyTicks(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer player = game.player();
        assertEquals(1, game.run("goety_astrology sky jump black_hole").size());
        BlockPos scope = new BlockPos(2, TestWorlds.FLOOR_Y + 1, 0);
        game.overworld().m_46597_(scope, ModBlocks.ASTRAL_TELESCOPE.get().m_49966_());
        player.m_150109_().m_6836_(5, new ItemStack(ModItems.ASTRAL_COMPASS.get()));
        aimAt(player, StarChart.direction(game.overworld(), CelestialBody.BLACK_HOLE, 0.0F));
        assertFalse(draws(game, 1).containsKey("black_hole"), "hidden to the naked eye");
        player.useItemOn(scope, Direction.UP, InteractionHand.MAIN_HAND);
        // The player must be in the middle of using ASTRAL_TELESCOPE_LENS, not the telescope block
        // itself.
        assertTrue(player.m_6117_() && player.m_21211_().m_150930_(ModItems.ASTRAL_TELESCOPE_LENS.get()), "the telescope is raised to the eye");
        // Exactly 39 ticks are held without the black hole, so the single tick at the end is the
        // fortieth, when it must first appear. The HUD and fov checks in between read the state
        // after the 39th tick.
        Map<String, Integer> looking = draws(game, 39);
        assertFalse(looking.containsKey("black_hole"), looking.toString());
        // Full zoom is 70 × 0.1 = 7.0 within 0.01; after m_21253_ and one tick the fov must be
        // back at 70.
        assertEquals(70 * 0.1F, game.client().fov, 0.01F, "full zoom");
        GuiGraphics hud = game.client().lastGui;
        assertTrue(hud.blits.stream().anyMatch(t -> t.getPath().equals("textures/misc/telescope_scope.png")));
        List<String> texts = hud.texts.stream().map(GuiGraphics.Text::text).toList();
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Bearing ")) && texts.stream().anyMatch(t -> t.startsWith("Altitude ")), texts.toString());
        assertTrue(texts.contains("Black Hole"), "the aimed body is named: " + texts);
        assertTrue(texts.contains("Neptune") && texts.contains("Polaris"), "the carried compass lists the bodies up: " + texts);
        assertTrue(draws(game, 1).containsKey("black_hole"), "revealed on the 40th tick under the glass");

        player.m_21253_();
        game.tick(1);
        assertEquals(70.0F, game.client().fov, 0.01F);
        game.stop();
    }
}
