// Stand-in for Minecraft's NaturalSpawner (not the real game): one monster spawn attempt per player each tick, on solid ground 24..64 blocks away, from the biome's monster list, through Forge's spawn events.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;

public final class NaturalSpawner {
    private static final int MONSTER_CAP = 70;

    private NaturalSpawner() {}

    public static void tick(ServerLevel level) {
        if (level.m_46791_() == Difficulty.PEACEFUL || !level.m_46469_().m_46207_(GameRules.f_46134_)) return;
        int monsters = 0;
        for (Entity e : level.allEntities()) if (e.m_6095_().m_20674_() == MobCategory.MONSTER) monsters++;
        for (ServerPlayer player : level.m_6907_()) {
            // The cap here is a fixed 70 monsters counted across the whole level; the game scales
            // its monster cap by the chunks around players.
            if (monsters >= MONSTER_CAP) return;
            if (!player.m_5833_() && attempt(level, player)) monsters++;
        }
    }

    private static boolean attempt(ServerLevel level, ServerPlayer player) {
        RandomSource random = level.f_46441_;
        double angle = random.m_188500_() * Math.PI * 2.0;
        double dist = 24 + random.m_188500_() * 40;
        int x = (int) Math.floor(player.m_20185_() + Math.cos(angle) * dist);
        int z = (int) Math.floor(player.m_20189_() + Math.sin(angle) * dist);
        BlockPos pos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z));
        if (!level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)) return false;
        MobSpawnSettings.SpawnerData data = level.m_204166_(pos).m_203334_().m_47518_().m_151798_(MobCategory.MONSTER).m_216829_(random).orElse(null);
        if (data == null) return false;
        // Only one mob is made per attempt, on the column's surface, whereas the game spawns
        // groups of minCount to maxCount at varied heights.
        Entity entity = data.f_48404_.m_20615_(level);
        if (!(entity instanceof Mob mob)) return false;
        mob.m_7678_(x + 0.5, pos.m_123342_(), z + 0.5, random.m_188501_() * 360.0F, 0.0F);
        MobSpawnEvent.PositionCheck check = new MobSpawnEvent.PositionCheck(mob, level, MobSpawnType.NATURAL);
        MinecraftForge.EVENT_BUS.post(check);
        boolean ok = check.getResult() == Event.Result.ALLOW
                || (check.getResult() == Event.Result.DEFAULT && mob.m_5545_(level, MobSpawnType.NATURAL) && mob.m_6914_(level));
        if (!ok) return false;
        MobSpawnEvent.FinalizeSpawn fin = new MobSpawnEvent.FinalizeSpawn(mob, level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                level.m_6436_(pos), MobSpawnType.NATURAL, null, null);
        if (!MinecraftForge.EVENT_BUS.post(fin)) mob.m_6518_(level, fin.getDifficulty(), MobSpawnType.NATURAL, fin.getSpawnData(), fin.getSpawnTag());
        if (fin.isSpawnCancelled()) return false;
        return level.m_7967_(mob);
    }
}
