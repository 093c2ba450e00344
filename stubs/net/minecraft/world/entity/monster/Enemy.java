// Stand-in for Minecraft's Enemy marker (not the real game).
package net.minecraft.world.entity.monster;

public interface Enemy {}
