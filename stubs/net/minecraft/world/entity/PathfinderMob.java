// Stand-in for Minecraft's PathfinderMob (not the real game): a mob that walks to spots.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }
    public float m_21692_(BlockPos pos, net.minecraft.world.level.LevelAccessor level) { return 0.0f; }
}
