// Stand-in for Minecraft's SpawnPlacements (not the real game): per-type spawn rules (monsters: dark enough, solid ground).
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.ServerLevelAccessor;

public class SpawnPlacements {
    public interface SpawnPredicate<T extends Entity> { boolean m_217080_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random); }
    private static final Map<EntityType<?>, SpawnPredicate<?>> RULES = new HashMap<>();

    /** A type's own rule; the game's own monsters follow the monster rule, other types without a rule always pass. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends Entity> boolean m_217074_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        SpawnPredicate rule = RULES.get(type);
        if (rule != null) return rule.m_217080_(type, level, reason, pos, random);
        ResourceLocation id = EntityType.m_20613_(type);
        if (type.m_20674_() == MobCategory.MONSTER && id != null && "minecraft".equals(id.m_135827_())) return Monster.m_219013_((EntityType) type, level, reason, pos, random);
        return true;
    }
}
