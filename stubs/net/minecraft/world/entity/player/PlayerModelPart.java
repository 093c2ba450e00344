// Stand-in for Minecraft's PlayerModelPart (not the real game).
package net.minecraft.world.entity.player;

public enum PlayerModelPart { CAPE }
