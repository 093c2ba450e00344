// Stand-in for Minecraft's StructureManager (not the real game): the structure view handed to pieces while they place.
package net.minecraft.world.level;

public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) { this.level = level; }

    public LevelAccessor level() { return level; }
}
