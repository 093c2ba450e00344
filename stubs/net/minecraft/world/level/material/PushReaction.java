// Stand-in for Minecraft's PushReaction (not the real game): how a block reacts to pistons.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, DESTROY, BLOCK }
