// Stand-in for Minecraft's LevelReader (not the real game): read access to a level's blocks, heights and dimension.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.dimension.DimensionType;

public interface LevelReader extends BlockGetter, LevelHeightAccessor {
    DimensionType m_6042_();

    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
}
