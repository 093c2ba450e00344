// Stand-in for Minecraft's MobSpawnType (not the real game).
package net.minecraft.world.entity;

public enum MobSpawnType { NATURAL, EVENT, SPAWN_EGG, COMMAND }
