/*
 * Checks the mod's English player-facing text by acting in a booted game and reading back the chat
 * the player receives. One test places the telescope, fills the sky log by command and has the
 * sneaking player use the telescope. The other test logs in a fresh player for each of the mod's
 * damage types, kills that player and reads the death line. Both tests drain pending messages with
 * newMessages before acting, so each assertion sees only what that action produced.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.ModDamageTypes;
import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageType;
import net.minecraftforge.fml.loading.StandInGame;

class ModTextTest {
    /** A sneaking use of a telescope shows its log in chat: a message with arguments, in English. */
    @Test
    void telescopeLogReadsInEnglish(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        BlockPos at = new BlockPos(1, TestWorlds.FLOOR_Y + 1, 0);
        game.overworld().m_46597_(at, ModBlocks.ASTRAL_TELESCOPE.get().m_49966_());
        game.run("goety_astrology sky log fill");
        // Discards the log command's own output, so chat.get(0) is the telescope's header line.
        game.newMessages();
        game.player().m_20260_(true);
        game.player().useItemOn(at, Direction.UP, InteractionHand.MAIN_HAND);
        List<String> chat = game.newMessages().stream().map(m -> m.text().getString()).toList();
        // The log was filled, so the header counts every body: with N bodies it reads "N of N
        // bodies" and is followed by one line per body, hence a total of 1 + N lines.
        int all = CelestialBody.values().length;
        assertEquals("Telescope log: " + all + " of " + all + " bodies", chat.get(0));
        assertEquals("  - Fomalhaut", chat.get(1));
        assertEquals(1 + all, chat.size());
        game.stop();
    }

    /** Each of the mod's damage types, dealt by the player, kills another player; everyone reads its death message. */
    @Test
    void eachDamageTypeLandsWithItsDeathMessage(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        Map<ResourceKey<DamageType>, String> deaths = Map.of(
                ModDamageTypes.STARLIGHT, "was pierced by starlight from",
                ModDamageTypes.TRUE_CUT, "was cut true by",
                ModDamageTypes.SOLAR_FLARE, "was burned by a solar flare from",
                ModDamageTypes.STELLAR_IMPACT, "was crushed by a star called down by",
                ModDamageTypes.LUNACY, "was driven mad by",
                ModDamageTypes.SWORD_WAVE, "was cut down by a sword wave from");
        game.newMessages();
        // Map.of gives no iteration order, so each round stands alone: it makes its own victim and
        // drains its own message.
        deaths.forEach((key, words) -> {
            // The victim's name is built from the damage-type key, so the six victims differ in
            // name and also in the name-based UUID made from those bytes.
            String name = "Victim_" + key.m_135782_().m_135815_();
            ServerPlayer victim = new ServerPlayer(game.server(), level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
            victim.m_6021_(2.5, TestWorlds.FLOOR_Y + 1, 0.5);
            game.server().m_6846_().login(victim);
            // 1000 damage from a source whose attacker is the player, named Tester by
            // TestWorlds.boot; the death line must end with that name.
            assertTrue(victim.m_6469_(ModDamageTypes.source(level, key, game.player(), game.player()), 1000F), name);
            assertTrue(victim.m_21224_(), name);
            // Exactly one message per death is expected, with no other chat since the previous
            // drain.
            assertEquals(List.of(name + " " + words + " Tester"), game.newMessages().stream().map(m -> m.text().getString()).toList());
        });
        game.stop();
    }
}
