// Stand-in for Minecraft's DamageType (not the real game): message id (death message key part) and exhaustion.
package net.minecraft.world.damagesource;

public record DamageType(String f_268677_, float f_268742_) {
}
