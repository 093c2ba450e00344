// Stand-in for Minecraft's WorldGenLevel (not the real game): the level view structure pieces place blocks through.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
