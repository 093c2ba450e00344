// Stand-in for Minecraft's RandomState (not the real game): the world seed noise state, here just the seed.
package net.minecraft.world.level.levelgen;

public record RandomState(long seed) {
}
