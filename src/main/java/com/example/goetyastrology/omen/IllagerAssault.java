package com.example.goetyastrology.omen;

import com.Polarice3.Goety.common.entities.ai.HuntDownPlayerGoal;
import com.Polarice3.Goety.common.entities.hostile.illagers.HuntingIllagerEntity;
import com.Polarice3.Goety.common.events.IllagerSpawner;
import com.Polarice3.Goety.common.listeners.IllagerAssaultListener;
import com.Polarice3.Goety.config.MobsConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Spawns raider squads from the configured illager assault pool.
 */
public final class IllagerAssault {
    /**
     * Caps one spawnSquad call across all pool entries, so entries early in the pool can use up
     * the slots and leave later ones with none.
     */
    private static final int SQUAD_LIMIT = 16;
    private static final int MIN_DISTANCE = 24;
    private static final int EXTRA_DISTANCE = 24;

    private IllagerAssault() {
    }

    /**
     * Spawns at most {@link #SQUAD_LIMIT} raiders around a point 24 to 47 blocks off the player,
     * weighted by the raider pool's own amounts, each set to hunt the player down.
     *
     * @return how many raiders actually appeared
     */
    public static int spawnSquad(ServerLevel level, ServerPlayer player) {
        RandomSource random = level.f_46441_;
        BlockPos origin = ringPosition(level, player, random);

        IllagerSpawner spawner = new IllagerSpawner();
        int soulStrength = MobsConfig.IllagerAssaultSELimit.get();

        int spawned = 0;
        for (Entry entry : pool()) {
            if (spawned >= SQUAD_LIMIT) break;
            // An entry whose summed amount is zero or negative still contributes one raider.
            int amount = Math.max(1, entry.amount());

            // Each raider picks its own scattered spot, so a squad spreads over the ground instead
            // of stacking on the origin.
            for (int i = 0; i < amount && spawned < SQUAD_LIMIT; i++) {
                BlockPos pos = scatter(level, origin, random);
                // If the type does not create a PathfinderMob, the rest of this entry is dropped,
                // since every later attempt would produce the same type.
                if (!(entry.type().m_20615_(level) instanceof PathfinderMob raider)) break;
                raider.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, random.m_188501_() * 360.0F, 0.0F);

                // A spawn refused by a finalize-spawn handler is discarded before joining the
                // level and is not counted.
                ForgeEventFactory.onFinalizeSpawn(raider, level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
                if (raider.isSpawnCancelled()) {
                    raider.m_146870_();
                    continue;
                }

                // Priority 0 puts the hunt goal ahead of the raider's other goals.
                raider.f_21345_.m_25352_(0, new HuntDownPlayerGoal(raider));
                if (raider instanceof HuntingIllagerEntity hunter) {
                    hunter.upgradeAssault(100);
                }
                spawner.upgradeIllagers(raider, soulStrength);
                raider.m_6710_(player);
                // The raider joins the level only after its goals, upgrades and target are set, so
                // it arrives already hunting.
                level.m_47205_(raider);
                spawned++;
            }
        }

        return spawned;
    }

    /** The configured raider pool, falling back to a small default squad when empty. */
    private static List<Entry> pool() {
        List<Entry> entries = new ArrayList<>();

        IllagerAssaultListener.ILLAGER_LIST.values().forEach(data -> {
            if (data == null || data.raider == null) return;
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(data.raider);
            if (type == null || type == EntityType.f_20510_) return;
            // A raider's weight is its initial plus its maximum extra amount.
            entries.add(new Entry(type, data.initExtraAmount + data.maxExtraAmount));
        });

        if (entries.isEmpty()) {
            // Used only when no configured entry resolves, giving a squad of at most 4 + 3 = 7.
            entries.add(new Entry(EntityType.f_20513_, 4));
            entries.add(new Entry(EntityType.f_20493_, 3));
        }

        return entries;
    }

    /** A surface position 24 to 47 blocks off the player on each axis. */
    private static BlockPos ringPosition(ServerLevel level, ServerPlayer player, RandomSource random) {
        // nextInt(24) yields 0..23, so each axis lands 24..47 blocks away with a random sign; a
        // roll of 10 gives ±34.
        int dx = (MIN_DISTANCE + random.m_188503_(EXTRA_DISTANCE)) * (random.m_188499_() ? -1 : 1);
        int dz = (MIN_DISTANCE + random.m_188503_(EXTRA_DISTANCE)) * (random.m_188499_() ? -1 : 1);
        BlockPos flat = player.m_20183_().m_7918_(dx, 0, dz);
        return level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, flat);
    }

    /** Scatters one raider a few blocks off its squad's origin. */
    private static BlockPos scatter(ServerLevel level, BlockPos origin, RandomSource random) {
        // nextInt(9) - 4 yields -4..4, a 9×9 square centred on the origin, with each spot dropped
        // to its own surface height.
        BlockPos flat = origin.m_7918_(random.m_188503_(9) - 4, 0, random.m_188503_(9) - 4);
        return level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, flat);
    }

    private record Entry(EntityType<?> type, int amount) {
    }
}
