// Stand-in for Minecraft's AnimationUtils (not the real game): the idle arm bob shared by humanoid-like models.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public final class AnimationUtils {
    private AnimationUtils() {
    }

    public static void m_102082_(ModelPart right, ModelPart left, float ageInTicks) {
        float roll = (float) Math.cos(ageInTicks * 0.09F) * 0.05F + 0.05F;
        float pitch = (float) Math.sin(ageInTicks * 0.067F) * 0.05F;
        right.f_104205_ += roll;
        left.f_104205_ -= roll;
        right.f_104203_ += pitch;
        left.f_104203_ -= pitch;
    }
}
