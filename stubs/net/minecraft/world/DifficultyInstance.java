// Stand-in for Minecraft's DifficultyInstance (not the real game): local difficulty from world difficulty, age, inhabited time and moon.
package net.minecraft.world;

public class DifficultyInstance {
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long dayTime, long inhabitedTime, float moonBrightness) {
        this.effectiveDifficulty = compute(base, dayTime, inhabitedTime, moonBrightness);
    }

    /** Grows with world age (after the first hour) and chunk inhabited time, scaled by the difficulty id. */
    private static float compute(Difficulty base, long dayTime, long inhabitedTime, float moonBrightness) {
        if (base == Difficulty.PEACEFUL) {
            return 0.0F;
        }
        float age = clamp((dayTime - 72000.0F) / 1440000.0F) * 0.25F;
        float local = clamp(inhabitedTime / 3600000.0F) * (base == Difficulty.HARD ? 1.0F : 0.75F);
        local += Math.min(Math.max(moonBrightness * 0.25F, 0.0F), age);
        if (base == Difficulty.EASY) {
            local *= 0.5F;
        }
        return base.m_19028_() * (0.75F + age + local);
    }

    private static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

}
