// Stand-in for Minecraft's ChunkGenerator (not the real game): answers ground heights from the blocks already in a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    private final Level level;

    public ChunkGenerator(Level level) { this.level = level; }

    /** Y of the topmost block the heightmap type counts (one below the first free y). */
    public int m_223221_(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random) {
        return level.m_6924_(type, x, z) - 1;
    }
}
