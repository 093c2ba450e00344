package com.example.goetyastrology;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.loading.StandInGame;

/** Shared test set-up: a started game whose player stands on a stone floor at y 64 under a clear night sky. */
public final class TestWorlds {
    public static final int FLOOR_Y = 63;

    private TestWorlds() {
    }

    /** Boots the game with its world in {@code dir}/world (so its config in {@code dir}/config) with an op player named Tester, on a 33 x 33 floor, at midnight, clear. */
    public static StandInGame boot(Path dir) {
        return boot(dir, "Tester", 4);
    }

    public static StandInGame boot(Path dir, String name, int opLevel) {
        StandInGame game = StandInGame.boot(dir.resolve("world"), name, opLevel);
        ServerLevel level = game.overworld();
        floor(level, BlockPos.ZERO, 16);
        level.m_8615_(18_000L);
        level.setWeather(false, false);
        game.player().m_6021_(0.5, FLOOR_Y + 1, 0.5);
        return game;
    }

    /** Brings an entity of the type into the level, standing on the floor at x, z. */
    public static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double z) {
        T entity = type.m_20615_(level);
        entity.m_6034_(x, FLOOR_Y + 1, z);
        level.m_7967_(entity);
        return entity;
    }

    /** The text of the newest message the player received since the last look, or "" when there is none. */
    public static String lastMessage(StandInGame game) {
        List<Player.Message> messages = game.newMessages();
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).text().getString();
    }

    /** Lays stone at y 63 in a square of the given half-width around {@code centre}. */
    public static void floor(ServerLevel level, BlockPos centre, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                level.m_46597_(new BlockPos(centre.m_123341_() + x, FLOOR_Y, centre.m_123343_() + z), Blocks.f_50069_.m_49966_());
            }
        }
    }
}
