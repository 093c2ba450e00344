// Stand-in for Minecraft's Biome (not the real game): a biome with its mob spawn lists.
package net.minecraft.world.level.biome;

public class Biome {
    private final MobSpawnSettings mobSettings;

    public Biome(MobSpawnSettings mobSettings) { this.mobSettings = mobSettings; }

    public MobSpawnSettings m_47518_() { return mobSettings; }
}
