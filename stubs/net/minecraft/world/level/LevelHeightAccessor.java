// Stand-in for Minecraft's LevelHeightAccessor (not the real game): the build height range.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int m_141937_();

    int m_151558_();
}
