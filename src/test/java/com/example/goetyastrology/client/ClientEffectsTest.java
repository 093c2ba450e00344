/*
 * Boots a fresh world for each test, advances it tick by tick and checks client-side results: fill
 * counts on the last GUI, camera roll, draws recorded by RenderSystem, and the ids of the sounds
 * playing. The first test runs three effects in one world: a cut from m_5706_ on a zombie with a
 * stamped shard in hand, then a tremor, then a quasar. Each effect is checked before the next one
 * starts. The second test starts and stops event music by command, then spawns a black hole and
 * checks its hum and its muting of other sounds.
 */
package com.example.goetyastrology.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModNetwork;
import com.example.goetyastrology.ModSounds;
import com.example.goetyastrology.TestWorlds;
import com.example.goetyastrology.WorldSeal;
import com.example.goetyastrology.astrology.BlackHoleEntity;
import com.example.goetyastrology.astrology.QuasarEntity;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.StandInGame;

/** Screen effects and sound, judged by what the HUD draws, the camera does and the sound system plays. */
class ClientEffectsTest {
    /**
     * Maps each playing entry's m_7904_() value to a string, so it can be compared with registry
     * ids that have also gone through toString.
     */
    static List<String> playing(Minecraft mc) {
        return mc.m_91106_().playing().stream().map(s -> s.m_7904_().toString()).toList();
    }

    @Test
    void screenCutTremorAndQuasarGlare(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        Minecraft mc = game.client();
        ServerPlayer player = game.player();
        game.tick(1);
        // Zero fills after one quiet tick sets the baseline, so the later non-zero count can only
        // come from the cut.
        assertEquals(0, mc.lastGui.fills);

        Zombie zombie = EntityType.f_20501_.m_20615_(game.overworld());
        zombie.m_6034_(0.5, TestWorlds.FLOOR_Y + 1, 2.0);
        game.overworld().m_7967_(zombie);
        player.m_21008_(InteractionHand.MAIN_HAND, WorldSeal.stamped(game.overworld()));
        game.tick(20);
        player.m_5706_(zombie);
        game.tick(2);
        assertTrue(mc.lastGui.fills > 0, "the cut strokes cross the screen");

        // The camera roll must be non-zero one tick after the tremor and zero again 21 ticks after
        // it, so the shake with these arguments has to end within that span.
        ModNetwork.sendTremor(game.overworld(), player.m_20182_(), 10.0, 20, 1.0F);
        game.tick(1);
        assertNotEquals(0.0F, mc.cameraRoll, "the camera trembles");
        game.tick(20);
        assertEquals(0.0F, mc.cameraRoll);

        // Zero pitch and yaw face the player along +z, toward the quasar placed at z 8.5, so its
        // glare falls in view.
        player.m_146926_(0.0F);
        player.m_146922_(0.0F);
        QuasarEntity.open(game.overworld(), player, new Vec3(0.5, TestWorlds.FLOOR_Y + 3, 8.5), 2.0, 400, 0);
        boolean glare = false;
        // DRAWS is cleared before every tick, so a match comes from that tick's frame alone. The
        // loop tries up to 100 ticks and stops at the first frame with an additive four-vertex
        // position_color draw.
        for (int i = 0; i < 100 && !glare; i++) {
            RenderSystem.DRAWS.clear();
            game.tick(1);
            glare = RenderSystem.DRAWS.stream().anyMatch(d -> d.shader().equals("position_color") && d.additive() && d.vertices() == 4);
        }
        assertTrue(glare, "the quasar's glare washes the screen");
        game.stop();
    }

    @Test
    void eventMusicAndTheBlackHolesHumAndHush(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        Minecraft mc = game.client();
        game.run("goety_astrology eclipse start");
        game.tick(2);
        assertTrue(playing(mc).contains(ModSounds.MUSIC_ECLIPSE.getId().toString()), playing(mc).toString());
        game.run("goety_astrology eclipse stop");
        game.tick(120);
        assertFalse(playing(mc).contains(ModSounds.MUSIC_ECLIPSE.getId().toString()), "the theme fades out with the eclipse");
        game.run("goety_astrology lunaticmoon start");
        game.tick(2);
        assertTrue(playing(mc).contains(ModSounds.MUSIC_LUNATIC_MOON.getId().toString()), playing(mc).toString());
        game.run("goety_astrology lunaticmoon stop");
        game.tick(200);

        BlackHoleEntity hole = ModEntityTypes.BLACK_HOLE.get().m_20615_(game.overworld()).setLifetime(400);
        hole.m_6034_(0.5, TestWorlds.FLOOR_Y + 6, 20.5);
        game.overworld().m_7967_(hole);
        game.tick(1);
        String hum = SoundEvents.f_11737_.m_11660_().toString();
        assertTrue(playing(mc).contains(hum), playing(mc).toString());
        game.tick(60);
        // The size of started is taken after 61 ticks near the hole. An ambient play call must
        // leave it unchanged while the hole exists, and the same call must raise it by exactly one
        // once the hole is gone.
        int started = mc.m_91106_().started.size();
        mc.f_91073_.m_7785_(0.5, 64, 0.5, SoundEvents.f_144243_, SoundSource.AMBIENT, 1.0F, 1.0F, false);
        assertEquals(started, mc.m_91106_().started.size(), "the hole hushes other sounds");
        hole.m_146870_();
        game.tick(2);
        assertFalse(playing(mc).contains(hum), "the hum ends with its hole");
        mc.f_91073_.m_7785_(0.5, 64, 0.5, SoundEvents.f_144243_, SoundSource.AMBIENT, 1.0F, 1.0F, false);
        assertEquals(started + 1, mc.m_91106_().started.size());
        game.stop();
    }
}
